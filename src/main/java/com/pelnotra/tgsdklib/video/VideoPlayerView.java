/*
 * Plays one video path in a VideoView and reports progress and completion to a VideoListener
 * through a Handler on the thread that built the view. Message 0 is a tick that re-posts itself
 * every updateIntervalMs, records savedPosition and calls onProgress. Message 2 reports completion
 * and stops the ticks. It is posted at once when less than one interval remains, or scheduled
 * ahead as a fallback for the remaining time. pausePlayback cancels both messages and saves the
 * position, and resumePlayback seeks back and schedules them again; within this class it is the
 * only method outside the handler that posts the first tick.
 */
package com.pelnotra.tgsdklib.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.VideoView;

public class VideoPlayerView extends VideoView implements MediaPlayer.OnErrorListener {

    private String videoPath;
    VideoListener listener;
    /**
     * Tick period in milliseconds, and also how close to the end playback must be for the tick to
     * treat it as finished.
     */
    int updateIntervalMs=50;
    /**
     * Set once completion is handled; it makes resumePlayback restart without seeking, and stops a
     * tick from posting completion twice.
     */
    boolean playbackEnded = false;
    /**
     * Last position in milliseconds, written by ticks and pausePlayback and read by resumePlayback
     * for seeking and for timing the fallback.
     */
    int savedPosition=0;
    /**
     * Duration cached by a tick; while it is zero, resumePlayback schedules no completion
     * fallback.
     */
    int duration =0;
    /**
     * Makes the first tick that sees a positive duration schedule the fallback only once.
     */
    boolean durationKnown = false;

    public VideoPlayerView(Context context) {
        super(context, null);
    }

    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 进度更新 周期性执行
                    try {
                        // Without a listener, or before the player reports a positive duration,
                        // the tick only re-posts itself.
                        if (listener != null && getDuration() > 0) {
                            if (!durationKnown && getDuration() > 0) {
                                durationKnown = true;
                                if (progressHandler != null) {
                                    // Example: duration 30000 and savedPosition 5000 schedule
                                    // completion in 25000 ms.
                                    progressHandler.sendEmptyMessageDelayed(
                                            2, getDuration() - savedPosition);
                                }
                            }
                            int currentPosition = getCurrentPosition();
                            if (getDuration() != 0 && getDuration() >= currentPosition) {
                                if (listener != null) {
                                    duration = getDuration();
                                    // Example: duration 30000 and position 29970 leave 30 ms,
                                    // which is under 50, so full progress is reported and
                                    // completion is posted at once instead of another tick.
                                    if (getDuration() - currentPosition < updateIntervalMs) {
                                        listener.onProgress(1, 1);
                                        savedPosition = getDuration();
                                        if (!playbackEnded) {
                                            playbackEnded = true;
                                            // Pending ticks and the delayed fallback are removed
                                            // first, so this path is the one that triggers
                                            // completion.
                                            progressHandler.removeMessages(0);
                                            progressHandler.removeMessages(2);
                                            progressHandler.sendEmptyMessage(2);
                                        }
                                    } else {
                                        savedPosition = currentPosition;
                                        progressHandler.sendEmptyMessageDelayed(0,
                                                updateIntervalMs);
                                        listener.onProgress(currentPosition, getDuration());
                                    }
                                }
                            }
                        } else {
                            progressHandler.sendEmptyMessageDelayed(0,
                                    updateIntervalMs);
                            return;
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onProgress(10, 10);
                        listener.onCompletion();
                        playbackEnded = true;
                        progressHandler.removeMessages(0);
                    }
            }
            super.handleMessage(msg);
        }
    };

    public void pausePlayback() {
        try {
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
                progressHandler.removeMessages(2);
            }
            // The position is read before pause() so resumePlayback can seek back to it.
            savedPosition = getCurrentPosition();

            pause();
        } catch (Exception e) {
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlayback(int position) {
        try
        {
            // If resume() throws, nothing is started or scheduled.
            resume();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try
        {
            if (!playbackEnded) {
                if (!isPlaying()) {
                    start();
                }
                // A nonzero argument overrides the saved position; zero keeps whatever the last
                // pause or progress tick recorded.
                if (position != 0) {
                    savedPosition = position;
                }
                // Zero means no saved position, so play continues from wherever the player is.
                if (savedPosition != 0) {
                    seekTo(savedPosition);
                }
                if (progressHandler != null) {
                    progressHandler.sendEmptyMessageDelayed(0, updateIntervalMs);
                    // Example: cached duration 30000 and savedPosition 12000 schedule completion
                    // in 18000 ms, alongside the tick's own end check.
                    if (duration != 0 && duration > savedPosition) {
                        progressHandler.sendEmptyMessageDelayed(2, duration - savedPosition);
                    }
                }
            } else {
                // After completion, playback starts again with no seek, and the flag is cleared so
                // a later end can be reported again.
                if (!isPlaying()) {
                    start();
                    playbackEnded = false;
                }
                if (progressHandler != null) {
                    progressHandler.sendEmptyMessageDelayed(0, updateIntervalMs);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 播放
     *
     * @param resource
     */
    public void playVideo(String resource) {
        videoPath = resource;
        // videoPath is stored even when empty; an empty or null resource only produces an error
        // report.
        if (TextUtils.isEmpty(resource)) {
            if (listener != null) {
                listener.onVideoError("Resource is null");
            }
            return;
        } else {
            setVideoPath(resource);
            start();
            requestFocus();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try
        {
            // Only the IO error extra gets its own message; any exception, such as one from a null
            // listener, is swallowed.
            if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                listener.onVideoError("Ad resource is null");
            } else {
                listener.onVideoError("Unknown error");
            }
        } catch (Exception e) {
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a preferred size of zero takes the size the parent offers, or 0 when
        // the spec is unspecified. The view therefore fills its bounds instead of keeping the
        // video's aspect ratio.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }

    public void setVideoplayerListener(VideoListener listener) {
        this.listener = listener;
    }

}

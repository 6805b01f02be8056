package com.pelnotra.tgsdklib.video;

/**
 * What VideoPlayerView reports to the screen that plays the video.
 */
public interface VideoListener {
    /**
     * Reports how far playback has got out of the whole length.
     */
    void onProgress(int position, int duration);

    void onCompletion();

    void onVideoError(String error);
}

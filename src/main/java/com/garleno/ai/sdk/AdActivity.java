/*
 * Shows one ad at a time, full screen. The ad arrives through static fields because the system
 * creates the activity from an Intent. start claims the slot and launches the screen. onCreate
 * copies the ad and listener into instance fields, then either plays the cached video or shows the
 * card at once. The video path ends in onCompletion, which shows the card, or in Back or a
 * playback error. The close button, Back and a playback error all go through leave, which frees
 * the slot so the next start can succeed.
 */
package com.garleno.ai.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garleno.ai.sdk.ads.YAInterstitialAd.InterstitialAdListener;
import com.garleno.ai.sdk.ads.YAInterstitialVideoAd.InterstitialVideoAdListener;
import com.garleno.ai.sdk.ads.YARewardedVideoAd.RewardedVideoAdListener;
import com.garleno.ai.sdk.net.model.AdItem;
import com.pelnotra.tgsdklib.video.VideoPlayerView;
import com.pelnotra.tgsdklib.video.VideoListener;

/**
 * The ad screen. A video ad plays its cached video, then shows its card; a card ad shows its card
 * at once. The card opens the click URL when tapped and has a close button. Views are built in
 * code.
 */
public class AdActivity extends Activity implements VideoListener {
    /**
     * The ad on screen and its listener, from start until the screen is left.
     */
    private static AdItem showingItem;
    private static InterstitialAdListener showingListener;

    private AdItem item;
    private InterstitialAdListener listener;
    private String guid;
    private FrameLayout root;
    private VideoPlayerView videoView;

    /**
     * Opens the screen for the ad; false while another ad is showing.
     */
    public static synchronized boolean start(AdItem item, InterstitialAdListener listener) {
        // The slot is taken; show turns false into AD_IS_ALREADY_SHOWING and keeps its ad.
        if (showingItem != null) {
            return false;
        }
        showingItem = item;
        showingListener = listener;
        Context context = GarleNo.getInstance().context;
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context is the application context,
        // not an Activity.
        context.startActivity(new Intent(context, AdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad is copied into fields so the screen keeps it for its whole life; the statics are
        // cleared only in leave.
        item = showingItem;
        listener = showingListener;
        guid = item.getId();
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        setContentView(root);
        listener.onAdStarted(guid);
        // No video URL means the card is shown at once. The video path below casts the listener to
        // InterstitialVideoAdListener, the type the video ad objects set.
        if (item.getVideoUrl() == null) {
            showCard();
            return;
        }
        videoView = new VideoPlayerView(this);
        videoView.setVideoplayerListener(this);
        videoView.setOnErrorListener(videoView);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((InterstitialVideoAdListener) listener).onVideoStart(guid);
        // Plays the local copy from the ad cache, so the video must have been cached by load
        // first.
        videoView.playVideo(asset(item.getVideoUrl()).toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // videoView is null for a card ad and after the video has finished, so only a video still
        // on screen is resumed.
        if (videoView != null) {
            videoView.resumePlayback(0);
        }
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pausePlayback();
        }
        super.onPause();
    }

    private Uri asset(String url) {
        return GarleNo.getInstance().getAdCache().getAssetUri(url);
    }

    private void showCard() {
        ImageView card = new ImageView(this);
        // Decodes the cached image from the file path of its local Uri.
        card.setImageBitmap(BitmapFactory.decodeFile(asset(item.getImageUrl()).getPath()));
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCardClick(guid);
                // When no app can open the click URL, the error is only printed and the card stays
                // up.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getClickUrl())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCard();
            }
        });
        root.addView(card, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Close sits at the top end corner; it is added after the card, so the FrameLayout draws
        // it on top and it gets the touch.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        listener.onCardShow(guid);
    }

    private void closeCard() {
        // The card close comes first, then the ad end, and only then is the slot freed.
        listener.onCardClose(guid);
        listener.onAdEnded(guid);
        leave();
    }

    private void leave() {
        // This takes the same lock as the static synchronized start, so a concurrent start sees
        // either the old ad or the cleared slot.
        synchronized (AdActivity.class) {
            showingItem = null;
            showingListener = null;
        }
        finish();
    }

    /**
     * Back during the video skips the ad; on the card it closes it.
     */
    @Override
    public void onBackPressed() {
        if (videoView == null) {
            closeCard();
            return;
        }
        // The position is read before pausing and is reported with the skip.
        int position = videoView.getCurrentPosition();
        videoView.pausePlayback();
        ((InterstitialVideoAdListener) listener).onVideoSkipped(guid, position);
        listener.onAdEnded(guid);
        leave();
    }

    @Override
    public void onProgress(int position, int duration) {
    }

    @Override
    public void onCompletion() {
        // Nulling videoView makes onResume, onPause and Back treat the screen as the card from
        // here on.
        videoView.stopPlayback();
        root.removeView(videoView);
        videoView = null;
        ((InterstitialVideoAdListener) listener).onVideoEnd(guid);
        // The reward is granted only here, after the video played to its end; the Back skip path
        // never calls onRewarded.
        if (listener instanceof RewardedVideoAdListener) {
            ((RewardedVideoAdListener) listener).onRewarded(guid);
        }
        showCard();
    }

    @Override
    public void onVideoError(String error) {
        // Reports PLAYBACK_ERROR and leaves the screen without showing the card or calling
        // onAdEnded.
        videoView.pausePlayback();
        listener.onShowFailure(guid, YAErrorCode.PLAYBACK_ERROR, new Exception(error));
        leave();
    }
}

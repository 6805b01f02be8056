/*
 * Drives VideoPlayerView on Robolectric's paused main looper and records each listener callback as
 * a string. It checks the two error messages, checks that progress reports stop while playback is
 * paused, and checks that completion is reported once, after a final progress report.
 */
package com.pelnotra.tgsdklib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void reportsErrorsProgressAndCompletionOnce() {
        VideoPlayerView view = new VideoPlayerView(RuntimeEnvironment.getApplication());
        view.setVideoplayerListener(new VideoListener() {
            public void onProgress(int position, int duration) { events.add(position + "/" + duration); }
            public void onCompletion() { events.add("done"); }
            public void onVideoError(String error) { events.add(error); }
        });
        // An empty path is reported as "Resource is null"; the MediaPlayer error passed in next is
        // reported as "Ad resource is null".
        view.playVideo("");
        view.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(List.of("Resource is null", "Ad resource is null"), events);

        view.playVideo("/data/ad.mp4");
        shadowOf(view).setDuration(1000);
        view.resumePlayback(0);
        // Idling 200 ms runs the posted progress updates; the first of them reports 0/1000.
        idle(200);
        // A resume with no pause before it stays where the video is.
        view.resumePlayback(0);
        assertEquals(0, view.getCurrentPosition());
        view.pausePlayback();
        assertTrue(events.contains("0/1000"));
        events.clear();
        // While playback is paused, 2 s of looper time gives no callbacks at all.
        idle(2000);
        assertEquals(List.of(), events);

        view.resumePlayback(0);
        idle(2000);
        // Playing to the end gives a last progress of 10/10 and then done, and done arrives once
        // even though the looper keeps running afterwards.
        assertEquals(List.of("10/10", "done"), events.subList(events.size() - 2, events.size()));
        assertEquals(1, events.stream().filter("done"::equals).count());
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due in
     * that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}

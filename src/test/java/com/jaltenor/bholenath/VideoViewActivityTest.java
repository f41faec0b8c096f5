/*
 * Exercises the player screen under Robolectric: opening from a list tap, play and pause, moving
 * to a neighbouring entry, the progress labels and seek bar, shuffle and repeat, back, and the
 * four-second connect check. The main looper's clock only moves when a test idles it, so posted
 * work such as progress updates and the delayed toast runs at those points. The list's static
 * index carries from one player to the next, and the navigation test reads and sets it directly.
 */
package com.jaltenor.bholenath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.common.base.TimeFormatter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    /**
     * Advances the paused main looper's clock by this much, running each task that falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Identifies an icon by the drawable resource it was created from.
     */
    private static int iconOf(View imageView) {
        return shadowOf(((android.widget.ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensTheChosenVideoWithTheSpinnerUpUntilPrepared() throws Exception {
        VideoViewActivity player = AppLauncher.openPlayer(2);

        assertEquals("Bholenath Aarti", player.videoNameText.getText().toString());
        ShadowVideoView video = shadowOf(player.videoView);
        // The base_url string from resources followed by the entry's file name.
        assertEquals("http://localhost:8080/videos/bholenath_aarti.mp4", video.getVideoURIString());
        assertEquals(View.VISIBLE, player.progressBar.getVisibility());

        // Invoking the prepared listener directly plays the part of the stream becoming ready.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.progressBar.getVisibility());
    }

    @Test
    public void eitherButtonPausesAPlayingVideoAndStartsAPausedOne() throws Exception {
        VideoViewActivity player = AppLauncher.openPlayer(0);
        // onResume pauses what onCreate started, so the player opens paused.
        assertFalse(player.videoView.isPlaying());

        player.playButton.performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.GONE, player.playButton.getVisibility());
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());

        player.pauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        assertEquals(View.GONE, player.pauseButton.getVisibility());

        // The pause button is hidden here, yet performClick still runs its listener: each button
        // toggles by the current state, not by its label.
        player.pauseButton.performClick();
        assertTrue(player.videoView.isPlaying());
        player.playButton.performClick();
        assertFalse(player.videoView.isPlaying());
    }

    @Test
    public void nextAndPreviousRelaunchOnTheNeighbourAndAnIndexOutsideTheListIsReset() throws Exception {
        VideoViewActivity player = AppLauncher.openPlayer(1);

        player.forwardButton.performClick();
        assertEquals(2, VideoListActivity.currentIndex);
        // The player finishes and relaunches itself rather than switching video in place.
        assertTrue(player.isFinishing());
        Intent relaunch = shadowOf(player).getNextStartedActivity();
        ActivityController<VideoViewActivity> nextScreen = Robolectric.buildActivity(VideoViewActivity.class, relaunch).setup();
        VideoViewActivity next = nextScreen.get();
        assertEquals("Bholenath Aarti", next.videoNameText.getText().toString());

        next.backwardButton.performClick();
        assertEquals(1, VideoListActivity.currentIndex);
        assertEquals(R.anim.left_to_right, shadowOf(next).getPendingTransitionEnterAnimationResourceId());
        // After the screen is destroyed no progress update may remain queued on the handler.
        nextScreen.pause().stop().destroy();
        assertFalse(next.handler.hasCallbacks(next.progressUpdater));
        VideoViewActivity previous = Robolectric.buildActivity(VideoViewActivity.class,
                shadowOf(next).getNextStartedActivity()).setup().get();
        assertEquals("Om Namah Shivaya", previous.videoNameText.getText().toString());

        // Index 3 is the last of four entries, so forward moves it to 4, outside the list.
        VideoListActivity.currentIndex = VideoListActivity.videoList.size() - 1;
        previous.forwardButton.performClick();
        VideoViewActivity outside = Robolectric.buildActivity(VideoViewActivity.class,
                shadowOf(previous).getNextStartedActivity()).setup().get();
        // The player opened on index 4 finishes at once, leaves the index at 1 and starts one new
        // player; the null check shows no second one was started.
        assertEquals(1, VideoListActivity.currentIndex);
        assertTrue(outside.isFinishing());
        assertEquals(VideoViewActivity.class.getName(),
                shadowOf(outside).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(outside).getNextStartedActivity());
    }

    @Test
    public void progressShowsDurationsAndPercentAndDroppingTheThumbSeeks() throws Exception {
        VideoViewActivity player = AppLauncher.openPlayer(0);
        idle(100);
        // No duration has been set yet, so the label reads 0:00.
        assertEquals("0:00", player.totalDurationText.getText().toString());

        ShadowVideoView video = shadowOf(player.videoView);
        // 120_900 ms truncates to 120 s, so the total reads 2:00; 45_600 of it is 37.7%, which the
        // bar shows as 37.
        video.setDuration(120_900);
        player.videoView.seekTo(45_600);
        idle(100);
        assertEquals("2:00", player.totalDurationText.getText().toString());
        assertEquals("0:45", player.currentDurationText.getText().toString());
        assertEquals(37, player.seekBar.getProgress());

        // A whole 120 s duration: 37% of it is 44.4 s, and the assertion below expects the seek to
        // land on 44_000.
        video.setDuration(120_000);
        // The touch callbacks are called by hand in the order a drag delivers them.
        player.onStartTrackingTouch(player.seekBar);
        player.seekBar.setProgress(37);
        player.onStopTrackingTouch(player.seekBar);
        assertEquals(44_000, player.videoView.getCurrentPosition());
    }

    @Test
    public void timeLabelsShowHoursOnlyFromOneHourOn() {
        TimeFormatter formatter = new TimeFormatter();
        // A negative duration is clamped to zero.
        assertEquals("0:00", formatter.formatTime(-1));
        // 3_599_999 ms truncates to 3599 s, 59 min 59 s, still below an hour.
        assertEquals("59:59", formatter.formatTime(3_599_999));
        // 3605 s is 1 h, 0 min, 5 s.
        assertEquals("1:00:05", formatter.formatTime(3_605_000));
    }

    @Test
    public void shuffleAndRepeatToggleTheirIconsAndExcludeEachOther() throws Exception {
        VideoViewActivity player = AppLauncher.openPlayer(0);

        player.shuffleButton.performClick();
        assertTrue(player.isShuffleOn);
        assertEquals(R.drawable.btn_shuffle_focused, iconOf(player.shuffleButton));

        // Turning repeat on switches shuffle off and puts back its plain icon.
        player.repeatButton.performClick();
        assertTrue(player.isRepeatOn);
        assertFalse(player.isShuffleOn);
        assertEquals(R.drawable.btn_repeat_focused, iconOf(player.repeatButton));
        assertEquals(R.drawable.btn_shuffle, iconOf(player.shuffleButton));

        // The reverse holds too: shuffle on switches repeat off.
        player.shuffleButton.performClick();
        assertFalse(player.isRepeatOn);
        assertEquals(R.drawable.btn_repeat, iconOf(player.repeatButton));
        player.shuffleButton.performClick();
        assertFalse(player.isShuffleOn);
        assertEquals(R.drawable.btn_shuffle, iconOf(player.shuffleButton));
    }

    @Test
    public void backFinishesThePlayer() throws Exception {
        VideoViewActivity player = AppLauncher.openPlayer(0);
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void afterFourSecondsAnUnpreparedStreamShowsTheConnectToast() throws Exception {
        AppLauncher.openPlayer(0);
        // The check is posted for 4 s: at 3.9 s nothing is shown, at 4.0 s the toast appears.
        idle(3_900);
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(100);
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());

        // Clears the latest toast so the check below sees only the second player's.
        ShadowToast.reset();
        VideoViewActivity prepared = AppLauncher.openPlayer(0);
        // Prepared before the 4 s pass, so the delayed check shows nothing.
        shadowOf(prepared.videoView).getOnPreparedListener().onPrepared(null);
        idle(4_000);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks the launch path end to end: the activity resolved from the manifest is the video list,
 * its adapter holds the four titles from resources, and a tap on entry 1 records the index and
 * starts the player with that entry's file name.
 */
package com.jaltenor.bholenath;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void launcherListsTheVideosAndATapOpensThePlayerOnThatEntry() throws Exception {
        Activity screen = AppLauncher.launch();
        assertEquals(VideoListActivity.class, screen.getClass());
        ListAdapter titles = ((ListView) screen.findViewById(R.id.video_list)).getAdapter();
        assertEquals(4, titles.getCount());
        assertEquals("Har Har Mahadev", titles.getItem(0));
        assertEquals("Om Namah Shivaya", titles.getItem(1));

        Intent started = AppLauncher.tapEntry(screen, 1);
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        // The player reads this static index, so the tap has to set it before starting the player.
        assertEquals(1, VideoListActivity.currentIndex);
        assertEquals("om_namah_shivaya.mp4", started.getStringExtra("video"));
    }
}

package com.jaltenor.bholenath;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the app's launcher activity under Robolectric and prints
 * what its first screen lists. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = AppLauncher.launch();
        ListAdapter videos = ((ListView) screen.findViewById(R.id.video_list)).getAdapter();
        System.out.println("Started " + screen.getClass().getName() + " (" + screen.getTitle() + "), listing:");
        for (int i = 0; i < videos.getCount(); i++) {
            System.out.println("  " + (i + 1) + ". " + videos.getItem(i));
        }
    }
}

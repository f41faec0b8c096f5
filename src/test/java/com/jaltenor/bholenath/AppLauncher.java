package com.jaltenor.bholenath;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the app as Android does: the manifest's MAIN/LAUNCHER activity, resolved through the
 * package manager and launched; then, for the player, a tap on a list entry.
 */
final class AppLauncher {

    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static Intent tapEntry(Activity listScreen, int position) {
        ListView list = listScreen.findViewById(R.id.video_list);
        list.performItemClick(null, position, position);
        return shadowOf(listScreen).getNextStartedActivity();
    }

    static VideoViewActivity openPlayer(int position) throws ClassNotFoundException {
        return Robolectric.buildActivity(VideoViewActivity.class, tapEntry(launch(), position)).setup().get();
    }
}

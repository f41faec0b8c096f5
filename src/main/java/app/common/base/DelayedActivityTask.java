package app.common.base;

import android.widget.Toast;

import com.jaltenor.bholenath.VideoViewActivity;

/**
 * Posted by the player's onCreate to run 4 s later: when the stream has not prepared by then and
 * the player is still open, it shows the player's "Please Connect to Internet" toast.
 */
public class DelayedActivityTask implements Runnable {
    private final VideoViewActivity activity;

    public DelayedActivityTask(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isPrepared && !activity.isFinishing()) {
            Toast.makeText(activity, "Please Connect to Internet", Toast.LENGTH_LONG).show();
        }
    }
}

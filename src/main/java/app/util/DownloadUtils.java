package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * The gate before every download and share.
 */
public class DownloadUtils {

    /**
     * Returns whether the device has a network connection; without one it shows the player's
     * "Please Connect to Internet" toast.
     */
    public static boolean canDownload(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        Toast.makeText(context, "Please Connect to Internet", Toast.LENGTH_LONG).show();
        return false;
    }
}

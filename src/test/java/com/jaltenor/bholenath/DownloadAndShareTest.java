package com.jaltenor.bholenath;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Both shadows replace Robolectric's own for every test here: the request shadow lets a
 * destination sit in the app's own folder of external storage, and the download manager shadow
 * keeps its cursors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LegacyStorageRequest.class, DownloadAndShareTest.CursorKeepingDownloadManager.class})
public class DownloadAndShareTest {
    /** Robolectric's DownloadManager, keeping each cursor that it hands out. */
    @Implements(DownloadManager.class)
    public static class CursorKeepingDownloadManager extends ShadowDownloadManager {
        /**
         * Static and shared across players in a test; it holds open and closed cursors alike, so
         * tapAndAwait can demand that each one was closed.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor cursor = super.query(query);
            cursors.add(cursor);
            return cursor;
        }
    }

    private static final String FILE_NAME = "om_namah_shivaya.mp4";
    private File video;

    @Before
    public void setUp() {
        // Being static, the list would otherwise carry cursors from an earlier test into this
        // one's checks.
        CursorKeepingDownloadManager.cursors.clear();
        // FileProvider keeps each authority's roots for good; each test has its own storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Runs each AsyncTask's background work inline on the thread that executes it, so that
        // work is done by the time the call returns instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The path the player downloads to and looks in; a file here counts as an existing local
        // copy.
        video = new File(Environment.getExternalStorageDirectory(), "bholenath Video Staus/Video/" + FILE_NAME);
    }

    // Opens the player on list entry 1, whose file is FILE_NAME. The permission is granted only
    // once the screen is up, so it governs the clicks made afterwards.
    private static VideoViewActivity openPlayer(boolean storageGranted) throws Exception {
        VideoViewActivity player = AppLauncher.openPlayer(1);
        if (storageGranted) {
            shadowOf(player.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        return player;
    }

    private static ShadowDownloadManager downloads(Context player) {
        return shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** DownloadManager's side of the player's download: it ends with status. Earlier ones stay. */
    private static Thread finishDownload(Context player, int status) {
        DownloadManager manager = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // Earlier requests from this test stay counted, so the new one lands at this index: with
        // none before, earlier is 0, the thread waits for the count to reach 1 and marks request
        // 0.
        int earlier = shadowOf(manager).getRequestCount();
        Thread downloader = new Thread(() -> {
            // The wait runs off the main thread, because the request only appears once the test's
            // tap has run there.
            while (shadowOf(manager).getRequestCount() == earlier) {
                Thread.yield();
            }
            // This is the status the player's later query of the download reads back.
            shadowOf(shadowOf(manager).getRequest(earlier)).setStatus(status);
        });
        downloader.start();
        return downloader;
    }

    private static void assertSharedTo(VideoViewActivity player, String targetPackage) throws Exception {
        // Shares go through a chooser, so the SEND intent to inspect is the one in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // Null for the plain share button, which leaves the choice of app open.
        assertEquals(targetPackage, send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.jaltenor.bholenath"));
        // The provider's authority with its videos root turns the file in the download folder into
        // this URI.
        assertEquals(Uri.parse("content://com.jaltenor.bholenath.provider/videos/" + FILE_NAME),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The tap returns before the download ends, then the download is polled, closing each cursor. */
    private static void tapAndAwait(VideoViewActivity player, int button, Thread downloader) throws Exception {
        player.findViewById(button).performClick();
        downloader.join();
        // Nothing is shared yet; the player's reaction to the status only runs once the main
        // looper is idled below.
        assertNull(shadowOf(player).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Without at least one cursor the closing check below would pass having checked nothing.
        assertFalse(CursorKeepingDownloadManager.cursors.isEmpty());
        for (Cursor cursor : CursorKeepingDownloadManager.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /** A file in the folder is shared at once; else it is downloaded first, and shared on success. */
    private void assertSharesThrough(int button, String targetPackage) throws Exception {
        VideoViewActivity player = openPlayer(true);
        // A file created here counts as already downloaded, so no request should follow.
        video.getParentFile().mkdirs();
        video.createNewFile();
        player.findViewById(button).performClick();
        assertEquals(0, downloads(player).getRequestCount());
        assertSharedTo(player, targetPackage);
        // Removed so the next player has to download.
        video.delete();

        player = openPlayer(true);
        tapAndAwait(player, button, finishDownload(player, DownloadManager.STATUS_SUCCESSFUL));
        // The first case enqueued nothing, so this download is request 0.
        DownloadManager.Request request = downloads(player).getRequest(0);
        assertEquals("http://localhost:8080/videos/" + FILE_NAME, shadowOf(request).getUri().toString());
        assertEquals(video, new File(shadowOf(request).getDestination().getPath()));
        assertSharedTo(player, targetPackage);
        video.delete();

        player = openPlayer(true);
        tapAndAwait(player, button, finishDownload(player, DownloadManager.STATUS_FAILED));
        // The expected text keeps its trailing space.
        assertEquals("failed downloading video ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void downloadEnqueuesOnlyWithPermissionNetworkAndNoCopyInTheFolder() throws Exception {
        // Storage permission not granted yet.
        VideoViewActivity player = openPlayer(false);
        player.downloadButton.performClick();
        // The click asks for storage permission under request code 297 and enqueues nothing.
        assertEquals(297, shadowOf(player).getLastRequestedPermission().requestCode);
        assertEquals(0, downloads(player).getRequestCount());

        player = openPlayer(true);
        player.downloadButton.performClick();
        // Lets any work the click posted to the main looper run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads(player).getRequestCount());
        DownloadManager.Request request = downloads(player).getRequest(0);
        assertEquals("http://localhost:8080/videos/" + FILE_NAME, shadowOf(request).getUri().toString());
        assertEquals(FILE_NAME, shadowOf(request).getTitle().toString());
        assertEquals(video, new File(shadowOf(request).getDestination().getPath()));

        video.createNewFile();
        player = openPlayer(true);
        player.downloadButton.performClick();
        // The count carries over from the previous player in this test, so staying at 1 means this
        // click enqueued nothing.
        assertEquals(1, downloads(player).getRequestCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This Video file has already been downloaded",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        video.delete();

        player = openPlayer(true);
        // With no active network the click is refused with the connect toast and nothing is
        // enqueued.
        shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        player.downloadButton.performClick();
        assertEquals(1, downloads(player).getRequestCount());
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsappAndTheTopShareButtonShareToWhatsApp() throws Exception {
        assertSharesThrough(R.id.whatsapp, "com.whatsapp");

        // The folder still exists from the case above, so the file can be created directly.
        video.createNewFile();
        VideoViewActivity player = openPlayer(true);
        // The top share button takes an existing copy to the same package as the whatsapp button.
        player.shareButton.performClick();
        assertSharedTo(player, "com.whatsapp");
    }

    @Test
    public void instaSharesToInstagram() throws Exception {
        assertSharesThrough(R.id.insta, "com.instagram.android");
    }

    @Test
    public void facebookSharesToFacebook() throws Exception {
        assertSharesThrough(R.id.facebook, "com.facebook.katana");
    }

    @Test
    public void shareOffersEveryApp() throws Exception {
        assertSharesThrough(R.id.share, null);

        VideoViewActivity player = openPlayer(true);
        // Moves to entry 2, whose file is bholenath_aarti.mp4; the relaunched player must share
        // that file, not FILE_NAME.
        player.forwardButton.performClick();
        VideoViewActivity next = Robolectric.buildActivity(VideoViewActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        // No copy of entry 2's file exists, so this share downloads it first.
        tapAndAwait(next, R.id.share, finishDownload(next, DownloadManager.STATUS_SUCCESSFUL));
        Intent send = shadowOf(next).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.jaltenor.bholenath.provider/videos/bholenath_aarti.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

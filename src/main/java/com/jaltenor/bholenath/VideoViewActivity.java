/*
 * Plays one entry of VideoListActivity's video list, chosen by its static currentIndex, streaming
 * it from baseUrl plus the entry's fileName through a VideoView driven by custom play, pause and
 * seek controls, and offers to download or share that video. onCreate must run first: it sets the
 * static videoFileName and videoUrl, writes the file name into the launch intent's "video" extra,
 * and starts the progressUpdater chain on the main-thread handler. Next and previous change the
 * static index and relaunch the activity with the same intent. Downloads go through the system
 * DownloadManager into a fixed folder under external storage. The share flows download first when
 * that file is missing, poll the download's status on the same handler, and then send an
 * ACTION_SEND intent that carries a content URI for the file.
 */
package com.jaltenor.bholenath;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.common.base.BaseActivity;
import app.common.base.DelayedActivityTask;
import app.common.base.TimeFormatter;
import app.common.base.VideoFileProvider;
import app.util.DownloadUtils;

import java.io.File;
import java.io.IOException;

/**
 * Serves as the click listener for the eight playback, download, share, repeat and shuffle buttons
 * wired in onCreate, and as the seek bar's listener; the four social buttons get their own
 * anonymous listeners instead.
 */
public class VideoViewActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public ImageView playButton, pauseButton, forwardButton, backwardButton, downloadButton, shareButton;
    public ImageView repeatButton, shuffleButton;
    public SeekBar seekBar;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; progressUpdater and every download poll in this class run on it.
     */
    public Handler handler = new Handler();
    public Runnable progressUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            int totalDuration = videoView.getDuration();
            int currentDuration = videoView.getCurrentPosition();

            // The "" + prefix turns whatever formatTime returns into a String for setText; both
            // values passed in are milliseconds.
            totalDurationText.setText("" + timeFormatter.formatTime(totalDuration));

            currentDurationText.setText("" + timeFormatter.formatTime(currentDuration));

            // Percentage of whole seconds played
            int currentSeconds = currentDuration / 1000;
            int totalSeconds = totalDuration / 1000;
            // Example: 30,500 ms played of 125,400 ms gives 30 / 125 * 100 = 24.0, so the bar
            // shows 24 of its 100 steps. Before preparation VideoView reports a duration of -1 and
            // a position of 0, so both whole-second values are 0, and 0.0 / 0 is NaN, which the
            // int cast turns into 0.
            int progress = (int) (((double) currentSeconds) / totalSeconds * 100);
            seekBar.setProgress(progress);

            // The runnable reposts itself every 100 ms on the main-thread handler. Only onCreate
            // and onStopTrackingTouch post it, and the latter removes it first, so at most one
            // chain is ever scheduled, and onDestroy removes it.
            handler.postDelayed(this, 100);
        }
    };
    public Uri videoUri;
    public VideoView videoView;
    public MediaController mediaController;
    public ProgressBar progressBar;
    public String videoTitle;
    /**
     * Static, so the values set by the latest onCreate are the ones the static startDownload
     * reads; they outlive this instance and are shared by every instance.
     */
    public static String videoFileName;
    public static String videoUrl;
    public TimeFormatter timeFormatter;
    public TextView currentDurationText, videoNameText, totalDurationText;
    /**
     * Copied from VideoListActivity.currentIndex once in onCreate; next and previous change the
     * static index, not this field.
     */
    public int videoPosition;
    /**
     * Turning either one on turns the other off, so at most one is true; the only effect of either
     * flag in this class is its button icon.
     */
    public boolean isShuffleOn = false, isRepeatOn = false;
    /**
     * Set to getIntent() in onCreate; its "video" extra is what videoExtraName and the save toasts
     * read.
     */
    public Intent launchIntent;
    /**
     * Passed as the request code with every storage permission request in this class.
     */
    public int permissionRequestCode = 297;
    /**
     * Set true by the prepared listener registered in onCreate.
     */
    public boolean isPrepared = false;
    /**
     * Assigned this in onCreate and used as a Context for toasts and by the share button; it is
     * null until that assignment.
     */
    public Activity hostActivity;
    public LinearLayout adsLayout;
    public ImageView instagramButton, whatsappButton, facebookButton, shareImageButton;


    /**
     * Builds and enqueues a DownloadManager request for the static videoUrl, saved under
     * videoFileName in the public external folder. It runs from DownloadTask.doInBackground, off
     * the main thread. enqueue only hands the request to the system service, which performs the
     * transfer and shows a notification during and after it; nothing here waits for or checks the
     * result.
     */
    public static void startDownload(VideoViewActivity videoViewActivity) {
        String folderPath = Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdir();
        }
        Uri Download_Uri = Uri.parse(videoUrl);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.setTitle(videoFileName);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            request.setDestinationInExternalPublicDir("/bholenath Video Staus/Video/", videoFileName);
        } catch (Exception e) {

        }

        // getSystemService is called on the activity passed in, which is why this static method
        // takes one.
        DownloadManager manager = (DownloadManager) videoViewActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Log.e("TAG", "startDownload_Url: " + request + "----" + manager);
    }


    @Override
    public void onBackPressed() {
        BackPressHelper.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Play and pause share the same toggle: each branch shows one of the two buttons and
            // hides the other, so after any click one is visible and the other gone.
            case R.id.btn_play:
                if (videoView.isPlaying()) {
                    if (videoView != null) {
                        videoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                } else if (videoView != null) {
                    videoView.start();
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_pause:
                if (videoView.isPlaying()) {
                    if (videoView != null) {
                        videoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                } else if (videoView != null) {
                    videoView.start();
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_forward:
                // The relaunched onCreate reads the new index; when it is past the end, the list
                // lookup there throws and the index is reset to 1. Example: with five entries at
                // index 4, forward sets 5, get(5) throws, and the index becomes 1.
                VideoListActivity.currentIndex++;
                finish();
                // finish followed by startActivity(getIntent()) replaces this instance with a
                // fresh one launched by the same intent, whose "video" extra the new onCreate
                // overwrites.
                startActivity(getIntent());
                break;

            case R.id.btn_backward:
                // Going back from index 0 gives -1, which the relaunched onCreate's lookup also
                // rejects, so the index becomes 1.
                VideoListActivity.currentIndex--;
                finish();
                startActivity(getIntent());
                // Applies these animations to the transition just started; forward keeps the
                // default transition.
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;
            case R.id.btn_download:

                // Checks the same folder and name that startDownload writes to, so an existing
                // file is not downloaded again and only the dialog below is shown.
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/bholenath Video Staus/Video/" + videoFileName);
                if (!file.exists()) {
                    // Below API 23 there is no runtime request, so a denied check does nothing
                    // there.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (DownloadUtils.canDownload(VideoViewActivity.this)) {
                            try {
                                // onPreExecute shows the save toast and the progress dialog on the
                                // main thread, doInBackground enqueues the request, and
                                // onPostExecute hides the dialog, which therefore closes once the
                                // request is queued rather than when the file arrives.
                                new DownloadTask().execute("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // READ is requested together with WRITE; this click does nothing more, so
                        // the user taps download again after granting.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                    }

                } else {
                    // The dialog has only a message and no buttons, so the user closes it with
                    // back.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setMessage("This Video file has already been downloaded");
                    alertDialog.create().show();
                }
                break;

            case R.id.btn_Shuffle:
                // Shuffle and repeat are exclusive: switching shuffle on also clears repeat and
                // resets its icon.
                if (isShuffleOn) {
                    isShuffleOn = false;
                    shuffleButton.setImageResource(R.drawable.btn_shuffle);
                } else {
                    isShuffleOn = true;
                    isRepeatOn = false;
                    shuffleButton.setImageResource(R.drawable.btn_shuffle_focused);
                    repeatButton.setImageResource(R.drawable.btn_repeat);
                }
                break;


            case R.id.btn_Repeat:
                // Mirror of the shuffle case: switching repeat on clears shuffle and resets its
                // icon.
                if (isRepeatOn) {
                    isRepeatOn = false;
                    repeatButton.setImageResource(R.drawable.btn_repeat);
                } else {
                    isRepeatOn = true;
                    isShuffleOn = false;
                    repeatButton.setImageResource(R.drawable.btn_repeat_focused);
                    shuffleButton.setImageResource(R.drawable.btn_shuffle);
                }
                break;

            case R.id.btn_share:


                // progressDialog is inherited from BaseActivity; shareToWhatsApp hides it when it
                // shares or when a download it started fails.
                progressDialog.show();


                Toast.makeText(hostActivity, "downloading video and then after share Video", Toast.LENGTH_SHORT).show();

                // hostActivity is this activity, so the share uses it both as the Context and for
                // the download service.
                shareToWhatsApp(hostActivity);
                break;


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        // Read before any lookup; the catches below may change the static index and relaunch, but
        // this instance keeps this value.
        videoPosition = VideoListActivity.currentIndex;

        adsLayout = findViewById(R.id.linear_ads);

        instagramButton = findViewById(R.id.insta);
        facebookButton = findViewById(R.id.facebook);
        whatsappButton = findViewById(R.id.whatsapp);
        shareImageButton = findViewById(R.id.share);

        // This handler shares the current video to the package named below. When no file exists
        // under videoFileName, it first downloads under the extra's name and shares once that
        // download succeeds; otherwise the existing file is shared at once. Without storage
        // permission it only requests it, and only on API 23 and above.
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(VideoViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // When DownloadUtils.canDownload returns false, the click does nothing at all.
                    if (DownloadUtils.canDownload(VideoViewActivity.this)) {


                        File file = new File(Environment.getExternalStorageDirectory().toString() + "/bholenath Video Staus/Video/" + videoFileName);
                        if (!file.exists()) {


                            try {
                                String folderPath = Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/";
                                File folder = new File(folderPath);
                                if (!folder.exists()) {
                                    folder.mkdir();
                                }
                                Uri Download_Uri = Uri.parse(videoUrl);
                                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                                request.setTitle(videoFileName);
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                // videoExtraName throws IOException for an extra that resolves
                                // outside the folder; the catch below then logs it, and no toast,
                                // download or poll follows.
                                request.setDestinationInExternalPublicDir("/bholenath Video Staus/Video/", videoExtraName());
                                Toast.makeText(VideoViewActivity.this, launchIntent.getStringExtra("video") + "video is saved in " + Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/ folder", Toast.LENGTH_LONG).show();
                                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                // The returned id is the only link to this transfer; the query
                                // below filters on it.
                                long downloadId = manager.enqueue(request);

                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(downloadId);
                                // Combining all five status flags makes the query return the row
                                // whatever its state, leaving the decision to the status check in
                                // the poll.
                                query.setFilterByStatus(DownloadManager.STATUS_PAUSED |
                                        DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                                        | DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);
                                // Poll this download every 100 ms until it succeeds or fails
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each pass reads this download's row and closes the cursor.
                                        // Only STATUS_SUCCESSFUL or STATUS_FAILED end the polling.
                                        // Paused, pending and running rows, or an empty cursor, make
                                        // it query again 100 ms later.
                                        try (Cursor cursor = manager.query(query)) {
                                            if (cursor.moveToFirst()) {
                                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                                    try {
                                                        VideoViewActivity.this.progressDialog.hide();
                                                        // Shared under the extra's name, the same name the
                                                        // download was saved with.
                                                        VideoViewActivity.shareVideoToApp(VideoViewActivity.this, "video/*", Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/" + videoExtraName(), "com.instagram.android");
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                        Toast.makeText(hostActivity, "Error!", Toast.LENGTH_SHORT).show();
                                                    }
                                                    return;
                                                } else if (status == DownloadManager.STATUS_FAILED) {

                                                    VideoViewActivity.this.progressDialog.hide();
                                                    Toast.makeText(VideoViewActivity.this, "failed downloading video ", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }
                                        }
                                        handler.postDelayed(this, 100);
                                    }
                                });

                            } catch (Exception e) {
                                // Reached when videoExtraName or the request setup throws; no poll
                                // is posted in that case.
                                e.printStackTrace();

                            }
                        } else {
                            try {
                                VideoViewActivity.this.progressDialog.hide();
                                VideoViewActivity.shareVideoToApp(VideoViewActivity.this, "video/*", Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/" + videoExtraName(), "com.instagram.android");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(hostActivity, "Error!", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(VideoViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                }
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWhatsApp(VideoViewActivity.this);
            }
        });
        // Same flow as the handler above, with a different target package.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(VideoViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (DownloadUtils.canDownload(VideoViewActivity.this)) {


                        File file = new File(Environment.getExternalStorageDirectory().toString() + "/bholenath Video Staus/Video/" + videoFileName);
                        if (!file.exists()) {


                            try {
                                String folderPath = Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/";
                                File folder = new File(folderPath);
                                if (!folder.exists()) {
                                    folder.mkdir();
                                }
                                Uri Download_Uri = Uri.parse(videoUrl);
                                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                                request.setTitle(videoFileName);
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setDestinationInExternalPublicDir("/bholenath Video Staus/Video/", videoExtraName());
                                Toast.makeText(VideoViewActivity.this, launchIntent.getStringExtra("video") + "video is saved in " + Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/ folder", Toast.LENGTH_LONG).show();
                                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                long downloadId = manager.enqueue(request);

                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(downloadId);
                                query.setFilterByStatus(DownloadManager.STATUS_PAUSED |
                                        DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                                        | DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);
                                // Poll this download every 100 ms until it succeeds or fails
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // As in the handler above, each pass closes its cursor and
                                        // only success or failure ends the chain.
                                        try (Cursor cursor = manager.query(query)) {
                                            if (cursor.moveToFirst()) {
                                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                                    try {
                                                        VideoViewActivity.this.progressDialog.hide();
                                                        VideoViewActivity.shareVideoToApp(hostActivity, "video/*", Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video//" + videoExtraName(), "com.facebook.katana");
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                        Toast.makeText(hostActivity, "Error!", Toast.LENGTH_SHORT).show();
                                                    }
                                                    return;
                                                } else if (status == DownloadManager.STATUS_FAILED) {
                                                    VideoViewActivity.this.progressDialog.hide();
                                                    Toast.makeText(VideoViewActivity.this, "failed downloading video ", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }
                                        }
                                        handler.postDelayed(this, 100);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        } else {
                            try {
                                VideoViewActivity.this.progressDialog.hide();
                                VideoViewActivity.shareVideoToApp(VideoViewActivity.this, "video/*", Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/" + videoExtraName(), "com.facebook.katana");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(hostActivity, "Error!", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(VideoViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                }
            }
        });
        // Same flow again, but shareFile offers every app that accepts the type instead of
        // one package.
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(VideoViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (DownloadUtils.canDownload(VideoViewActivity.this)) {


                        File file = new File(Environment.getExternalStorageDirectory().toString() + "/bholenath Video Staus/Video/" + videoFileName);
                        if (!file.exists()) {


                            try {
                                String folderPath = Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/";
                                File folder = new File(folderPath);
                                if (!folder.exists()) {
                                    folder.mkdir();
                                }
                                Uri Download_Uri = Uri.parse(videoUrl);
                                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                                request.setTitle(videoFileName);
                                request.allowScanningByMediaScanner();
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                request.setDestinationInExternalPublicDir("/bholenath Video Staus/Video/", videoExtraName());
                                Toast.makeText(VideoViewActivity.this, launchIntent.getStringExtra("video") + "video is saved in " + Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/ folder", Toast.LENGTH_LONG).show();
                                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                long downloadId = manager.enqueue(request);

                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(downloadId);
                                query.setFilterByStatus(DownloadManager.STATUS_PAUSED |
                                        DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                                        | DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);
                                // Poll this download every 100 ms until it succeeds or fails
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try (Cursor cursor = manager.query(query)) {
                                            if (cursor.moveToFirst()) {
                                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                                    try {
                                                        VideoViewActivity.this.progressDialog.hide();
                                                        // shareFile does not catch its own exceptions, so a
                                                        // failed content-URI lookup or chooser start lands
                                                        // in this catch and shows "Error!".
                                                        VideoViewActivity.shareFile(VideoViewActivity.this, "video/*",
                                                                Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/" + videoExtraName());
                                                    } catch (Exception e1) {
                                                        e1.printStackTrace();
                                                        Toast.makeText(hostActivity, "Error!", Toast.LENGTH_SHORT).show();
                                                    }
                                                    return;
                                                } else if (status == DownloadManager.STATUS_FAILED) {
                                                    VideoViewActivity.this.progressDialog.hide();
                                                    Toast.makeText(VideoViewActivity.this, "failed downloading video ", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }
                                        }
                                        handler.postDelayed(this, 100);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                VideoViewActivity.this.progressDialog.hide();
                                VideoViewActivity.shareFile(VideoViewActivity.this, "video/*",
                                        Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/" + videoExtraName());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                Toast.makeText(hostActivity, "Error!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(VideoViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
                }
            }
        });


        // permitAll removes every StrictMode check on this thread. The click handlers and their
        // download polls run on this same main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Only warns: with no active network getActiveNetworkInfo returns null and the toast
        // appears, but setup continues either way. isConnectedOrConnecting also counts a network
        // that is still connecting.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (!isConnected)
            Toast.makeText(this, "Please Connect to Internet", Toast.LENGTH_LONG).show();

        hostActivity = this;

        progressBar = findViewById(R.id.progrss);

        /**
         * Formats the current and total duration for display.
         */
        timeFormatter = new TimeFormatter();

        launchIntent = getIntent();

        try {
            // An index outside the list makes get throw; the catch resets the static index to 1,
            // finishes this instance and launches a new one, yet this onCreate keeps running the
            // code below.
            videoTitle = VideoListActivity.videoList.get(videoPosition).title;
        } catch (Exception e) {
            VideoListActivity.currentIndex = 1;
            finish();
            startActivity(getIntent());
        }

        try {
            videoFileName = VideoListActivity.videoList.get(videoPosition).fileName;
            // Next and previous relaunch with this intent, so its extra follows the index.
            launchIntent.putExtra("video", videoFileName);
        } catch (Exception e) {
            VideoListActivity.currentIndex = 1;
            // The title lookup above fails on the same index and has relaunched already.
            if (!isFinishing()) {
                finish();
                startActivity(getIntent());
            }
        }

        videoView = findViewById(R.id.videoview);
        videoNameText = findViewById(R.id.text_videoname);
        playButton = findViewById(R.id.btn_play);
        pauseButton = findViewById(R.id.btn_pause);
        backwardButton = findViewById(R.id.btn_backward);
        forwardButton = findViewById(R.id.btn_forward);
        downloadButton = findViewById(R.id.btn_download);
        shareButton = findViewById(R.id.btn_share);
        repeatButton = findViewById(R.id.btn_Repeat);
        shuffleButton = findViewById(R.id.btn_Shuffle);
        seekBar = findViewById(R.id.seekBar_luminosite);
        currentDurationText = findViewById(R.id.txt_current_duration);
        totalDurationText = findViewById(R.id.txt_total_duration);

        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);

        // videoTitle is still null here when the title lookup failed.
        videoNameText.setText(videoTitle);

        // Anchored to the video view, but detached again once playback starts below.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(this.videoView);

        // The assignment inside this log call sets the static videoUrl that startDownload and
        // every share flow download from; removing the log line would leave videoUrl unset.
        Log.e("uripath", videoUrl = VideoListActivity.baseUrl + videoFileName);
        videoUri = Uri.parse(videoUrl);
        try {
            progressBar.setVisibility(View.VISIBLE);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();
            // VideoView only records the request to play while the URI is still preparing, and
            // starts playback once it is prepared.
            videoView.start();
            // Detaching the controller after start leaves the custom buttons and the seek bar as
            // the only playback controls.
            videoView.setMediaController(null);
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            seekBar.setProgress(0);
            seekBar.setMax(100);
            // Starts the one progressUpdater chain; the bar's max of 100 matches the percentage
            // the updater computes.
            handler.postDelayed(progressUpdater, 100);
        } catch (IllegalArgumentException e1) {
            // Only these two exceptions are caught; the listeners below are registered after
            // either of them too.
            e1.printStackTrace();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        }

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion only swaps the buttons back; progressUpdater keeps running, so the
                // bar keeps showing the final position.
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hides the loading spinner, shown before setVideoURI, once the stream is ready to
                // play.
                progressBar.setVisibility(View.GONE);
                isPrepared = true;
            }
        });


        // Runs DelayedActivityTask four seconds after creation, on a Handler of its own rather
        // than the field handler.
        new Handler().postDelayed(new DelayedActivityTask(this), 4000);

    }

    /**
     * Left empty: the bar moves the video only when a drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the updater during a drag so its 100 ms writes don't pull the thumb back under the
        // finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressUpdater);

        int totalDuration = this.videoView.getDuration();
        // Seek position in whole seconds from the percentage on the bar
        int totalSeconds = totalDuration / 1000;
        // Example: a 125,400 ms video gives totalSeconds 125; releasing at 40 gives 40 / 100 * 125
        // = 50.0, so the video seeks to 50,000 ms. Fractions are cut to whole seconds, so 41
        // (51.25 s) seeks to 51,000 ms.
        int currentPosition = (int) (((double) seekBar.getProgress()) / 100 * totalSeconds);
        videoView.seekTo(currentPosition * 1000);

        // Restarts the single updater chain; the remove above keeps a second chain from forming.
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Sends the file at strFileName to one app package through a chooser, attaching it as a
     * content URI under the app's provider authority, together with a fixed text line.
     */
    public static void shareVideoToApp(Context context, String strMimeType, String strFileName, String packageName) {
        // Every exception is caught here, so callers' catch blocks never see a failed share; the
        // "Error!" toast is shown here instead.
        try {
            Intent videoShare = new Intent(Intent.ACTION_SEND);

            videoShare.setType(strMimeType);
            videoShare.putExtra(Intent.EXTRA_STREAM, VideoFileProvider.getUriForFile(context, "com.jaltenor.bholenath.provider", new File(strFileName)));
            videoShare.putExtra(Intent.EXTRA_TEXT, "More Video Download this app \n https://play.google.com/store/apps/details?id=com.jaltenor.bholenath");
            // setPackage limits the chooser's targets to that one package.
            videoShare.setPackage(packageName);

            context.startActivity(Intent.createChooser(videoShare, "Share to"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like shareVideoToApp, but it offers every app that handles the type and lets exceptions
     * reach the caller. FileProvider.getUriForFile throws IllegalArgumentException for a file
     * outside the provider's configured paths.
     */
    public static void shareFile(Context context, String strMimeType, String strFileName) {


        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(strMimeType);
        File mediaFile = new File(strFileName);

        // The authority must match a provider declared for this app; shareVideoToApp passes the
        // same string.
        Uri contentUri = FileProvider.getUriForFile(context, "com.jaltenor.bholenath.provider", mediaFile);
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        share.putExtra(Intent.EXTRA_TEXT, "More Video Download this app \n https://play.google.com/store/apps/details?id=com.jaltenor.bholenath");

        context.startActivity(Intent.createChooser(share, "Share to"));
    }


    /**
     * Runs startDownload off the main thread and ties the progress dialog to it; execute is called
     * with one empty argument, which doInBackground ignores.
     */
    public class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        public String doInBackground(String... arg0) {
            startDownload(VideoViewActivity.this);
            // The returned string goes to onPostExecute, which ignores it.
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
            if (VideoViewActivity.this.progressDialog.isShowing()) {
                VideoViewActivity.this.progressDialog.hide();
            }
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground; the toast names the launch intent's
            // extra, which onCreate set to videoFileName.
            Toast.makeText(VideoViewActivity.this.hostActivity, launchIntent.getStringExtra("video") + "video is saved in " + Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/ folder", Toast.LENGTH_LONG).show();
            VideoViewActivity.this.progressDialog.show();
        }

        @Override
        public void onCancelled() {
            // Both cancel callbacks hide the dialog so a cancelled task doesn't leave it showing.
            if (VideoViewActivity.this.progressDialog.isShowing()) {
                VideoViewActivity.this.progressDialog.hide();
            }
            super.onCancelled();
        }

        @Override
        public void onCancelled(String result) {
            if (VideoViewActivity.this.progressDialog.isShowing()) {
                VideoViewActivity.this.progressDialog.hide();
            }
            super.onCancelled(result);
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the updater chain so it no longer reads the video view or seek bar after
        // destruction.
        handler.removeCallbacks(progressUpdater);
        if (videoView.isPlaying()) {
            if (videoView != null) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing on leaving the foreground also shows the play button, so the user resumes by
        // tapping it.
        if (videoView.isPlaying()) {
            if (videoView != null) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView.isPlaying()) {
            if (videoView != null) {
                videoView.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the launch intent's "video" extra after checking that it resolves to a path inside
     * the video folder; a null extra passes through as null. Canonical paths resolve any "..", so
     * "clip.mp4" stays inside and is returned, while "../clip.mp4" resolves to the parent folder,
     * fails the prefix test and throws IOException.
     */
    private String videoExtraName() throws IOException {
        String name = launchIntent.getStringExtra("video");
        if (name == null) {
            return null;
        }
        File base = new File(Environment.getExternalStorageDirectory(), "bholenath Video Staus/Video");
        // Appending File.separator keeps a sibling folder whose name merely starts with the same
        // text, such as Video2, from passing the test.
        if (!new File(base, name).getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid video file name: " + name);
        }
        return name;
    }

    /**
     * Always returns true: a needed download is polled after this returns, and its failure shows
     * only as a toast. Both callers pass this activity as the context.
     */
    public boolean shareToWhatsApp(Context context) {


        // The permission check uses the passed context, while the request below always uses this
        // activity.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (DownloadUtils.canDownload(VideoViewActivity.this)) {


                // Existence is tested under videoFileName, while the download and the share use
                // the extra's name; onCreate sets the extra to videoFileName, so both name the
                // same file.
                File file = new File(Environment.getExternalStorageDirectory().toString() + "/bholenath Video Staus/Video/" + videoFileName);
                if (!file.exists()) {

                    try {

                        String folderPath = Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/";
                        File folder = new File(folderPath);
                        if (!folder.exists()) {
                            folder.mkdir();
                        }
                        Uri Download_Uri = Uri.parse(videoUrl);
                        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                        request.setTitle(videoFileName);
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir("/bholenath Video Staus/Video/", videoExtraName());


                        Toast.makeText(context, launchIntent.getStringExtra("video") + "video is saved in " + Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/ folder", Toast.LENGTH_LONG).show();
                        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                        long downloadId = manager.enqueue(request);


                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        query.setFilterByStatus(DownloadManager.STATUS_PAUSED |
                                DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                                | DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);
                        // Poll this download every 100 ms until it succeeds or fails
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try (Cursor cursor = manager.query(query)) {
                                    if (cursor.moveToFirst()) {
                                        // Logged on each pass that finds the row, every 100 ms
                                        // while the transfer runs.
                                        Log.i("FLAG", "Downloading");
                                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                            Log.i("FLAG", "done");
                                            try {
                                                // isShowing guards each hide because whatsappButton
                                                // calls this method without showing the dialog
                                                // first, while the share button shows it.
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.hide();
                                                }
                                                // shareVideoToApp catches its own exceptions, so
                                                // this catch only receives the IOException that
                                                // videoExtraName can throw.
                                                shareVideoToApp(context, "video/*", Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video//" + videoExtraName(), "com.whatsapp");
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                                Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
                                            }

                                            return;
                                        } else if (status == DownloadManager.STATUS_FAILED) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.hide();
                                            }
                                            Log.i("FLAG", "Fail");
                                            Toast.makeText(context, "failed downloading video ", Toast.LENGTH_SHORT).show();

                                            return;
                                        }
                                    }
                                }
                                handler.postDelayed(this, 100);
                            }
                        });


                    } catch (Exception e) {
                        // Reached when videoExtraName or the request setup throws; no poll is
                        // posted and the dialog is left as it was.
                        e.printStackTrace();

                    }

                } else {
                    try {

                        if (progressDialog.isShowing()) {
                            progressDialog.hide();
                        }
                        shareVideoToApp(context, "video/*", Environment.getExternalStorageDirectory() + "/bholenath Video Staus/Video/" + videoExtraName(), "com.whatsapp");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestPermissions needs an Activity, so this passes the activity itself rather than
            // the context argument.
            ActivityCompat.requestPermissions(VideoViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        }
        return true;
    }

}

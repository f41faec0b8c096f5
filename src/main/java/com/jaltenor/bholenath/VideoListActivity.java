package com.jaltenor.bholenath;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's first screen: the titles of the videos in res/values/videos.xml. A tap opens the
 * player on that entry. The player reads the list, the index and the server folder from here.
 */
public class VideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static List<Video> videoList = new ArrayList<>();
    public static int currentIndex;
    public static String baseUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        baseUrl = getString(R.string.base_url);

        String[] titles = getResources().getStringArray(R.array.video_titles);
        String[] fileNames = getResources().getStringArray(R.array.video_files);
        videoList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            videoList.add(new Video(titles[i], fileNames[i]));
        }

        ListView listView = findViewById(R.id.video_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentIndex = position;
        startActivity(new Intent(this, VideoViewActivity.class).putExtra("video", videoList.get(position).fileName));
    }
}

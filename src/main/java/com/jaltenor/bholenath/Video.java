package com.jaltenor.bholenath;

/**
 * One entry of the video list: its title and its file name on the server.
 */
public class Video {
    public String title;
    public String fileName;

    public Video(String title, String fileName) {
        this.title = title;
        this.fileName = fileName;
    }
}

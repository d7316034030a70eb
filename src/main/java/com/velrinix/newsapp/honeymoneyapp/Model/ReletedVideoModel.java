/*
 * Holds one related video as plain strings. All eight fields are filled in a single setVideoModel
 * call and read back through getters. Every field stays null until that call runs, because the
 * class has no constructor that takes values.
 */
package com.velrinix.newsapp.honeymoneyapp.Model;

/**
 * A video of the player's related list, filled from the video_id response through setVideoModel.
 */
public class ReletedVideoModel {

    String vid;
    String video_title;
    String video_thumbnail;
    String url;
    String likes;
    String view;
    String down;
    String status;

    /**
     * Overwrites every field at once, so calling it again replaces the whole video rather than
     * merging into it.
     */
    public void setVideoModel(String vid, String video_title, String video_thumbnail, String url,
                              String likes, String view, String down, String status) {
        this.vid = vid;
        this.video_title = video_title;
        this.video_thumbnail = video_thumbnail;
        this.url = url;
        this.likes = likes;
        this.view = view;
        this.down = down;
        this.status = status;
    }

    public String getVid() {
        return vid;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public String getLikes() {
        return likes;
    }

    public String getView() {
        return view;
    }

    public String getDown() {
        return down;
    }
}

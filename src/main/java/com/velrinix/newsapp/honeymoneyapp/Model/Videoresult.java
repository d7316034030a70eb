/*
 * Maps one video JSON object onto fields through the annotation keys. Being Serializable lets the
 * whole object travel in an Intent extra.
 */
package com.velrinix.newsapp.honeymoneyapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video of the ALL_IN_ONE_VIDEO array, filled by Gson; sent to the player as the intent extra
 * "resultModel".
 */
public class Videoresult implements Serializable {

    /**
     * Gson matches on the annotation string, so the Java field name can differ; if a key is absent
     * from the JSON, the field stays null.
     */
    @SerializedName("id")
    @Expose
    private String vid;
    @SerializedName("video_title")
    @Expose
    private String video_title;
    @SerializedName("video_url")
    @Expose
    private String video_url;
    /**
     * The thumbnail is read from the video_thumbnail_b key.
     */
    @SerializedName("video_thumbnail_b")
    @Expose
    private String video_thumbnail;
    /**
     * The totel_ spellings are the keys as they arrive and must stay written this way to match.
     */
    @SerializedName("totel_likes")
    @Expose
    private String likes;
    @SerializedName("totel_viewer")
    @Expose
    private String view;
    @SerializedName("totel_down")
    @Expose
    private String down;

    public String getVid() {
        return vid;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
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

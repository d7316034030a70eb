/*
 * Gson target for a video-list response: the totalvideo key fills the count, and the
 * ALL_IN_ONE_VIDEO key fills the list of Videoresult items.
 */
package com.velrinix.newsapp.honeymoneyapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Videosss {

    @SerializedName("totalvideo")
    @Expose
    private int totalvideo;
    @SerializedName("ALL_IN_ONE_VIDEO")
    @Expose
    private List<Videoresult> results = new ArrayList<Videoresult>();

    public int getTotalvideo() {
        return totalvideo;
    }

    public void setTotalvideo(int totalvideo) {
        this.totalvideo = totalvideo;
    }

    public List<Videoresult> getResults() {
        return results;
    }

    public void setResults(List<Videoresult> results) {
        this.results = results;
    }
}

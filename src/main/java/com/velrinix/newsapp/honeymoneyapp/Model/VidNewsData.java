/*
 * Carries one row of the vidnews table between VidNewsDatabaseHandler and its callers. Counts are
 * kept as strings because the table stores them in TEXT columns.
 */
package com.velrinix.newsapp.honeymoneyapp.Model;

/**
 * One day's progress row: how many videos and games were done out of the total.
 */
public class VidNewsData {

    /**
     * The table's autoincrement key: inserts leave it out, and updateVidNewsData matches rows on
     * it alone.
     */
    int serialnumber;
    String date;
    String total;
    String videos;
    String news;
    String taskdone;

    public VidNewsData(int serialnumber, String date, String total, String videos, String news, String taskdone) {
        this.serialnumber = serialnumber;
        this.date = date;
        this.total = total;
        this.videos = videos;
        this.news = news;
        this.taskdone = taskdone;
    }

    /**
     * Builds an empty row for filling through the setters; serialnumber stays 0, which no stored
     * row has, until it is set from a read.
     */
    public VidNewsData() {
    }

    public int getSerialnumber() {
        return serialnumber;
    }

    public void setSerialnumber(int serialnumber) {
        this.serialnumber = serialnumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getTaskdone() {
        return taskdone;
    }

    public void setTaskdone(String taskdone) {
        this.taskdone = taskdone;
    }
}

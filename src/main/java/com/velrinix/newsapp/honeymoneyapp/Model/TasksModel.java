/*
 * Stores one task entry as five strings (id, name, link, point value and status) in the same shape
 * as TasksForNewModel, but under d_-prefixed names. The accessors only read or replace fields
 * without validation, so the point stays text until converted.
 */
package com.velrinix.newsapp.honeymoneyapp.Model;

public class TasksModel {


    String d_id;
    String d_name;
    String d_link;
    String d_point;
    String d_status;

    /**
     * This is the only constructor; its arguments follow field order, from id to status.
     */
    public TasksModel(String d_id, String d_name, String d_link, String d_point, String d_status) {
        this.d_id = d_id;
        this.d_name = d_name;
        this.d_link = d_link;
        this.d_point = d_point;
        this.d_status = d_status;
    }

    public String getD_id() {
        return d_id;
    }

    public void setD_id(String d_id) {
        this.d_id = d_id;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getD_link() {
        return d_link;
    }

    public void setD_link(String d_link) {
        this.d_link = d_link;
    }

    public String getD_point() {
        return d_point;
    }

    public void setD_point(String d_point) {
        this.d_point = d_point;
    }

    public String getD_status() {
        return d_status;
    }

    public void setD_status(String d_status) {
        this.d_status = d_status;
    }
}

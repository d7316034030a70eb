/*
 * Stores one task entry as five strings: id, name, link, point value and status. The getters and
 * setters are plain field access with no validation, so numeric-looking values such as the point
 * stay text until a caller converts them.
 */
package com.velrinix.newsapp.honeymoneyapp.Model;

public class TasksForNewModel {

    String t_id;
    String t_name;
    String t_link;
    String t_point;
    String t_status;

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getT_link() {
        return t_link;
    }

    public void setT_link(String t_link) {
        this.t_link = t_link;
    }

    public String getT_point() {
        return t_point;
    }

    public void setT_point(String t_point) {
        this.t_point = t_point;
    }

    public String getT_status() {
        return t_status;
    }

    public void setT_status(String t_status) {
        this.t_status = t_status;
    }

    /**
     * This is the only constructor; it takes the values in field order, from id first to status
     * last.
     */
    public TasksForNewModel(String t_id, String t_name, String t_link, String t_point, String t_status) {

        this.t_id = t_id;
        this.t_name = t_name;
        this.t_link = t_link;
        this.t_point = t_point;
        this.t_status = t_status;
    }
}

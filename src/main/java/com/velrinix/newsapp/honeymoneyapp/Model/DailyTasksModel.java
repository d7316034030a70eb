/*
 * Holds one daily-task record: an int serial number plus a date and a task-done value. Both are
 * kept as plain strings with no parsing or checks, and the getters and setters only read or
 * replace each field.
 */
package com.velrinix.newsapp.honeymoneyapp.Model;

public class DailyTasksModel {


    int serialnumber;
    String date;
    String taskdone;

    public DailyTasksModel(int serialnumber, String date, String taskdone) {
        this.serialnumber = serialnumber;
        this.date = date;
        this.taskdone = taskdone;
    }

    /**
     * Leaves serialnumber at 0 and both strings null until the setters fill them.
     */
    public DailyTasksModel() {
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

    public String getTaskdone() {
        return taskdone;
    }

    public void setTaskdone(String taskdone) {
        this.taskdone = taskdone;
    }
}

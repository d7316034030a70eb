/*
 * Carries three string values: a status, a total user count and a users id. Because the count is
 * kept as text, callers must parse it before doing arithmetic.
 */
package com.velrinix.newsapp.honeymoneyapp.Model;

public class LevelUsersModel {

    String status;
    String total_user;
    String usersid;


    /**
     * This is the only constructor, so every instance starts with all three values supplied.
     */
    public LevelUsersModel(String status, String total_user, String usersid) {
        this.status = status;
        this.total_user = total_user;
        this.usersid = usersid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_user() {
        return total_user;
    }

    public void setTotal_user(String total_user) {
        this.total_user = total_user;
    }

    public String getUsersid() {
        return usersid;
    }

    public void setUsersid(String usersid) {
        this.usersid = usersid;
    }
}

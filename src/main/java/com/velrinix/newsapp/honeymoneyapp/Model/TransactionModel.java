package com.velrinix.newsapp.honeymoneyapp.Model;

/**
 * One transaction of the user; the score is what the list shows as the money.
 */
public class TransactionModel {

    String user_id;
    String type;
    String date;
    String score;

    public TransactionModel(String user_id, String type, String date, String score) {
        this.user_id = user_id;
        this.type = type;
        this.date = date;
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    /**
     * The list shows the score as the money, so this returns the score string unchanged.
     */
    public String getMoney() {
        return score;
    }
}

/*
 * Holds one payout request as the server's strings, set once in the constructor and read through
 * getters.
 */
package com.velrinix.newsapp.honeymoneyapp.Model;

/**
 * One payout request: type 1 Paytm, 2 bank, 3 other; section 1 work, 2 refer; status 1 paid.
 */
public class RedeemModel {

    /**
     * Kept from the constructor; no getter exposes it.
     */
    String id;
    String type;
    String amount;
    String number;
    String section;
    String status;

    /**
     * All six arguments are strings, so swapping two of them still compiles; pass them in the
     * declared order.
     */
    public RedeemModel(String id, String type, String amount, String number, String section, String status) {
        this.id = id;
        this.type = type;
        this.amount = amount;
        this.number = number;
        this.section = section;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getNumber() {
        return number;
    }

    public String getSection() {
        return section;
    }

    public String getStatus() {
        return status;
    }
}

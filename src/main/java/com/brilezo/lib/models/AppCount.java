package com.brilezo.lib.models;

/**
 * The app-list server's answer to postApplicationCount.
 */
public class AppCount {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

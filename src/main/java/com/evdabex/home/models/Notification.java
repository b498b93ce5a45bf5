/*
 * An immutable notification built from four strings. Date and time are kept apart so a row can
 * show them in separate places, and nothing here formats or checks any of them.
 */
package com.evdabex.home.models;

public class Notification {

    private String date;
    private String time;
    private String title;
    private String message;

    public Notification(String date, String time, String title, String message) {
        this.date = date;
        this.time = time;
        this.title = title;
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

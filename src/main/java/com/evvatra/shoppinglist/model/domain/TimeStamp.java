package com.evvatra.shoppinglist.model.domain;

/**
 * A unit of time: its length in seconds and its text.
 */
public class TimeStamp {
    public final int seconds;
    public final String description;

    public TimeStamp(int seconds, String description) {
        this.seconds = seconds;
        this.description = description;
    }
}

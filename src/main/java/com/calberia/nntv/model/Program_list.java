package com.calberia.nntv.model;

/**
 * One programme row as shown: title, channel, start time (time_one, "HH:mm"), end time
 * (time_two) and position (0 played, 1 playing now, 2 still to come).
 */
public class Program_list {
    private final String title;
    private final String channel;
    private final String time_one;
    private final String time_two;
    private final int position;

    public Program_list(String title, String channel, String time_one, String time_two, int position) {
        this.title = title;
        this.channel = channel;
        this.time_one = time_one;
        this.time_two = time_two;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getTime_one() {
        return time_one;
    }
}

/*
 * Immutable holder for three strings set once in the constructor: the last-watched time, a server
 * timestamp and a time zone, each returned unchanged by its getter.
 */
package com.ff.predictionpundit.app.object;

public class RewardVideo {

    private final String lastWatchedTime;
    private final String serverTimestamp;
    private final String timeZone;

    public RewardVideo(String lastWatchedTime, String serverTimestamp, String timeZone) {
        this.lastWatchedTime = lastWatchedTime;
        this.timeZone = timeZone;
        this.serverTimestamp = serverTimestamp;
    }

    public String getLastWatchedTime() {
        return lastWatchedTime;
    }

    public String getServerTimestamp() {
        return serverTimestamp;
    }

    public String getTimeZone() {
        return timeZone;
    }
}

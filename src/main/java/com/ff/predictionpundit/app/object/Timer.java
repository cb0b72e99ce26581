/*
 * Immutable pair of a time string and a flag for whether a video may be watched, both set once in
 * the constructor.
 */
package com.ff.predictionpundit.app.object;

public class Timer {

    private final String time;
    private final boolean canWatchVideo;

    public Timer(String time, boolean canWatchVideo) {
        this.time = time;
        this.canWatchVideo = canWatchVideo;
    }

    public String getTime() {
        return time;
    }

    public boolean isCanWatchVideo() {
        return canWatchVideo;
    }
}

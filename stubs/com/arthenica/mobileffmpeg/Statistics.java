/* Stand-in for mobile-ffmpeg (Android-native, not served): runs Debian's ffmpeg. */
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** The time that ffmpeg has reached in its output, in milliseconds. */
    public int getTime() {
        return time;
    }
}

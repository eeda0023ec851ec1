/* Stand-in for mobile-ffmpeg (Android-native, not served): runs Debian's ffmpeg. */
package com.arthenica.mobileffmpeg;

public class Config {
    static LogCallback logCallback;
    static StatisticsCallback statisticsCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}

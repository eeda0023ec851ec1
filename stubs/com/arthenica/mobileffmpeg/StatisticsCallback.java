/* Stand-in for mobile-ffmpeg (Android-native, not served): runs Debian's ffmpeg. */
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}

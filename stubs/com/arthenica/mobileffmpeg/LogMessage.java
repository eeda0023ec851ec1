/* Stand-in for mobile-ffmpeg (Android-native, not served): runs Debian's ffmpeg. */
package com.arthenica.mobileffmpeg;

public class LogMessage {
    private final String text;

    LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

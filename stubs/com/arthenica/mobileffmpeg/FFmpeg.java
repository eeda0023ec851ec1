/* Stand-in for mobile-ffmpeg (Android-native, not served): runs Debian's ffmpeg. */
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static volatile Process running;

    /** Runs ffmpeg with these arguments and returns its exit code. */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(List.of(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(new File("/dev/null")).start();
            running = process;
            Reader reader = new InputStreamReader(process.getInputStream());
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                // ffmpeg ends its progress lines with \r and its log lines with \n
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                } else if (line.length() > 0) {
                    report(line.toString());
                    line.setLength(0);
                }
            }
            if (line.length() > 0) {
                report(line.toString());
            }
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            return 1;
        }
    }

    /** Stops the ffmpeg that execute is running, if any, so that execute returns. */
    public static void cancel() {
        Process process = running;
        if (process != null) {
            process.destroy();
        }
    }

    private static void report(String text) {
        Matcher m = TIME.matcher(text);
        if (m.find() && Config.statisticsCallback != null) {
            int ms = ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                    + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(m.group(4)) * 10;
            Config.statisticsCallback.apply(new Statistics(ms));
        } else if (Config.logCallback != null) {
            Config.logCallback.apply(new LogMessage(text));
        }
    }
}

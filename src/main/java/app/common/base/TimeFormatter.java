package app.common.base;

import java.util.Locale;

/**
 * Formats a duration for the player's labels as m:ss, or h:mm:ss from one hour on.
 */
public class TimeFormatter {

    /**
     * A negative duration, which VideoView reports before preparation, reads 0:00.
     */
    public String formatTime(int milliseconds) {
        int totalSeconds = Math.max(milliseconds, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}

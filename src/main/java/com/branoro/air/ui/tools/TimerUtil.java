package com.branoro.air.ui.tools;

/**
 * Times of day as the screens show them.
 */
public class TimerUtil {

    /** "h:m" (e.g. "7:5") as "HH:mm" ("07:05"); text of another form comes back unchanged. */
    public static String formatTime(String time) {
        String[] parts = time == null ? new String[0] : time.split(":");
        try {
            return String.format("%02d:%02d", Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return time;
        }
    }
}

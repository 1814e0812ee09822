/*
 * Measures whole seconds elapsed since a start Date and formats seconds as hour, min and sec text.
 * The rate helpers divide the elapsed time by a percentage change to give the time per percent, or
 * scale that by a current charge level. All methods are static and read the clock on each call.
 */
package com.lanvefen.me.batterydoctor;

import java.util.Date;

public class DateManager {

    protected static int getSecondsDifference(Date startDate) {
        Date now = new Date(System.currentTimeMillis());

        long diff = now.getTime() - startDate.getTime();
        // Integer division drops any partial second, and the cast assumes the gap fits in an int.
        int diffSeconds = (int) (diff / 1000);

        return diffSeconds;
    }
    protected static String getReadableTime(int seconds) {
        String readableTime = "";

        int hours, minutes, remainder;
        hours = seconds / (60 * 60);
        remainder = seconds - hours * (60 * 60);
        minutes = remainder / 60;
        remainder = remainder - minutes * 60;
        seconds = remainder;

        // Zero parts are left out, so 0 seconds gives an empty string. For example, 3725 gives 1
        // hour, then a remainder of 125, which gives 2 min and 5 sec: "1 hour 2 min 5 sec".
        if (hours > 0) {
            readableTime = hours + " hour ";
        }
        if (minutes > 0) {
            readableTime += minutes + " min ";
        }
        if (seconds > 0) {
            readableTime += seconds + " sec";
        }
        return readableTime;
    }

    protected static String getTimeDifference(Date startDate) {
        int diffSeconds = getSecondsDifference(startDate);

        return getReadableTime(diffSeconds);
    }
    protected static String getSpeed(Date startDate, int inc) {
        int diffSeconds = getSecondsDifference(startDate);

        // Elapsed seconds per unit of inc, truncated. An inc of 0 throws ArithmeticException.
        return getReadableTime(diffSeconds / inc);
    }
    protected static String getApproximateLife(Date startDate, int inc, int currentCap) {
        int diffSeconds = getSecondsDifference(startDate);

        // Example: 600 s with inc 5 gives 120 s per unit, and times currentCap 50 gives 6000 s,
        // which is "1 hour 40 min ". Because the division happens first, the truncation is
        // multiplied too.
        return getReadableTime((diffSeconds / inc) * currentCap);
    }
}

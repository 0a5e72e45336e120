package com.valnemex.matkaapp.shareprefclass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Compares a market time such as "09:30 PM" with the current time of today. A time that can't be
 * read counts as not past, so the server's own open flag decides.
 */
public class TimeUtility {

    public static boolean isCloseTimePast(String time) {
        return isPast(time);
    }

    public static boolean isOpenTimePast(String time) {
        return isPast(time);
    }

    private static boolean isPast(String time) {
        if (time == null) return false;
        Date parsed;
        try {
            parsed = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time.trim());
        } catch (ParseException e) {
            return false;
        }
        Calendar at = Calendar.getInstance();
        Calendar parsedCal = Calendar.getInstance();
        parsedCal.setTime(parsed);
        at.set(Calendar.HOUR_OF_DAY, parsedCal.get(Calendar.HOUR_OF_DAY));
        at.set(Calendar.MINUTE, parsedCal.get(Calendar.MINUTE));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return !Calendar.getInstance().before(at);
    }
}

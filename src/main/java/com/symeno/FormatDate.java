/*
 * Static helpers that reformat date and time strings with SimpleDateFormat and compare clock
 * times. The four string converters build new formatters on every call, print the stack trace on a
 * ParseException and return null, so callers must handle null.
 */
package com.symeno;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatDate {

    /**
     * Keeps only the day part of a "yyyy-MM-dd HH:mm" value and rewrites it as dd/MM/yyyy; the
     * time is dropped.
     */
    public static String parseDateTimeToDate(String startTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date date = simpleDateFormat.parse(startTime);
            return formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same day rewrite as parseDateTimeToDate, but the input has no time part.
     */
    public static String parseDateToddMMyyyy(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date date1 = simpleDateFormat.parse(date);
            return formatter.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns only the HH:mm part of a "yyyy-MM-dd HH:mm" value, e.g. a value ending in "14:30"
     * gives "14:30".
     */
    public static String parseDateTimeToddMMyyyy(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

        try {
            Date date1 = simpleDateFormat.parse(date);
            return formatter.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Example: 125 gives 125 / 60 = 2 hours and 125 % 60 = 5, padded to "05", so "2:05". Hours do
     * not wrap at 24. A negative input such as -5 gives "0:-5", because "-5" is two characters
     * long and is not padded.
     */
    public static String formatHoursAndMinutes(int totalMinutes) {

        String minutes = Integer.toString(totalMinutes % 60);
        minutes = minutes.length() == 1 ? "0" + minutes : minutes;

        return (totalMinutes / 60) + ":" + minutes;

    }

    public static String TimeToHHMM(String time) {
        SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm");
        // Keeps the 24-hour HH and appends the locale's AM/PM marker, e.g. "14:30" becomes "14:30
        // PM" in an English locale.
        SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm a");
        try {
            Date date = inFormat.parse(time);
            return outFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares two HH:mm times on the same day. It returns true only when endm is strictly later;
     * equal times, unparsable text or null input all give false.
     */
    public static boolean isDateAfter(String startm, String endm) {

        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            return format.parse(endm).after(format.parse(startm));
        } catch (Exception ignored) {
        }

        return false;
    }

}

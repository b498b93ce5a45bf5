/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short English "N unit ago" string measured
 * against the current time, after shifting the timestamp by three hours. The two remaining methods
 * return their input unchanged.
 */
package com.evdabex.shared.connection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

    public  static String ago(String updatedTimeValue){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long day = 0, hours = 0,min = 0,sec = 0;
            Date startDate = null;
            // Parsed in the device's default time zone; text that does not match the pattern goes
            // to the catch block and yields "".
            startDate = format.parse(updatedTimeValue);
            // 3 Hours difference
            Date updatedStartDate = new Date(startDate.getTime() + (1000 * 60 * 60 * 3));
            Date endDate = new Date();
            long different = endDate.getTime() - updatedStartDate.getTime();
            System.out.println("startDate : " + updatedStartDate);
            System.out.println("endDate : "+ endDate);
            System.out.println("different : " + different);
            // Splits the milliseconds into whole days, hours, minutes and seconds by repeated
            // division and remainder; each later unit holds only what is left over from the one
            // before.
            day = different / (24 * 60 * 60 * 1000);
            different %= (24 * 60 * 60 * 1000);
            hours = different / (60 * 60 * 1000);
            different %= (60 * 60 * 1000);
            min = different / (60 * 1000);
            different %= (60 * 1000);
            sec = different / 1000;
            System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", day, hours, min, sec);
            // Picks the largest unit that is nonzero and uses the singular only for exactly 1. A
            // timestamp still ahead of now after the shift gives a negative difference, which
            // falls through to "N sec ago" with N at or below zero.
            if(day>0 && day<2){
                return  day+" day ago";
            }else if(day>1){
                return  day+" days ago";
            }else if(hours>0 && hours<2){
                return  hours+" hr ago";
            }else if(hours>1){
                return  hours+" hrs ago";
            }else if(min>0){
                return  min+" min ago";
            }else{
                return  sec+" sec ago";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return  "";
        }
    }

    /**
     * Returns the input unchanged, with no parsing or time-zone shift.
     */
    public static String getAdjustedDate(String date) {

        return date;
    }

    /**
     * Also returns the input as given, so callers of either method get back exactly what they pass
     * in.
     */
    public static String getAdjustedDateTwo(String date) {

        return date;

    }
}

/*
 * Formats durations and Unix timestamps as text, builds short weekday and month labels for the
 * current day, and checks an expiry date against today. Timestamps here are in seconds: getTime
 * returns seconds, and timeStampToTime multiplies by 1000 before building a Date.
 * checkIsExpireDate chains these. It formats today as yyyy-MM-dd and passes both strings to
 * timestampCompare.
 */
package com.google.android.exoplayer2.demo.common;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /*
    * 00:22:01
    * */
    public static String durationTimeHourMinuteSecond(long s) {
        // For 3725 seconds, hour is 1, min is 125 / 60 = 2 and sec is 5, giving "01:02:05". Hours
        // are not capped at 24, so 360000 seconds gives "100:00:00".
        long hour = s / 3600;
        long min = s % 3600 / 60;
        long sec = s % 60;

        String hourS = (hour < 10) ? "0" + hour : "" + hour;
        String minS = (min < 10) ? "0" + min : "" + min;
        String secS = (sec < 10) ? "0" + sec : "" + sec;

        String hms = hourS + ":" + minS + ":" + secS;

        return hms;
    }


    public static String timeStampToTime(long time, String format) {
        Date date = new Date(time * 1000);//时间戳为10位需*1000，时间戳为13位的话不需乘1000
        // SimpleDateFormat uses the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String tsTr = sdf.format(date);
        return tsTr;
    }

    public static String getCurrentTimeWeekMonthDay() {
        String time = "";
        String weekDay = "";
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int month = t.month; // 0-11
        int monthDay = t.monthDay; // 1-31
        // Time.weekDay counts from 0 for Sunday, so adding 1 gives 1 for Sunday through 7 for
        // Saturday, matching the switch cases.
        int weekDays = t.weekDay + 1; // 1-7

        switch (weekDays) {
            case 7:
                weekDay = "Sat";
                break;
            case 1:
                weekDay = "Sun";
                break;
            case 2:
                weekDay = "Mon";
                break;
            case 3:
                weekDay = "Tue";
                break;
            case 4:
                weekDay = "Wed";
                break;
            case 5:
                weekDay = "Thu";
                break;
            case 6:
                weekDay = "Fri";
                break;
        }

        // Time.month counts from 0, so 0 maps to "Jan".
        switch (month) {
            case 0:
                time = "Jan";
                break;
            case 1:
                time = "Feb";
                break;
            case 2:
                time = "Mar";
                break;
            case 3:
                time = "Apr";
                break;
            case 4:
                time = "May";
                break;
            case 5:
                time = "Jun";
                break;
            case 6:
                time = "Jul";
                break;
            case 7:
                time = "Aug";
                break;
            case 8:
                time = "Sep";
                break;
            case 9:
                time = "Oct";
                break;
            case 10:
                time = "Nov";
                break;
            case 11:
                time = "Dec";
                break;
            case 12:
                time = "Und";
                break;
            default:
                time = " ";
                break;
        }

        // Gives text such as "Mon, Jan 5".
        String str = weekDay + ", " + time + " " + monthDay;

        return str;
    }


    public static String getCurrentTimeWeekDay() {
        String weekDay = "";
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int monthDay = t.monthDay; // 1-31
        int weekDays = t.weekDay + 1; // 1-7

        switch (weekDays) {
            case 7:
                weekDay = "Sat";
                break;
            case 1:
                weekDay = "Sun";
                break;
            case 2:
                weekDay = "Mon";
                break;
            case 3:
                weekDay = "Tue";
                break;
            case 4:
                weekDay = "Wed";
                break;
            case 5:
                weekDay = "Thu";
                break;
            case 6:
                weekDay = "Fri";
                break;
        }

        // Gives the weekday and the day of month followed by a comma and space, such as "Mon 5, ".
        String str = weekDay + " " + monthDay + ", ";
        return str;
    }

    public static long getTime() {
        return System.currentTimeMillis() / 1000;
    }

    /*
    * 检查时间是否过期
    * 0代表相同
    * 1代表第一个比第二个大
    * -1代表第一个比第二个小
    * 10000代表错误
    * */
    public static int checkIsExpireDate(String expireTime) {
        // Returns 1 when the expiry day is after today, 0 on the same day and -1 before it. It
        // returns 10000 when the text is shorter than 10 characters or neither format parses it; a
        // null input throws inside the try and also gives 10000.
        try {
            String currentTime = timeStampToTime(getTime(), "yyyy-MM-dd");
            if (expireTime.length() >= 10) {
                // Keeps only the first 10 characters, so any time-of-day part after the date is
                // dropped.
                expireTime = expireTime.substring(0, 10);

                String s1 = "";
                SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timestampFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timestampFormat3 = new SimpleDateFormat("MM.dd.yyyy");

                // The two formats are tried in turn. If both parse, the MM.dd.yyyy result replaces
                // the first. If neither parses, s1 stays unparsable and timestampCompare returns
                // 10000.
                try {
                    //yyyy-MM-dd
                    Date date1 = timestampFormat.parse(expireTime);
                    s1 = timestampFormat2.format(date1);
                } catch (ParseException e) {

                }

                //MM.dd.yyyy
                try {
                    Date date1 = timestampFormat3.parse(expireTime);
                    s1 = timestampFormat2.format(date1);
                } catch (ParseException e) {

                }

                return timestampCompare(s1, currentTime, timestampFormat2);
            }

        } catch (Exception e) {
            return 10000;
        }

        return 10000;

    }


    /**
     * 比较两个 时间戳大小
     *
     * @param time1
     * @param time2
     * @return 0 相同，1 前一个大于后一个，-1 后一个大于前一个，10000 解析失败
     */
    public static int timestampCompare(String time1, String time2, SimpleDateFormat timestampFormat) {
        // Equal strings return 0 without parsing; otherwise both strings are parsed with the given
        // format and compared in milliseconds.
        if (time1.equals(time2)) {
            return 0;
        } else {
            long l1, l2;
            try {
                Date t1 = timestampFormat.parse(time1);
                Date t2 = timestampFormat.parse(time2);
                l1 = t1.getTime();
                l2 = t2.getTime();
                if (l1 > l2) {
                    return 1;
                } else {
                    // Any comparison where time1 is not strictly later returns -1.
                    return -1;
                }
            } catch (ParseException e) {
                return 10000;
            }
        }
    }

}

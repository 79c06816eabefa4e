/*
 * Formats the current time and date in fixed patterns, shifts a date string by whole days and
 * parses date strings back into a Calendar, using the default locale and time zone throughout.
 */
package com.beldalin.th.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间工具：当前时间的各种格式、日期加减、字符串转 Calendar。
 * <p>
 * getCurrentTime1 / getCurrentTime6 : yyyy-MM-dd
 * getCurrentTime2                   : yyyy-MM-dd HH:mm
 * getCurrentTime / getCurrentTime3  : yyyy-MM-dd HH:mm:ss
 * getCurrentTimeMillis              : 毫秒时间戳
 */
public class TimeBean {

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getCurrentTime() {
        return getCurrentTime3();
    }

    /** 当前日期 yyyy-MM-dd */
    public static String getCurrentTime1() {
        return format("yyyy-MM-dd", new Date());
    }

    /** 当前时间 yyyy-MM-dd HH:mm */
    public static String getCurrentTime2() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getCurrentTime3() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** 当前日期 yyyy-MM-dd (查询起止日期默认值) */
    public static String getCurrentTime6() {
        return format("yyyy-MM-dd", new Date());
    }

    /** 当前毫秒时间戳(字符串)，用于接口签名 */
    public static String getCurrentTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 对日期作加法，day为需要增加的天数，date以 yyyy-MM-dd 开头，返回 yyyy-MM-dd
     */
    public static String addDayFormatDate(String date, int day) {
        // The calendar starts at the current moment; only the date is set, and the output drops
        // the time of day.
        GregorianCalendar gc = new GregorianCalendar();
        // Fields are read at fixed positions, so date needs at least ten characters in yyyy-MM-dd
        // layout; otherwise substring or Integer.valueOf throws.
        int y = Integer.valueOf(date.substring(0, 4));
        int m = Integer.valueOf(date.substring(5, 7));
        int d = Integer.valueOf(date.substring(8, 10));
        // 月份必须减一
        gc.set(y, m - 1, d);
        // add rolls over months and years and accepts negative days: "2019-02-27" plus 2 gives
        // "2019-03-01".
        gc.add(GregorianCalendar.DATE, day);
        return format("yyyy-MM-dd", gc.getTime());
    }

    /**
     * 对日期作加法，day为需要增加的天数；date 以 yyyy-MM-dd 开头(可带时分秒)，返回 yyyy-MM-dd
     */
    public static String addDayFormat1(String date, int day) {
        return addDayFormatDate(date, day);
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm 或 yyyy-MM-dd 字符串转为 Calendar；无法解析时抛出 IllegalArgumentException。
     */
    public static Calendar converCalendar(String time) {
        // The pattern is chosen by length: a 19-character string uses seconds, 11 to 16 characters
        // use minutes, and 10 or fewer use the date only; parse reads from the start and ignores
        // trailing text.
        String pattern = time.length() > 16 ? "yyyy-MM-dd HH:mm:ss"
                : time.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("不是日期: " + time, e);
        }
        return calendar;
    }
}

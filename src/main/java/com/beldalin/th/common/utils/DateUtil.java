/*
 * Date and text helpers built around shared static SimpleDateFormat instances, which CommonUtil
 * also reads. Incoming date strings have "/" swapped for "-", are converted through
 * TimeBean.converCalendar, and are re-rendered with one of these formats. Day offsets come from
 * parsing both sides with yyyy-MM-dd and dividing the difference by one day in milliseconds. Many
 * helpers catch failures and return "", 0, -1 or false instead of throwing.
 */
package com.beldalin.th.common.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 时间处理类
 */
public class DateUtil {
    public static SimpleDateFormat fmtHm = new SimpleDateFormat("HH:mm");
    /**
     * When used to parse, this formatter reads only the leading yyyy-MM-dd of longer strings,
     * which the day-offset helpers rely on.
     */
    public static SimpleDateFormat fmtYMD = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat fmtYMD2 = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat fmtYMDHm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat fmtYMDHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat fmtMDHm = new SimpleDateFormat("MM-dd HH:mm");
    public static SimpleDateFormat fmtMDHm2 = new SimpleDateFormat("MM月dd日 HH:mm");
    public static SimpleDateFormat fmtMD = new SimpleDateFormat("MM-dd");
    public static SimpleDateFormat fmtMD2 = new SimpleDateFormat("MM月dd日");

    /**
     * 剩余时间
     */
    public static String timeDown(long time_s) {
        int t_h = 0;
        int t_m = 0;
        int t_s = 0;
        // Splits the seconds into hours, minutes and seconds, and drops the parts that are zero.
        // 3725 gives "1小时2分5秒", 3605 gives "1小时5秒", and 0 gives "".
        t_h = (int) (time_s / 3600);
        t_m = (int) ((time_s - t_h * 3600) / 60);
        t_s = (int) (time_s - t_h * 3600 - t_m * 60);
        String str_h = t_h + "小时";
        String str_m = t_m + "分";
        String str_s = t_s + "秒";
        if (t_h == 0) {
            str_h = "";
        }
        if (t_m == 0) {
            str_m = "";
        }
        if (t_s == 0) {
            str_s = "";
        }
        return str_h + str_m + str_s;
    }


    public static String formatDate(String arg, SimpleDateFormat formatter) {
        String str = "";
        try {
            if (!StringUtils.isNull(arg)) {
                // Slashes become dashes, so text written with "/" reaches converCalendar in dash
                // form. Values flagged by StringUtils.isNull, and any failure, give "".
                if (arg.contains("/")) {
                    arg = arg.replaceAll("/", "-");
                }
                str = formatter.format(TimeBean.converCalendar(arg).getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Same normalisation as formatDate, with the output format fixed to yyyy-MM-dd HH:mm.
     */
    public static String dateToYMDHm(String arg) {
        String str = "";
        try {
            if (!StringUtils.isNull(arg)) {
                if (arg.contains("/")) {
                    arg = arg.replaceAll("/", "-");
                }
                str = fmtYMDHm.format(TimeBean.converCalendar(arg).getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    public static String convertDate(String arg) {
        String str = "";
        if (!StringUtils.isNull(arg)) {
            try {
                String day = formatDay(arg);
                // formatDay adds a label and a space only for offsets 0 to 2. Tomorrow at 14:30
                // renders as "明天 " followed by MM-dd 14:30, and other days get only MM-dd HH:mm.
                if (!"".equals(day)) {
                    day += " ";
                }
                str = day+fmtMDHm.format(TimeBean.converCalendar(arg).getTime());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public static String getWeek(Date mDate, int num) {
        String weekDay = "";
        try {
            String[] dates = fmtYMD.format(mDate).split("-");
            int year = Integer.parseInt(dates[0]);
            int month = Integer.parseInt(dates[1]);
            int day = Integer.parseInt(dates[2]);
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient, so day + num past the end of the month rolls into the next
            // month. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which is why str keeps an
            // empty slot at index 0.
            calendar.set(year, month - 1, day + num);
            int number = calendar.get(Calendar.DAY_OF_WEEK);
            String[] str = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            weekDay = str[number];
        } catch (Exception e) {
            return "";
        }
        return weekDay;
    }

    public static String getDate(Date mDate, int num) {
        String weekDay = "";
        try {
            Date date = null;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDate);
            // Relies on lenient rollover, so a negative num moves back across month and year
            // boundaries. The result is formatted as yyyy-MM-dd.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + num);
            date = (Date) calendar.getTime();
            weekDay = fmtYMD.format(date);
        } catch (Exception e) {
            return "";
        }
        return weekDay;
    }

    public static boolean isNowDay(String arg) {
        Boolean ret = false;
        try {
            if (StringUtils.isNull(arg)) {
                ret = false;
            } else {
                // Compares the yyyy-MM-dd text of now and of arg, so any time on today's date
                // counts. Null-like input or a conversion failure gives false.
                ret = fmtYMD.format(new Date()).equals(fmtYMD.format(TimeBean.converCalendar(arg).getTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Long getTime(String sTime, String eTime) {
        long DayNumber = 0;
        // Day here is one minute in milliseconds, so the result is whole minutes from sTime to
        // eTime, truncated: 10:00:00 to 11:30:59 gives 90. A parse failure returns -1.
        long Day = 1000 * 60;
        try {
            Date d1 = DateUtil.fmtYMDHms.parse(sTime);
            Date d2 = DateUtil.fmtYMDHms.parse(eTime);
            DayNumber = (d2.getTime() - d1.getTime()) / Day;
        } catch (Exception e) {
            DayNumber = -1;
            e.printStackTrace();
        }
        return DayNumber;
    }

    /**
     * @param time 2017/08/08 18:00:00 or 2017-08-08 18:00:00
     * @return
     */
    public static long getTimeMillis(String time) {
        long millis = 0;
        try {
            // Slashes become dashes, so both forms in the doc comment parse with yyyy-MM-dd
            // HH:mm:ss. A ParseException returns 0, and time must not be null.
            String rpTime = time.replaceAll("/", "-");
            Date dt = DateUtil.fmtYMDHms.parse(rpTime);
            millis = dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static boolean isBlank(String input) {
        if (null == input || "".equals(input)) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only space, tab, CR and LF count as blank. Any other character, including other
            // whitespace such as a non-breaking space, makes the input non-blank.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }


    /**
     * @param str    字符串
     * @param length 间隔长度
     * @param llag   间隔标志
     * @return
     * @Description: 将字符串指定长度插入指定字符
     */
    public static String formartStrNum(String str, int length, String llag) {
        String newstr = "";
        int size = 0;
        // size is the number of chunks, rounded up. "123456789" with length 4 gives three chunks,
        // "1234", "5678" and "9", joined as "1234 5678 9" when llag is a space. length must be
        // positive, and an empty str returns "".
        if (str.length() % length == 0) {
            size = str.length() / length;
        } else {
            size = str.length() / length + 1;
        }
        for (int i = 0; i < size; i++) {
            int endIndex = (i + 1) * length;
            // The final chunk always ends at str.length(), so it takes whatever shorter remainder
            // is left.
            if (i + 1 == size) {
                endIndex = str.length();
            }
            if (i == 0) {
                newstr += str.substring(i, endIndex);
            } else {
                newstr += llag + str.substring(i * length, endIndex);
            }
        }
        return newstr;
    }

    /**
     * @param str --要格式化的文字 num -- 格式成的文字数  默认为 -1
     * @return
     */
    public static String formatContent(String str, int num) {
        String fStr = "";
        if (!isNull(str)) {
            // -1 means no limit. Otherwise text longer than num is cut to num characters plus
            // "...", so "abcdef" with 3 gives "abc...". Because of isNull, the literal text "null"
            // also yields "".
            if (num == -1) {
                fStr = str;
            } else if (str.length() > num) {
                fStr = str.substring(0, num) + "...";
            } else {
                fStr = str;
            }
        }
        return fStr;
    }

    public static Boolean isNull(String arg) {
        // The literal text "null" is treated like null and "".
        if ("".equals(arg) || "null".equals(arg) || null == arg) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证输入数字
     *
     * @param arg
     * @return
     */
    public static boolean isNumeric(String arg) {
        // [0-9]* also matches the empty string, so "" returns true. arg must not be null.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(arg).matches();


    }

    /**
     * 验证输入手机号码
     *
     * @param mobiles
     * @return
     */

    public static boolean isMobileNO(String mobiles) {
        // Looser than CommonUtil.isMobileNO: any 11 digits that start with 1 and have a non-zero
        // second digit match. mobiles must not be null.
        Pattern p = Pattern
                .compile("1[1-9][0-9]{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /*
     * 获取两个时间的时间差
     */

    public static int getBetweenTimeNumber(String sTime, String eTime) {
        long timeNumber = 0;
        long time = 1000 * 60 * 60;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1;
        try {
            d1 = df.parse(sTime);
            Date d2 = df.parse(eTime);
            // Whole hours between the two times, truncated: 08:00:00 to 10:59:59 gives 2. A parse
            // failure leaves timeNumber at 0.
            timeNumber = (d2.getTime() - d1.getTime()) / time;
        } catch (Exception e) {
            Log.i("msg", e.getMessage());

        }
        return (int) (timeNumber);
    }

    public static String formatDay(String arg) {
        String ret = "";
        long DayNumber = 0;
        long Day = 1000 * 60 * 60 * 24;
        try {
            Date d1 = DateUtil.fmtYMD.parse(TimeBean.getCurrentTime());
            Date d2 = DateUtil.fmtYMD.parse(arg);
            DayNumber = (d2.getTime() - d1.getTime()) / Day;
        } catch (Exception e) {
            DayNumber = -1;
        }
        // Only offsets 0, 1 and 2 get a label. Past days, days further ahead and parse failures
        // (forced to -1) all return "".
        if (DayNumber == 0) {
            ret = "今天";
        } else if (DayNumber == 1) {
            ret = "明天";
        } else if (DayNumber == 2) {
            ret = "后天";
        }
        return ret;
    }

    public static String getKey(String url) {
        // String.hashCode can be negative, which gives keys such as "img_-123".
        return "img_" + url.hashCode();


    }

    /**
     * 将输入流转化成String
     *
     * @param in
     * @return
     */
    public static String inputStreamToString(InputStream in) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuffer buffer = new StringBuffer();
        String line = null;
        try {
            // readLine strips line terminators, so "a\nb" comes back as "ab". The reader uses the
            // platform default charset and is not closed here, so the caller still owns in.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();

    }

    /**
     * 格式化为yyyy-MM-dd HH:mm:ss格式日期
     *
     * @param timeMillis
     * @return
     */
    public static String formatDateYYYYMMDDHHMMSS(long timeMillis) {
        String paramFormat = "yyyy-MM-dd HH:mm:ss";
        // A new formatter is created on each call, so this does not touch the shared static
        // instances.
        SimpleDateFormat sdf = new SimpleDateFormat(paramFormat);
        Date date = new Date(timeMillis);
        return sdf.format(date);

    }

    /**
     * 格式化为yyMMddHHmmss格式日期
     *
     * @param timeMillis
     * @return
     */
    public static String formatDateYYMMDDHHMMSS(long timeMillis) {
        // Two-digit year with no separators, so the result is always 12 digits.
        String paramFormat = "yyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(paramFormat);
        Date date = new Date(timeMillis);
        return sdf.format(date);

    }


}

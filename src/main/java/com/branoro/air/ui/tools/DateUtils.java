/*
 * Builds date and time strings and numbers from the device clock: yyyy-MM-dd style texts, Chinese
 * 年/月/日 labels, week-day names and millisecond timestamps. Most methods read the current moment
 * from a fresh Calendar.getInstance() in the default time zone, so calls share no state and can
 * run in any order. Only getUCT0 formats in GMT. Every formatter is a new SimpleDateFormat per
 * call, so no instance is shared between threads (SimpleDateFormat is not thread-safe). Day-based
 * texts go through formatDate, hour-based texts append an hour number to a date, and the parsing
 * helpers turn a yyyy-MM-dd input's DAY_OF_WEEK into a name through getWeek.
 */
package com.branoro.air.ui.tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取本地时间
 */

public class DateUtils {

    /**
     * Returns today's local date as yyyy-MM-dd through formatDate, e.g. 2017-05-08;
     * getCurrentStartHour and getCurrentHour build on it.
     */
    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return formatDate(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return formatter.format(date);
    }

    /**
     * Formats the same current instant as getCurrentTime but in GMT, so the text differs from
     * local time by the device's zone offset; at 08:00 local in a UTC+8 zone it gives 00:00:00 of
     * the same day.
     */
    public static String getUCT0() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(date);
    }
    /**
     * @return 当前的日期，如5月8日
     */
    public static String getTodayMonthDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1; neither month nor day is zero-padded, so 8
        // May gives 5月8日.
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日";
    }

    /**
     * @return 当前月份的第一天
     */
    public static String getStartDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);//设置为1号,当前日期既为本月第一天
        Date date = calendar.getTime();
        return formatDate(date);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return formatter.format(date);
    }

    /**
     * @return 本月有几天
     */
    public static int getCurrentMonthDay() {
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 and then rolling the day field back by one wraps to the month's last day
        // without changing the month, so the result is the day count: 31 in May, 28 or 29 in
        // February.
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * @return 当前的年份，如2017
     */
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * @return 当前的月，如5月
     */
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * @return 当前的日，如8日
     */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * @return 当天的开始时间 yyyy-MM-dd 00
     */
    public static String getCurrentStartHour() {
        // The hour is the fixed text 00, so the result looks like 2017-05-08 00.
        return getToday() + " 00";
    }

    /**
     * @return 当前时间 yyyy-MM-dd HH
     */
    public static String getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0-23 and is not zero-padded, so 9 a.m. on 8 May 2017 gives 2017-05-08
        // 9, while getCurrentStartHour always writes 00.
        return getToday() + " " + calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @return 当前时间-1 yyyy-MM-dd HH
     */
    public static String getLastHour() {
        Calendar calendar = Calendar.getInstance();
        // add, unlike roll, carries into the date, so at 00:30 on 2017-05-08 the result is
        // 2017-05-07 23; the date therefore comes from this shifted calendar and not from
        // getToday.
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        return formatDate(calendar.getTime()) + " " + calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @return 当前小时数
     */
    public static String getCurrentDateHour() {
        Calendar calendar = Calendar.getInstance();
        // Returns only the hour, 0-23, with no padding, e.g. 9 rather than 09.
        return String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * @return 昨天的开始时间 yyyy-MM-dd 00
     */
    public static String getYesterdayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);//向前移动一天
        Date date = calendar.getTime();
        // Appends the fixed hour 00; getYesterdayEnd appends 23 to the same day, so the pair
        // brackets yesterday at hour granularity.
        return formatDate(date) + " 00";
    }

    /**
     * @return 昨天的结束时间 yyyy-MM-dd HH
     */
    public static String getYesterdayEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);//向前移动一天
        Date date = calendar.getTime();
        return formatDate(date) + " 23";
    }

    /**
     * @return 当前的日期，如2017年5月8日
     */
    public static String getCurrentDate() {
        // Joins getCurrentDateMonth and getCurrentDay, e.g. 2017年5月8日; each part reads the clock
        // on its own.
        return getCurrentDateMonth() + getCurrentDay() + "日";
    }

    /**
     * @return 当前年月，如2017年5月
     */
    public static String getCurrentDateMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * 上月开始时间
     */
    public static String getLastMonthStart() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        // The month moves back first and the day is set to 1 after, so the result is the first of
        // last month whatever today's date; on 15 Jan 2017 add also moves the year, giving
        // 2016-12-01.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DATE, 1);
        return format.format(calendar.getTime());
    }

    /**
     * 上月结束时间
     */
    public static String getLastMonthEnd() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        // getActualMaximum is read after the month moves back, so it is last month's length: on 31
        // Mar 2017 add clamps to 28 Feb and the result is 2017-02-28.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        return format.format(calendar.getTime());
    }

    /**
     * @return 当月
     */
    public static String getMonth() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return formatter.format(date);
    }

    /**
     * @return 当年一月份
     */
    public static String getYearMonth() {
        Calendar calendar = Calendar.getInstance();
        // Returns January of the current year as yyyy-01, e.g. 2017-01, without reading the
        // current month.
        return calendar.get(Calendar.YEAR) + "-01";
    }

    /**
     * @return 当前月份 2017年5月
     */
    public static String getCurrentYearMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * 获取当前月份及前5个月的时间，2017年5月，2017年4月...
     */
    public static List<String> getSixMonths() {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        list.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        // The current month is added first, then five steps of one month back; add carries into
        // the year, so in Feb 2017 the list is 2017年2月, 2017年1月, 2016年12月, 2016年11月, 2016年10月,
        // 2016年9月.
        for (int i = 0; i < 5; i++) {
            calendar.add(Calendar.MONTH, -1);
            list.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        }
        return list;
    }

    /**
     * 获取上i月份时间
     */
    public static String getFrontMonth(int i) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        // i counts months back from now, so i = 2 in May 2017 gives 2017-03; i = 0 gives the
        // current month and a negative i moves forward.
        calendar.add(Calendar.MONTH, -i);
        return format.format(calendar.getTime());
    }

    /**
     * 生成每个月的天数，2017年5月1日，2017年5月2日...（当月只到今天）
     *
     * @param i 往前第i月
     */
    public static List<String> getFrontMonthDay(int i) {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // For the current month the list stops at today, e.g. 8 entries ending 8日 on 8 May; any
        // other month gets every day.
        if (i == 0) {
            System.out.println("DAY_OF_MONTH" + calendar.get(Calendar.DATE));
            for (int j = 0; j < calendar.get(Calendar.DATE); j++) {
                list.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + (j + 1) + "日");
            }
        } else {
            calendar.add(Calendar.MONTH, -i);
            // Setting day 1 and rolling back one day leaves the calendar on the target month's
            // last day, so maxDate is its length: i = 1 in Mar 2017 gives 28 labels, 2017年2月1日 to
            // 2017年2月28日.
            calendar.set(Calendar.DATE, 1);
            calendar.roll(Calendar.DATE, -1);
            int maxDate = calendar.get(Calendar.DATE);
            calendar.set(Calendar.DATE, 1);
            for (int j = 0; j < maxDate; j++) {
                list.add(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + (j + 1) + "日");
            }
        }
        return list;
    }

    /**
     * @param date 日期
     * @return 校准后的系统日期字符串
     */
    public static String getWeekStr(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String str = "";
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 2017-02-30 is
            // carried into 2017-03-02 instead of failing; only text that cannot be parsed reaches
            // the catch.
            Date myDate = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(myDate);
            str = cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DATE) + "日";
            // The week-day name follows the day directly, e.g. 2017-05-08 gives 2017年5月8日周一; if
            // parsing fails the method returns an empty string.
            str += getWeek(cal.get(Calendar.DAY_OF_WEEK));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * @param date 日期
     * @return 校准后的系统星期字符串
     */
    public static String getWeekDay(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String str = "";
        try {
            Date myDate = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(myDate);
            str = getWeek(cal.get(Calendar.DAY_OF_WEEK));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Returns Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, matching the cases in getWeek;
     * on a parse failure it still returns 1, the same value as a Sunday.
     */
    public static int getWeekDayIndex(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        int dayIndex = 1;
        try {
            Date myDate = sdf.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(myDate);
            dayIndex = cal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayIndex;
    }

    /**
     * 获取当前时间 时间戳
     *
     * @return 毫秒时间戳
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 把一个毫秒时间戳转换为指定格式的日期字符串
     *
     * @param timestamp 毫秒时间戳
     * @param dateFormat 日期格式, 例如: yyyy-MM-dd HH:mm:ss, 或 yyyy-MM-dd, 或 yyyy-MM-dd HH
     * @return 日期字符串
     */
    public static String timestampToDate(long timestamp, String dateFormat) {
        // The pattern is applied in the default time zone; an invalid pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException, which is not caught here.
        return new SimpleDateFormat(dateFormat, Locale.ENGLISH).format(new Date(timestamp));    // 按照指定格式解析时间戳, 转换为日期字符串
    }

    /**
     * 获取当天零点的时间戳
     *
     * @return 当天零点的毫秒时间戳（本地时区）
     */
    public static long getZeroTimestamp() {
        Calendar calendar = Calendar.getInstance();
        // Clearing hour, minute, second and millisecond leaves local midnight of today, so the
        // value depends on the device's time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 1 (Sunday) through 7 (Saturday) to Chinese short names; any
     * other value returns null.
     */
    public static String getWeek(int day) {
        String week = null;
        switch (day) {
            case 1:
                week = "周日";
                break;
            case 2:
                week = "周一";
                break;
            case 3:
                week = "周二";
                break;
            case 4:
                week = "周三";
                break;
            case 5:
                week = "周四";
                break;
            case 6:
                week = "周五";
                break;
            case 7:
                week = "周六";
                break;
            default:
                break;
        }
        return week;
    }
}

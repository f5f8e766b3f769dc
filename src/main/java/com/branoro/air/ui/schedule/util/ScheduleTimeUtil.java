/*
 * Date and time helpers for schedule editing: checking yyyy-MM-dd strings, choosing a default
 * one-time date, comparing a date or an hour and minute with now, splitting minutes of the day,
 * formatting a time-zone offset and building a weekday repeat mask. Every comparison uses the
 * default calendar and time zone at the moment of the call. Time of day is handled as minutes
 * since midnight.
 */
package com.branoro.air.ui.schedule.util;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.branoro.air.ui.tools.DateHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class ScheduleTimeUtil {
    public static boolean isDateFormat(String str){
        if(TextUtils.isEmpty(str)){
            return false;
        }
        // Only the digit shape is checked, so a string like 0000-99-99 passes, and callers that
        // parse it must handle a parse failure.
        Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        return pattern.matcher(str).matches();
    }

    /**
     * Returns a date only when currentDate is not already a valid date string; a valid one gives
     * empty. A time not after now moves to tomorrow, e.g. 08:00 asked at 09:30 gives 480 <= 570,
     * so tomorrow.
     */
    public static String generateDefaultOnlyOnceDate(String currentDate,int hour,int minute){
        if(!isDateFormat(currentDate)){
            Calendar calendar = Calendar.getInstance();
            long time = calendar.getTimeInMillis();
            int minuteSetting = hour*60+minute;
            int currentMinute = getStartTimeSumMin();
            if(minuteSetting <= currentMinute){
                // Adds one day in milliseconds.
                time = time + 24l*60*60*1000;
            }
            return DateHelper.timestamp2Date(String.valueOf(time));
        }
        return "";
    }

    public static boolean checkIfSettingDateIsToady(String currentDate){
        boolean isToady = false;
        if(isDateFormat(currentDate)){
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = simpleDateFormat.parse(currentDate);
                // The date parses as local midnight, so isToday compares it with the current day.
                // Unparsable input leaves false.
                isToady = DateUtils.isToday(date.getTime());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return isToady;
    }

    public static boolean checkIfSettingDateIsTomorrow(String currentDate){
        boolean isTomorrow = false;
        if(isDateFormat(currentDate)){
            try {
                // Plain string equality works because isDateFormat forces the same zero-padded
                // shape that the formatter produces.
                isTomorrow = currentDate.equals(getTomorrowDateString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return isTomorrow;
    }

    public static boolean checkIfSettingDateHasGone(String currentDate){
        boolean hasGone = false;
        if(isDateFormat(currentDate)){
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = simpleDateFormat.parse(currentDate);
                Calendar calendar = Calendar.getInstance();
                // Truncating now to midnight means today itself is not gone; only strictly earlier
                // days are.
                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MILLISECOND,0);
                hasGone = date.before(calendar.getTime());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return hasGone;
    }

    public static boolean checkIfSettingTimeHasGone(int hour,int minute){
        int setMin = hour * 60 + minute;
        // A time equal to the current minute counts as gone, the same rule
        // generateDefaultOnlyOnceDate uses.
        return setMin <= getStartTimeSumMin();
    }

    public static int getStartTimeSumMin() {
        Calendar calendar = Calendar.getInstance();
        int startHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinuteOfHour = calendar.get(Calendar.MINUTE);
        return startHourOfDay * 60 + startMinuteOfHour;
    }


    /** The hour of a minute of the day, wrapping past midnight: 1445 gives 0 and -5 gives 23. */
    public static int getTimeH(int totalMin) {
        return Math.floorMod(totalMin, 24 * 60) / 60;
    }

    /** The minute within the hour, wrapping the same way: -5 gives 55. */
    public static int getTimeM(int totalMin) {
        return Math.floorMod(totalMin, 60);
    }

    /**
     * Calendar DAY_OF_WEEK, 1 for Sunday through 7 for Saturday.
     */
    public static int getCurrentWeek() {
        Calendar c = Calendar.getInstance();
        int week = c.get(Calendar.DAY_OF_WEEK);
        return week;
    }

    public static String getTomorrowDateString(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,1);
        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        return dateString;
    }

    public static String parseTimeZoneOffsetToHHmm(float time){
        // The offset is in hours. For example, 5.5 gives 330 minutes and +05:30, and -3.5 gives
        // -210 minutes, hour -3 and min -30, printed as -03:30. Parts below one minute are
        // truncated.
        int totalMin = (int)(time * 60);
        int hour = totalMin/60;
        int min = totalMin%60;
        String timeZoneStr ;
        if(time >= 0){
            timeZoneStr = String.format("+%02d:%02d",hour,min);
        }else{
            timeZoneStr = String.format("-%02d:%02d",Math.abs(hour),Math.abs(min));
        }
        return timeZoneStr;
    }

    public static String generateRepeatValueByDate(String date){
        // Builds a 7-character mask with a 1 at index position-1, e.g. position 3 gives 0010000. A
        // position outside 1..7 gives all zeros.
        int position = com.branoro.air.ui.tools.DateUtils.getWeekDayIndex(date);
        StringBuilder sb = new StringBuilder();
        for(int i = 0 ; i < 7 ; i++){
            if(i == position-1){
                sb.append("1");
            }else{
                sb.append("0");
            }
        }
        return sb.toString();
    }
}

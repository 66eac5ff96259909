/*
 * Converts between Date, epoch milliseconds, epoch seconds and formatted strings, and turns recent
 * times into relative Chinese labels such as minutes or hours ago. Several methods parse or format
 * through the shared sFormat pattern. The class also reports the device's raw UTC offset in whole
 * hours, counts whole days between two millisecond stamps, tests whether a seconds-based expiry is
 * within an hour, and compares a click time stored in shared preferences. Some methods take
 * milliseconds and others seconds, so callers must match the unit each method expects.
 */
package com.q1.sdk.utils;

import com.q1.common.util.SpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Shared by format, isToday and transformDate, so changing the pattern changes all three.
     * Locale.CHINA fixes the symbols used, while the time zone stays the device default.
     */
    public static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static String format(Date date) {
        return sFormat.format(date);
    }

    public static String currentTime() {
        return format(new Date());
    }

    /**
     * 获取当前时间的时间戳
     */
    public static String getNowTimeStamp() {
        // Gives epoch seconds as a decimal string, which is the unit isTimeExpend compares
        // against.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 获取系统的时区
     */
    public static String timezone() {
        Calendar cal = Calendar.getInstance();
        TimeZone zone = cal.getTimeZone();
        int offset = zone.getRawOffset();
        // The raw offset ignores daylight saving, and integer division drops fractions. UTC+5:30
        // (19,800,000 ms) gives "+5", UTC-3:30 gives "-3", and UTC gives "0" with no sign.
        int timezone = (offset / 1000 / 3600);
        String strTimezone;
        if (timezone > 0) {
            strTimezone = "+" + timezone;
        } else {
            strTimezone = String.valueOf(timezone);
        }
        return strTimezone;
    }

    /**
     * 获取两个时间相差时间
     *
     * @return day 天
     */
    public static long getRejectPermissionTime(long startTime, long endTime) {
        // A start of zero or below is treated as unset and yields 0 days.
        if (startTime <= 0) {
            return 0;
        }
        long diff;
        diff = endTime - startTime;
        try {
            // Both stamps are in milliseconds. A diff of 90,000,000 ms is 1 day (86,400,000) plus
            // 3,600,000, giving day 1, hour 1 and min 0. Only the whole days are returned; hours
            // and minutes are just logged. An end before the start truncates toward zero or below.
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff - day * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long min = ((diff - day * 24 * 60 * 60 * 1000) - hour * 60 * 60 * 1000) / (60 * 1000);

            Q1LogUtils.d("time:" + day + "-days" + hour + "-hours" + min + "-minutes");
            return day;
        } catch (Exception e) {
            e.getStackTrace();
        }

        return 0;
    }

    /**
     * @param time 毫秒值
     * @return 某月某日 某时某分
     */
    public static String format(long time) {
        // The value is milliseconds since the epoch.
        Date date = new Date(time);
        return formatTime(date);
    }

    /**
     * @param mDate 要格式化的日期
     * @return 某月某日 某时某分
     */
    private static String formatTime(Date mDate) {
        //当前年
        Calendar c1 = Calendar.getInstance();
        int curYear = c1.get(Calendar.YEAR);
        int curDay = c1.get(Calendar.DAY_OF_YEAR);
        int curHour = c1.get(Calendar.HOUR_OF_DAY);
        int curMinute = c1.get(Calendar.MINUTE);
        int curSecond = c1.get(Calendar.SECOND);
        //要格式化的年
        Calendar c2 = Calendar.getInstance();
        c2.setTime(mDate);

        // The calendar year is checked first, so any date in another year, past or future, shows
        // year, month and day.
        if (curYear != c2.get(Calendar.YEAR)) {
            //超出今年显示年月日
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(mDate);
        } else {
            // Compares day-of-year numbers, so a date more than 7 days back shows month and day.
            // Seven days or fewer, or a later day this year, fall through to the relative labels.
            if (curDay - c2.get(Calendar.DAY_OF_YEAR) > 7) {
                //超出一周显示月日
                return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(mDate);
            } else {
                int mHour = c2.get(Calendar.HOUR_OF_DAY);
                // The hour gap spans day boundaries. A date 2 days back at hour 15, with the
                // current hour 10, gives 2*24+10-15 = 43.
                int hourTimes = (curDay - c2.get(Calendar.DAY_OF_YEAR)) * 24 + curHour - mHour;
                if (hourTimes > 0) {
                    //在一周以内显示，几小时前
                    int mMinute = c2.get(Calendar.MINUTE);
                    // When the current minute is below the date's minute, the last hour is
                    // incomplete. With hourTimes 1, a date at :50 and now :10 gives 60-50+10 = 20
                    // minutes; larger gaps drop one hour.
                    if (curMinute < mMinute) {
                        if (hourTimes == 1) {
                            return (60 - mMinute + curMinute) + "分钟前";
                        } else {
                            return (hourTimes - 1) + "小时前";
                        }
                    } else {
                        return hourTimes + "小时前";
                    }
                } else {
                    //在一个小时以内
                    int mSecond = c2.get(Calendar.SECOND);
                    int mMinutes = c2.get(Calendar.MINUTE);
                    // Reached only for the same hour or a later time. The same adjustment is
                    // applied to seconds: 12:05:40 seen at 12:08:20 gives minuteTimes 3 and, since
                    // 20 < 40, "2分钟前". A single incomplete minute reads as just now.
                    int minuteTimes = curMinute - mMinutes;
                    if (minuteTimes > 0) {
                        //在一个小时以内
                        if (curSecond < mSecond) {
                            if (minuteTimes == 1) {
                                return "刚刚";
                            } else {
                                return (minuteTimes - 1) + "分钟前";
                            }
                        } else {
                            return minuteTimes + "分钟前";
                        }
                    } else {
                        // A zero or negative minute gap, including a later time within the same
                        // hour, also shows as just now.
                        return "刚刚";
                    }
                }
            }
        }
    }

    /**
     * 字符串转long
     */
    public static long stringToLong(String strTime, String formatType) {
        // Returns 0 both for unparseable input and for any exception, so 0 cannot be told apart
        // from the epoch itself.
        try {
            Date date = stringToDate(strTime, formatType); // String类型转成date类型
            if (date == null) {
                return 0;
            } else {
                return dateToLong(date); // date类型转成long类型
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 字符串转date
     */
    public static Date stringToDate(String strTime, String formatType) {
        try {
            // A new formatter is built on each call with the default locale and time zone. A bad
            // pattern, null input or a parse failure all return null.
            SimpleDateFormat formatter = new SimpleDateFormat(formatType);
            return formatter.parse(strTime);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * date转long
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String conversionTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The input is in seconds and is scaled to milliseconds before formatting in local time.
        return sdf.format(new Date(time * 1000L));
    }

    /**
     * 判断是否即将过期
     *
     * @param expireTime 过期时间
     * @return true:剩余时间不超过一小时
     */
    public static boolean isTimeExpend(long expireTime) {
        // expireTime is in epoch seconds. With 1800 s left the result is true and with 7200 s it
        // is false. An expiry already passed gives a negative difference and also true.
        long longExpend = expireTime - System.currentTimeMillis() / 1000;
        Q1LogUtils.d("3600,longExpend:" + longExpend);
        return (longExpend <= 3600);
    }

    public static boolean isWeek(long startTime) {
        long week = SpUtils.getLong("q1_fzp_click_time");
        Q1LogUtils.d("isWeek startTime " + startTime + "," + "week:" + week);
        // True only while the stored value is above startTime. Otherwise the stored value is reset
        // to 0, so later calls stay false until something writes a new value.
        if (week <= startTime) {
            Q1LogUtils.d("isWeek false:");
            SpUtils.putLong("q1_fzp_click_time", 0L);
            return false;
        }
        Q1LogUtils.d("isWeek true:");

        return true;
    }


    /**
     * 判断是否是今天
     *
     * @param day 传入的时间，格式为 yyyy-MM-dd HH:mm:ss
     * @return true今天 ，false不是
     */
    public static boolean isToday(String day) throws Exception {

        Date date = null;
        try {
            // A ParseException is logged and leads to false rather than being thrown.
            date = sFormat.parse(day);
        } catch (ParseException e) {
            Q1LogUtils.e("解析日期错误");
        }
        if (date == null) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int y2 = cal.get(Calendar.YEAR);
        int m2 = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based; both sides add 1, so the comparison itself is unaffected.
        m2 = m2 + 1;
        int d2 = cal.get(Calendar.DAY_OF_MONTH);

        //today
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date());
        int y1 = cal2.get(Calendar.YEAR);
        int m1 = cal2.get(Calendar.MONTH);
        m1 = m1 + 1;
        int d1 = cal2.get(Calendar.DAY_OF_MONTH);
        // Matches the same calendar day in the default time zone; the time of day is ignored.
        return ((y1 == y2) && (m1 == m2) && (d1 == d2));
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转为 yyyy.M.d
     */
    public static String transformDate(String day) throws Exception {
        Date date = null;
        try {
            date = sFormat.parse(day);
        } catch (ParseException e) {
            Q1LogUtils.e("解析日期错误");
        }

        String time = "";
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int y2 = cal.get(Calendar.YEAR);
            int m2 = cal.get(Calendar.MONTH);
            m2 = m2 + 1;
            int d2 = cal.get(Calendar.DAY_OF_MONTH);

            // No zero padding is applied, so month 3 and day 5 end in ".3.5". An unparseable input
            // returns "".
            time = y2 + "." + m2 + "." + d2;
        }

        return time;
    }
}

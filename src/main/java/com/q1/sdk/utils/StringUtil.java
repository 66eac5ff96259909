/*
 * Text helpers: joining a map into key=value pairs, formatting millisecond timestamps, colouring
 * part of a space-separated string, masking phone numbers, checking that a password is not blank,
 * and reading the birth year from an ID number. getAgeByIdCard and getAgeIsValidation both rely on
 * getBirthYear. getBirthYear reads the two digits at index 6–7 of a 15-character ID and prefixes
 * "19", or the four digits at index 6–9 of any other ID.
 */
package com.q1.sdk.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.core.SdkFacade;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class StringUtil {

    /**
     * Entries follow the map's iteration order and the trailing "&" is cut off, so {a=1, b=2}
     * gives "a=1&b=2". An empty map gives "", and a null value is appended as "null".
     */
    public static String convertMap2String(Map<String, Object> param) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    /**
     * 时间戳转日期
     *
     * @param timeStamp 时间戳
     * @return String 日期
     */
    public static String timeStampDate(long timeStamp) {
        //时间戳转时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // SimpleDateFormat.format(Object) accepts a Number, so the boxed long is read as
        // milliseconds since the epoch in the device's default time zone.
        return sdf.format(timeStamp);
    }

    public static SpannableStringBuilder setTextColor(String text) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int iSpace = text.indexOf(" ");
        if (iSpace != -1) {
            String substring = text.substring(0, text.indexOf(" "));
            int firstIndex = substring.length();
            String[] split = text.split(" ");
            if (split != null) {
                // String.split drops trailing empty parts, so "abc " becomes ["abc"] and the grey
                // span covers [0,3), the text before the space.
                if (split.length <= 1) {
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(SdkFacade.getInstance().getContext(), R.color.color_888888));
                    builder.setSpan(colorSpan1, 0, iSpace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // For "abc def ghi", firstIndex is 3 and split[1] is "def", so lastIndex is
                    // 3+3+1=7 and the blue span [3,7) covers " def". With a double space, as in "a
                    // b", split[1] is "" and only the first space is coloured.
                    int lastIndex = firstIndex + split[1].length() + 1;
                    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(SdkFacade.getInstance().getContext(), R.color.blue));
                    builder.setSpan(colorSpan1, firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }

    public static String getStarMobile(String mobile) {
        String newMobile = "";
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.length() >= 11) {
                // Keeps the first three characters and everything from index 7, so "12345678901"
                // becomes "123****8901". Shorter input is returned unchanged, and null or empty
                // input gives "".
                newMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
            } else {
                newMobile = mobile;
            }
        }
        return newMobile;
    }


    public static boolean checkPwd(String pwd) {
        // Passes only if the string is not all spaces and has at least one printable ASCII
        // character (0x21–0x7E). "   " and an all-Chinese string fail, while " a" passes.
        return checkBlankSpace(pwd) && (countVisibleChars(pwd) >= 1);
    }


    private static int countVisibleChars(String str) {
        int ret = 0;
        char[] chs = str.toCharArray();
        for (char e : chs) {
            //0x0021-0x007e
            if (e >= 0x0021 && e <= 0x007e) {
                ret++;
            }
        }
        return ret;
    }


    /**
     * 校验不能全为空格
     */
    private static boolean checkBlankSpace(String str) {
        int length = str.length();

        int spaceCount = 0;

        for (int i = 0; i < length; i++) {
            if (str.charAt(i) == ' ') {
                spaceCount++;
            }
        }

        // An empty string also gives false, because both counts are 0.
        return length != spaceCount;
    }

    private static int getBirthYear(String identityId) {
        if (TextUtils.isEmpty(identityId)) {
            return -1;
        }
        String yearScope;
        // A year "85" at index 6–7 of a 15-character ID becomes 1985. A string too short for the
        // substring, or one with non-digits there, throws, and only getAgeIsValidation catches
        // these exceptions.
        if (identityId.length() == 15) {
            yearScope = "19" + identityId.substring(6, 8);
        } else {
            yearScope = identityId.substring(6, 10);
        }
        return Integer.valueOf(yearScope);
    }

    public static int getAgeByIdCard(String identityId) {
        Calendar cal = Calendar.getInstance();
        // The age counts calendar years only, ignoring month and day, so a birth year 30 below the
        // current year gives 30.
        int year = getBirthYear(identityId);
        // An empty ID has no birth year, so its -1 is passed on as the age.
        int age = year == -1 ? -1 : cal.get(Calendar.YEAR) - year;
        Q1LogUtils.d("get" + " year:" + year);
        Q1LogUtils.d("get" + " Age:" + age);
        return age;
    }

    //判断输入的身份证年份是否超过今年，超过就是非法的，要限制
    public static boolean getAgeIsValidation(String identityId) {
        if (TextUtils.isEmpty(identityId)) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        boolean result;
        try {
            // A birth year later than the current year gives false, as does any unreadable ID.
            result = getBirthYear(identityId) <= cal.get(Calendar.YEAR);
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            // too short to hold a year, or a year part that is not a number
            result = false;
        }
        return result;
    }
}

package com.q1.sdk.utils;

import java.util.regex.Pattern;

/**
 * Format rules of the account, password, phone, captcha, name and ID card fields.
 */
public class MatcherUtils {
    private static final Pattern NUMBER_11 = Pattern.compile("^1\\d{10}$");
    private static final Pattern NUMBER_4 = Pattern.compile("^\\d{4}$");
    /**
     * The regex checks only the shape and a plausible date (day 31 passes in any month); the
     * checksum below checks the rest.
     */
    private static final Pattern ID_NUMBER = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");
    // 中文姓名，少数民族姓名可带间隔号
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]$");
    // 6-16 位可见字符，不含空格
    private static final Pattern PASS = Pattern.compile("^[\\x21-\\x7e]{6,16}$");
    // 6-16 位字母、数字或下划线
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{6,16}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isNumber11(String text) {
        return text != null && NUMBER_11.matcher(text).matches();
    }

    /** Captcha: 4 digits. */
    public static boolean isNumber4(String text) {
        return text != null && NUMBER_4.matcher(text).matches();
    }

    /** 18-character resident ID number with a valid date part and check character. */
    public static boolean isIDNumber(String text) {
        if (text == null || !ID_NUMBER.matcher(text).matches()) {
            return false;
        }
        int sum = 0;
        // The regex has already proved the first 17 characters are digits, so c - '0' is their
        // value.
        for (int i = 0; i < 17; i++) {
            sum += (text.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be "X"; a
        // lowercase x also passes.
        return Character.toUpperCase(text.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /** Real name: 2 to 15 Chinese characters, "·" allowed between them. */
    public static boolean isVaildationName(String text) {
        return text != null && NAME.matcher(text).matches();
    }

    public static boolean matchPass(String text) {
        return text != null && PASS.matcher(text).matches();
    }

    public static boolean matchUserName(String text) {
        return text != null && USER_NAME.matcher(text).matches();
    }
}

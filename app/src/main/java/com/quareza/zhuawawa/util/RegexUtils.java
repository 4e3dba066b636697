package com.quareza.zhuawawa.util;

public class RegexUtils {
    /** An 11-digit mainland mobile number, such as 13800000000. */
    public static boolean isPhoneNumber(String text) {
        return text.matches("1[3-9]\\d{9}");
    }

    /** 6 to 16 letters, digits or underscores. */
    public static boolean isValidAccount(String text) {
        return text.matches("\\w{6,16}");
    }

    public static boolean isDigits(String text) {
        return text.matches("\\d+");
    }
}

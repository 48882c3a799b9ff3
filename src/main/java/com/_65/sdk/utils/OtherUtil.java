package com._65.sdk.utils;

import java.util.regex.Pattern;

public class OtherUtil {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * True when s holds at least one Chinese character; false for null or empty.
     */
    public static boolean isChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }
}

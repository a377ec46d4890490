package br.com.evvomex.utils;

public class StringUtils {

    /**
     * True for null or "". Blank text counts as content.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}

package com.branoro.air.ui.tools;

import com.branoro.air.ui.R;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;

/**
 * Text checks and the text of SDK and cloud errors.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNullorEmpty(String s) {
        return isNullOrEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    /** "Something went wrong (code)". */
    public static String errorCodeToString(int code) {
        return ContextUtil.getApplicationContext().getString(R.string.error_with_code, code);
    }

    /** The error's own message, else the text of its code. */
    public static String handleErrorMessage(MSmartErrorMessage error) {
        return isNotEmpty(error.getErrorMessage()) ? error.getErrorMessage() : errorCodeToString(error.getErrorCode());
    }
}

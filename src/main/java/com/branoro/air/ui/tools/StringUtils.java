package com.branoro.air.ui.tools;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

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

    /** The text with its placeholders "{1#pic}", "{2#pic}", ... shown as the given pictures, in order. */
    public static SpannableString formatStrImage(Context context, String text, int... drawableRes) {
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < drawableRes.length; i++) {
            String placeholder = "{" + (i + 1) + "#pic}";
            int start = text.indexOf(placeholder);
            if (start >= 0) {
                span.setSpan(new ImageSpan(context, drawableRes[i]), start, start + placeholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}

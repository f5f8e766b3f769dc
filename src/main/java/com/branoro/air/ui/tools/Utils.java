package com.branoro.air.ui.tools;

import android.content.Context;

import com.branoro.air.ui.R;
import com.branoro.aircondition.BuildConfig;

/**
 * App-wide helpers.
 */
public class Utils {

    /** The Carrier-branded build (its layouts, switches and tint). */
    public static boolean isCarrier() {
        return "carrier".equals(BuildConfig.FLAVOR);
    }

    /** The name of a zone mode: 1 auto, 2 cool, 3 dry, 4 heat, 5 fan. */
    public static String intModeToStrMode(Context context, int mode) {
        int[] names = {R.string.auto_, R.string.cool_, R.string.dry_, R.string.heat_, R.string.fan_};
        return mode >= 1 && mode <= 5 ? context.getString(names[mode - 1]) : "";
    }

    public static String intAICModeToStrMode(Context context, int mode) {
        return intModeToStrMode(context, mode);
    }

    /** The name of a zone fan speed: 1 low, 2 med, 3 high, 4 quiet, 5 turbo, 6 auto. */
    public static String TCIntWindToStrWind(Context context, int wind) {
        int[] names = {R.string.Low, R.string.Med, R.string.High, R.string.quiet, R.string.turbo_, R.string.Auto};
        return wind >= 1 && wind <= 6 ? context.getString(names[wind - 1]) : "";
    }
}

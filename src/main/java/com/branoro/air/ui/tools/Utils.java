package com.branoro.air.ui.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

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

    /** The icon of an air conditioner's mode (1 auto, 2 cool, 3 dry, 4 heat, 5 fan). */
    public static Drawable intAICModeToImgMode(Context context, int mode) {
        int id = mode == 1 ? R.drawable.main_ac_mode_a : mode == 3 ? R.drawable.main_ac_mode_hu
                : mode == 4 ? R.drawable.main_ac_mode_he : mode == 5 ? R.drawable.main_ac_mode_f : R.drawable.main_ac_mode_c;
        return context.getResources().getDrawable(id);
    }

    /** The icon of a dehumidifier's mode (1 set, 2 continuous, 3 smart, 4 dry clothes, 9 eco). */
    public static Drawable intDEHUModeToImgMode(Context context, int mode) {
        int id = mode == 1 ? R.drawable.main_dehu_mode_a : mode == 3 ? R.drawable.main_dehu_mode_ai
                : mode == 4 ? R.drawable.main_dehu_mode_dc : mode == 9 ? R.drawable.main_dehu_mode_eco : R.drawable.main_dehu_mode_c;
        return context.getResources().getDrawable(id);
    }

    /** An air conditioner's fan speed (percent, 102 auto) to the settings dialog's code: 1 low, 2 medium, 3 high, 4 auto. */
    public static int intWindTointWindV2(int wind) {
        return wind <= 40 ? 1 : wind < 80 ? 2 : wind <= 100 ? 3 : 4;
    }

    /** The settings dialog's fan code back to the speed: 40, 60, 80 or 102 (auto). */
    public static int intWindTointWind(int wind) {
        return wind == 1 ? 40 : wind == 2 ? 60 : wind == 3 ? 80 : 102;
    }

    /** A dehumidifier's fan speed (percent) to the settings dialog's code: 1 low, 2 medium, 3 high. */
    public static int changeLocalWindValue(int wind) {
        return wind <= 40 ? 1 : wind <= 60 ? 2 : 3;
    }

    /** The dehumidifier dialog's fan code back to the speed: 40, 60 or 80. */
    public static int changeWindValueLocal(int wind) {
        return wind == 1 ? 40 : wind == 2 ? 60 : 80;
    }

    /** The name of an air conditioner's mode, "" for an unknown one. */
    public static String intModeToStrMode(Context context, int mode) {
        int[] names = {R.string.auto_, R.string.cool_, R.string.dry_, R.string.heat_, R.string.fan_};
        return mode >= 1 && mode <= 5 ? context.getString(names[mode - 1]) : "";
    }

    /** The name of an air conditioner's fan speed (percent, above 100 auto). */
    public static String intWindToStrWindV2(Context context, int wind) {
        int[] names = {R.string.Low, R.string.Med, R.string.High, R.string.Auto};
        return context.getString(names[intWindTointWindV2(wind) - 1]);
    }
}

/*
 * Turns a dehumidifier fan speed percentage into a label, returning an empty string for a null
 * context. Motor type 8 uses the dm_di_fan labels, with high at 100 and above, mid from 80, low
 * from 60 and mute below 60. Any other motor type, or null functions, uses Auto from 102, High
 * from 80, medium from 60 and Low below 60.
 */
package com.branoro.air.ui.version4.activity.dehu.util;

import android.content.Context;

import com.branoro.air.ui.R;
import com.branoro.api.command.DeHumiFunctions;

public class DehuFanSpeedConvertUtil {

    public static final String TAG="DehuFanSpeedConvertUtil";

    /**
     * 将风速(百分比)转化为文字
     * @param context
     * @param fanSpeedPercent
     * @param deHumiFunctions
     * @return String
     */
    public static String covertToString(Context context, int fanSpeedPercent, DeHumiFunctions deHumiFunctions){
        if(context==null){
            return "";
        }
        // Null deHumiFunctions counts as a non-special fan and falls through to the general scale.
        boolean isSpecialFan=deHumiFunctions!=null && deHumiFunctions.MotorType==8;
        if(isSpecialFan) {
            // Example: 85 gives the mid label; 0 or a negative value gives mute.
            if (fanSpeedPercent >= 100) {
                return context.getResources().getString(R.string.dm_di_fan_high);
            } else if (fanSpeedPercent >= 80) {
                return context.getResources().getString(R.string.dm_di_fan_mid);
            } else if (fanSpeedPercent >= 60) {
                return context.getResources().getString(R.string.dm_di_fan_low);
            } else if(fanSpeedPercent >= 1){
                return context.getResources().getString(R.string.dm_di_fan_mute);
            }else{
                return context.getResources().getString(R.string.dm_di_fan_mute);
            }
        }else {
            // Example: 102 gives Auto, 100 gives High, 45 gives Low, and negative values also give
            // Low.
            if (fanSpeedPercent >= 102) {
                return context.getResources().getString(R.string.Auto);
            } else if (fanSpeedPercent >= 80) {
                return context.getResources().getString(R.string.High);
            } else if (fanSpeedPercent >= 60) {
                return context.getResources().getString(R.string.schedule_medium);
            } else if (fanSpeedPercent >= 40) {
                return context.getResources().getString(R.string.Low);
            } else if (fanSpeedPercent >= 20){
                return context.getResources().getString(R.string.Low);
            }else {
                return context.getResources().getString(R.string.Low);
            }
        }
    }
}

/*
 * Turns a fan speed value into a display label, with the mapping chosen by the device capability
 * b5.hasWindSpeed. Without b5, 102 shows the Auto label and any other value shows as a percentage.
 * With b5, a switch sets four flags from hasWindSpeed, and an if-chain then applies the first
 * mapping whose flags match. The result is an empty string for a null context, a negative speed,
 * or a speed outside every band of the chosen mapping.
 */
package com.branoro.air.ui.version4.activity.air.util;

import android.content.Context;

import com.branoro.air.ui.R;
import com.branoro.bean.command.CmdB5;
import com.branoro.util.L;

/**
 * 风速转化为String
 */
public class FanSpeedConvertUtil {
    public static final String TAG="FanSpeedConvertUtil";

    /**
     * 将风速(百分比)转化为文字
     *
     * @param context Context
     * @param speed (百分比)
     * @param b5    b5
     * @return String
     */
    public static String covertToString(Context context, int speed, CmdB5 b5) {
        // Stays empty whenever no branch below assigns a label.
        String speedStr = "";
        if(context==null){
            return speedStr;
        }
        boolean fanStepOfThree = false;
        boolean fan0To40 = false;
        boolean fan50To150=false;
        boolean fanStepOfTwo=false;
        if (b5 == null) {
            L.d(TAG,"b5 == null");
            if (speed == 102) {
                speedStr = context.getString(R.string.Auto);// 自动
            } else {
                speedStr = speed + "%";
            }
            return speedStr;
        } else {
            L.d(TAG,"hasWindSpeed:"+b5.hasWindSpeed);
            // Flags per value: 0, 5 and 6 set fan0To40; 1 sets fanStepOfThree; 2 sets
            // fanStepOfTwo; 7 sets fan0To40 and fanStepOfTwo; 4 sets fan50To150; any other value
            // leaves all four false.
            switch (b5.hasWindSpeed) {
                case 0:
                case 5:
                case 6:
                    fan0To40 = true;
                    fan50To150=false;
                    fanStepOfThree = false;
                    fanStepOfTwo=false;
                    break;
                case 1:
                    fan0To40 = false;
                    fan50To150=false;
                    fanStepOfThree = true;
                    fanStepOfTwo=false;
                    break;
                case 2:
                    fan0To40 = false;
                    fan50To150=false;
                    fanStepOfThree = false;
                    fanStepOfTwo=true;
                    break;
                case 7:
                    fan0To40 = true;
                    fan50To150=false;
                    fanStepOfThree = false;
                    fanStepOfTwo=true;
                    break;
                case 4:
                    fan0To40 = false;
                    fan50To150=true;
                    fanStepOfThree = false;
                    fanStepOfTwo=false;
                    break;
                default:
                    break;
            }
            // A negative speed returns the empty string before any mapping is tried.
            if (speed < 0) {
                return speedStr;
            } else if (fanStepOfThree) {
                if (speed == 102) {
                    speedStr = context.getString(R.string.Auto);
                } else {
                    speedStr = speed + "%";
                }
            }else  if(fanStepOfTwo&&fan0To40){
                if (speed <= 40) {
                    speedStr = context.getString(R.string.Low);
                } else if (speed < 80) {
                    speedStr = context.getString(R.string.Mid);
                } else if (speed <= 100) {
                    speedStr = context.getString(R.string.High);
                }
            }else  if(fan0To40&&!fanStepOfTwo){
                if (speed <= 40) {
                    speedStr = context.getString(R.string.Low);
                } else if (speed < 80) {
                    speedStr = context.getString(R.string.Mid);
                } else if (speed <= 100) {
                    speedStr = context.getString(R.string.High);
                } else {
                    speedStr = context.getString(R.string.Auto);
                }
            }else  if(fan50To150&&!fanStepOfTwo){
                if(speed<=50){
                    speedStr = context.getString(R.string.Low);
                }else  if(50<speed&&speed<=100) {
                    speedStr = context.getString(R.string.High);
                }
                if (speed>100) {
                    speedStr = context.getString(R.string.Auto);
                }
            }else  if(!fan0To40&&!fan50To150){
                if(speed<=50){
                    speedStr = context.getString(R.string.Low);
                }else  if((speed>50)) {
                    speedStr = context.getString(R.string.High);
                }
            }else  if(fanStepOfTwo){
                speedStr = context.getString(R.string.Low);
            }
            L.d(TAG,"speedStr: "+speedStr+"speed"+speed);
            return speedStr;
        }
    }
}

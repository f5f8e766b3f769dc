/*
 * Picks region-dependent labels for dehumidifier functions: each method loads a default string
 * through the application context and swaps in an alternative when RegionHelper reports a North
 * America user.
 */
package com.branoro.air.ui.version4.activity.dehu.util;

import com.branoro.air.ui.R;
import com.branoro.air.ui.region.RegionHelper;
import com.branoro.util.ContextUtil;

public class DehumidifierHelper {

    /**
     * North America users see the Comfort label; all other users see the schedule_dh_smart string.
     */
    public static String getSmartModeLabel(){
        String smart_mode_label = ContextUtil.getApplicationContext().getResources().getString(R.string.schedule_dh_smart);
        if(RegionHelper.ifUserIsNorthAmericaRegion()){
            smart_mode_label = ContextUtil.getApplicationContext().getResources().getString(R.string.Comfort);
        }
        return smart_mode_label;
    }

    /**
     * North America users see the ion label instead of dm_negative_ions.
     */
    public static String getFreshFuncLabel(){
        String smart_mode_label = ContextUtil.getApplicationContext().getResources().getString(R.string.dm_negative_ions);
        if(RegionHelper.ifUserIsNorthAmericaRegion()){
            smart_mode_label = ContextUtil.getApplicationContext().getResources().getString(R.string.ion);
        }
        return smart_mode_label;
    }
}

package com.branoro.air.ui.zone.util;

import com.branoro.air.ui.R;
import com.branoro.air.ui.lua.zone.ZoneFaultStatus;
import com.branoro.util.ContextUtil;

import java.util.Map;

/** The zone controller's active fault and the message the main screen shows for it. */
public class FaultParseUtil {

    /** The first fault flagged 1, or "" when there is none. */
    public static String getEnableFaultKey(ZoneFaultStatus faultStatus) {
        if (faultStatus != null && faultStatus.getStatus() != null) {
            for (Map.Entry<String, Integer> e : faultStatus.getStatus().entrySet()) {
                if (e.getValue() != null && e.getValue() == 1) {
                    return e.getKey();
                }
            }
        }
        return "";
    }

    public static String getFaultMsg(String key) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        return ContextUtil.getApplicationContext().getString(R.string.zone_fault_msg, key.replace('_', ' '));
    }
}

package com.branoro.air.ui.zone.util;

import com.branoro.air.ui.R;
import com.branoro.air.ui.zone.bean.TCScheduleBean;
import com.branoro.util.ContextUtil;

/** The toast shown when a schedule is switched on or off. */
public class ScheduleTipUtil {

    public static String generateEnableTip(TCScheduleBean schedule) {
        return ContextUtil.getApplicationContext().getString(schedule.getStatus() == 2 ? R.string.zone_schedule_on_tip
                : R.string.zone_schedule_off_tip, schedule.getName());
    }
}

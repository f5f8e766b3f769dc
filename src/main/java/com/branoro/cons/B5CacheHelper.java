/*
 * Keeps an in-memory store of DeviceBean records, with one static HashMap per device category,
 * each keyed by an address string. putRecord, getRecord and removeRecord all pick their map
 * through chooseCacheWithType from one of the four TYPE_ constants. removeRecordByDevice turns an
 * appliance type code into one of those constants and removes the entry keyed by the appliance id.
 * The maps live as long as the process and are shared by every caller.
 */
package com.branoro.cons;

import com.branoro.api.model.ApplianceInfo;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.HashMap;
import java.util.Map;

public class B5CacheHelper {
    public static final String TAG = "B5CacheHelper";

    public static final String TYPE_AC = "ac";
    public static final String TYPE_DEHUMI = "dehumi";
    public static final String TYPE_ATW = "atw";
    public static final String TYPE_ZONE = "zone";

    private static Map<String, DeviceBean> sAcB5Cache = new HashMap<>();
    private static Map<String, DeviceBean> sDehumiB5Cache = new HashMap<>();
    private static Map<String, DeviceBean> sATWB5Cache = new HashMap<>();
    private static Map<String, DeviceBean> sZoneB5Cache = new HashMap<>();


    /**
     * 写入缓存
     */
    public static void putRecord(String type, String totalAddress, DeviceBean b5Data) {
        // A type outside the four constants yields null, so the record goes into a local map and
        // is not kept; a later getRecord for that type returns null.
        Map<String, DeviceBean> cache = chooseCacheWithType(type);
        if (cache == null) {
            cache = new HashMap<>();
        }
        // HashMap accepts a null value, so a null b5Data is stored, and getRecord then returns
        // null just as it does for a missing key.
        cache.put(totalAddress, b5Data);

        L.d(TAG, "putRecord:" + totalAddress);
        if (b5Data != null) {
            L.d(TAG, b5Data.toString());
        }
    }

    /**
     * 移除缓存
     */
    public static void removeRecord(String type, String totalAddress) {
        Map<String, DeviceBean> cache = chooseCacheWithType(type);
        if (cache == null) {
            cache = new HashMap<>();
        }
        cache.remove(totalAddress);

        L.d(TAG, "removeRecord:" + totalAddress);
    }

    /**
     * 查询缓存
     */
    public static DeviceBean getRecord(String type, String totalAddress) {
        Map<String, DeviceBean> cache = chooseCacheWithType(type);
        if (cache == null) {
            cache = new HashMap<>();
        }

        DeviceBean deviceBean = cache.get(totalAddress);
        L.d(TAG, "getRecord:" + totalAddress);
        if (deviceBean != null) {
            L.d(TAG, deviceBean.toString());
        }
        return deviceBean;
    }

    /**
     * choose the cache map for the given type
     */
    private static Map<String, DeviceBean> chooseCacheWithType(String type) {
        Map<String, DeviceBean> cache = null;
        // Switching on a null String throws NullPointerException, so type must not be null; an
        // unmatched string falls through and returns null.
        switch (type) {
            case TYPE_AC:
                cache = sAcB5Cache;
                break;
            case TYPE_ATW:
                cache = sATWB5Cache;
                break;
            case TYPE_DEHUMI:
                cache = sDehumiB5Cache;
                break;
            case TYPE_ZONE:
                cache = sZoneB5Cache;
                break;
        }
        return cache;
    }

    /**
     * 删除设备时移除缓存
     */
    public static void removeRecordByDevice(ApplianceInfo info) {
        // Any exception, such as one from a null info or a null appliance type, is caught below
        // and only printed, so callers deleting a device carry on.
        try {
            // Upper-case the hex digits but keep the lower-case "0x" prefix used by the type codes
            String type = info.getApplianceType().toUpperCase().replace("0X", "0x");
            // i stays -1 for any other code, which matches no case below, so nothing is removed.
            // For example "0xac" becomes "0XAC", then "0xAC", which gives i = 0 and removes the
            // entry from the ac map.
            int i = -1;
            switch (type) {
                case "0xAC":
                    i = 0;
                    break;
                case "0xA1":
                    i = 1;
                    break;
                case "0xC3":
                    i = 2;
                    break;
                case "0x44":
                    i = 3;
                    break;
            }
            switch (i) {
                case 0:
                    B5CacheHelper.removeRecord(B5CacheHelper.TYPE_AC, info.getApplianceId());
                    break;
                case 1:
                    B5CacheHelper.removeRecord(B5CacheHelper.TYPE_DEHUMI, info.getApplianceId());
                    break;
                case 2:
                    B5CacheHelper.removeRecord(B5CacheHelper.TYPE_ATW, info.getApplianceId());
                    break;
                case 3:
                    B5CacheHelper.removeRecord(B5CacheHelper.TYPE_ZONE, info.getApplianceId());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds application-wide state as public static fields that any class can read or overwrite. It
 * covers the current appliance and device, their status, function and humidity objects, the
 * signed-in user and family, session and access tokens, Wi-Fi SSIDs, on/off appointments with week
 * strings, sleep curves, and a group of isVirtual fields with their own defaults. Nothing here
 * synchronises access or resets values, so each field keeps whatever was last assigned until the
 * process ends.
 */
package com.branoro.cons;

import com.branoro.api.model.AirConditionerFuncs;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.model.Humidification;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.bean.command.CmdB5;
import com.branoro.api.model.FamilyInfo;
import com.branoro.api.model.User;
import com.branoro.api.model.UserInfo;
import com.branoro.api.model.MyWifiScanResult;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.config.fragment.DeviceConfigBean;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.model.CurveSleep;
import com.branoro.api.model.DeviceAppoint;

public class Content {
    public static int device_size;
    public static ApplianceInfo currDevice;
    /** The device whose screen is open. */
    public static Device mCurrentDevice;
    public static User currUser;
    public static UserInfo userInfo;
    public static DeHumidification currdeHumi;
    public static AirConditionerFuncs currFuncs;
    public static Humidification currHumi;
    /**
     * Both SSIDs start as empty strings, unlike the other String fields, which start as null.
     */
    public static String FAMiLY_SSID="";
    public static String DEVICE_SSID="";
    public static String SessionID;
    public static DeviceStatus currstatus;
    /**
     * Evaluated once when the class is first loaded, so it holds the object DataBase returned at
     * that moment; if DataBase later hands out a different bean, this field keeps the old
     * reference until it is reassigned.
     */
    public static DeviceConfigBean mNetBean= DataBase.getInstance().getDeviceConfigBean();
    public static FamilyInfo currFamily;
    public static MyWifiScanResult currDeviceScanResult;
    public static CmdB5 acCmdB5;

    public static final String HAS_B5 = "1";
    public static final String DONT_B5 = "0";
    public static boolean isB5Protol;
    public static DeviceAppoint  on_appoint;
    public static DeviceAppoint  off_appoint;
    public static boolean set_on_week_is_repeat;
    public static  boolean set_off_week_is_repeat;

    public static final String SET_ON_WEEK = "set_on_week";
    public static final String SET_OFF_WEEK = "set_off_week";
    /**
     * Starting values for the isVirtual state are power on, mode 1 and fan 3, while every flag
     * declared on the next line starts false.
     */
    public static boolean isVirtual_power=true;
    public static  int isVirtual_mode = 1;
    public static  int isVirtual_fan = 3;
    public static  boolean isVirtual_tubro,isVirtual_leftright,isVirtual_updown,isVirtual_eco,isVirtual_8heat,isVirtual_fa;
    public static boolean isVirtual;
    public static String homeGroupID;
    public static boolean isFamilyId5G;
    public static CurveSleep[] curves;
    public static CurveSleep currCurve;
    public static CurveSleep set_currCurve;
    public static String on_week;
    public static String off_week;
    public static String set_on_week;
    public static String set_off_week;

    public static int DEVICE_MODE_VALUE;
    public static CurveSleep isVirtual_youngCurve,isVirtual_olderCurve,isVirtual_childrenCurve,isVirtual_editCurve;
    public static boolean isfunctionback;

    public static String AccessToken;
}

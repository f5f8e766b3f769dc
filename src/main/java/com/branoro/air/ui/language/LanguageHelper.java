/*
 * Applies the app language and syncs it with the server. init, run at startup, records the phone's
 * own locale and applies the saved language when the user chose not to follow the system. It then
 * registers one instance on the default EventBus. That instance handles each SwitchLanguageEvent
 * by changing the app locale and then sending the server-side language code to a cloud endpoint
 * for the current user.
 */
package com.branoro.air.ui.language;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.event.SwitchLanguageEvent;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.LanguageUtil;
import com.branoro.air.ui.tools.LanguageUtils;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class LanguageHelper {

    /**
     * Only the latest instance stays registered; init unregisters the previous one, so each event
     * is handled once.
     */
    private static LanguageHelper sInstance;
    /**
     * The context passed to init, held until the next init replaces this instance.
     */
    private final Context mContext;

    private LanguageHelper(Context context) {
        mContext = context;
    }

    /**
     * At the app's start: keeps the phone's language for "follow the system", applies the language
     * saved on the language screen, and takes each later switch (SwitchLanguageEvent).
     */
    public static void init(Context context) {
        LanguageUtil.saveLocalLanguage();
        if (!(boolean) SharedPreferencesTool.getObj(context, "IS_LANGUAGE_FOLLOW_SYSTEM", true)) {
            // Only the language code is applied at startup; the stored country is passed as an
            // empty string.
            LanguageUtil.changeLanguage(context, (String) SharedPreferencesTool.getObj(context, "STR_SET_LANGUAGE", ""), "");
        }
        if (sInstance != null) {
            EventBus.getDefault().unregister(sInstance);
        }
        sInstance = new LanguageHelper(context);
        EventBus.getDefault().register(sInstance);
    }

    /** A saved switch: the app's locale, then the cloud's language of this user. */
    @Subscribe
    public void onSwitchLanguage(SwitchLanguageEvent event) {
        LanguageUtil.changeLanguage(mContext, event.getLanguage(), event.getCountry());
        setLanguageToServer(LanguageUtils.getACServerLan());
    }

    public static void setLanguageToServer(String lang){
        // Any exception while building or sending the request, including a NullPointerException
        // when Content.currUser is null, is printed and logged and not rethrown to the caller.
        try {
            Map<String,Object> map = new HashMap<>();
            map.put("userId", Content.currUser.getUserId());
            map.put("appId", Constant.APPID);
            map.put("lang", lang);
            RequestUtils.request("/orac-check/appliance/setting/lang", JSON.toJSONString(map), new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle bundle) {
                    // The response, success or error, is only logged; nothing is retried or shown
                    // to the user.
                    ResultModel resultModel = HttpResponseConvertUtil.convert(bundle);
                    if(resultModel!=null){
                        L.d("LanguageHelper",resultModel.toString());
                    }
                }

                @Override
                public void onError(MSmartErrorMessage errorMessage) {
                    L.d("LanguageHelper",errorMessage.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            L.e("LanguageHelper",e.toString());
        }
    }
}

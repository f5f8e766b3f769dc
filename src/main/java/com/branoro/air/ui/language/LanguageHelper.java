package com.branoro.air.ui.language;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.HashMap;
import java.util.Map;

public class LanguageHelper {
    /**
     * The server reply and any error are only logged. Nothing is returned to the caller.
     */
    public static void setLanguageToServer(String lang){
        try {
            Map<String,Object> map = new HashMap<>();
            // If Content.currUser is null, the resulting exception is caught below and logged, and
            // no request is sent.
            map.put("userId", Content.currUser.getUserId());
            map.put("appId", Constant.APPID);
            map.put("lang", lang);
            RequestUtils.request("/orac-check/appliance/setting/lang", JSON.toJSONString(map), new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle bundle) {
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

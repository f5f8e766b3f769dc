package com.branoro.cons;

import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.api.model.UserInfo;
import com.branoro.util.ContextUtil;
import com.google.gson.Gson;

/**
 * The signed-in user, kept on the phone so that a restart can resume the session.
 */
public class UserInfoHelper {

    private static final String KEY = "USER_INFO";

    public static void setUserInfo(UserInfo userInfo) {
        SharedPreferencesTool.put(ContextUtil.getApplicationContext(), KEY, new Gson().toJson(userInfo));
    }

    public static UserInfo getUserInfo() {
        String json = SharedPreferencesTool.get(ContextUtil.getApplicationContext(), KEY);
        return json.isEmpty() ? null : new Gson().fromJson(json, UserInfo.class);
    }
}

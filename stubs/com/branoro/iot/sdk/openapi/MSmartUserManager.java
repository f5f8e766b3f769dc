package com.branoro.iot.sdk.openapi;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.stub.Cloud;

/** Stand-in for the vendor IoT SDK (not served): the account. */
public class MSmartUserManager {

    public void loginWithAccount(String account, String password, Bundle extra, MSmartCallback callback) {
        Cloud.Account user = Cloud.get().login(account, password);
        Cloud.post(() -> {
            if (user == null) {
                callback.onError(new MSmartErrorMessage(Cloud.ERROR_LOGIN, Cloud.ERROR_LOGIN, "Incorrect account or password"));
            } else {
                callback.onComplete();
            }
        });
    }

    public void getUserInfo(MSmartDataCallback<Bundle> callback) {
        Cloud.Account user = Cloud.get().user;
        Cloud.post(() -> {
            if (user == null) {
                callback.onError(new MSmartErrorMessage(3106, 3106, "Not signed in"));
                return;
            }
            Bundle data = new Bundle();
            data.putString("userID", user.userId);
            data.putString("userEmail", user.account);
            data.putString("userNickName", user.nickName);
            data.putString("profilePicUrl", "");
            callback.onComplete(data);
        });
    }

    public String getUserID() {
        Cloud.Account user = Cloud.get().user;
        return user == null ? null : user.userId;
    }
}

package com.branoro.air.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.activity.net.config.ApConfigNetSuccess;
import com.branoro.api.model.ApplianceInfo;

/**
 * Moves between the sign-in and home screens.
 */
public class JumpUtils {

    /** Back to sign-in after a failed sign-in: the screen says that the account was not verified. */
    public static void goToLoginPage(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_FAILED, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The device list, as the only screen left. */
    public static void goToHomePage(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Naming a device that was just configured. */
    public static void goToDeviceNamePage(Activity activity, ApplianceInfo info) {
        Intent intent = new Intent(activity, ApConfigNetSuccess.class);
        intent.putExtra(ApConfigNetSuccess.TYPE_KEY, ApConfigNetSuccess.TYPE_CONFIG_NET);
        intent.putExtra("ApplianceInfo_key", info);
        activity.startActivity(intent);
    }
}

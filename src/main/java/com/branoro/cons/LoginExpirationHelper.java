/*
 * Handles an expired or rejected login session in three ways. It can show a blocking dialog that
 * sends the user to sign in, log in again with saved credentials, or load the signed-in user's
 * profile and session into shared state. Both dialog methods post to the UI thread and keep their
 * dialog in a static field; that field guards against showing a second dialog of the same kind
 * until its button is tapped. The credential reLogin chains loginWithAccount into getUserInfo, and
 * a failure at either step falls back to the plain login page. setUpUserInfo restores the same
 * shared state from the user info that getUserInfo saved.
 */
package com.branoro.cons;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.activity.RetrievePasswordActivity;
import com.branoro.air.ui.activity.SignUpActivity;
import com.branoro.air.ui.activity.gdpr.GdprWebActivity;
import com.branoro.air.ui.event.SetupUserInfoEvent;
import com.branoro.air.ui.report.LogReportHelper;
import com.branoro.air.ui.review.ReviewHelper;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.DeviceIDUtils;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.api.model.User;
import com.branoro.api.model.UserInfo;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.fcm.MyFirebaseMessagingService;
import com.branoro.iot.sdk.openapi.MSmartRequestManager;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : Helper class to show login expiration message
 */
public class LoginExpirationHelper {
    public static final String TAG = "LoginExpirationHelper";

    /**
     * Each field is non-null while its dialog exists; it is set when the dialog is created and
     * cleared by that dialog's OK button.
     */
    public static CustomDialog sCustomDialog;
    public static CustomDialog s3004CustomDialog;

    /**
     * show relogin dialog
     */
    public static void showExpiredDialog() {
        // Posting to the UI thread lets this be called from any thread, such as a network
        // callback, because the dialog has to be built and shown there.
        RxSchedulerHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Context context = ActivityStackHelper.getTopActivity();

                    if (context == null) {
                        return;
                    }
                    // No dialog appears over the sign-in, sign-up, GDPR web or password recovery
                    // screens. The 3004 variant below excludes only LoginActivity.
                    if (context instanceof LoginActivity
                            || context instanceof SignUpActivity
                            || context instanceof GdprWebActivity
                            || context instanceof RetrievePasswordActivity) {
                        return;
                    }
                    if (!App.isLogin()) {
                        return;
                    }
                    // If the dialog already exists the call does nothing, so repeated expiry
                    // reports still show a single dialog.
                    if (sCustomDialog == null) {
                        sCustomDialog = new CustomDialog.Builder(context)
                                .setTitle(R.string.appear_error)
                                .setMessage(R.string.unable_verify_account)
                                .setNeutralButton(R.string.ok_2, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clearing the field before navigating lets a later expiry
                                        // build a new dialog. The captured context is the activity
                                        // that was on top when this dialog was created.
                                        if (sCustomDialog != null) {
                                            sCustomDialog.cancel();
                                            sCustomDialog = null;
                                        }
                                        LoginActivity.toSignInActivity(context);
                                    }
                                })
                                .create();

                        // With the back key and outside touches disabled, the OK button is the
                        // user's way to dismiss it, and that handler is where the field is reset.
                        sCustomDialog.setCancelable(false);
                        sCustomDialog.setCanceledOnTouchOutside(false);
                        sCustomDialog.show();
                        L.e(TAG, "showExpiredDialog");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * show relogin dialog
     */
    public static void show3004ExceptionDialog() {
        RxSchedulerHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Context context = ActivityStackHelper.getTopActivity();

                    if (context == null) {
                        return;
                    }
                    if (context instanceof LoginActivity) {
                        return;
                    }
                    if (!App.isLogin()) {
                        return;
                    }
                    // This is the same single-instance guard as the expiry dialog but with its own
                    // field, so each kind is limited separately.
                    if (s3004CustomDialog == null) {
                        s3004CustomDialog = new CustomDialog.Builder(context)
                                .setTitle(R.string.appear_error)
                                .setMessage(R.string.appear_error_msg_3004)
                                .setNeutralButton(R.string.ok_2, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (s3004CustomDialog != null) {
                                            s3004CustomDialog.cancel();
                                            s3004CustomDialog = null;
                                        }
                                        LoginActivity.toSignInActivity(context);
                                    }
                                })
                                .create();

                        s3004CustomDialog.setCancelable(false);
                        s3004CustomDialog.setCanceledOnTouchOutside(false);
                        s3004CustomDialog.show();
                        L.e(TAG, "show3004ExceptionDialog");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
            }
        });
    }
    /**
     * Sends whichever activity is on top to the login page; with no activity on top it returns
     * without doing anything.
     */
    public static void reLogin() {
        Activity activity = ActivityStackHelper.getTopActivity();
        if (activity == null) {
            return;
        }
        JumpUtils.goToLoginPage(activity);
    }
    /**
     * Tries to restore the session without user input, using the account and password saved in
     * SharedPreferences. A missing value reads as "0".
     */
    public static void reLogin(final boolean needGotoHome,final Context context,final LoginSuccessListener loginSuccessListener){

        if (context ==null){
            return;
        }

        String loginAccount =SharedPreferencesTool.getStringBySharedPreferences(context, "userLogin", "0");
        String loginPassword = SharedPreferencesTool.getStringBySharedPreferences(context,"userLoginpass", "0");
        String loginType=SharedPreferencesTool.getStringBySharedPreferences(context,"login_type", "0");
        // For a saved login type of 32 or 89, no password login is attempted and the user is sent
        // to the login page instead.
        if (loginType!=null && (loginType.equals(String.valueOf(32)) ||
                loginType.equals(String.valueOf(89)))){
            reLogin();
            return;
        }


        MSmartUserManager manager=MSmartSDKHelper.getUserManager();
        String tokenId = SharedPreferencesTool.get(App.getInstance().getApplicationContext(),"token_id");
        L.i(TAG,"LoginActivity login Refreshed cache token: "+tokenId);
        Bundle bundle=new Bundle();
        // The saved push token and push type "4" are sent in the bundle together with the login
        // request.
        bundle.putString("pushToken",tokenId);
        bundle.putString("pushType","4");
        String terminalId="";
        try {
            // terminalId stays empty below API 19 or when reading the device id throws.
            if (Build.VERSION.SDK_INT >= 19) {
                terminalId=DeviceIDUtils.getDeviceId(context);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        bundle.putString("terminalId",terminalId);
        // Runs asynchronously. On error the failure is reported and the user is sent to the login
        // page; on completion the profile is fetched with the same arguments.
        manager.loginWithAccount(loginAccount,loginPassword,bundle,new MSmartCallback() {
            @Override
            public void onError(MSmartErrorMessage error) {
                L.i(TAG,error.toString());
                LogReportHelper.reportLog("LOGIN loginWithAccount error: " + error.getErrorCode() + " "
                        + error.getSubErrorCode() + " " + error.getErrorMessage(), "LOGIN_ACTION");
                reLogin();
            }

            @Override
            public void onComplete() {
                getUserInfo(loginAccount,loginPassword,needGotoHome,context,loginSuccessListener);
            }
        });

    }
    /**
     * Invoked only after the profile has loaded with needGotoHome true, right after the home page
     * is opened.
     */
    public interface LoginSuccessListener{
      void onSuccess();
    }
    /**
     * Fetches the profile for the session that was just opened and publishes it to Content and
     * UserInfoHelper. It expects a completed login, because the session fields are read from the
     * request manager.
     */
    public static void getUserInfo(final String loginAccount, final String loginPassword, final boolean needGotoHome, final Context context, final LoginSuccessListener loginSuccessListener){
        MSmartUserManager userManager = MSmartSDKHelper.getUserManager();
        userManager.getUserInfo(new MSmartDataCallback<Bundle>() {
            @Override
            public void onError(MSmartErrorMessage error) {
                L.i(TAG,error.toString());
                LogReportHelper.reportLog("LOGIN getUserInfo error: " + error.getErrorCode() + " "
                        + error.getSubErrorCode() + " " + error.getErrorMessage(), "LOGIN_ACTION");
                LoginExpirationHelper.reLogin();
            }

            @Override
            public void onComplete(Bundle data) {
                L.i(TAG,"getUserInfo onComplete "+data);
                // A null result returns without navigating, without calling the listener and
                // without falling back to the login page.
                if(data == null)
                    return;
                UserInfo userInfo=new UserInfo();
                userInfo.setProfilePicUrl(data.getString("profilePicUrl")); //头像地址
                userInfo.setId(data.getString("userID"));
                userInfo.setEmail(data.getString("userEmail")); //邮箱
                userInfo.setNickName(data.getString("userNickName")); //昵称
                userInfo.setMobile(data.getString("userMobile"));
                userInfo.setSex(data.getString("userSex"));
                userInfo.setAge(data.getString("userAge"));
                userInfo.setAddress(data.getString("userAddress"));
                userInfo.setRegisterTime(data.getString("userRegisterTime"));
                userInfo.setPhone(data.getString("userPhone")); // 手机号
                L.i(TAG,"Head url "+userInfo.getProfilePicUrl());
                // Content.userInfo refers to the same object that receives the session fields
                // below, so it ends up carrying them too.
                Content.userInfo=userInfo;
                SharedPreferencesTool.put(ContextUtil.getApplicationContext(), "USER_HEAD_ICON_PATH_CACHE", userInfo.getProfilePicUrl());
                User user=new User();
                user.setUserId(MSmartSDKHelper.getUserManager().getUserID());
                user.setNickname((String) data.get("userNickName"));
                Content.currUser=user;
                //存储session
                MSmartRequestManager manager = (MSmartRequestManager)MSmartSDK.getInstance().getSDKManager("requestManager");
                Content.SessionID=manager.getLoginSession();
                userInfo.setSessionId(Content.SessionID);
                userInfo.setSessionDataKey(manager.getLoginSessionDataKey());
                userInfo.setSessionDataKeyIV(manager.getLoginSessionDataIV());
                UserInfoHelper.setUserInfo(userInfo);
                ReviewHelper.getInst().initRecord(loginAccount);
                // Push token registration, navigation and the listener run only when needGotoHome
                // is true. Otherwise the call just refreshes the cached user and session.
                if (needGotoHome) {
                    MyFirebaseMessagingService.sendRegistrationToServer(SharedPreferencesTool.get(App.getInstance().getApplicationContext(), "token_id"));
                    JumpUtils.goToHomePage(context);
                    if (loginSuccessListener !=null){
                        loginSuccessListener.onSuccess();
                    }

            }
            }
        });
    }
    /**
     * Restores the signed-in state from the user info saved by getUserInfo, with no new server
     * login. The SDK session is set on an IO thread while the Content fields are assigned at once
     * on the calling thread, so SetupUserInfoEvent can be posted before the SDK call has run.
     */
    public static void setUpUserInfo(){
        final UserInfo userInfo=UserInfoHelper.getUserInfo();
        RxSchedulerHelper.runOnIOThread(new Runnable() {
            @Override
            public void run() {
                MSmartSDK.getInstance().setLoginSession(userInfo.getEmail(), userInfo.getSessionId(), userInfo.getId(), userInfo.getSessionDataKey(),userInfo.getSessionDataKeyIV());
            }
        });
        Content.userInfo=userInfo;
        User user=new User();
        user.setUserId(userInfo.getId());
        user.setNickname(userInfo.getNickName());
        Content.currUser=user;
        Content.SessionID=userInfo.getSessionId();
        EventBus.getDefault().post(new SetupUserInfoEvent());

    }

}

/*
 * Binds a zone controller by scanning a QR code whose text is used as a bind session ID. A valid
 * scan, or a name typed into a dialog, stores that ID and shows an authorization dialog. If the
 * user agrees, bindAction shows a binding dialog and starts a 15-second timer, then sends the
 * logged-in user's session together with the scanned ID to the server. A parsed BindBean opens the
 * success page; any other response, an error or the timeout shows a failure dialog, and confirming
 * it resets the scanner. mBindRequestId ties these paths together so that only the newest
 * request's response is acted on.
 */
package com.branoro.air.ui.zone.bind;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.BaseCaptureActivity;
import com.branoro.air.ui.activity.net.config.ApConfigNetSuccess;
import com.branoro.air.ui.oemserver.HttpResponseConvertUtil;
import com.branoro.air.ui.oemserver.OemServerApiHelper;
import com.branoro.air.ui.oemserver.bean.OemResponse;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.NameDialog;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.api.model.UserInfo;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.cons.UserInfoHelper;
import com.branoro.util.L;

public class TCScanToBindActivity extends BaseCaptureActivity {

    public static final String TAG = "TCScanToBindActivity";

    /**
     * 扫码绑定区域控制器
     */
    public static final int TYPE_SCAN_TO_BIND_ZONE_CONTROLLER = 2;

    /**
     * The bind session ID from the last scan or the name dialog; bindAction sends it as the second
     * argument of the server call.
     */
    private String mSessionId;

    private NameDialog mNameDialog;
    private Dialog mBindDialog;

    private CountDownTimer mCountDownTimer;

    /**
     * Counter of bind attempts. Each request captures its own value, and both a new request and a
     * timeout increment the counter, so an older response no longer matches and is dropped.
     */
    private volatile int mBindRequestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tc_scan_to_bind_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        super.loadData();
        Intent intent = getIntent();
        if (intent != null) {
            // With no "SCALE_TYPE" extra this is 0, and scanCode then ignores every scan, because
            // it only acts on type 2.
            mScaleType = intent.getIntExtra("SCALE_TYPE", 0);
        }
    }

    @Override
    public void initBar() {
        super.initBar();

        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.bind_zone_controller);
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * Typed text takes the same path as a scanned code. It is not checked for empty here, but
     * bindAction returns early on an empty ID.
     */
    private void onNameDialogConfirm(NameDialog.Builder builder, DialogInterface dialog, int which) {
        mSessionId = builder.getMessage();
        showBindRequestDialog();
        dialog.dismiss();
    }

    private static void onDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideBindingDialog();
    }

    @Override
    public void scanCode(String code) {
        L.d(TAG, "scan code result: " + code);
        if (mScaleType == TYPE_SCAN_TO_BIND_ZONE_CONTROLLER) {
            if (!TextUtils.isEmpty(code)) {
                mSessionId = code;
                showBindRequestDialog();
            }
        }
    }

    private void initCountDownTimer() {
        if (mCountDownTimer == null) {
            // Counts down 15 seconds with 1-second ticks; the ticks do nothing, and only onFinish
            // matters.
            mCountDownTimer = new CountDownTimer(15 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                // On timeout the counter is bumped first, so a server reply that arrives later
                // fails the ID check and cannot open the success page after the failure dialog.
                @Override
                public void onFinish() {
                    // 超时，绑定失败
                    mBindRequestId++;
                    hideBindingDialog();
                    showBindFailDialog();
                }
            };
        }
        // Cancelling before starting makes each bind attempt get a full 15 seconds, instead of
        // continuing a countdown left over from an earlier attempt.
        mCountDownTimer.cancel();
        mCountDownTimer.start();
    }

    private void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void bindAction(String sessionId) {
        UserInfo userInfo = UserInfoHelper.getUserInfo();
        // With no logged-in user or an empty ID, nothing is shown and no timer starts, so the user
        // gets no feedback.
        if (userInfo == null || TextUtils.isEmpty(sessionId)) return;
        showBindingDialog(this);
        // Pre-incrementing gives this request a fresh ID that the callbacks compare against.
        final int requestId = ++mBindRequestId;
        OemServerApiHelper.authToBindScreen(userInfo.getSessionId(), sessionId,
                new OemServerApiHelper.ServerResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (requestId != mBindRequestId) return;
                        hideBindingDialog();
                        // Success is decided only by whether the response parses into a BindBean;
                        // its device ID is passed on as the appliance ID.
                        BindBean bindBean = HttpResponseConvertUtil.convertObject(BindBean.class, response);
                        if (bindBean != null) {
                            // 成功
                            String deviceId = bindBean.getDeviceId();
                            gotoSuccessPage(deviceId);
                        } else {
                            // Both branches fail the bind, so a response that is not a BindBean
                            // fails whatever its code is.
                            OemResponse oemResponse = HttpResponseConvertUtil.convert(response);
                            if (oemResponse != null && oemResponse.getCode() != 0) {
                                // 失败
                                responseBindFail();
                            } else {
                                // 失败
                                responseBindFail();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // A stale error, from a request already replaced or timed out, is ignored
                        // like a stale success.
                        if (requestId != mBindRequestId) return;
                        responseBindFail();
                    }
                });
    }

    private void responseBindFail() {
        // Failures can come from server callbacks, so the dialog work is posted to the UI thread.
        RxSchedulerHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                hideBindingDialog();
                showBindFailDialog();
            }
        });
    }

    /**
     * Agreeing starts the bind with the stored session ID; cancelling closes the whole activity
     * rather than going back to scanning.
     */
    private void showBindRequestDialog() {
        new CustomDialog.Builder(this)
                .setTitle(R.string.bind_authorization)
                .setMessage(String.format(getString(R.string.bind_authorization_tip), AppUtil.getAppName(this)))
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bindAction(mSessionId);
                    }
                })
                .setNegativeButton(R.string.cancel_2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create()
                .show();
    }

    private void showInvalidQrCodeDialog() {
        new CustomDialog.Builder(this)
                .setTitle(R.string.qr_code_is_illegal)
                .setNeutralButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void showBindFailDialog() {
        // Uses the current top activity as the context, so the dialog still appears if another
        // screen is on top when the timeout fires.
        new CustomDialog.Builder(ActivityStackHelper.getTopActivity())
                .setTitle(R.string.bind_fail_title)
                .setMessage(R.string.bind_fail_tip)
                .setCenterIcon(R.drawable.dialog_error)
                .setNeutralButton(R.string.ok_2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetScanner();
                    }
                })
                .create()
                .show();
    }

    private void showBindingDialog(Context context) {
        // The dialog is built once and reused for later attempts; it can be dismissed by a touch
        // outside it or by back without stopping the timer.
        if (mBindDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_tc_binding_layout, null);
            Dialog dialog = new Dialog(context, R.style.my_loading_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setContentView(view, new LinearLayout.LayoutParams(-2, -2));
            dialog.show();
            mBindDialog = dialog;
        }

        mBindDialog.show();
        // Every show restarts the 15-second timeout.
        initCountDownTimer();
    }

    private void hideBindingDialog() {
        // Hiding also stops the timer, so success, failure and onDestroy all end the pending
        // timeout together.
        if (mBindDialog != null) mBindDialog.dismiss();
        cancelCountDownTimer();
    }

    /**
     * Builds an appliance record with the server-returned ID, a fixed type string and the
     * localized zone-controller name, then opens the success page in bind-device mode; this
     * activity is not finished.
     */
    private void gotoSuccessPage(String sn8) {
        ApplianceInfo applianceInfo = new ApplianceInfo();
        applianceInfo.setApplianceId(sn8);
        applianceInfo.setApplianceType("0x44");
        applianceInfo.setName(getString(R.string.zone_controller));

        Intent intent = new Intent(this, ApConfigNetSuccess.class);
        intent.putExtra(ApConfigNetSuccess.TYPE_KEY, ApConfigNetSuccess.TYPE_BIND_DEVICE);
        intent.putExtra("ApplianceInfo_key", applianceInfo);
        startActivity(intent);
    }
}

/*
 * Shows the self-clean screen for the current zone-controller device. It has a wizard page while
 * self-clean is off, and a progress page with a countdown and a rotating step banner while it is
 * on. loadData takes the device status as a ZoneControllerModel and registers this activity for
 * status reports. onStatusChange replaces the model on each report and calls refresh when the
 * model flags an update. refresh picks the page from the self-clean switch, clamps the local
 * countdown to the minutes the device reports, and treats a switch-off while time remains as
 * completion. Start and stop go through confirm dialogs that set the switch and send
 * controlSelfClean; onDestroy cancels the timer and removes the listener.
 */
package com.branoro.air.ui.zone;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.statusView.StatusView;
import com.branoro.air.ui.tools.AlertCenterDialog;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.adapter.TCSelfCleanBannerAdapter;
import com.branoro.air.ui.zone.bean.SelfCleanStepBean;
import com.branoro.air.ui.zone.bean.TCFunctionBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class TCSelfCleanActivity extends JBaseActivity implements OnStatusChangeListener {

    private static final String TAG = "TCSelfCleanActivity";

    private StatusView mStatusView;

    private View mContainer;

    private ZoneControllerModel zoneControllerModel;

    private TCFunctionBean tcFunctionBean;

    /**
     * The one live countdown. initCountTimer cancels any earlier timer before replacing it, and
     * completed and onDestroy cancel it and set it to null.
     */
    private CountDownTimer mCountDownTimer;

    // 倒计时剩余时间
    private long mRemainTime = 0L;
    // 最大剩余时长，单位：毫秒
    private final long MaxCountTime = 45 * 60 * 1000L; // 45分钟
    // 剩余时间
    private TextView mRemainTimeTxt;
    // 自清洁步骤显示页帧播放控件
    private Banner mBanner;

    @Override
    public int setLayout() {
        return R.layout.activity_tc_self_clean;
    }

    /**
     * Cancelling the timer stops onFinish from calling completed and opening a dialog after the
     * activity is gone. Removing the listener stops device reports from reaching this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (App.getInstance().getCurrentDevice() != null) {
            App.getInstance().getCurrentDevice().removeStatusChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(DeviceBean bean) {
        if (bean == null) {
            return;
        }
        // Only ZoneControllerModel statuses are taken; other DeviceBean types are ignored.
        if (bean instanceof ZoneControllerModel) {
            zoneControllerModel = (ZoneControllerModel) bean;
            tcFunctionBean = zoneControllerModel.getTCFunctionBean();
            // A report without isNeedUpdateUI still replaces the model and function bean, but the
            // screen is not redrawn until a later flagged report.
            if (zoneControllerModel != null && zoneControllerModel.isNeedUpdateUI()) {
                refresh();
            }
        }
    }

    @Override
    public void loadData() {
        Device currentDevice = App.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            if (currentDevice.getStatus() != null && currentDevice.getStatus() instanceof ZoneControllerModel) {
                zoneControllerModel = (ZoneControllerModel) currentDevice.getStatus();
                tcFunctionBean = zoneControllerModel.getTCFunctionBean();
            }

            // The listener is registered even when the status is not a ZoneControllerModel;
            // onDestroy removes it after the finish below.
            currentDevice.addStatusChangeListener(this);
        }

        // The screen closes when there is no current device or its status is not a zone-controller
        // model.
        if (currentDevice == null || zoneControllerModel == null) {
            finish();
        }
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, false, ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(ResourseUtils.getColor(this, R.color.tc_common_bg_color));
        initTitle(R.string.self_clean_);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {
        mStatusView = new StatusView(this);
        mContainer = findViewById(R.id.container);

        // The StatusView's empty view is the wizard with the get_start button, and its loading
        // view is the progress page with the stop button, the time text and the banner.
        mStatusView.setEmptyView(R.layout.widget_zone_self_clean_wizard_layout);
        mStatusView.setLoadingView(R.layout.widget_zone_self_clean_processing_layout);
        mStatusView.showAt(mContainer);

        mStatusView.getEmptyView().findViewById(R.id.get_start).setOnClickListener(this);
        mStatusView.getLoadingView().findViewById(R.id.stopBtn).setOnClickListener(this);

        mRemainTimeTxt = mStatusView.getLoadingView().findViewById(R.id.time);

        mBanner = mStatusView.getLoadingView().findViewById(R.id.banner);

        TCSelfCleanBannerAdapter tcSelfCleanBannerAdapter = new TCSelfCleanBannerAdapter(generateBannerData());
        mBanner.setAdapter(tcSelfCleanBannerAdapter);
        // The banner moves to the next of the four steps every 8000 ms.
        mBanner.setLoopTime(8000);

        // The wizard shows first and refresh may switch to the progress page. If cleaning is
        // already on when the screen opens, mRemainTime is still 0, so refresh skips the clamp and
        // setCountTimer starts from 45 minutes. A later flagged report then cuts it down to the
        // device's minutes.
        resetWizardStatus();
        refresh();
        if (tcFunctionBean != null && tcFunctionBean.isSelfCleanSwitch()) {
            setCountTimer();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.get_start:
                start();
                break;
            case R.id.stopBtn:
                stop();
                break;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Clears the loading indicator that stopSelfClean shows, once a new report triggers
        // refresh.
        hideLoad();
        if (zoneControllerModel != null && tcFunctionBean != null) {
            if (tcFunctionBean.isSelfCleanSwitch()) {
                // The device reports whole minutes left, which are capped at 45 to match
                // MaxCountTime.
                int screen_ac_setting_clean_time = zoneControllerModel.getScreen_ac_setting_clean_time();
                L.d(TAG, "Screen_ac_setting_clean_time: " + screen_ac_setting_clean_time);
                // 设备上报的剩余分钟数最多按45分钟计
                screen_ac_setting_clean_time = screen_ac_setting_clean_time > 45 ? 45 : screen_ac_setting_clean_time;
                L.d(TAG, "remain_clean_time: " + screen_ac_setting_clean_time);

                if (screen_ac_setting_clean_time > 0) {
                    // For example, a report of 10 minutes gives 600000 ms. A local count at 20
                    // minutes (1200000 ms) is cut to 600000 and the timer restarted, while a local
                    // count already below 600000 is left alone, so the display only moves down.
                    long timeoutToRemainTIme = 60 * screen_ac_setting_clean_time * 1000L;
                    if (mRemainTime > timeoutToRemainTIme) {
                        mRemainTime = timeoutToRemainTIme;
                        setCountTimer();
                    }
                }

                resetProcessStatus();
            } else {
                // When the switch is off and mRemainTime is above 0, a countdown was running. The
                // clean is then treated as finished, whether the device ended it or a stop was
                // sent.
                resetWizardStatus();
                if (mRemainTime > 0) {
                    completed();
                }
            }
        }
    }

    /**
     * The local switch is set to true first, and that value is what gets sent. Nothing happens if
     * the model or the function bean is missing.
     */
    private void startSelfClean() {
        if (zoneControllerModel != null && tcFunctionBean != null) {
            tcFunctionBean.setSelfCleanSwitch(true);
            zoneControllerModel.controlSelfClean(tcFunctionBean.isSelfCleanSwitch());
        }
    }

    private void stopSelfClean() {
        // The loading indicator stays until a report leads to refresh, which calls hideLoad.
        showLoad();
        if (zoneControllerModel != null && tcFunctionBean != null) {
            tcFunctionBean.setSelfCleanSwitch(false);
            zoneControllerModel.controlSelfClean(tcFunctionBean.isSelfCleanSwitch());
        }
    }

    // 显示引导页（空视图）
    private void resetWizardStatus() {
        mStatusView.react(-1);
    }

    // 显示清洁进行中页面（加载视图）
    private void resetProcessStatus() {
        mStatusView.react(0);
    }

    /**
     * On confirm, the order is: reset the countdown to the full 45 minutes, send the start
     * command, then show the progress page at once without waiting for a device report. The
     * negative button has an empty handler.
     */
    private void start() {
        new AlertCenterDialog(this)
                .builder()
                .setCancelable(true)
                .setTitle(getString(R.string.function_self_clean_tips_title))
                .setMsg(getString(R.string.function_self_clean_tips_msg))
                .setPositiveButton(getString(R.string.yes_but), view -> {
                    resetCountTimer();
                    startSelfClean();
                    resetProcessStatus();
                })
                .setNegativeButton(getString(R.string.cancel_2), view -> {

                }).show();
    }

    private void stop() {
        new AlertCenterDialog(this)
                .builder()
                .setCancelable(true)
                .setTitle(getString(R.string.self_clean_stop_tips_titls))
                .setMsg(getString(R.string.self_clean_stop_tips_msg))
                .setPositiveButton(getString(R.string.sure), view -> stopSelfClean())
                .setNegativeButton(getString(R.string.cancel_2), view -> {

                }).show();
    }

    private void completed() {
        // Setting mRemainTime to 0 first means a later switch-off refresh does not call completed
        // again. This method also runs from the timer's onFinish.
        mRemainTime = 0;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Confirming the dialog returns the screen to the wizard page.
        new CustomDialog.Builder(this)
                .setTitle(getString(R.string.self_clean_completes))
                .setNeutralButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetWizardStatus();
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Four steps, whose list order is the banner page order.
     */
    private List<SelfCleanStepBean> generateBannerData() {
        List<SelfCleanStepBean> bannerList = new ArrayList<>();
        bannerList.add(new SelfCleanStepBean(R.drawable.zone_icon_selfclean_step_1, getString(R.string.zone_step_title_1), getString(R.string.zone_step_tip_1)));
        bannerList.add(new SelfCleanStepBean(R.drawable.zone_icon_selfclean_step_2, getString(R.string.zone_step_title_2), getString(R.string.zone_step_tip_2)));
        bannerList.add(new SelfCleanStepBean(R.drawable.zone_icon_selfclean_step_3, getString(R.string.zone_step_title_3), getString(R.string.zone_step_tip_3)));
        bannerList.add(new SelfCleanStepBean(R.drawable.zone_icon_selfclean_step_4, getString(R.string.zone_step_title_4), getString(R.string.zone_step_tip_4)));
        return bannerList;
    }

    /**
     * For example, 125500 ms gives 2 minutes and 5 seconds, shown as "02 : 05". Minutes are not
     * wrapped at 60, and the 45-minute maximum shows as "45 : 00".
     */
    private void updateRemainTime() {
        if (mRemainTimeTxt != null) {
            long temp = mRemainTime / 60000;
            long minute = temp;
            long second = (mRemainTime % 60000) / 1000;
            mRemainTimeTxt.setText(String.format("%02d : %02d", minute, second));
        }
    }

    /**
     * Each 1000 ms tick writes mRemainTime, so refresh's clamp compares against the live value.
     * This method only builds the timer; callers must call start.
     */
    private void initCountTimer(long millisInFuture) {
        // 先停掉旧的倒计时，避免多个计时器同时运行
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRemainTime = millisUntilFinished;
                updateRemainTime();
            }

            @Override
            public void onFinish() {
                completed();
            }
        };
    }

    /**
     * Always restarts from the full 45 minutes, whatever was left before.
     */
    private void resetCountTimer() {
        initCountTimer(MaxCountTime);
        mRemainTime = MaxCountTime;
        mCountDownTimer.start();
        updateRemainTime();
    }

    /**
     * Resumes from mRemainTime, or from 45 minutes when it is 0 or less.
     */
    private void setCountTimer() {
        if (mRemainTime <= 0) {
            mRemainTime = MaxCountTime;
        }
        initCountTimer(mRemainTime);
        mCountDownTimer.start();
        updateRemainTime();
    }

}

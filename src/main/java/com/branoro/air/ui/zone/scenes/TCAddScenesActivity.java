/*
 * Lets the user build or edit one zone controller scene (mode, fan speed, temperature and name)
 * and save it. loadData takes the current device's ZoneControllerModel and the scene passed in the
 * intent, or makes a new one, and initView draws that scene using the fields loadData set. Each
 * click writes straight into tcSceneBean and then repaints the button backgrounds through setMode
 * and setFanSpeed. saveData checks the name, puts the bean into the controller's scene list, and
 * then either closes at once for a template edit or sends addAndEditScene and shows a success
 * dialog. The activity stays registered for device status changes from loadData until onDestroy.
 */
package com.branoro.air.ui.zone.scenes;

import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.NameDialog;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.UnitHelper;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.TCSceneBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.util.ZoneTemperatureUtil;
import com.branoro.air.ui.zone.view.TCProgressViewGroup;
import com.branoro.air.ui.zone.view.TemperatureControlView;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.ArrayList;

public class TCAddScenesActivity extends JBaseActivity implements OnStatusChangeListener {
    private static final String TAG = TCAddScenesActivity.class.getSimpleName();

    /**
     * Intent extra keys; when an extra is missing, loadData falls back to edit mode and to a
     * non-template scene.
     */
    public static final String PAGE_MODE_KEY = "PAGE_MODE_KEY";
    public static final String PAGE_DATA_FROM_TEMPLATE_KEY = "PAGE_DATA_FROM_TEMPLATE_KEY";

    /**
     * Picks the title, and together with isDataFromTemplateMode decides whether saveData only
     * edits the list in memory.
     */
    private boolean isEditMode = true;
    private boolean isDataFromTemplateMode = false;

    private Device mDevice;
    private ZoneControllerModel zoneControllerModel;
    /**
     * The working scene: every control writes into this object, and saveData places this same
     * instance into the controller's scene list.
     */
    private TCSceneBean tcSceneBean;

    private TextView tv_name, tv_mode_auto, tv_mode_cool, tv_mode_heat, tv_mode_dry, tv_mode_fan;
    private TextView tv_fan_low, tv_fan_med, tv_fan_high, tv_fan_turbo, tv_fan_quiet;
    private TemperatureControlView tc_view;
    /**
     * Mask over the fan buttons; setMode shows it for auto and dry modes.
     */
    private MaskFrameLayout mFanMask;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the device it was added to in loadData.
        if(mDevice != null )
            mDevice.removeStatusChangeListener(this);
    }

    @Override
    public void onStatusChange(DeviceBean bean) {
        // Any newer ZoneControllerModel status replaces the held model, but the screen is redrawn
        // only when the model reports isNeedUpdateUI.
        if (bean == null)
            return;
        if (bean instanceof ZoneControllerModel) {
            zoneControllerModel = (ZoneControllerModel) bean;
            if (zoneControllerModel != null && zoneControllerModel.isNeedUpdateUI()) {
                refresh();
            }
        }
    }

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice != null) {
            if (mDevice.getStatus() != null && mDevice.getStatus() instanceof ZoneControllerModel) {
                zoneControllerModel = (ZoneControllerModel) mDevice.getStatus();
            }
            mDevice.addStatusChangeListener(this);
            printLog(mDevice.toString());
        }
        // finish() only asks for the activity to close and execution goes on, which is why the id
        // loop below still allows a null model.
        if (mDevice == null || zoneControllerModel == null) {
            finish();
        }

        tcSceneBean = (TCSceneBean) getIntent().getSerializableExtra("TCSceneBean");
        // A listed scene holds the controller's fan value (20 to 102); this screen works in fan codes.
        if (tcSceneBean != null)
            tcSceneBean.fanSpeed = ZoneLuaParseHelper.convertWindSpeedToModel(tcSceneBean.fanSpeed);
        // With no extras, the page opens in edit mode and saveData takes the network path.
        isEditMode = getIntent().getBooleanExtra(PAGE_MODE_KEY, true);
        isDataFromTemplateMode = getIntent().getBooleanExtra(PAGE_DATA_FROM_TEMPLATE_KEY, false);
        // A new scene takes the next id above the controller's scenes and a default temperature
        // stored in tenths of a degree: 24 * 10 = 240, shown as 24 by initViewByData.
        if (tcSceneBean == null) {
            // App.TCSceneBeanID is a shared static counter that is raised to the largest listed id
            // and then pre-incremented; with listed ids 3 and 7 and a counter of 5, it becomes 7
            // and the new scene gets id 8.
            for (TCSceneBean scene : zoneControllerModel == null ? new ArrayList<TCSceneBean>() : zoneControllerModel.getTcSceneList()) {
                App.TCSceneBeanID = Math.max(App.TCSceneBeanID, scene.id);
            }
            tcSceneBean = new TCSceneBean(++App.TCSceneBeanID, 24 * 10.0F);
        }
    }

    @Override
    public void initBar() {
        // The status bar and action bar take the same background colour as the page.
        StatusBarHelper.setStatusColor(TCAddScenesActivity.this,false,false, ResourseUtils.getColor(TCAddScenesActivity.this,R.color.tc_common_bg_color));
        initBarHeight(0);
        findViewById(R.id.action_bar).setBackgroundColor(ResourseUtils.getColor(TCAddScenesActivity.this,R.color.tc_common_bg_color));
        initTopLeft(true, R.drawable.icon_back);
        if (isEditMode)
            initTitle(getString(R.string.edit_scenes));
        else
            initTitle(getString(R.string.add_scenes));
    }

    @Override
    public void initView() {
        // Without a model the views are never bound; loadData has already requested finish in that
        // case.
        if (zoneControllerModel == null)
            return;
        mFanMask = findViewById(R.id.fanMask);
        tc_view = findViewById(R.id.tc_view);
        tv_mode_auto = findViewById(R.id.tv_mode_auto);
        tv_mode_cool = findViewById(R.id.tv_mode_cool);
        tv_mode_heat = findViewById(R.id.tv_mode_heat);
        tv_mode_dry = findViewById(R.id.tv_mode_dry);
        tv_mode_fan = findViewById(R.id.tv_mode_fan);

        tv_fan_low = findViewById(R.id.tv_fan_low);
        tv_fan_med = findViewById(R.id.tv_fan_med);
        tv_fan_high = findViewById(R.id.tv_fan_high);
        tv_fan_turbo = findViewById(R.id.tv_fan_turbo);

        tv_name = findViewById(R.id.tv_name);
        tv_name.setText(TextUtils.isEmpty(tcSceneBean.name) ? "" : tcSceneBean.name);

        // The current bounds are saved before the progress drawable is swapped and then put back,
        // because a freshly loaded drawable has empty bounds until it is laid out.
        Rect bounds = tc_view.getTCProgressViewGroup().getProgressDrawable().getBounds();
        tc_view.getTCProgressViewGroup().setProgressDrawable(getResources().getDrawable(R.drawable.tc_seekbar_progress_drawable));
        tc_view.getTCProgressViewGroup().getProgressBar().setThumb(getResources().getDrawable(R.drawable.tc_seekbar_thumb));
        tc_view.getTCProgressViewGroup().getProgressDrawable().setBounds(bounds);
        // ProgressBar setMaxHeight and setMinHeight exist only from API 29, so older devices keep
        // the bar height set in the layout.
        int pixel = (int) UnitHelper.dp2px(this,18);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tc_view.getTCProgressViewGroup().getProgressBar().setMaxHeight(pixel);
            tc_view.getTCProgressViewGroup().getProgressBar().setMinHeight(pixel);
        }

        tc_view.setProgressChangeListener(new TCProgressViewGroup.ProgressChangeListener() {
            @Override
            public void onChange(Object obj, boolean fromUser, int progress) {
                // progress is an offset from the lowest temperature of the current unit
                tc_view.refreshTemp(16 + progress);

                // Maps the progress offset onto the visible scale: progress 8 gives 25 in Celsius
                // or 70 in Fahrenheit. The value is converted for the model and stored in tenths,
                // as in loadData's default of 240.
                float result = tc_view.isCelsiusUnit() ? (17 + progress) : (62 + progress);
                tc_view.refreshTemp(result);
                L.d(TAG, "ProgressChangeListener onChange result: " + result);
                float covertModelTemp = ZoneTemperatureUtil.covertModelTemp(result, tc_view.isCelsiusUnit());
                L.d(TAG, "ProgressChangeListener onChange result covertModelTemp: " + covertModelTemp);
                tcSceneBean.temperature = covertModelTemp * 10;
            }

            @Override
            public void onStopChange(Object obj, boolean fromUser, int progress) {

            }
        });

        // The view's unit follows the controller and is set before the initial temperature is
        // drawn.
        tc_view.setIsCelsiusUnit(zoneControllerModel.isCelsiusUnit());

        // clear is false here so the scene's saved fan speed is shown, except that auto and dry
        // modes still force the fan value to 6 inside setMode.
        setMode(tcSceneBean.mode, false);
        // Turns tenths back into degrees, so a stored 240 is drawn as 24.
        float f = tcSceneBean.temperature / 10;
        tc_view.initViewByData(f);

        ((TextView) findViewById(R.id.tv_save)).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        //内置场景只能查看
        findViewById(R.id.ll_name).setEnabled(!tcSceneBean.isFixed);

        findViewById(R.id.tv_mode_auto).setOnClickListener(this);
        findViewById(R.id.tv_mode_cool).setOnClickListener(this);
        findViewById(R.id.tv_mode_heat).setOnClickListener(this);
        findViewById(R.id.tv_mode_dry).setOnClickListener(this);
        findViewById(R.id.tv_mode_fan).setOnClickListener(this);

        findViewById(R.id.tv_fan_low).setOnClickListener(this);
        findViewById(R.id.tv_fan_med).setOnClickListener(this);
        findViewById(R.id.tv_fan_high).setOnClickListener(this);
        findViewById(R.id.tv_fan_turbo).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Mode codes are auto 1, cool 2, dry 3, heat 4 and fan 5. Fan codes are low 1, medium 2,
        // high 3 and turbo 5. A mode click resets the fan speed through setMode(…, true).
        switch (v.getId()) {
            case R.id.ll_name:
                showNameDialog();
                break;
            case R.id.tv_mode_auto:
                tcSceneBean.mode = 1;
                setMode(1, true);
                break;
            case R.id.tv_mode_cool:
                tcSceneBean.mode = 2;
                setMode(2, true);
                break;
            case R.id.tv_mode_heat:
                tcSceneBean.mode = 4;
                setMode(4, true);
                break;
            case R.id.tv_mode_dry:
                tcSceneBean.mode = 3;
                setMode(3, true);
                break;
            case R.id.tv_mode_fan:
                tcSceneBean.mode = 5;
                setMode(5, true);
                break;
            case R.id.tv_fan_high:
                tcSceneBean.fanSpeed = 3;
                setFanSpeed(3);
                break;
            case R.id.tv_fan_low:
                tcSceneBean.fanSpeed = 1;
                setFanSpeed(1);
                break;
            case R.id.tv_fan_med:
                tcSceneBean.fanSpeed = 2;
                setFanSpeed(2);
                break;
            case R.id.tv_fan_turbo:
                tcSceneBean.fanSpeed = 5;
                setFanSpeed(5);
                break;
            case R.id.tv_save:
                saveData();
                break;
        }
    }

    /**
     * The name is read from the label and not from the bean, because the name dialog updates both.
     * Leading and trailing spaces are trimmed before the empty check.
     */
    private void saveData() {
        String name = tv_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showBottomByZone(mContext, "Scene name cannot be empty");
            return;
        }
        // The duplicate check ignores case and skips the scene's own entry. Saving "Bedroom" fails
        // if another id already has "bedroom", but passes if that entry is this scene itself.
        boolean isSameName = false;
        for (TCSceneBean bean : zoneControllerModel.getTcSceneList()) {
            if (name.equalsIgnoreCase(bean.name)) {
                if (tcSceneBean.id != bean.id)
                    isSameName = true;
                else
                    isSameName = false;
                if (isSameName)
                    break;
            }
        }
        if (isSameName) {
            ToastUtil.showBottomByZone(mContext, getString(R.string.sameName));
            return;
        }

        // For an edit that came from a template, only the matching list entry is replaced and no
        // request is sent. If no entry has the same id, nothing is stored before the page closes.
        if (isDataFromTemplateMode && isEditMode) {//由模板进的本地编辑修改  -- 仅仅修改数据  不请求网络
            for (int i = 0; i < zoneControllerModel.getTcSceneList().size(); i++) {
                TCSceneBean bean = zoneControllerModel.getTcSceneList().get(i);
                if (tcSceneBean.id == bean.id) {
                    zoneControllerModel.getTcSceneList().set(i, tcSceneBean);
                    break;
                }
            }
            finish();
            return;
        }

        // isFind tells an edit from an add: a scene not yet in the list is sent with the add flag
        // (!isFind) set to true. The list entry is replaced before the request, and onError leaves
        // it in place.
        boolean isFind = false;
        for (int i = 0; i < zoneControllerModel.getTcSceneList().size(); i++) {
            TCSceneBean bean = zoneControllerModel.getTcSceneList().get(i);
            if (tcSceneBean.id == bean.id) {
                zoneControllerModel.getTcSceneList().set(i, tcSceneBean);
                isFind = true;
                break;
            }
        }
        showLoad();
        zoneControllerModel.addAndEditScene(tcSceneBean, !isFind, new ZoneLuaParseHelper.RequestListener() {
            @Override
            public void onSuccess() {
                // Both callbacks close the loading dialog. On success, the page is closed only
                // from the OK button of the success dialog.
                dismissLoadDialog();
                showSucceededDialog();
            }

            @Override
            public void onError(String msg) {
                dismissLoadDialog();
                ToastUtil.showBottomByZone(TCAddScenesActivity.this, "add failed");
                L.d(TAG, "add failed msg = " + msg);
            }
        });
    }

    public void showNameDialog() {
        NameDialog.Builder builder = new NameDialog.Builder(this);
        builder.setTitle(R.string.favorite_name);
        String message = TextUtils.isEmpty(tcSceneBean.name) ? "" : tcSceneBean.name;
        if (StringUtils.isNullOrEmpty(message)) {
            message = "";
        }
        builder.setMessage(message);
        // The name input is limited to 20 characters.
        builder.setMaxInputLength(20);
        // On OK the typed text goes into the bean and the label, so saveData later reads the same
        // value.
        builder.setPositiveButton(R.string.ok_2, (dialog, which) -> {
            if (tcSceneBean != null) {
                tcSceneBean.name = builder.getMessage();
            }
            tv_name.setText(TextUtils.isEmpty(tcSceneBean.name) ? "" : tcSceneBean.name);
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.Cancel, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }


    /**
     * Clears every mode highlight and both masks, then marks the chosen mode. Fan mode masks the
     * temperature control, and auto and dry mask the fan buttons.
     */
    private void setMode(int mode, boolean clear) {
        tv_mode_auto.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
        tv_mode_cool.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
        tv_mode_heat.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
        tv_mode_dry.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
        tv_mode_fan.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);

        tc_view.hideMask();
        mFanMask.hideMask();

        if (mode == 2) {
            tv_mode_cool.setBackgroundResource(R.drawable.tc_scenes_tv_sel_bg);
        } else if (mode == 4) {
            tv_mode_heat.setBackgroundResource(R.drawable.tc_scenes_tv_sel_bg);
        } else if (mode == 5) {
            tv_mode_fan.setBackgroundResource(R.drawable.tc_scenes_tv_sel_bg);
            tc_view.showMask();
        }

        // A mode change made by the user resets the fan to medium (2); the first draw from
        // initView keeps the stored value.
        if (clear)
            tcSceneBean.fanSpeed = 2;
        setFanSpeed(tcSceneBean.fanSpeed);

        // Auto and dry are handled after setFanSpeed so that their fan value 6 replaces whatever
        // was set above.
        if (mode == 1) {
            tv_mode_auto.setBackgroundResource(R.drawable.tc_scenes_tv_sel_bg);
            mFanMask.showMask();
            onAutoAndDryModeSet(mode);
        } else if (mode == 3) {
            tv_mode_dry.setBackgroundResource(R.drawable.tc_scenes_tv_sel_bg);
            mFanMask.showMask();
            onAutoAndDryModeSet(mode);
        }
    }

    private void onAutoAndDryModeSet(int mode) {
        // Fan value 6 has no button, so all four fan highlights are cleared.
        tcSceneBean.fanSpeed = 6;
        tv_fan_low.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
        tv_fan_med.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
        tv_fan_high.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
        tv_fan_turbo.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
    }

    /**
     * Resets all fan highlights, then marks at most one. Values with no button, such as 4 or 6,
     * leave none selected.
     */
    private void setFanSpeed(int speed) {
        tv_fan_low.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
        tv_fan_med.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
        tv_fan_high.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);
        tv_fan_turbo.setBackgroundResource(R.drawable.tc_scenes_tv_nor_bg);

        if (speed == 1) {
            tv_fan_low.setBackgroundResource(R.drawable.tc_scenes_tv_sel_bg);
        } else if (speed == 2) {
            tv_fan_med.setBackgroundResource(R.drawable.tc_scenes_tv_sel_bg);
        } else if (speed == 3) {
            tv_fan_high.setBackgroundResource(R.drawable.tc_scenes_tv_sel_bg);
        } else if (speed == 4) {
            // quiet speed has no button on this page
        } else if (speed == 5) {
            tv_fan_turbo.setBackgroundResource(R.drawable.tc_scenes_tv_sel_bg);
        }
    }

    /**
     * Confirms a successful add or edit; its OK button closes this page.
     */
    private void showSucceededDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        //inflater，设置dialog content's view
        View contentView = inflater.inflate(R.layout.dlg_add_and_edit_scene, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentView(contentView)
                .setTitle(R.string.success)
                .setNeutralButton(R.string.ok_2, (dialog, which) -> {
                    finish();
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public int setLayout() {
        // Layout inflated by the base activity for this page.
        return R.layout.activity_tc_add_scenes;
    }
}

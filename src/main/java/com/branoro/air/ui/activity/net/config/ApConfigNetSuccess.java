/*
 * Shown after a device finishes network setup or binding, this activity lets the user name the
 * device, either by picking a server-recommended name or by typing a custom one, and then saves
 * that name through the SDK. loadData reads the page type and appliance from the intent and
 * records the names of the devices the app already holds. initView wires up the list, the edit box
 * and the button, fills in a default name and, only in config-net mode, fetches the
 * recommendations. The confirm button's enabled state is rechecked whenever the list selection or
 * the text changes. On confirm, checkDeviceValid rejects empty, over-long or duplicate names
 * before updateDeviceName renames the device and also pushes the phone's current time zone.
 */
package com.branoro.air.ui.activity.net.config;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.net.config.adapter.DeviceNameListAdapter;
import com.branoro.air.ui.activity.net.config.bean.DeviceNameBean;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.air.ui.timezonelist.DeviceTimeZoneHelper;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.basic.uikit.WaterfallFlowLayoutManager;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.cons.LoginExpirationHelper;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;
import com.branoro.widget.searchbar.SearchEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AP配网成功设置设备名称界面
 */
public class ApConfigNetSuccess extends JBaseActivity {

    public static final String TAG = "ApConfigNetSuccess";
    public static final String TYPE_KEY = "TYPE_KEY";//跳转来自不同渠道的key
    public static final int TYPE_CONFIG_NET = 0;//配网过来的
    public static final int TYPE_BIND_DEVICE = 1;//绑定设备过来的
    /**
     * Decides whether the recommendation list is shown and which inputs can enable the confirm
     * button; it stays TYPE_CONFIG_NET when the intent has no TYPE_KEY extra.
     */
    public int mPageType = TYPE_CONFIG_NET;
    private BaseRecyclerView mDeviceNameRecyclerView;
    private List<DeviceNameBean> mDeviceNameList;
    private DeviceNameListAdapter mDeviceNameListAdapter;
    private TextView mRecommendNameTv;
    private Button mConfirmBtn;
    private SearchEditText mCustomNameEt;
    /**
     * Names of every device the app held when loadData ran, used by checkDeviceValid to spot a
     * name already in use; it may hold duplicates.
     */
    private List<String> mCurrentDeviceNameCollection = new ArrayList<>();

    /**
     * Maps appliance id to its current name so checkIfTheSameDeviceWithSameName can tell whether a
     * clashing name already belongs to the device being renamed.
     */
    private Map<String,String> mCurrentDeviceIdAndNameCollection = new HashMap<>();
    /**
     * Read from the "ApplianceInfo_key" intent extra; initView fills in a default name only when
     * it is non-null.
     */
    private ApplianceInfo mApplianceInfo;


    /**
     * Style for the focused edit box: white fill, a blue stroke of width 1 and corner radius 26.
     */
    private ViewShapeUtil.Builder mFocusShapeBuilder = new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
            .setFillColor(ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.white))
            .setStrokeColor(ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.blue_color_4f93ff), 1)
            .setRadius(26);

    /**
     * Style for the unfocused edit box: the page's gray fill, no stroke and the same radius.
     */
    private ViewShapeUtil.Builder mUnFocusShapeBuilder = new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
            .setFillColor(ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.common_gray_for_page_bg))
            .setRadius(26);


    @Override
    public void loadData() {
        mPageType = getIntent().getIntExtra(TYPE_KEY, TYPE_CONFIG_NET);
        mApplianceInfo = ApiCompat.getSerializableExtraCompat(getIntent(), "ApplianceInfo_key", ApplianceInfo.class);
        // Starts empty, so if the recommendation request returns nothing, setData hands the
        // adapter an empty list.
        mDeviceNameList = new ArrayList<>();
        // The app's device list may be null, for example when nothing has been loaded yet, and
        // then both name collections stay empty.
        if (App.getInstance().getDeviceInfos() != null) {
            for (ApplianceInfo info : App.getInstance().getDeviceInfos()) {
                mCurrentDeviceNameCollection.add(info.getName());
                mCurrentDeviceIdAndNameCollection.put(info.getApplianceId(),info.getName());
            }
        }
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this,false,true,ResourseUtils.getColor(this, R.color.white));
        initBarHeight(0);
        ((RelativeLayout)findViewById(R.id.action_bar)).setBackgroundColor(ResourseUtils.getColor(this,R.color.white));
        ((TextView)findViewById(R.id.layout_top_right_text)).setTextColor(ResourseUtils.getColor(this,R.color.black));
        initTopLeft(true, R.drawable.icon_close_black);
    }

    @Override
    public void initView() {
        mRecommendNameTv = findViewById(R.id.recommendName);
        mDeviceNameRecyclerView = findViewById(R.id.recyclerView);
        mCustomNameEt = findViewById(R.id.customNameEdit);
        mConfirmBtn = findViewById(R.id.button);
        // The activity itself receives the click; onClick routes only R.id.button to
        // checkDeviceValid.
        mConfirmBtn.setOnClickListener(this);
        mCustomNameEt.hideSearchDrawable();
        mCustomNameEt.getSearchEditText().setHint("");
        mCustomNameEt.setSearchLayoutBackground(null);
        WaterfallFlowLayoutManager manager = new WaterfallFlowLayoutManager(mContext);
        // Auto-measure lets the RecyclerView size itself to the wrapped name chips.
        manager.setAutoMeasureEnabled(true);
        mDeviceNameRecyclerView.setLayoutManager(manager);
        // Tapping a recommendation selects it and takes focus away from the edit box, whose focus
        // listener then switches it to the unfocused style; the adapter's position listener
        // re-checks the button.
        mDeviceNameRecyclerView.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                L.i(TAG, "position=" + position);
                mDeviceNameListAdapter.selectedPosition(position);
                mDeviceNameRecyclerView.requestFocus();
                //取消编辑框的焦点
                mCustomNameEt.getSearchEditText().clearFocus();
            }
        });

        mDeviceNameListAdapter = new DeviceNameListAdapter();
        // Every selection change, including the reset to -1 from the focus listener, re-evaluates
        // whether confirm can be pressed.
        mDeviceNameListAdapter.setPositionChangeListener(new DeviceNameListAdapter.PositionChangeListener() {
            @Override
            public void onChange(int position) {
                checkConfirmBtnStatus();
            }
        });
        mDeviceNameRecyclerView.setAdapter(mDeviceNameListAdapter);

        // Only afterTextChanged matters: each edit re-checks the button, so clearing the text
        // disables it unless a recommendation is selected.
        mCustomNameEt.addCustomTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //有内容可以提交
                checkConfirmBtnStatus();
            }
        });
        // Gaining focus clears the list selection with selectedPosition(-1), which keeps a list
        // pick and custom text mutually exclusive; checkDeviceValid relies on this, reading a
        // negative position as "use the typed text".
        mCustomNameEt.getSearchEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mFocusShapeBuilder.show(mCustomNameEt);
                    mCustomNameEt.getSearchEditText().setTextColor(getResources().getColor(R.color.blue_color_4f93ff));
                    mDeviceNameListAdapter.selectedPosition(-1);
                } else {
                    mUnFocusShapeBuilder.show(mCustomNameEt);
                    mCustomNameEt.getSearchEditText().setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        L.d(TAG,"mApplianceInfo.getApplianceType()"+(mApplianceInfo != null ? mApplianceInfo.getApplianceType() : null));
        if (mApplianceInfo != null) {
            // Both sides are upper-cased, so the comparison ignores case; for example, a type of
            // "0xcd" still matches and gets the water-heater default name.
            if ("0xCD".toUpperCase().equals(mApplianceInfo.getApplianceType().toUpperCase())) {//电热水器
                mCustomNameEt.getSearchEditText().setText(getString(R.string.wh_label_water_heater_default_config_name));
            } else if ("0x44".toUpperCase().equals(mApplianceInfo.getApplianceType().toUpperCase())) {
                mCustomNameEt.getSearchEditText().setText(getString(R.string.zone_controller));
            } else {
                // Other appliance types start from the device's current name.
                mCustomNameEt.getSearchEditText().setText(mApplianceInfo != null ? mApplianceInfo.getName() : "AC");
            }
        }
        // Runs once after the prefill, so a non-empty default name enables the button immediately.
        checkConfirmBtnStatus();
        // Recommendations are shown and fetched only in config-net mode; bind mode relies solely
        // on the edit box.
        if (mPageType == TYPE_CONFIG_NET) {
            mRecommendNameTv.setVisibility(View.VISIBLE);
            mDeviceNameRecyclerView.setVisibility(View.VISIBLE);
            getDeviceNameListData();
        } else {
            mRecommendNameTv.setVisibility(View.GONE);
            mDeviceNameRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first, such as the top-left close icon.
        super.onClick(v);
        if (v.getId() == R.id.button) {
            checkDeviceValid();
        }
    }

    /**
     * 检查下一步按钮的状态
     */
    private void checkConfirmBtnStatus() {
        // In config-net mode, either a selection or non-empty text is enough; for example,
        // selection 2 with an empty box enables the button, while selection -1 with an empty box
        // disables it.
        if (mPageType == TYPE_CONFIG_NET) {
            if (mDeviceNameListAdapter.getSelectedPosition() >= 0 || !TextUtils.isEmpty(mCustomNameEt.getSearchEditText().getText())) {
                mConfirmBtn.setEnabled(true);
            } else {
                mConfirmBtn.setEnabled(false);
            }
        } else {
            if (!TextUtils.isEmpty(mCustomNameEt.getSearchEditText().getText())) {
                mConfirmBtn.setEnabled(true);
            } else {
                mConfirmBtn.setEnabled(false);
            }
        }
    }

    /**
     * 检查设备有效性
     */
    private void checkDeviceValid() {
        String text = "";
        // With no adapter, the position counts as -1, so the typed text is used.
        int selectedPosition = mDeviceNameListAdapter != null ? mDeviceNameListAdapter.getSelectedPosition() : -1;
        if (selectedPosition < 0) {//选中“自定义”一项
            if (mCustomNameEt.getSearchEditText() != null && mCustomNameEt.getSearchEditText().getText() != null) {
                text = mCustomNameEt.getSearchEditText().getText().toString().trim();
            }
        } else {//选中推荐列表中的一项
            // Reads the selected item from the list the adapter currently holds, indexed by the
            // adapter's own selected position.
            DeviceNameBean item = mDeviceNameListAdapter.submitList().get(selectedPosition);
            text = item != null ? item.getDeviceName() : "";
        }
        // The typed text was trimmed, so input made only of spaces is rejected here as empty.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(this, getString(R.string.device_name_should_not_be_empty));
            return;
        }
        // Names may have at most 19 characters; a 20-character name is refused.
        if (text.length() > 19) {
            ToastUtil.show(this, R.string.device_name_should_be_less_than_20_characters);
            return;
        }
        // A name already in use is allowed only if it is this device's own name. For example, with
        // devices A:"Kitchen" and B:"Bedroom", renaming A (whose intent name is "AC") to "Kitchen"
        // passes via the id lookup, while "Bedroom" shows the duplicate-name toast.
        if (mCurrentDeviceNameCollection.contains(text) && !text.equals(mApplianceInfo.getName())) {
            if (checkIfTheSameDeviceWithSameName(text, mApplianceInfo)) {
                updateDeviceName(text);
                return;
            }
            ToastUtil.show(this, getString(R.string.same_name_of_an_existing_device_tips));
            return;
        }
        updateDeviceName(text);
    }

    private boolean checkIfTheSameDeviceWithSameName(String deviceName, ApplianceInfo applianceInfo) {
        // Looks up the stored name by this device's id; a missing or empty entry means the name
        // belongs to some other device.
        String s = mCurrentDeviceIdAndNameCollection.get(applianceInfo.getApplianceId());
        if (TextUtils.isEmpty(s)) {
            return false;
        } else if (s.equals(deviceName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置推荐列表数据
     */
    public void setData(int defaultPosition) {
        // Does nothing until both the adapter and the list exist.
        if (mDeviceNameListAdapter != null && mDeviceNameList != null) {
            mDeviceNameListAdapter.submitList(mDeviceNameList);
            // A negative position leaves the selection as it is; getDeviceNameListData passes -1,
            // so nothing is preselected.
            if (defaultPosition >= 0) {
                mDeviceNameListAdapter.selectedPosition(defaultPosition);
            }
        }
    }

    /**
     * 获取设备名称列表
     */
    private void getDeviceNameListData() {
        showLoad();
        BusinessApi.getInstance().getDeviceNameList(new ResponseHandler() {
            @Override
            public void DataReceive(String s) {
                // Loading is hidden first so the spinner clears whatever the response holds.
                hideLoad();
                try {
                    L.d(TAG, "json:" + s);
                    ResultModel result = HttpResponseConvertUtil.convert(s);
                    // An errCode of "0" means success; the name strings are then parsed from the
                    // same response body.
                    if (result != null && "0".equals(result.getErrCode())) {
                        //获取设备名称数据
                        List<String> objList = HttpResponseConvertUtil.convertArray(String.class, s);
                        // An empty or null array keeps the previous list instead of clearing it.
                        if (objList != null && !objList.isEmpty()) {
                            mDeviceNameList = new ArrayList<>();
                            for (String name : objList) {
                                mDeviceNameList.add(new DeviceNameBean(name));
                            }
                        }
                        setData(-1);
                    } else if (result != null) {
                        // Maps the numeric error code to a message; a non-numeric code throws
                        // NumberFormatException, which the catch below logs.
                        ToastUtil.show(ApConfigNetSuccess.this, StringUtils.errorCodeToString(Integer.parseInt(result.getErrCode())));
                    }
                } catch (Exception e) {
                    // Parse and network-format errors are only logged, leaving the list as it was
                    // and the screen usable.
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 修改设备名称
     */
    private void updateDeviceName(String deviceName) {
        showLoad();
        MSmartSDKHelper.getUserDeviceManager().modifyDeviceInfo(
                mApplianceInfo.getApplianceId(), deviceName, "", new MSmartCallback() {
                    @Override
                    public void onError(MSmartErrorMessage msgData) {
                        // Loading is dismissed before any toast, whatever the error.
                        hideLoad();
                        int code = msgData.getSubErrorCode();
                        String msg = msgData.getErrorMessage();
                        L.i(TAG, "code=" + code + "msg=" + msg);
                        // For sub-error 3202, the SDK's own message is shown; code 9999 maps to
                        // the illegal-name string, and any other code goes through
                        // StringUtils.handleErrorMessage.
                        if (code == 3202) {
                            ToastUtil.show(getBaseContext(), msg);
                        } else {
                            ToastUtil.show(getBaseContext(), code == 9999 ? getString(R.string.device_name_is_illegal) : StringUtils.handleErrorMessage(msgData));
                        }
                        // These codes also open the login-expired dialog, in addition to the
                        // toast.
                        if (code == 3106 || code == 3205 || code == 4103) {
                            LoginExpirationHelper.showExpiredDialog();
                        }

                    }

                    @Override
                    public void onComplete() {
                        hideLoad();
                        ToastUtil.show(getBaseContext(), R.string.success);
                        // After a successful rename, the app goes to the home page and this screen
                        // is closed so it is not left in the back stack.
                        JumpUtils.goToHomePage(ApConfigNetSuccess.this);
                        finish();
                    }
                });
        //更新时区
        try {
            // Sent right after the rename request without waiting for its callback; any exception
            // here, such as getCurrentZone returning null, is logged and does not stop the rename.
            DeviceTimeZoneHelper.updateDeviceTimeZone(mApplianceInfo.getApplianceId(), DeviceConfigHelper
                    .getCurrentZone().getId(), null);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }

    }

    @Override
    public int setLayout() {
        return R.layout.activity_config_layout_202304_5_success;
    }


}

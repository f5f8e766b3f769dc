/*
 * Reads the shared configuration bean from DataBase in loadData and prefills the router fields
 * from it in initView. On Next it writes the typed values back into that same bean before moving
 * on, so later steps see them through DataBase. The top-right action leaves the whole
 * configuration.
 */
package com.branoro.air.ui.activity.net.config;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.config.fragment.DeviceConfigBean;
import com.branoro.air.ui.tools.DeviceConnectUtil;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.utils.StatusBarHelper;

/**
 * First AP step: the router the device is to join, its name (the phone's Wi-Fi, if it is on one)
 * and password (the one that worked last time for that router). Next goes to ApConfigNet2.
 */
public class ApConfigNet1 extends JBaseActivity {

    private EditText mSsidEdit;
    private EditText mPasswordEdit;
    private DeviceConfigBean mBean;

    @Override
    public int setLayout() {
        return R.layout.activity_config_layout_202304_1;
    }

    @Override
    public void loadData() {
        // The bean is the one DataBase holds, shared with the other steps; initView and onClick
        // need it set here first.
        mBean = DataBase.getInstance().getDeviceConfigBean();
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, true, ResourseUtils.getColor(this, R.color.white));
        initBarHeight(0);
        ((RelativeLayout) findViewById(R.id.action_bar)).setBackgroundColor(ResourseUtils.getColor(this, R.color.white));
        ((TextView) findViewById(R.id.layout_top_right_text)).setTextColor(ResourseUtils.getColor(this, R.color.black));
        initTopLeft(true, R.drawable.icon_back_);
        initTopRight(true, 1, R.string.action_bar_quit);
    }

    @Override
    public void initView() {
        mSsidEdit = findViewById(R.id.et_router_ssid);
        mPasswordEdit = findViewById(R.id.et_router_password);
        findViewById(R.id.button).setOnClickListener(this);
        String ssid = mBean.getRouterSSID();
        if (StringUtils.isNullOrEmpty(ssid)) {
            String current = DeviceConnectUtil.getCurrentSSID(this);
            // Falls back to the phone's current Wi-Fi only when DeviceConnectUtil.isRouter accepts
            // it, else "", so ssid is never null below.
            ssid = DeviceConnectUtil.isRouter(current) ? current : "";
        }
        String password = mBean.getWifiPd();
        // Only a null password triggers the saved one, keyed by SSID; an empty string already in
        // the bean is kept as is, and with no SSID there is no key to look up.
        if (password == null && !ssid.isEmpty()) {
            password = SharedPreferencesTool.get(this, ssid);
        }
        mSsidEdit.setText(ssid);
        mPasswordEdit.setText(password);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_top_right_text) {
            ApConfigHelper.doQuitAction(this);
        } else if (v.getId() == R.id.button) {
            // The SSID is trimmed but the password below is stored as typed, so its spaces stay
            // part of it; an empty SSID stops here with the bean unchanged.
            String ssid = mSsidEdit.getText().toString().trim();
            if (ssid.isEmpty()) {
                showToast(R.string.router_name_empty);
                return;
            }
            mBean.setRouterSSID(ssid);
            mBean.setWifiPd(mPasswordEdit.getText().toString());
            mBean.setCapabilities(DeviceConnectUtil.getCapabilities(this, ssid));
            navigate(ApConfigNet2.class);
        }
    }
}

/*
 * Shows the current device's name, type and serial number in one formatted text, under a bar with
 * a back arrow and the about title.
 */
package com.branoro.air.ui.activity;

import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;

/**
 * About the current device: its name, type and serial number.
 */
public class InformationActivity extends JBaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_information;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.about);
    }

    @Override
    public void initView() {
        Device device = App.getInstance().getCurrentDevice();
        // With no current device the text stays as the layout sets it.
        if (device != null) {
            ((TextView) findViewById(R.id.info)).setText(getString(R.string.device_information,
                    device.getName(), device.getType(), device.getSn()));
        }
    }
}

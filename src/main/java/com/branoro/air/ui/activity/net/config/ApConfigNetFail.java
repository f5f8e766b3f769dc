/*
 * A terminal screen of the AP flow: it only displays the reason its starter put in the intent and
 * routes the two buttons, holding no state of its own.
 */
package com.branoro.air.ui.activity.net.config;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.utils.StatusBarHelper;

/** The configuration failed: why (extra "MSG_KEY"); retry starts the AP steps again from the router. */
public class ApConfigNetFail extends JBaseActivity {

    public static final String MSG_KEY = "MSG_KEY";

    @Override
    public int setLayout() {
        return R.layout.activity_config_layout_202304_fail;
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, true, ResourseUtils.getColor(this, R.color.white));
        ((RelativeLayout) findViewById(R.id.action_bar)).setBackgroundColor(ResourseUtils.getColor(this, R.color.white));
        ((TextView) findViewById(R.id.layout_top_right_text)).setTextColor(ResourseUtils.getColor(this, R.color.black));
        initTopLeft(true, R.drawable.icon_back_);
        initTopRight(true, 1, R.string.action_bar_quit);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_reason)).setText(getIntent().getStringExtra(MSG_KEY));
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Same quit path as ApConfigNet1's top-right text.
        if (v.getId() == R.id.layout_top_right_text) {
            ApConfigHelper.doQuitAction(this);
        } else if (v.getId() == R.id.button) {
            Intent intent = new Intent(this, ApConfigNet1.class);
            // CLEAR_TOP closes every screen above an existing ApConfigNet1, this one included, so
            // back from there does not return to the failure; unlike doQuitAction no SINGLE_TOP is
            // added.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            navigate(intent);
        }
    }
}

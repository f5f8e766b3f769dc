/*
 * Shows and edits the state of a fresh-air unit kept in a bean shared through the application
 * instance, where every control writes straight into that bean and the screen is then redrawn from
 * it. loadData fetches the bean. initView binds widgets and listeners, then calls initViewByData
 * to paint readings, mode, toggles and power state, and starts a rotating tips strip when the bean
 * holds tips. Button clicks reach onClick, which steps or flips a bean field and redraws. The seek
 * bar and the mode dialog update the bean through their own listeners. Changes stay in that bean
 * object; nothing shown here sends them anywhere else.
 */
package com.branoro.air.ui.freshair;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.freshair.bean.FreshAirBean;
import com.branoro.air.ui.freshair.dialog.FreshAirSelectModeDialog;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.component.OptionSelectedChangeListener;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.basic.utils.StatusBarHelper;

/**
 * onClick below serves every view registered with this as its listener in initView; the more icon
 * uses its own lambda instead.
 */
public class FreshAirActivity extends JBaseActivity {
    private ImageView iv_air_quality;
    private TextView tv_co2;
    private TextView tv_pm25;
    private TextView tv_fan_speed_values;
    private SeekBar fan_seekbar;
    private ImageView iv_mode;
    private TextView tv_mode;
    private ImageView iv_bypass;
    private ImageView iv_aux_heat;
    private ImageView iv_ion;
    private ImageView iv_switch_btn;
    private TextView tv_switch_btn;

    private MaskFrameLayout mf_fan_speed;
    private MaskFrameLayout mf_mode;
    private MaskFrameLayout mf_function;

    private FreshAirSelectModeDialog freshAirSelectModeDialog;

    /**
     * Holds the same object as App.getInstance().freshAirBean, not a copy, so each edit made on
     * this screen is visible to other code that reads that application field.
     */
    private FreshAirBean freshAirBean;
    private ViewFlipper view_flipper;

    private ImageView iv_gif;
    /**
     * Drawn as the background of iv_gif. initViewByData starts it when the unit is on and stops it
     * when off.
     */
    private AnimationDrawable freshAirOpenAD;

    @Override
    public int setLayout() {
        return R.layout.activity_fresh_air;
    }

    @Override
    public void loadData() {
        // initView reads this bean's fields with no null checks, so initView relies on this having
        // run first with a non-null bean.
        freshAirBean = App.getInstance().freshAirBean;
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, true, ResourseUtils.getColor(this, R.color.white));
        initBarHeight(0);
        initTitle("新风机");
    }

    @Override
    public void initView() {
        tv_fan_speed_values = (TextView) findViewById(R.id.tv_fan_speed_values);
        iv_air_quality = (ImageView) findViewById(R.id.iv_air_quality);
        tv_co2 = (TextView) findViewById(R.id.tv_co2);
        tv_pm25 = (TextView) findViewById(R.id.tv_pm25);

        fan_seekbar = (SeekBar) findViewById(R.id.fan_seekbar);
        iv_mode = (ImageView) findViewById(R.id.iv_mode);
        tv_mode = (TextView) findViewById(R.id.tv_mode);
        iv_bypass = (ImageView) findViewById(R.id.iv_bypass);
        iv_aux_heat = (ImageView) findViewById(R.id.iv_aux_heat);
        iv_ion = (ImageView) findViewById(R.id.iv_ion);
        iv_switch_btn = (ImageView) findViewById(R.id.iv_switch_btn);
        tv_switch_btn = (TextView) findViewById(R.id.tv_switch_btn);

        mf_fan_speed = (MaskFrameLayout) findViewById(R.id.mf_fan_speed);
        mf_fan_speed.setMaskColorRes(R.color.transparent_color_4C000000);

        mf_mode = (MaskFrameLayout) findViewById(R.id.mf_mode);
        mf_mode.setMaskColorRes(R.color.transparent_color_4C000000);

        mf_function = (MaskFrameLayout) findViewById(R.id.mf_function);
        mf_function.setMaskColorRes(R.color.transparent_color_4C000000);


        iv_gif = (ImageView) findViewById(R.id.iv_gif);
        view_flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        // The cast works only if the drawable resource is an animation list. Setting it as the
        // background is what lets start and stop in initViewByData animate iv_gif.
        freshAirOpenAD = (AnimationDrawable) getResources().getDrawable(R.drawable.fresh_air_device_open_anim);
        iv_gif.setBackground(freshAirOpenAD);

        // fromUser is not checked, so programmatic setProgress calls from initViewByData and the
        // minus and plus buttons also land here when the value changes. Example: plus at 40 sets
        // the bean to 41, then setProgress(41) calls back with 41 and writes the same value again.
        fan_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                freshAirBean.fan_speed = progress;
                tv_fan_speed_values.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        findViewById(R.id.layout_top_left).setOnClickListener(this);
        // The more icon only shows a toast and changes no state.
        findViewById(R.id.layout_top_right_icon).setOnClickListener(view -> {
            ToastUtil.show(mContext, "click more");
        });
        findViewById(R.id.iv_minus).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.ll_bypass).setOnClickListener(this);
        findViewById(R.id.ll_aux_heat).setOnClickListener(this);
        findViewById(R.id.ll_ion).setOnClickListener(this);
        findViewById(R.id.ll_mode).setOnClickListener(this);
        findViewById(R.id.ll_switch_btn).setOnClickListener(this);

        // Runs after the seek bar listener is attached, so the setProgress inside it passes
        // through that listener and writes back the same fan_speed.
        initViewByData();
        // A null or empty tips list hides the flipper entirely instead of leaving an empty strip.
        if (freshAirBean.tipsList != null && freshAirBean.tipsList.size() > 0) {
            initTopTips();
        } else {
            view_flipper.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints every control from the bean and is called again after each toggle, so any visual
     * state must come from bean fields alone. Air quality level 2 maps to normal and 3 to bad;
     * every other value, including 0 and 1, falls through to good.
     */
    private void initViewByData() {
        if (freshAirBean.air_quality_level == 2) {
            iv_air_quality.setBackgroundResource(R.drawable.fresh_air_air_quality_normal_icon);
        } else if (freshAirBean.air_quality_level == 3) {
            iv_air_quality.setBackgroundResource(R.drawable.fresh_air_air_quality_bad_icon);
        } else {
            iv_air_quality.setBackgroundResource(R.drawable.fresh_air_air_quality_good_icon);
        }
        tv_co2.setText(freshAirBean.co2 + "");
        tv_pm25.setText(freshAirBean.pm25 + "");
        tv_fan_speed_values.setText(freshAirBean.fan_speed + "");
        // Moves the thumb to match the bean. It does not clamp the value, so the range comes from
        // the seek bar's own bounds.
        fan_seekbar.setProgress(freshAirBean.fan_speed);

        // Mode is painted by a separate method so the mode dialog callback can refresh just that
        // part.
        initModeLayout();
        if (freshAirBean.isBypassOn) {
            iv_bypass.setBackgroundResource(R.drawable.fresh_air_device_control_bypass_sel);
        } else {
            iv_bypass.setBackgroundResource(R.drawable.fresh_air_device_control_bypass_nor);
        }

        if (freshAirBean.isAuxHeatOn) {
            iv_aux_heat.setBackgroundResource(R.drawable.fresh_air_device_control_auxheat_sel);
        } else {
            iv_aux_heat.setBackgroundResource(R.drawable.fresh_air_device_control_auxheat_nor);
        }

        if (freshAirBean.isIONOn) {
            iv_ion.setBackgroundResource(R.drawable.fresh_air_device_control_ion_sel);
        } else {
            iv_ion.setBackgroundResource(R.drawable.fresh_air_device_control_ion_nor);
        }

        // The power flag drives the masks over the fan speed, mode and function sections, the
        // animation, and the seek bar's look. Because this branch reruns on every redraw, toggling
        // bypass while on restarts the animation and reloads the seek bar drawables.
        if (freshAirBean.isOn) {//设为开
            iv_switch_btn.setBackgroundResource(R.drawable.fresh_air_device_control_btn_on);
            tv_switch_btn.setText(getResources().getString(R.string.open));
            mf_fan_speed.hideMask();
            mf_mode.hideMask();
            mf_function.hideMask();
            iv_gif.setVisibility(View.VISIBLE);
            freshAirOpenAD.start();
            fan_seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.fresh_air_seekbar_progress_open_drawable));
            fan_seekbar.setThumb(getResources().getDrawable(R.drawable.fresh_air_seekbar_open_thumb));
        } else {//设为关
            iv_switch_btn.setBackgroundResource(R.drawable.fresh_air_device_control_btn_off);
            tv_switch_btn.setText(getResources().getString(R.string.close));
            mf_fan_speed.showMask();
            mf_mode.showMask();
            mf_function.showMask();
            iv_gif.setVisibility(View.GONE);
            freshAirOpenAD.stop();
            fan_seekbar.setProgressDrawable(getResources().getDrawable(R.drawable.fresh_air_seekbar_progress_close_drawable));
            fan_seekbar.setThumb(getResources().getDrawable(R.drawable.fresh_air_seekbar_close_thumb));
        }
    }

    /**
     * Mode 1 and any value outside 2 to 4, such as 0, fall to the final branch and show Normal.
     */
    private void initModeLayout() {
        if (freshAirBean.mode == 2) {//1普通|2正压加|3正压减|4自动
            iv_mode.setBackgroundResource(R.drawable.fresh_air_device_control_mode_pressure_add_nor);
            tv_mode.setText("Pressure +");
        } else if (freshAirBean.mode == 3) {
            iv_mode.setBackgroundResource(R.drawable.fresh_air_device_control_mode_pressure_min_nor);
            tv_mode.setText("Pressure -");
        } else if (freshAirBean.mode == 4) {
            iv_mode.setBackgroundResource(R.drawable.fresh_air_device_control_mode_auto_nor);
            tv_mode.setText("Auto");
        } else {
            iv_mode.setBackgroundResource(R.drawable.fresh_air_device_control_mode_normal_nor);
            tv_mode.setText("Normal");
        }
    }

    /**
     * Removing the old views first means calling this again rebuilds one item per tip instead of
     * appending duplicates.
     */
    private void initTopTips() {
        view_flipper.removeAllViews();
        for (int i = 0; i < freshAirBean.tipsList.size(); i++) {
            // Inflating with a null parent means the item root's own layout parameters are not
            // applied; the flipper assigns its defaults when the view is added.
            View anim_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fresh_air_top_tips_anim_item_layout, null);
            TextView tv_content = anim_view.findViewById(R.id.tv_content);
            tv_content.setText(freshAirBean.tipsList.get(i));
            // The close button on any item hides the whole flipper, not just that tip. The flipper
            // keeps its children, so it can be shown again.
            anim_view.findViewById(R.id.rl_close).setOnClickListener(v -> view_flipper.setVisibility(View.GONE));
            view_flipper.addView(anim_view);
        }
        view_flipper.startFlipping();
        view_flipper.setInAnimation(mContext, R.anim.fresh_air_top_tips_in_anim);
        view_flipper.setOutAnimation(mContext, R.anim.fresh_air_top_tips_out_anim);
        view_flipper.setAutoStart(true);
        // Each tip stays for 3000 milliseconds before the next slides in with the in and out
        // animations set above.
        view_flipper.setFlipInterval(3000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            // Fan speed steps by one but never drops below 1 here. At 1 a press does nothing; at 2
            // it goes to 1.
            case R.id.iv_minus:
                if (freshAirBean.fan_speed > 1) {
                    freshAirBean.fan_speed--;
                    tv_fan_speed_values.setText(freshAirBean.fan_speed + "");
                    fan_seekbar.setProgress(freshAirBean.fan_speed);
                }
                break;
            case R.id.iv_add:
                // The upper stop is 100, so a press at 100 is ignored and a press at 99 gives 100.
                if (freshAirBean.fan_speed < 100) {
                    freshAirBean.fan_speed++;
                    tv_fan_speed_values.setText(freshAirBean.fan_speed + "");
                    fan_seekbar.setProgress(freshAirBean.fan_speed);
                }
                break;
            case R.id.ll_mode:
                // The dialog is built once and reused. Its selected index and listener are reset
                // on each open, so it always starts from the current bean mode.
                if (freshAirSelectModeDialog == null) {
                    freshAirSelectModeDialog = new FreshAirSelectModeDialog.Builder(mContext).create();
                }
                // The raw mode value is passed as the index and the returned index is stored back
                // as the mode, so the dialog's option indices share the 1 to 4 mode numbering.
                freshAirSelectModeDialog.setSelectedIndex(freshAirBean.mode);
                freshAirSelectModeDialog.setOptionSelectedChangeListener(new OptionSelectedChangeListener() {
                    @Override
                    public void onSelectedChange(int index) {
                        freshAirBean.mode = index;
                        // Only the mode row is repainted; no other control depends on the mode.
                        initModeLayout();
                    }
                });
                // The guard avoids calling show on a dialog that is already visible.
                if (!freshAirSelectModeDialog.isShowing()) {
                    freshAirSelectModeDialog.show();
                }
                break;
            case R.id.ll_bypass:
                // Each feature toggle flips one flag and then redraws the whole screen, not just
                // that icon.
                freshAirBean.isBypassOn = !freshAirBean.isBypassOn;
                initViewByData();
                break;
            case R.id.ll_aux_heat:
                freshAirBean.isAuxHeatOn = !freshAirBean.isAuxHeatOn;
                initViewByData();
                break;
            case R.id.ll_ion:
                freshAirBean.isIONOn = !freshAirBean.isIONOn;
                initViewByData();
                break;
            case R.id.ll_switch_btn:
                // Turning power off masks the sections and stops the animation, but the bean keeps
                // fan speed, mode and the feature flags unchanged for when it is turned back on.
                freshAirBean.isOn = !freshAirBean.isOn;
                initViewByData();
                break;
        }
    }
}

/*
 * Shows a home control page that joins the animated start, mode, fan, power and eco buttons with
 * the swing and temperature unit toggles. onCreateView finds the eight buttons and plays one
 * shared scale-in animation on all of them. update then sets the drawables of the power, eco, both
 * swing and Fahrenheit buttons from a DeviceStatus. Because update depends on the views found in
 * onCreateView, it must run after the view exists.
 */
package com.branoro.ai.aircondition.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.branoro.api.command.DeviceStatus;
import com.branoro.carrier.R;

public class FragmentOfDeviceControl3 extends Fragment {

    private ImageView start;
    private ImageView mode;
    private ImageView fan;
    private ImageView power;
    private ImageView eco;
    private ImageView home_updown;
    private ImageView home_leftright;
    private ImageView home_fahrenheit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_devicecontrol_3, container, false);

        start = (ImageView) view.findViewById(R.id.home_start);
        mode = (ImageView) view.findViewById(R.id.home_mode);
        fan = (ImageView) view.findViewById(R.id.home_fan);
        power = (ImageView)view.findViewById(R.id.home_power);
        eco = (ImageView)view.findViewById(R.id.home_eco);
        this.home_updown = (ImageView) view.findViewById(R.id.home_updown);
        this.home_leftright = (ImageView) view.findViewById(R.id.home_leftright);
        this.home_fahrenheit = (ImageView) view.findViewById(R.id.home_fahrenheit);

        //按钮从中心放大出现的动画
        ScaleAnimation scaleAni = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Each button scales from 0 to 1 about its centre over 800 ms. Fill-after keeps it at full
        // size once the animation finishes, and a repeat count of 0 plays it once.
        scaleAni.setDuration(800);
        scaleAni.setFillAfter(true);
        scaleAni.setRepeatCount(0);

        start.startAnimation(scaleAni);
        mode.startAnimation(scaleAni);
        fan.startAnimation(scaleAni);
        power.startAnimation(scaleAni);
        eco.startAnimation(scaleAni);

        // The swing and Fahrenheit buttons reuse the same animation instance, so they appear
        // together with the first five.
        this.home_updown.startAnimation(scaleAni);
        this.home_leftright.startAnimation(scaleAni);
        this.home_fahrenheit.startAnimation(scaleAni);
        return view;
    }

    public void update(DeviceStatus deviceStatus) {
            // A null status skips every change and leaves the previous images in place, because
            // all the checks below sit inside this block.
            if (deviceStatus != null) {
                // The power button reflects the turbo flag.
                if(deviceStatus.turbo == 1){
                    power.setImageResource(R.drawable.button_power_select);
                }else{
                    power.setImageResource(R.drawable.button_power);
                }

        if(deviceStatus.eco == 1){
            eco.setImageResource(R.drawable.button_eco_select);
        }else{
            eco.setImageResource(R.drawable.button_eco);
        }

        if (deviceStatus.updownFan == 1) {
            this.home_updown.setImageResource(R.drawable.button_shake_updown_select);
        }else{
            this.home_updown.setImageResource(R.drawable.button_shake_updown);
        }
        if (deviceStatus.leftRightFan == 1) {
            this.home_leftright.setImageResource(R.drawable.button_shake_leftright_select);
        }else{
            this.home_leftright.setImageResource(R.drawable.button_shake_leftright);
        }

        // tempUnit 1 selects the Fahrenheit button, and any other value shows it plain.
        if(deviceStatus.tempUnit == 1){
            home_fahrenheit.setImageResource(R.drawable.button_fahrenheit_select);
        }else{
            home_fahrenheit.setImageResource(R.drawable.button_fahrenheit);
        }
            }

    }

}

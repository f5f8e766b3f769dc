/*
 * Shows one page of home control buttons. onCreateView inflates the page, keeps references to
 * eight buttons and plays a scale-in animation on all of them, and the update methods later switch
 * each button's drawable between a selected image and a plain one. Both update methods use views
 * found in onCreateView, so they can only run once the view has been created. The start, mode and
 * fan buttons are animated but never change image here.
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

public class FragmentOfDeviceControl1 extends Fragment {

    private ImageView start;
    private ImageView mode;
    private ImageView fan;
    private ImageView power;
    private ImageView eco;
    private ImageView windBlowing;
    private ImageView windAvoid;
    private ImageView dehumidification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View  view = inflater.inflate(R.layout.fragment_devicecontrol_1, container, false);

        start = (ImageView) view.findViewById(R.id.home_start);
        mode = (ImageView) view.findViewById(R.id.home_mode);
        fan = (ImageView) view.findViewById(R.id.home_fan);
        power = (ImageView)view.findViewById(R.id.home_power);
        eco = (ImageView)view.findViewById(R.id.home_eco);
        this.windBlowing = (ImageView) view.findViewById(R.id.home_wind_blowing);
        this.windAvoid = (ImageView) view.findViewById(R.id.home_wind_avoid);
        this.dehumidification = (ImageView) view.findViewById(R.id.home_dehumidification);

        //按钮从中心放大出现的动画
        ScaleAnimation scaleAni = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The buttons grow from nothing to full size about their own centres over 800 ms, and
        // fill-after keeps the final full-size state once the animation ends.
        scaleAni.setDuration(800);
        scaleAni.setFillAfter(true);
        scaleAni.setRepeatCount(0);

        // One animation object is shared, so all eight buttons grow in step.
        start.startAnimation(scaleAni);
        mode.startAnimation(scaleAni);
        fan.startAnimation(scaleAni);
        power.startAnimation(scaleAni);
        eco.startAnimation(scaleAni);
        this.windAvoid.startAnimation(scaleAni);
        this.windBlowing.startAnimation(scaleAni);
        this.dehumidification.startAnimation(scaleAni);
        return view;
    }

    /**
     * Blowing and avoid are shown as mutually exclusive, because each selected branch also resets
     * the other button to plain. If both arguments are 1, the avoid block runs second and wins,
     * leaving avoid selected and blowing plain.
     */
    public void updateBlowingAvoid(byte blowing, byte avoid) {
        if (blowing == 1) {//打开对人风
            windBlowing.setImageResource(R.drawable.button_wind_blowing_select);
            windAvoid.setImageResource(R.drawable.button_wind_avoid);
        } else {
            windBlowing.setImageResource(R.drawable.button_wind_blowing);
        }

        if (avoid == 1) {//打开避风模式
            windAvoid.setImageResource(R.drawable.button_wind_avoid_select);
            windBlowing.setImageResource(R.drawable.button_wind_blowing);
        } else {
            windAvoid.setImageResource(R.drawable.button_wind_avoid);
        }
    }

    public void update(DeviceStatus deviceStatus) {
        // A null status leaves every button as it was.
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

            // Mode 6 selects the dehumidification button, and any other mode shows it plain.
            if(deviceStatus.mode == 6){
                dehumidification.setImageResource(R.drawable.button_dehumidification_select);
            }else{
                dehumidification.setImageResource(R.drawable.button_dehumidification);
            }
        }
    }
}

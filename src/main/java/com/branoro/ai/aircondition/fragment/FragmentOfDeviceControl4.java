/*
 * Shows a home control page with start, mode, fan, power, eco, dehumidification and the two swing
 * buttons. onCreateView finds all eight buttons but plays the scale-in animation on only six of
 * them, so the two swing buttons appear at full size at once. update needs the views from
 * onCreateView and then sets the swing, power, eco and dehumidification drawables from a
 * DeviceStatus.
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

public class FragmentOfDeviceControl4 extends Fragment {
    private ImageView start;
    private ImageView mode;
    private ImageView fan;
    private ImageView power;
    private ImageView eco;
    private ImageView dehumidification;
    private ImageView home_updown;
    private ImageView home_leftright;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_devicecontrol_4, container, false);
        start = (ImageView) view.findViewById(R.id.home_start);
        mode = (ImageView) view.findViewById(R.id.home_mode);
        fan = (ImageView) view.findViewById(R.id.home_fan);
        power = (ImageView)view.findViewById(R.id.home_power);

        this.home_updown = (ImageView) view.findViewById(R.id.home_updown);
        this.home_leftright = (ImageView) view.findViewById(R.id.home_leftright);

        eco = (ImageView)view.findViewById(R.id.home_eco);
        this.dehumidification = (ImageView) view.findViewById(R.id.home_dehumidification);

        // The pivot values of 0.5 relative to the view make each button grow from its centre,
        // going from scale 0 to full size in both directions over 800 ms.
        ScaleAnimation scaleAni = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAni.setDuration(800);
        scaleAni.setFillAfter(true);
        scaleAni.setRepeatCount(0);

        start.startAnimation(scaleAni);
        mode.startAnimation(scaleAni);
        fan.startAnimation(scaleAni);
        power.startAnimation(scaleAni);
        eco.startAnimation(scaleAni);
        dehumidification.startAnimation(scaleAni);
        return view;
    }
    public void update(DeviceStatus deviceStatus) {
        // A null status returns early and leaves all images as they were.
        if (deviceStatus == null) {
            return;
        }
        // Each toggle uses the selected drawable only for a value of exactly 1, so a value such as
        // 2 also shows plain.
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

        // Only mode 6 selects the dehumidification button. Every other mode value, such as 0,
        // shows it plain.
        if(deviceStatus.mode == 6){
            dehumidification.setImageResource(R.drawable.button_dehumidification_select);
        }else{
            dehumidification.setImageResource(R.drawable.button_dehumidification);
        }
    }
}

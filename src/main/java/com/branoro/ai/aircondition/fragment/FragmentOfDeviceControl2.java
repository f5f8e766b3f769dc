/*
 * Shows a second page of home control toggles, for up-down swing, left-right swing, eco and
 * temperature unit, with no entrance animation. update sets each button to its selected drawable
 * when the matching status field is exactly 1, and to the plain drawable for any other value.
 */
package com.branoro.ai.aircondition.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branoro.api.command.DeviceStatus;
import com.branoro.carrier.R;

public class FragmentOfDeviceControl2 extends Fragment {
    private ImageView home_updown;
    private ImageView home_leftright;
    private ImageView home_eco;
    private ImageView home_fahrenheit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_devicecontrol_2, container, false);
        this.home_updown = (ImageView) view.findViewById(R.id.home_updown);
        this.home_leftright = (ImageView) view.findViewById(R.id.home_leftright);
        this.home_eco = (ImageView) view.findViewById(R.id.home_eco);
        this.home_fahrenheit = (ImageView) view.findViewById(R.id.home_fahrenheit);


        return view;
    }

    /**
     * There is no null check here, so a null status throws. The fields are only set after
     * onCreateView has run. A tempUnit of 1 selects the Fahrenheit button.
     */
    public void update(DeviceStatus deviceStatus) {
        if (deviceStatus.updownFan == 1) {
            home_updown.setImageResource(R.drawable.button_shake_updown_select);
        }else{
            home_updown.setImageResource(R.drawable.button_shake_updown);
        }
        if (deviceStatus.leftRightFan == 1) {
            home_leftright.setImageResource(R.drawable.button_shake_leftright_select);
        }else{
            home_leftright.setImageResource(R.drawable.button_shake_leftright);
        }
        if(deviceStatus.eco == 1){
            home_eco.setImageResource(R.drawable.button_eco_select);
        }else{
            home_eco.setImageResource(R.drawable.button_eco);
        }

        if(deviceStatus.tempUnit == 1){
            home_fahrenheit.setImageResource(R.drawable.button_fahrenheit_select);
        }else{
            home_fahrenheit.setImageResource(R.drawable.button_fahrenheit);
        }
    }
}

/*
 * Shows a small page of two toggles, eco and temperature unit, with no animation. update picks the
 * selected drawable for each toggle when its status field is exactly 1, and the plain one
 * otherwise.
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

public class FragmentOfDeviceControl5 extends Fragment {
    private ImageView home_eco;
    private ImageView home_fahrenheit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_devicecontrol_5, container, false);
        this.home_eco = (ImageView) view.findViewById(R.id.home_eco);
        this.home_fahrenheit = (ImageView) view.findViewById(R.id.home_fahrenheit);


        return view;
    }
    /**
     * There is no null check, so the status must not be null. The two fields are only set once
     * onCreateView has run.
     */
    public void update(DeviceStatus deviceStatus) {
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

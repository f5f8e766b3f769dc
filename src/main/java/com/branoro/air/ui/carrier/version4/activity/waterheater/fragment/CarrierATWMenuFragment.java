/*
 * Menu fragment that reflects a device's state in its menu beans: newInstance passes the bean list
 * in the arguments, and updateButtonStatus turns a DeviceStatus into each matching bean's on flag
 * and, for the power button, its title.
 */
package com.branoro.air.ui.carrier.version4.activity.waterheater.fragment;

import android.os.Bundle;

import com.branoro.air.ui.R;
import com.branoro.air.ui.model.MenuBean;
import com.branoro.air.ui.version4.fragment.BaseMenuFragment;
import com.branoro.api.command.BaseDevice;
import com.branoro.api.command.DeviceStatus;

import java.util.ArrayList;

public class CarrierATWMenuFragment extends BaseMenuFragment {

    public static CarrierATWMenuFragment newInstance(ArrayList<MenuBean> beans) {
        CarrierATWMenuFragment fragment = new CarrierATWMenuFragment();
        Bundle bundle = new Bundle();
        // Beans are stored under the "param3" key of the fragment arguments.
        bundle.putParcelableArrayList("param3", beans);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void updateButtonStatus(BaseDevice device) {
        // Does nothing when there are no beans, no device, or a device that is not a DeviceStatus.
        if(getBeanList() == null || device == null || !(device instanceof DeviceStatus)) {
            return;
        }
        DeviceStatus status = (DeviceStatus)device;
        for(MenuBean menu : getBeanList()) {
            // Beans are matched by their view id; a bean whose id matches no case here keeps its
            // current state.
            switch (menu.getvId()) {
                case R.id.home_leftright: {
                    menu.setOn(status.leftRightFan == 1);
                }
                break;

                case R.id.home_start: {
                    // Title shows the action rather than the state: a powered-on device
                    // (powerStatus 1) gets the "off" label.
                    if(status.powerStatus == 1) {
                        menu.setTitle(getString(R.string.off));
                    } else {
                        menu.setTitle(getString(R.string.on));
                    }
                    menu.setOn(status.powerStatus == 1);
                }
                break;

                case R.id.home_turbo: {
                    // Turbo counts as on if either the turbo field is 1 or the DHW turbo flag is
                    // set.
                    if(status.turbo == 1 || status.atwDhwTurbo) {
                        menu.setOn(true);
                    } else {
                        menu.setOn(false);
                    }
                }
                break;

                case R.id.home_updown: {
                    menu.setOn(status.updownFan == 1);
                }
                break;

                case R.id.home_fahrenheit: {
                    menu.setOn(status.tempUnit == 1);
                }
                break;

                case R.id.home_dehumidification: {
                    // Dehumidification is shown on only while the device mode field equals 6.
                    menu.setOn(status.mode == 6);
                }
                break;

                case R.id.home_eco: {
                    menu.setOn(status.save == 1);
                }
                break;
            }
        }
    }
}

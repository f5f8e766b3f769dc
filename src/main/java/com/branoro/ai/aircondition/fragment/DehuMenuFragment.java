/*
 * Turns a dehumidifier's reported status into the on and enabled flags of the bottom menu items.
 * newInstance hands the caller's MenuBean list to the fragment through its argument bundle, and
 * updateButtonStatus later walks getBeanList() and rewrites each bean's flags from a
 * DeHumidification status, while any other device type leaves the beans untouched. Fault codes
 * take priority over power state, and power state takes priority over the per-button state.
 */
package com.branoro.ai.aircondition.fragment;

import android.os.Bundle;

import com.branoro.air.ui.version4.fragment.BaseMenuFragment;
import com.branoro.api.command.BaseDevice;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.air.ui.model.MenuBean;
import com.branoro.carrier.R;

import java.util.ArrayList;

//除湿的下侧菜单的fragment
public class DehuMenuFragment extends BaseMenuFragment {

    //创建实例，菜单项列表通过参数传入
    public static DehuMenuFragment newInstance(ArrayList<MenuBean> list) {
        DehuMenuFragment dehuMenuFragment = new DehuMenuFragment();

        Bundle bundle = new Bundle();

        // Arguments are kept by the framework when it recreates the fragment, so the list is
        // passed here rather than through a constructor.
        bundle.putParcelableArrayList("param3", list);

        dehuMenuFragment.setArguments(bundle);

        return dehuMenuFragment;
    }

    @Override
    public void updateButtonStatus(BaseDevice deviceModel) {
        if (deviceModel instanceof DeHumidification) {
            DeHumidification deHumidification = (DeHumidification) deviceModel;
            for (MenuBean bean : getBeanList()) {
                //故障码0x25，或无水泵时故障码0x26：全部按钮关闭并置灰
                if (deHumidification.errCode == 0x25||(deHumidification.pumb_flag == 0 && deHumidification.errCode == 0x26)) {
                    bean.setOn(false);
                    bean.setAble(false);
                } else {
                    // With powerMode 0 every item is shown off and only the item with view id
                    // iv_power stays enabled; every other powerMode value counts as powered on.
                    switch (deHumidification.powerMode) {
                        case 0:
                            bean.setOn(false);
                            bean.setAble(bean.getvId() == R.id.iv_power);
                            break;
                        default:
                            bean.setAble(true);
                            // Each item's on state comes from the status field tied to its view
                            // id. For example, setMode 3 lights only the comfort item among the
                            // three mode items, and an item whose id has no case keeps its
                            // previous on value.
                            switch (bean.getvId()) {
                                case R.id.iv_display:
                                    bean.setOn(deHumidification.pumbMode == 1);
                                    break;
                                case R.id.iv_power:
                                    bean.setOn(deHumidification.powerMode == 1);
                                    break;
                                case R.id.iv_dry_clothes:
                                    bean.setOn(deHumidification.setMode == 4);
                                    break;
                                case R.id.iv_continued:
                                    bean.setOn(deHumidification.setMode == 2);
                                    break;
                                case R.id.iv_comfort:
                                    bean.setOn(deHumidification.setMode == 3);
                                    break;
                                case R.id.iv_negative_ions:
                                    bean.setOn(deHumidification.ionSetSwitch == 1);
                                    break;
                            }
                            break;
                    }
                }
            }
        }
    }
}

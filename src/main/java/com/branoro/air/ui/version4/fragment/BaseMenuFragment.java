package com.branoro.air.ui.version4.fragment;

import androidx.fragment.app.Fragment;

import com.branoro.air.ui.model.MenuBean;
import com.branoro.api.command.BaseDevice;

import java.util.List;

/**
 * A device's bottom menu. The subclass's newInstance puts the menu list in the arguments under
 * "param3"; updateButtonStatus sets each bean's state from the device's status.
 */
public abstract class BaseMenuFragment extends Fragment {

    private List<MenuBean> beanList;

    /**
     * The list handed in under "param3" (the same objects, so a change shows to the host), or null
     * when there are no arguments.
     */
    public List<MenuBean> getBeanList() {
        if (beanList == null && getArguments() != null) {
            beanList = getArguments().getParcelableArrayList("param3");
        }
        return beanList;
    }

    public abstract void updateButtonStatus(BaseDevice device);
}

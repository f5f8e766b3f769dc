package com.branoro.air.ui.beans;

import java.util.List;

/** A group of the add-device list (air conditioners, dehumidifiers, water heaters) and its kinds. */
public class ChooseMethodGroupBean {

    public final String title;
    public final int groupId;
    public final List<ChooseMethodChildBean> children;

    public ChooseMethodGroupBean(String title, int groupId, List<ChooseMethodChildBean> children) {
        this.title = title;
        this.groupId = groupId;
        this.children = children;
    }
}

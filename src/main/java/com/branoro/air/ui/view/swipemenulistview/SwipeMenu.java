/*
 * Holds the buttons a SwipeMenuCreator adds, in order. A button's list index is the index the menu
 * click listener receives.
 */
package com.branoro.air.ui.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons of a row's menu. */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}

package com.branoro.air.ui.zone.component;

/** Hears the value of the option picked in a bottom dialog. */
public interface OptionSelectedChangeListener {
    void onSelectedChange(int value);
}

package com.branoro.air.ui.zone.component;

/**
 * Told which option of a picker dialog was chosen.
 */
public interface OptionSelectedChangeListener {
    void onSelectedChange(int index);
}

package com.branoro.air.ui.version4.activity.air.adapter;

/**
 * An operating mode in a mode grid: its label (string res), whether it is the current one, and
 * its icon in either state.
 */
public class ModeBean {

    private final int flagRes;
    private final int enableImgRes;
    private final int disableImgRes;
    private final boolean enable;

    public ModeBean(int flagRes, int enableImgRes, int disableImgRes, boolean enable) {
        this.flagRes = flagRes;
        this.enableImgRes = enableImgRes;
        this.disableImgRes = disableImgRes;
        this.enable = enable;
    }

    public int getFlagRes() {
        return flagRes;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getEnableImgRes() {
        return enableImgRes;
    }

    public int getDisableImgRes() {
        return disableImgRes;
    }
}

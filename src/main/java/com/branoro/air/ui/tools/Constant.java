package com.branoro.air.ui.tools;

import com.branoro.aircondition.BuildConfig;

/**
 * Values the cloud's API asks for.
 */
public class Constant {

    /** The app, as the cloud knows it. */
    public static final String APPID = BuildConfig.APPLICATION_ID;
}

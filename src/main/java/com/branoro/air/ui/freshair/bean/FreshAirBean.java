package com.branoro.air.ui.freshair.bean;

import java.util.List;

/**
 * The fresh-air unit's state as its main screen shows and edits it (held by App.freshAirBean).
 * mode: 1 normal, 2 pressure +, 3 pressure -, 4 auto; fan_speed 1..100; air_quality_level 2 normal,
 * 3 bad, otherwise good.
 */
public class FreshAirBean {
    public boolean isOn;
    public int air_quality_level;
    public int co2;
    public int pm25;
    public int fan_speed = 1;
    public int mode = 1;
    public boolean isBypassOn;
    public boolean isAuxHeatOn;
    public boolean isIONOn;
    public List<String> tipsList;
}

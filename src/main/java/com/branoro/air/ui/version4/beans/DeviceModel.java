package com.branoro.air.ui.version4.beans;

/**
 * One appliance of a scene and the command the scene sends it. applianceType is "AC", "A1" or
 * "C3"; the command's values are text: run "1" on / "0" off, tempSet, mode and wind.
 */
public class DeviceModel {
    public boolean isAdd;
    public boolean isCelsius;
    public boolean isOnline;
    public String applianceId;
    public String applianceName;
    public String applianceType;
    public Cmd cmd;

    public static class Cmd {
        public String run;
        public String tempSet;
        public String mode;
        public String wind;
    }
}

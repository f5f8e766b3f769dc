package com.branoro.air.ui.schedule.bean;

import java.io.Serializable;
import java.util.Locale;

/**
 * A cloud schedule of an air conditioner or dehumidifier, sent and received as JSON. Times are
 * the start (power on, or the single action) and the end (power off when enableDuration is
 * "true"). repeatValue is a 7-character 0/1 mask, Sunday first, or a yyyy-MM-dd date for a
 * one-off schedule. setting holds the appliance's settings as JSON text.
 */
public class ScheduleEntity implements Serializable {

    public enum ApplianceType {
        AC("0xAC"), DEHUMIDIFIER("0xA1");
        private final String value;
        ApplianceType(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    public enum PowerAction {
        POWER_ON("powerOn"), POWER_OFF("powerOff");
        private final String value;
        PowerAction(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    public enum RepeatType {
        REPEAT("repeat"), ONLY_ONCE("onlyOnce");
        private final String value;
        RepeatType(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    public enum Status {
        OPEN("open"), CLOSED("closed");
        private final String value;
        Status(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    public enum AcMode {
        AUTO("auto"), COOL("cool"), DRY("dry"), HEAT("heat"), FAN("fan");
        private final String value;
        AcMode(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    public enum A1Mode {
        SET("set"), CONTINUITY("continuity"), SMART("smart"), DRY_CLOTHES("dryClothes");
        private final String value;
        A1Mode(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    public enum FeatureType {
        IECO("iECO"), SLEEP_CURVE("sleepCurve");
        private final String value;
        FeatureType(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    private String id;
    private String label;
    private String zoneId;
    private String userId;
    private String appId;
    private String applianceId;
    private String sn;
    private String applianceType;
    private String setting;
    private String repeatType;
    private String repeatValue;
    private String powerAction;
    private String status;
    private String enableDuration;
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /** The repeat mask as days, Sunday first; null for a one-off date. Not sent. */
    private transient boolean[] weekSelected;
    /** Picked in a list's edit mode. Not sent. */
    private transient boolean isSelected;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(String applianceType) {
        this.applianceType = applianceType;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public String getRepeatValue() {
        return repeatValue;
    }

    public void setRepeatValue(String repeatValue) {
        this.repeatValue = repeatValue;
    }

    public String getPowerAction() {
        return powerAction;
    }

    public void setPowerAction(String powerAction) {
        this.powerAction = powerAction;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isEnableDuration() {
        return "true".equals(enableDuration);
    }

    public void setEnableDuration(String enableDuration) {
        this.enableDuration = enableDuration;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    /** "HH:mm" of the start. */
    public String getLocalTime() {
        return String.format(Locale.ENGLISH, "%02d:%02d", startHour, startMin);
    }

    /** "HH:mm" of the end. */
    public String getEndLocalTime() {
        return String.format(Locale.ENGLISH, "%02d:%02d", endHour, endMin);
    }

    /** Reads the repeat mask into the week flags (null for a one-off date). */
    public void parseWeek() {
        boolean[] week = null;
        if (repeatValue != null && repeatValue.matches("[01]{7}")) {
            week = new boolean[7];
            for (int i = 0; i < 7; i++) {
                week[i] = repeatValue.charAt(i) == '1';
            }
        }
        weekSelected = week;
    }

    public boolean[] getWeekSelected() {
        if (weekSelected == null) {
            parseWeek();
        }
        return weekSelected;
    }

    /** 1 every day, 2 Monday to Friday, 3 any other days. */
    public int getUIRepeatType() {
        if ("1111111".equals(repeatValue)) {
            return 1;
        }
        if ("0111110".equals(repeatValue)) {
            return 2;
        }
        return 3;
    }

    /** Brings the derived state in line after the action or the repeat changed. */
    public void setupEntity() {
        parseWeek();
    }

    private int onlyOnceDatePart(int index) {
        if (repeatValue == null || !repeatValue.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return 0;
        }
        return Integer.parseInt(repeatValue.split("-")[index]);
    }

    /** The one-off date's year, or 0 when the schedule repeats. */
    public int getOnlyOnceDateYear() {
        return onlyOnceDatePart(0);
    }

    /** The one-off date's month, 1 to 12. */
    public int getOnlyOnceDateMonth() {
        return onlyOnceDatePart(1);
    }

    public int getOnlyOnceDateDay() {
        return onlyOnceDatePart(2);
    }

    /** Makes it a one-off on that date (month 1 to 12). */
    public void setOnlyOnceDate(int year, int month, int day) {
        repeatValue = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
        parseWeek();
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}

/*
 * Holds a zone controller's decoded status in one nested Status object, reached through
 * getStatus(); the outer class only wraps it so the top-level status key maps onto a field. Status
 * keeps the reported values as fields of three kinds: values with a getter and setter, values with
 * only a getter, and public ints that callers read and write directly.
 */
package com.branoro.air.ui.lua.zone;

/**
 * The zone controller's status as the Lua codec decodes it: {"status":{...}}. The status object
 * goes back whole with each control, so it keeps every field the controller reports.
 */
public class ZoneStatus {

    /**
     * Has no setter, so only deserialization can fill it; getStatus() returns it without a null
     * check.
     */
    private Status status;

    public Status getStatus() {
        return status;
    }

    public static class Status {
        /**
         * Power and the on/off features below (eco, disinfect, ptc, self_clean) are kept as
         * strings, not booleans, so whatever text the controller reports is stored and sent back
         * unchanged.
         */
        private String power;
        private int mode;
        private float temperature;
        private int wind_speed;
        /**
         * Public with no accessor: callers read and assign it directly, like the other public
         * ints.
         */
        public int temperature_unit;
        public int near_bright_screen_switch;
        /**
         * These four values have getters only, so nothing here changes them before the status is
         * sent back.
         */
        private int screen_humidity_sensor_value;
        private float screen_indoor_temperature;
        private int screen_ac_setting_clean_time;
        private String execute_week_time_id;
        private String eco;
        private String disinfect;
        private String ptc;
        private String self_clean;
        private int temperature8_heat;
        /**
         * The morning, midday, evening and night values come in two sets of four, a display source
         * and a source number for each period, all public.
         */
        public int display_room_temperature_source_morning;
        public int display_room_temperature_source_midday;
        public int display_room_temperature_source_evening;
        public int display_room_temperature_source_night;
        public int room_temperature_source_num_morning;
        public int room_temperature_source_num_midday;
        public int room_temperature_source_num_evening;
        public int room_temperature_source_num_night;

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public float getTemperature() {
            return temperature;
        }

        public void setTemperature(float temperature) {
            this.temperature = temperature;
        }

        public int getWind_speed() {
            return wind_speed;
        }

        public void setWind_speed(int wind_speed) {
            this.wind_speed = wind_speed;
        }

        public int getScreen_humidity_sensor_value() {
            return screen_humidity_sensor_value;
        }

        public float getScreen_indoor_temperature() {
            return screen_indoor_temperature;
        }

        public int getScreen_ac_setting_clean_time() {
            return screen_ac_setting_clean_time;
        }

        public String getExecute_week_time_id() {
            return execute_week_time_id;
        }

        public String getEco() {
            return eco;
        }

        public void setEco(String eco) {
            this.eco = eco;
        }

        public String getDisinfect() {
            return disinfect;
        }

        public void setDisinfect(String disinfect) {
            this.disinfect = disinfect;
        }

        public String getPtc() {
            return ptc;
        }

        public void setPtc(String ptc) {
            this.ptc = ptc;
        }

        public int getTemperature8_heat() {
            return temperature8_heat;
        }

        public void setTemperature8_heat(int temperature8_heat) {
            this.temperature8_heat = temperature8_heat;
        }

        public String getSelf_clean() {
            return self_clean;
        }

        public void setSelf_clean(String self_clean) {
            this.self_clean = self_clean;
        }
    }
}

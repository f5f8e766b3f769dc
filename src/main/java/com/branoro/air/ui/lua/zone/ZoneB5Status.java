/*
 * The fields have no setters. Each getter returns 0 while its field was never set, which reads the
 * same as unsupported, and getStatus returns null while no status object was set.
 */
package com.branoro.air.ui.lua.zone;

/** The zone controller's capabilities as the Lua codec decodes them; 1 means supported. */
public class ZoneB5Status {

    private Status status;

    public Status getStatus() {
        return status;
    }

    public static class Status {
        /**
         * Each flag is an int rather than a boolean, so a value other than 0 or 1 is passed on
         * exactly as it is.
         */
        private int eco_select;
        private int temperature8_switch_flag_whether_effective;
        private int self_clean_select;
        private int negative_ion;
        private int point_temperature_function_select;
        private int electric_heat_function_selection_bit;

        public int getEco_select() {
            return eco_select;
        }

        public int getTemperature8_switch_flag_whether_effective() {
            return temperature8_switch_flag_whether_effective;
        }

        public int getSelf_clean_select() {
            return self_clean_select;
        }

        public int getNegative_ion() {
            return negative_ion;
        }

        public int getPoint_temperature_function_select() {
            return point_temperature_function_select;
        }

        public int getElectric_heat_function_selection_bit() {
            return electric_heat_function_selection_bit;
        }
    }
}

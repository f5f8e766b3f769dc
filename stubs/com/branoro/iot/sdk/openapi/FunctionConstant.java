package com.branoro.iot.sdk.openapi;

/** Stand-in for the vendor IoT SDK (not served): constants of its configuration calls. */
public class FunctionConstant {

    /** The cloud a configured appliance reports to. */
    public enum MSmartFunctionType {
        OVERSEAS(1);

        public final int value;

        MSmartFunctionType(int value) {
            this.value = value;
        }
    }
}

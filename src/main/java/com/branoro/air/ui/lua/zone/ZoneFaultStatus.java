package com.branoro.air.ui.lua.zone;

import java.util.LinkedHashMap;
import java.util.Map;

/** The zone controller's fault flags as the Lua codec decodes them: fault name to 1 (active) or 0. */
public class ZoneFaultStatus {

    private Map<String, Integer> status = new LinkedHashMap<>();

    public Map<String, Integer> getStatus() {
        return status;
    }
}

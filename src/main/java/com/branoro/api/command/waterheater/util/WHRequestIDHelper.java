package com.branoro.api.command.waterheater.util;

/**
 * Id of the newest request sent to the water heater; a status that answers an older query than
 * this is not shown.
 */
public class WHRequestIDHelper {

    public static long REQUEST_ID;
}

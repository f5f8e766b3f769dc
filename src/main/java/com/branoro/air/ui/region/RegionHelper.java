package com.branoro.air.ui.region;

import java.util.Arrays;
import java.util.Locale;

/**
 * The user's region, from the phone's country: some labels and features differ by region.
 */
public class RegionHelper {

    public static boolean ifUserIsNorthAmericaRegion() {
        return Arrays.asList("US", "CA", "MX").contains(Locale.getDefault().getCountry());
    }

    public static boolean ifUserIsEgyptOrUAERegion() {
        return Arrays.asList("EG", "AE").contains(Locale.getDefault().getCountry());
    }
}

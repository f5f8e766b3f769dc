/*
 * Gathers what a device being configured is told besides the router. The phone's zone and country
 * come from the default TimeZone and Locale each time they are asked for. The Wi-Fi channel range
 * follows RegionHelper. The ads and region come from the cloud: init() stores the answer in the
 * static sConfig, check() sends the request again while sConfig is still null, and getAds() and
 * getRegion() return null until an answer has been stored.
 */
package com.branoro.air.ui.oemserver.deviceconfig;

import android.os.Bundle;

import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.region.RegionHelper;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.iot.sdk.openapi.common.MSmartCountryChannel;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What a device being configured is told besides the router: the phone's zone (time zone and
 * country), the Wi-Fi channels of that country, and, from the cloud, the server it reports to
 * (ads) and its region. init() asks the cloud; check() asks again while there is no answer.
 */
public class DeviceConfigHelper {

    static final String URL_DEVICE_CONFIG = "/orac-airapp/appliance/config/get";
    /**
     * Shared by every caller. The request callback writes it and the getters read it. It stays
     * null until a request completes.
     */
    private static Config sConfig;

    public static class Location {
        /**
         * Read when the Location is created, so a later change of locale does not alter an
         * existing Zone.
         */
        private final String countryCode = Locale.getDefault().getCountry();

        public String getCountryCode() {
            return countryCode;
        }
    }

    public static class Zone {
        private final TimeZone timeZone = TimeZone.getDefault();
        private final Location location = new Location();

        public String getId() {
            return timeZone.getID();
        }

        /** The offset from UTC, in hours. */
        public int getMSmartTimeZone() {
            // getRawOffset leaves out daylight saving, and integer division truncates toward zero:
            // +5:30 gives 5, and -3:30 gives -3.
            return timeZone.getRawOffset() / 3600000;
        }

        public Location getLocation() {
            return location;
        }
    }

    public static class Ads {
        private String adsDomain;
        private int adsPort;
        private String adsId;

        public String getAdsDomain() {
            return adsDomain;
        }

        public int getAdsPort() {
            return adsPort;
        }

        public String getAdsId() {
            return adsId;
        }
    }

    public static class Region {
        private String cityId;

        public String getCityId() {
            return cityId;
        }
    }

    static class Config {
        Ads ads;
        Region region;
    }

    public static void init() {
        // The cloud is asked for the configuration of the phone's country.
        RequestUtils.request(URL_DEVICE_CONFIG, Collections.singletonMap("countryCode", Locale.getDefault().getCountry()),
                new MSmartDataCallback<Bundle>() {
                    @Override
                    public void onComplete(Bundle data) {
                        // Whatever the conversion returns, null included, becomes sConfig. A null
                        // result makes check() request again.
                        sConfig = HttpResponseConvertUtil.convertObject(Config.class, data);
                    }

                    @Override
                    public void onError(MSmartErrorMessage errorMessage) {
                        L.e("DeviceConfigHelper", "device config: " + errorMessage);
                    }
                });
    }

    /**
     * Nothing tracks a request in flight, so calls made before the first answer each send another
     * request.
     */
    public static void check() {
        if (sConfig == null) {
            init();
        }
    }

    public static Zone getCurrentZone() {
        return new Zone();
    }

    /** Channels 1-11 in North America, 1-13 elsewhere. */
    public static List<MSmartCountryChannel> getChannelList() {
        // A single range that starts at channel 1. It ends at 11 when RegionHelper reports North
        // America and at 13 otherwise.
        return Collections.singletonList(new MSmartCountryChannel(1, RegionHelper.ifUserIsNorthAmericaRegion() ? 11 : 13));
    }

    public static Ads getAds() {
        // Null before any answer, or when the answer had no ads.
        return sConfig == null ? null : sConfig.ads;
    }

    public static Region getRegion() {
        return sConfig == null ? null : sConfig.region;
    }
}

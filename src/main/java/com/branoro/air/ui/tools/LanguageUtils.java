/*
 * Resolves which language name to send to a server and which language code to use locally, from
 * the saved STR_SET_LANGUAGE and STR_SET_COUNTRY preferences or, when no language is saved, from
 * the device's default locale. Both methods first expand Chinese into zh-CN, zh-TW or zh-HK by
 * country; getACServerLan then translates the code into a server name through sLocaleMap.
 */
package com.branoro.air.ui.tools;

import android.text.TextUtils;

import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageUtils {

    /**
     * Keys are bare language codes except the two Chinese entries, which carry a region suffix;
     * zh-CN and plain zh have no entry.
     */
    private static HashMap<String, String> sLocaleMap = new HashMap<String, String>() {
        {
            put("ar", "arabic");
            put("hr", "croatian");
            put("en", "english");
            put("fr", "french");
            put("de", "germany");
            put("ja", "japanese");
            put("ru", "russian");
            put("el", "greek");
            put("es", "spanish");
            put("it", "italian");
            put("ko", "korean");
            put("pt", "portuguese");
            put("tr", "turkish");
            put("hu", "hungary");
            put("ro", "romanian");
            put("pl", "poland");
            put("sv", "sweden");
            put("nl", "netherlands");
            put("zh-TW", "zh-CHT");
            put("zh-HK", "zh-CHT");
        }
    };

    public static final String getACServerLan() {
        String lan = (String) SharedPreferencesTool.getObj(ContextUtil.getApplicationContext(), "STR_SET_LANGUAGE", "");
        String country = (String) SharedPreferencesTool.getObj(ContextUtil.getApplicationContext(), "STR_SET_COUNTRY", "");
        // Device language and country replace the saved pair only when no language was saved; a
        // saved language is kept together with whatever country was saved.
        if (TextUtils.isEmpty(lan)) {
            lan = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
        }
        L.i("JUNE", "getDeviceNameList lan=" + lan);
        L.i("JUNE", "getDeviceNameList country=" + country);
        try {
            if ("zh".equals(lan)) {
                if ("CN".equals(country.toUpperCase())) {
                    lan = "zh-CN";
                    if ("中國".equals(Locale.getDefault().getDisplayCountry())) {
                        lan = "zh-HK";
                    }
                } else if ("TW".equals(country.toUpperCase())) {
                    lan = "zh-TW";
                } else if ("HK".equals(country.toUpperCase())) {
                    lan = "zh-HK";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String newLanguage = "english";
        // Linear scan with english as the default, so zh-CN, plain zh and any unlisted code all
        // return english; e.g. device zh_TW gives zh-TW and then zh-CHT, and fr_FR gives french.
        for (Map.Entry<String, String> entry : sLocaleMap.entrySet()) {
            if (entry.getKey().equals(lan)) {
                newLanguage = entry.getValue();
            }
        }
        return newLanguage;
    }

    public static final String getLocalLanguage() {
        String lan = (String) SharedPreferencesTool.getObj(ContextUtil.getApplicationContext(), "STR_SET_LANGUAGE", "");
        // Only an empty or plain zh saved value is refined; any other saved code, such as fr, is
        // returned unchanged. The country here always comes from the device locale, never from
        // STR_SET_COUNTRY.
        if (TextUtils.isEmpty(lan) || "zh".equals(lan)) {
            if (TextUtils.isEmpty(lan)) {
                lan = Locale.getDefault().getLanguage();
            }
            String country = Locale.getDefault().getCountry();
            try {
                if ("zh".equals(lan)) {
                    if ("CN".equals(country.toUpperCase())) {
                        lan = "zh-CN";
                        if ("中國".equals(Locale.getDefault().getDisplayCountry())) {
                            lan = "zh-HK";
                        }
                    } else if ("TW".equals(country.toUpperCase())) {
                        lan = "zh-TW";
                    } else if ("HK".equals(country.toUpperCase())) {
                        lan = "zh-HK";
                    } else {
                        // Unlike getACServerLan, zh with any other country becomes zh-Hans instead
                        // of staying zh.
                        lan = "zh-Hans";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lan;
    }

}

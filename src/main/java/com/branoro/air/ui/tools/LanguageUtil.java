/*
 * Switches the app's resource locale and records the device's default language with a matching
 * country code in shared preferences. changeLanguage rewrites the locale on the given context's
 * Resources configuration, while saveLocalLanguage reads Locale.getDefault() and stores its
 * language under STR_LOCAL_LANGUAGE and a country under STR_LOCAL_COUNTRY. Both treat Chinese as
 * zh with country TW.
 */
package com.branoro.air.ui.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.branoro.air.ui.activity.App;

import java.util.Locale;

public class LanguageUtil {


    /**
     * 切换应用语言
     *
     * @param context        上下文
     * @param newLanguage    要切换的语言种类
     * @param countryVersion 国家版本（未使用）
     */
    public static final void changeLanguage(final Context context, String newLanguage, String countryVersion) {
        // A null context or a null or empty language leaves the configuration unchanged.
        if (context != null && !TextUtils.isEmpty(newLanguage)) {
            String country = "";
            // Only zh gets a country, TW; any other code is used with an empty country, so en
            // gives a plain en locale with no region.
            if (newLanguage.equals("zh")) {//中文语言
                newLanguage = "zh";
                country = "TW";
            }
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // The Configuration returned by getConfiguration is changed in place and then passed
            // back with updateConfiguration, which applies it to this Resources object.
            config.locale = new Locale(newLanguage, country);
            resources.updateConfiguration(config, dm);
        }
    }

    public static void saveLocalLanguage() {
        String currentLanguage = Locale.getDefault().getLanguage();
        String localContry = Locale.getDefault().getCountry();
        // The language is stored first and unconditionally; the switch then adds a country only
        // for the languages it lists.
        SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(),
                "STR_LOCAL_LANGUAGE", Locale.getDefault().getLanguage());
        // Each listed language maps to one fixed country, e.g. el to GR, ar to SA, sv to SE,
        // whatever the device's real region is; zh always becomes TW, as in changeLanguage. A
        // language not listed, such as hr, writes no STR_LOCAL_COUNTRY entry.
        switch (Locale.getDefault().getLanguage()) {
            case "zh":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "TW");
                break;
            case "en":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "US");
                break;
            case "fr":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "FR");
                break;
            case "de":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "DE");
                break;
            case "it":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "IT");
                break;
            case "es":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "ES");
                break;
            case "pt":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "PT");
                break;
            case "nl":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "NL");
                break;
            case "el":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "GR");
                break;
            case "ru":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "RU");
                break;
            case "sv":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "SE");
                break;
            case "hu":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "HU");
                break;
            case "ro":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "RO");
                break;
            case "pl":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "PL");
                break;
            case "ar":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "SA");
                break;
            case "ko":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "KR");
                break;
            case "vi":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "VN");
                break;
            case "ja":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "JP");
                break;
            case "tr":
                SharedPreferencesTool.putObj(App.getInstance().getApplicationContext(), "STR_LOCAL_COUNTRY", "TR");
                break;
        }
    }
}

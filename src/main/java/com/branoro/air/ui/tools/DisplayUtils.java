/*
 * Decides whether weather and scene content are shown, using two package-name arrays and two
 * methods that each scan one array for a fixed name with a linear loop. The arrays are public,
 * static and not final, so any code can replace or edit them at runtime and change the answer on
 * the next call.
 */
package com.branoro.air.ui.tools;

/**
 * 是否需要显示天气、场景
 */
public class DisplayUtils {

    //需要显示天气、场景的appids
    public static String[] needWeatherPackages = new String[]{"com.branoro.aircondition", "com.oxygensmart.ac", "com.alliance.ac", "com.irp.ac", "com.branoro.perfect", "com.ch.air", "com.branoro.carrier", "com.aircontioner.york", "com.surrey", "com.climate.carrier", "com.bryant", "com.payne", "com.branoro.italtherm", "com.branoro.merhein", "com.branoro.star", "com.branoro.sankey", "com.branoro.mikasmart", "com.branoro.kaden","com.air.mars","com.air.panasonic","com.olimpia.ac",
            "com.ferroli.ac","com.lamborghini.ac","com.air.airblp","com.air.immergas","com.air.astech","com.air.yonan"};

    /**
     * Holds the same names as needWeatherPackages but is a separate array, so editing one list
     * leaves the other check unchanged.
     */
    public static String[] needScenePackages = new String[]{"com.branoro.aircondition", "com.oxygensmart.ac", "com.alliance.ac", "com.irp.ac", "com.branoro.perfect", "com.ch.air", "com.branoro.carrier", "com.aircontioner.york", "com.surrey", "com.climate.carrier", "com.bryant", "com.payne", "com.branoro.italtherm", "com.branoro.merhein", "com.branoro.star", "com.branoro.sankey", "com.branoro.mikasmart", "com.branoro.kaden","com.air.mars","com.air.panasonic","com.olimpia.ac",
            "com.ferroli.ac","com.lamborghini.ac","com.air.airblp","com.air.immergas","com.air.astech","com.air.yonan"};

    /**
     * 是否显示天气
     *
     * @return 显示天气则返回true
     */
    public static boolean isNeedShowWeather() {
        // The result depends only on whether the fixed name com.branoro.carrier is in
        // needWeatherPackages. Removing that entry turns weather display off.
        boolean isNeedShow = false;

        // 当前应用的包名
        for (int i = 0; i < needWeatherPackages.length; i++) {
            // equals is called on the literal, so a null array element is skipped instead of
            // throwing; an empty array gives false.
            if ("com.branoro.carrier".equals(needWeatherPackages[i])) {
                isNeedShow = true;
                break;
            }
        }

        return isNeedShow;
    }
    /**
     * 是否显示场景
     *
     * @return 显示返回true
     */
    public static boolean isNeedShowScene() {
        // Same rule against needScenePackages: true only while com.branoro.carrier is listed.
        boolean isNeedShow = false;

        // 当前应用的包名
        for (int i = 0; i < needScenePackages.length; i++) {
            if ("com.branoro.carrier".equals(needScenePackages[i])) {
                isNeedShow = true;
                break;
            }
        }

        return isNeedShow;
    }

}

/*
 * Declares public string constants: a "wh_menu_" value in MENU and nine short keys such as
 * "timer", "disinfection" and "disinfection_v2". There is no logic here, so any code that matches
 * on these values depends on their exact text staying unchanged.
 */
package com.branoro.air.ui.version4.activity.waterheater;

public class WHConstantMenu {

	public static final String MENU = "wh_menu_";
	
	public static final String FAVORITE = "favorite";

	public static final String SWITCH = "switch";

	public static final String DR = "dr";

	public static final String HOLIDAY = "holiday";

	public static final String TIMER = "timer";

	public static final String SCHEDULE = "schedule";

	public static final String DISINFECTION = "disinfection";

	public static final String DISINFECTION_V2 = "disinfection_v2";

	public static final String MAINTENANCE = "maintenance";

}

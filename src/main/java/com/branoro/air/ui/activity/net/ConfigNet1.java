package com.branoro.air.ui.activity.net;

import com.branoro.air.ui.version4.activity.JBaseActivity;

/**
 * A screen of the older configuration flow, which this program does not have (it uses the AP
 * steps, see ApConfigHelper.isEnableNewConfigFunc); ChooseMethodActivityV2 closes it by name.
 */
public class ConfigNet1 extends JBaseActivity {
}

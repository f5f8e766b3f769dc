package com.branoro.air.ui.version4.activity;

/**
 * Base of the screens that hold fragments; JBaseActivity is a FragmentActivity already.
 */
public abstract class JBaseFragmentActivity extends JBaseActivity {
}

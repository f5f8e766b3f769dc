package com.branoro.air.ui.activity;

import com.branoro.air.ui.version4.activity.JBaseActivity;

/**
 * Password recovery screen. The session-expiry dialog stays away from it; this build starts it nowhere.
 */
public class RetrievePasswordActivity extends JBaseActivity {
}

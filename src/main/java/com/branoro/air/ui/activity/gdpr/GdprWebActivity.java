package com.branoro.air.ui.activity.gdpr;

import com.branoro.air.ui.version4.activity.JBaseActivity;

/**
 * Privacy-policy screen. The session-expiry dialog stays away from it; this build starts it
 * nowhere.
 */
public class GdprWebActivity extends JBaseActivity {
}

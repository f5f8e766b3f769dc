/*
 * Keeps one static list of activities driven by lifecycle callbacks. Creation appends, resuming
 * moves the activity to the end, and destruction removes it, so the last entry is the most
 * recently created or resumed activity that is still alive.
 */
package com.branoro.basic.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, newest last; the Application registers it.
 */
public class ActivityStackHelper implements Application.ActivityLifecycleCallbacks {

    private static final List<Activity> sStack = new ArrayList<>();

    /**
     * Returns null when no activity is alive.
     */
    public static Activity getTopActivity() {
        return sStack.isEmpty() ? null : sStack.get(sStack.size() - 1);
    }

    /** The open activities, oldest first (a copy). */
    public static List<Activity> getActivities() {
        // Returns a copy, so callers can iterate it while lifecycle callbacks change the list.
        return new ArrayList<>(sStack);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sStack.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing before adding keeps each activity in the list only once.
        sStack.remove(activity);
        sStack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sStack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

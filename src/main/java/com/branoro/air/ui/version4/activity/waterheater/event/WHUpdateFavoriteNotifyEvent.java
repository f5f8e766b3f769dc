package com.branoro.air.ui.version4.activity.waterheater.event;

/**
 * Whether saving the favourite in the cloud succeeded.
 */
public class WHUpdateFavoriteNotifyEvent {

    private final boolean success;

    public WHUpdateFavoriteNotifyEvent(boolean success) {
        this.success = success;
    }
}

package com.branoro.air.ui.version4.activity.waterheater.event;

import com.branoro.air.ui.version4.activity.waterheater.WHFavoriteBean;

/**
 * A favourite to save in the cloud (needUpdate), or the main screen's current one.
 */
public class WHUpdateFavoriteEvent {

    private final WHFavoriteBean favoriteBean;
    private final boolean needUpdate;

    public WHUpdateFavoriteEvent(WHFavoriteBean favoriteBean, boolean needUpdate) {
        this.favoriteBean = favoriteBean;
        this.needUpdate = needUpdate;
    }

    public WHFavoriteBean getFavoriteBean() {
        return favoriteBean;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }
}

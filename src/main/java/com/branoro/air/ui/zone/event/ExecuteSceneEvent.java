package com.branoro.air.ui.zone.event;

import com.branoro.air.ui.zone.bean.TCSceneBean;

/** A scene was run on the zone controller. */
public class ExecuteSceneEvent {

    private final TCSceneBean sceneBean;

    public ExecuteSceneEvent(TCSceneBean sceneBean) {
        this.sceneBean = sceneBean;
    }

    public TCSceneBean getSceneBean() {
        return sceneBean;
    }
}

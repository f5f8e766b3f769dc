package com.branoro.bean.base;

/**
 * A device's decoded state. The query request id of the status that filled it decides whether the
 * screen may show it (a reply to an older query than the newest command is stale).
 */
public abstract class DeviceBean {

    private long mCacheQueryRequestId;

    public abstract byte[] toBytes();

    public abstract DeviceBean getDeviceBean(byte[] body);

    public void setCacheQueryRequestId(long requestId) {
        mCacheQueryRequestId = requestId;
    }

    public boolean isNeedUpdateUI(long requestId) {
        return requestId <= mCacheQueryRequestId;
    }
}

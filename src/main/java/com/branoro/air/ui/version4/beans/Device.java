package com.branoro.air.ui.version4.beans;

import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.command.waterheater.WHB1Model;
import com.branoro.api.command.waterheater.WHB1Request;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.util.WHRequestIDHelper;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.bean.base.DeviceBean;
import com.branoro.bean.command.CmdB5;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * An appliance of the account with its last status and capabilities (B5), which it queries
 * through the SDK; listeners hear each new status on the main thread.
 */
public class Device {

    private static final String TAG = "Device";

    /** Marks the card that adds a device. */
    public boolean isAdd;

    private final ApplianceInfo mInfo;
    private DeviceBean mStatus;
    private DeviceBean mB5;
    private boolean mCmdB5Send;
    private final List<OnStatusChangeListener> mListeners = new ArrayList<>();

    public Device(ApplianceInfo info) {
        mInfo = info;
    }

    /** A device known by nothing yet (a scene's appliance that is not in the list). */
    public Device() {
        this(new ApplianceInfo());
    }

    public ApplianceInfo getApplianceInfo() {
        return mInfo;
    }

    public String getName() {
        return mInfo.getName();
    }

    public String getDeviceId() {
        return mInfo.getApplianceId();
    }

    public String getSn() {
        return mInfo.getApplianceSN();
    }

    /** "0xAC", "0xA1", "0xC3", "0xCD", "0x44" or "0x4F". */
    public String getType() {
        return mInfo.getApplianceType();
    }

    public String getApplianceType() {
        return mInfo.getApplianceType();
    }

    public boolean isOnline() {
        return mInfo.isOnlineStatus();
    }

    /** The cube dehumidifier, known by its fan motor. */
    public boolean isDM() {
        return mB5 instanceof DeHumiFunctions && ((DeHumiFunctions) mB5).MotorType == 8;
    }

    public Object getTag() {
        return getDeviceId();
    }

    public DeviceBean getStatus() {
        return mStatus;
    }

    public void setStatus(DeviceBean status) {
        mStatus = status;
    }

    /** Keeps the status and, if notify, tells the listeners. */
    public void setStatus(DeviceBean status, boolean notify) {
        mStatus = status;
        if (notify) {
            for (OnStatusChangeListener l : new ArrayList<>(mListeners)) {
                l.onStatusChange(status);
            }
        }
    }

    public DeviceBean getB5() {
        return mB5;
    }

    public void setB5(DeviceBean b5) {
        mB5 = b5;
    }

    /** Whether the capability query was sent; it is sent once until this is cleared. */
    public void setCmdB5Send(boolean send) {
        mCmdB5Send = send;
    }

    public void addStatusChangeListener(OnStatusChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeStatusChangeListener(OnStatusChangeListener listener) {
        mListeners.remove(listener);
    }

    /** Asks the device for its status; the reply becomes the status and is reported. */
    public void queryStatusData() {
        switch (getType().toUpperCase()) {
            case "0XAC":
            case "0XC3":
                byte[] query = {0x41, (byte) 0x81, 0, (byte) 0xFF, 0x03, (byte) 0xFF, 0, 0x02, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x03};
                send(FactoryDataBody.addHead(query, typeByte(), true), reply -> setStatus(new DeviceStatus().getDeviceBean(reply), true));
                break;
            case "0XA1":
                byte[] dhQuery = new byte[20];
                dhQuery[0] = 0x41;
                send(FactoryDataBody.addHead(dhQuery, (byte) 0xA1, true), reply -> setStatus(new DeHumidification().getDeviceBean(reply), true));
                break;
            case "0XCD":
                long requestId = ++WHRequestIDHelper.REQUEST_ID;
                send(FactoryDataBody.addHead(new byte[]{0x01, 0x01}, (byte) 0xCD, true), reply -> {
                    WHStatusModel status = mStatus instanceof WHStatusModel ? (WHStatusModel) mStatus : new WHStatusModel();
                    status.toModel(reply);
                    status.setCacheQueryRequestId(requestId);
                    setStatus(status, true);
                });
                break;
            case "0X44":
                ZoneLuaParseHelper.queryStatus(this);
                break;
            default:
                break;
        }
    }

    /** Asks the water heater for its functions (B1); they join its status. */
    public void queryStatusDataB1() {
        send(new WHB1Request().toBytes(), reply -> {
            if (mStatus instanceof WHStatusModel) {
                ((WHStatusModel) mStatus).setWHB1Model(new WHB1Model().toModel(reply));
                setStatus(mStatus, true);
            }
        });
    }

    /** Asks once for the capabilities (B5; B1 for a water heater) until setCmdB5Send(false). */
    public void queryB5Data() {
        if (mCmdB5Send) {
            return;
        }
        mCmdB5Send = true;
        switch (getType().toUpperCase()) {
            case "0XAC":
            case "0XC3":
                CmdB5 b5 = new CmdB5();
                b5.applianceType = typeByte();
                send(b5.toBytes(), reply -> setB5(new CmdB5().getDeviceBean(reply)));
                break;
            case "0XA1":
                send(new DeHumiFunctions().toBytes(), reply -> setB5(new DeHumiFunctions().getDeviceBean(reply)));
                break;
            case "0XCD":
                queryStatusDataB1();
                break;
            case "0X44":
                ZoneLuaParseHelper.queryB5(this);
                break;
            default:
                break;
        }
    }

    /** The type as the frames carry it, e.g. 0xC3 for "0xC3". */
    private byte typeByte() {
        return (byte) Integer.parseInt(getType().substring(2), 16);
    }

    /** Sends a frame; the reply goes to onReply, a failure to the log. */
    public void send(byte[] frame, Consumer<byte[]> onReply) {
        RequestUtils.send(getDeviceId(), frame, new MSmartDataCallback<byte[]>() {
            @Override
            public void onComplete(byte[] data) {
                onReply.accept(data);
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.e(TAG, getName() + ": " + errorMessage);
            }
        });
    }

    @Override
    public String toString() {
        return "Device{" + getDeviceId() + " " + getType() + " '" + getName() + "' online=" + isOnline()
                + " status=" + mStatus + " b5=" + mB5 + "}";
    }
}

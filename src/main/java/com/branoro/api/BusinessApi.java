package com.branoro.api;

import android.os.Bundle;

import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHB1Model;
import com.branoro.api.command.waterheater.WHBasicControlModel;
import com.branoro.api.command.waterheater.WHDisinfectControlModel;
import com.branoro.api.command.waterheater.WHScheduleControlModel;
import com.branoro.api.command.waterheater.WHTimerControlModel;
import com.branoro.api.command.waterheater.util.WHRequestIDHelper;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.bean.BaseMessage;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Locale;

/**
 * Sends the water heater's command frames to the device and hands back its reply, parsed by its
 * payload's first byte into the model of that command, on the main thread. A control makes the
 * status queries sent before it stale (WHRequestIDHelper).
 */
public class BusinessApi {

    static final String URL_DEVICE_NAME_LIST = "/orac-airapp/appliance/name/list";
    private static final BusinessApi INSTANCE = new BusinessApi();

    public static BusinessApi getInstance() {
        return INSTANCE;
    }

    /** Basic control, disinfection, timers, schedules (their frames or queries). */
    public void executeWHDeviceControl(ApplianceInfo info, byte[] frame, IWHCallback callback) {
        send(info, frame, callback);
    }

    /** A B0 function write; the reply comes back as a WHB1Model. */
    public void executeWHDeviceB0Control(ApplianceInfo info, byte[] frame, IWHCallback callback) {
        send(info, frame, callback);
    }

    private void send(ApplianceInfo info, byte[] frame, IWHCallback callback) {
        if (frame[9] == FactoryDataBody.MSG_TYPE_CONTROL) {
            WHRequestIDHelper.REQUEST_ID++;
        }
        RequestUtils.send(info.getApplianceId(), frame, new MSmartDataCallback<byte[]>() {
            @Override
            public void onComplete(byte[] reply) {
                Object model = parse(reply);
                RxSchedulerHelper.runOnUIThread(() -> callback.notifyData(model));
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                BaseMessage message = new BaseMessage(error.getErrorCode(), error.getErrorMessage());
                RxSchedulerHelper.runOnUIThread(() -> callback.notifyErrorData(message));
            }
        });
    }

    /** The reply's model by its payload type, or the reply itself for an unknown type. */
    static Object parse(byte[] reply) {
        if (reply.length <= FactoryDataBody.HEAD_LENGTH + 1) {
            return reply;
        }
        switch (reply[FactoryDataBody.HEAD_LENGTH]) {
            case 0x01:
                return new WHBasicControlModel().toModel(reply);
            case 0x02:
                return new WHTimerControlModel().toModel(reply);
            case WHScheduleControlModel.TYPE:
                return new WHScheduleControlModel().toModel(reply);
            case 0x06:
                return new WHDisinfectControlModel().toModel(reply);
            case (byte) 0xB0:
            case (byte) 0xB1:
                return new WHB1Model().toModel(reply);
            default:
                return reply;
        }
    }

    /** Names to suggest for a new device, in the phone's language; the cloud's response text goes to handler. */
    public void getDeviceNameList(ResponseHandler handler) {
        RequestUtils.request(URL_DEVICE_NAME_LIST, Collections.singletonMap("lan", Locale.getDefault().getLanguage()),
                new MSmartDataCallback<Bundle>() {
                    @Override
                    public void onComplete(Bundle data) {
                        handler.DataReceive(data.getString("response"));
                    }

                    @Override
                    public void onError(MSmartErrorMessage errorMessage) {
                        JsonObject o = new JsonObject();
                        o.addProperty("errCode", String.valueOf(errorMessage.getErrorCode()));
                        o.addProperty("errMsg", errorMessage.getErrorMessage());
                        handler.DataReceive(o.toString());
                    }
                });
    }
}

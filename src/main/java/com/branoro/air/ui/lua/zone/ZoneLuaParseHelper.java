/*
 * Builds query and control payloads for a zone controller device, sends them through
 * LuaParseHelper2 or over HTTP with RequestUtils, and writes the replies into the
 * ZoneControllerModel kept as the device's status. queryStatus is the main entry point: its reply
 * creates or refreshes that model and stores it on the device, then it starts the zone, scene and
 * schedule list fetches and the fault query. Each of those writes into the same model, and only
 * when the device's status is a ZoneControllerModel. Every device command carries a request id
 * taken from CmdCallback.getTimeStamp4Request. Control and schedule writes schedule a follow-up
 * query 2000 ms after the reply. The converters translate power, temperature, wind speed and mode
 * between Lua values and UI values.
 */
package com.branoro.air.ui.lua.zone;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.TCSceneBean;
import com.branoro.air.ui.zone.bean.TCScheduleBean;
import com.branoro.air.ui.zone.bean.ZoneB5Model;
import com.branoro.air.ui.zone.bean.ZoneBean;
import com.branoro.air.ui.zone.bean.ZoneControllerModel;
import com.branoro.air.ui.zone.freshair.CmdCallback;
import com.branoro.air.ui.zone.freshair.LuaParseHelper2;
import com.branoro.air.ui.zone.util.FaultParseUtil;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.B5CacheHelper;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.List;

public class ZoneLuaParseHelper {
    /**
     * Every log line in this helper uses this tag, so one filter on it shows all zone queries,
     * controls and fetches.
     */
    public static final String TAG = ZoneLuaParseHelper.class.getSimpleName() + " zzb ";

    public static final String EMPTY_FULL_STATUE_JSON = "{}";

    /**
     * One endpoint serves the zone, scene and schedule lists; the subType field in the request
     * body ("zone", "scene" or "schedule") selects which list comes back.
     */
    public static final String ZONE_DATA_QUERY_URL = "/orac-airapp/zone/control/data/query";

    /**
     * query_type holds three query names in one comma-separated string, so a single request asks
     * for all of them. This returns the serialized text; obtainQueryAllParamObj builds the same
     * content as an object.
     */
    public static String obtainQueryAllParam() {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("query_type", "query_all,display_status_query,central_control_special_data_query");
        String json = jobj.toString();
        return json;
    }

    /**
     * queryStatus passes this object form to LuaParseHelper2.query.
     */
    public static JsonObject obtainQueryAllParamObj() {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("query_type", "query_all,display_status_query,central_control_special_data_query");
        return jobj;
    }

    /**
     * String form of the end_ability_information query; queryB5 uses the object form below.
     */
    public static String obtainQueryB5Param() {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("query_type", "end_ability_information");
        String json = jobj.toString();
        return json;
    }

    public static JsonObject obtainQueryB5ParamObj() {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("query_type", "end_ability_information");
        return jobj;
    }


    /**
     * Used only by queryFaultStatus.
     */
    public static JsonObject obtainQueryFaultStatusParamObj() {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("query_type", "fault_status");
        return jobj;
    }

    /**
     * The CmdCallback is typed with ZoneFaultStatus.class, so onData receives the reply as that
     * class and passes it to parseFaultData. The same requestId goes to the callback, to the query
     * call and into the start log line. queryStatus calls this after each status reply.
     */
    public static void queryFaultStatus(Device device) {
        long requestId = CmdCallback.getTimeStamp4Request();
        L.i(TAG,   device.getSn() + "  queryFaultStatus start .... requestId = " + requestId);
        LuaParseHelper2.query(obtainQueryFaultStatusParamObj(), "0x44", device.getSn(), new CmdCallback<ZoneFaultStatus>(device,ZoneFaultStatus.class,requestId) {
            @Override
            public void onData(ZoneFaultStatus zoneFaultStatus) {

                parseFaultData(device,zoneFaultStatus);
            }
        },requestId);
    }


    /**
     * Cache first: when B5CacheHelper already holds a record for this device id under "zone", no
     * query is sent at all.
     */
    public static void queryB5(Device device) {
        long requestId = CmdCallback.getTimeStamp4Request();
        L.i(TAG,   device.getSn() + "  queryB5 start .... requestId = " + requestId);

        DeviceBean b5 = B5CacheHelper.getRecord("zone",device.getDeviceId());


        // Cache hit: the record is put on the device and setCmdB5Send(false) is called before
        // returning. No callback runs on this path.
        if(b5!=null){
            // 有数据
            device.setB5(b5);
            device.setCmdB5Send(false);
            return;
        }


        // Cache miss: the reply is wrapped in a ZoneB5Model, set on the device and stored in the
        // cache. The next call for the same device id then returns through the early exit above.
        LuaParseHelper2.query(obtainQueryB5ParamObj(), "0x44", device.getSn(), new CmdCallback<ZoneB5Status>(device,ZoneB5Status.class,requestId) {
            @Override
            public void onData(ZoneB5Status zoneBaseStatus) {
                ZoneB5Model zoneB5Model = new ZoneB5Model(zoneBaseStatus);
                device.setB5(zoneB5Model);
                B5CacheHelper.putRecord("zone",device.getDeviceId(),zoneB5Model);
            }
        },requestId);
    }



    /**
     * Main status refresh. The reply updates the device's ZoneControllerModel, and then the list
     * fetches and the fault query run.
     */
    public static void queryStatus(Device device) {
        long requestId = CmdCallback.getTimeStamp4Request();
        L.i(TAG,  device.getSn() + "  queryStatus start .... "+" requestId = " + requestId);
        LuaParseHelper2.query(obtainQueryAllParamObj(), "0x44", device.getSn(), new CmdCallback<ZoneStatus>(device,ZoneStatus.class,requestId) {
            @Override
            public void onData(ZoneStatus zoneStatus) {
                ZoneControllerModel controllerModel;
                // A new model is built only when the status is null or not a ZoneControllerModel.
                // Otherwise the existing object is refreshed with initZoneModel, so parseZoneData
                // and parseScheduleData later merge against the lists already held on it.
                if (device.getStatus() == null || !(device.getStatus() instanceof ZoneControllerModel)) {
                    controllerModel =(new ZoneControllerModel(zoneStatus));
                }else {
                    controllerModel = (ZoneControllerModel) device.getStatus();
                    controllerModel.initZoneModel(zoneStatus);
                }

                // These identity fields are set on every reply, whether the model is new or
                // reused, so a freshly built model never lacks its device, serial number or
                // subtype.
                controllerModel.setCacheQueryRequestId(requestId);
                controllerModel.setDeviceApplianceId(device.getDeviceId());
                controllerModel.setDevice(device);
                controllerModel.setDeviceSN(device.getSn());
                controllerModel.setDeviceSubType(device.getType());
                // The model must be on the device before the fetches below, because each of their
                // handlers reads device.getStatus() and does nothing with its data unless that is
                // a ZoneControllerModel.
                device.setStatus(controllerModel, true);

                // The three HTTP fetches and the fault query are all started here without waiting
                // for one another. Their replies can arrive in any order, and each one updates a
                // different part of the model. No listener is passed, so their results are not
                // reported to any caller.
                fetchZoneListData(device,null);
                fetchSceneListData(device);
                fetchScheduleListData(device);

                queryFaultStatus(device);

            }
        },requestId);
    }

    /**
     * Passes only lValue on, with an empty status_json and no callback. The four-argument control
     * therefore builds the status from the model and installs its default re-query callback.
     */
    public static void control(ZoneControllerModel model, String propertyKey, String model2Value, String lValueTypeSize, String lValue) {
        control(model, lValue, "", null);
    }

    public static void control(ZoneControllerModel model, String lValue, String status_json, MSmartDataCallback<Bundle> dataCallback) {
        long requestId = CmdCallback.getTimeStamp4Request();
        // When the caller supplies a CmdCallback, its requestId is reused, so the log line, the
        // callback and the command all share one id. Otherwise a fresh timestamp id is used.
        if (dataCallback != null && dataCallback instanceof CmdCallback) {
            requestId = ((CmdCallback) dataCallback).requestId;
        }
        L.i(TAG,  "control  start "+"controlParamJson : "+lValue+" requestId = " + requestId);
        String newStatus_json = status_json;
        // A null or empty status_json means the current state is taken from the model:
        // generateLuaZoneStatus() is called and its getStatus() is serialized with Gson. A
        // non-empty string is sent exactly as given.
        if (TextUtils.isEmpty(status_json)) {
            ZoneStatus luaZoneStatus = model.generateLuaZoneStatus();
            newStatus_json = new Gson().toJson(luaZoneStatus.getStatus());
        }

        Device device = model.device;
        // Default callback: once the command reply arrives, a full queryStatus runs on the IO
        // thread after a 2000 ms delay.
        if(dataCallback == null){
            dataCallback = new CmdCallback<Bundle>(device,"doCtrl", Bundle.class,requestId) {
                @Override
                public void onData(Bundle bundle) {
                    RxSchedulerHelper.runOnIOThreadDelay(() -> {
                        // The device is looked up again by id through App instead of reusing the
                        // captured instance. The delayed query therefore works on whichever Device
                        // object the app holds at that moment.
                        Device queryDevice = App.getInstance().getDeviceById(device.getDeviceId());
                        queryStatus(queryDevice);
                    }, 2000);
                }
            };
        }


        // The subtype comes from the model (getDeviceSubType), while the serial number comes from
        // the model's device.
        LuaParseHelper2.control(lValue, newStatus_json, model.getDeviceSubType(), device.getSn(), dataCallback,requestId);
    }


    public static boolean covertPowerToModel(String power) {
        // 1.功率
        if (TextUtils.isEmpty(power)) {
            return false;
        }
        if ("on".equals(power)) {
            return true;
        }
        return false;
    }

    public static String covertPowerToLua(boolean model) {
        // This is the inverse of covertPowerToModel. Only "on" and "off" survive a round trip
        // unchanged.
        if (model) {
            return "on";
        } else {
            return "off";
        }
    }

    public static float convertSetTempToModel(float sModel) {
        // Multiplying by 1.0f leaves the value as it is, so 24.5 stays 24.5. The set temperature
        // is passed through unchanged in both directions.
        return 1.0f * sModel;
    }

    public static float convertSetTempToLua(float sModel) {
        return sModel;
    }

    /**
     * 将 Lua 风速值转换为界面的风速档位
     */
    public static int convertWindSpeedToModel(int sModel) {
        // The thresholds are checked from the top, so the first match wins: 102 and above gives 6,
        // 100–101 gives 5, 80–99 gives 3, 60–79 gives 2, 40–59 gives 1, 20–39 gives 4, and
        // anything below 20 gives 3. For example, 70 fails the first three tests and returns 2.
        if (sModel >= 102) {
            return 6;
        } else if (sModel >= 100) {
            return 5;
        } else if (sModel >= 80) {
            return 3;
        } else if (sModel >= 60) {
            return 2;
        } else if (sModel >= 40) {
            return 1;
        } else if (sModel >= 20) {
            return 4;
        } else {
            return 3;
        }
    }

    /**
     * 将界面的风速档位转换为 Lua 风速值
     */
    public static int covertWindSpeedToLua(int sModel) {

        // These are the Lua values for levels 4, 1, 2, 5 and 6. Each one falls back into its own
        // band in convertWindSpeedToModel, so those levels survive a round trip, for example 2 →
        // 60 → 2.
        int smallWindSpeed = 20;
        int lowWindSpeed = 40;
        int middleWindSpeed = 60;
        int bigWindSpeed = 100;
        int extraBigWindSpeed = 102;

        // Level 3 and any other unlisted level (0, 7 or a negative value) fall to the default of
        // 80, which convertWindSpeedToModel maps back to 3.
        switch (sModel) {
            case 6:
                return extraBigWindSpeed;
            case 5:
                return bigWindSpeed;
            case 2:
                return middleWindSpeed;
            case 1:
                return lowWindSpeed;
            case 4:
                return smallWindSpeed;
            default:
                return 80;
        }
    }


    /**
     * The mode value is the same on both sides, so both mode converters return their argument
     * unchanged.
     */
    public static int covertModeToModel(int sModel) {
        return sModel;
    }

    public static int covertModeToLua(int model) {
        return model;
    }


    public static void fetchZoneListData(Device device, RequestListener callBackListener) {
        // A null device returns at once, and callBackListener receives neither onSuccess nor
        // onError.
        if (device == null) {
            return;
        }
        JsonObject jobj = new JsonObject();
        jobj.addProperty("subType", "zone");
        jobj.addProperty("masterControlSn", device.getSn());
        RequestUtils.request(ZONE_DATA_QUERY_URL, jobj.toString(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                L.d(TAG, "fetchZoneListData: " + "  respond " + data.toString());
                // When the response cannot be converted, the method returns quietly and the
                // listener is not called.
                ZoneQueryDataResponse response = HttpResponseConvertUtil.convertObject(ZoneQueryDataResponse.class, data);
                if (response == null) {
                    return;
                }
                try {
                    // An empty or missing data list also ends the call with no listener callback.
                    // Only the first QueryData entry is used.
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        ZoneQueryDataResponse.QueryData queryData = response.getData().get(0);
                        // Every backslash in the body is removed before Gson parses it, so escaped
                        // quotes become plain ones: [{\"number\":1}] becomes [{"number":1}]. A
                        // backslash inside a name value is removed as well.
                        String zoneHtmlData = queryData.getBody().replace("\\", "");

                        List<ZoneDataResponse> zoneResponseList = new Gson().fromJson(zoneHtmlData, new TypeToken<List<ZoneDataResponse>>() {
                        }.getType());
                        // An empty parsed list returns early: the model keeps its old zones and
                        // allZonePower, and the listener is not called.
                        if (zoneResponseList == null || zoneResponseList.isEmpty()) {
                            return;
                        }
                        List<ZoneBean> zoneList = new ArrayList<>();
                        // This flag becomes model.allZonePower in parseZoneData: 1 when at least
                        // one zone has powerOn set, 0 when none does.
                        boolean isAnyZoneOpen = false;
                        for (ZoneDataResponse zoneResponse : zoneResponseList) {
                            ZoneBean zoneBean = new ZoneBean();
                            // The server's powerOn boolean becomes zoneSwitcher 1 or 0, and the
                            // server's number becomes roomId, the key that parseZoneData matches
                            // on.
                            zoneBean.zoneSwitcher = zoneResponse.powerOn ? 1 : 0;
                            zoneBean.roomId = zoneResponse.number;
                            zoneBean.roomName = zoneResponse.name;
                            zoneBean.setEnableControlTemp(zoneResponse.hasSubController);
                            zoneBean.setDamperOpening(zoneResponse.opening);
                            zoneBean.setSubControllerTemp(zoneResponse.settingTemperature);
                            if (zoneResponse.powerOn) {
                                isAnyZoneOpen = true;
                            }
                            zoneList.add(zoneBean);
                        }
                        // onSuccess is called only after the list has been handed to
                        // parseZoneData. It is still called when the status is not a
                        // ZoneControllerModel and the list was discarded.
                        parseZoneData(device, zoneList, isAnyZoneOpen);
                        if (callBackListener != null) {
                            callBackListener.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, "onError fetchZoneListData: " + e.getMessage());
                    if (callBackListener != null) {
                        callBackListener.onError("onError fetchZoneListData: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                // Transport errors are logged and passed on to callBackListener.
                L.e(TAG, "onError fetchZoneListData: " + errorMessage.toString());
                if (callBackListener != null) {
                    callBackListener.onError(errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * 对于房间列表, 使用返回来的房间列表作为主要数据, 状态和缓存的状态列表进行相同区域状态的同步
     *
     * @param device
     * @param allZoneList
     */
    public static void parseZoneData(Device device, List<ZoneBean> allZoneList, boolean isAnyZoneOpen) {

        // When the device's status is not a ZoneControllerModel, the server list and the power
        // flag are both dropped.
        if (device.getStatus() != null && (device.getStatus() instanceof ZoneControllerModel)) {
            ZoneControllerModel model = (ZoneControllerModel) device.getStatus();
            List<ZoneBean> zoneList = model.getZoneList();
            model.allZonePower = isAnyZoneOpen ? 1 : 0;
            // When nothing is cached, the server list is taken as is. Otherwise the server list
            // decides which zones exist: cached zones with a matching roomId are updated and kept,
            // new server zones are added, and cached zones missing from the reply are dropped.
            if (zoneList == null) {
                model.setZoneList(allZoneList);
            } else {
                List<ZoneBean> mergedList = new ArrayList<>();
                // The merged list follows the server's order, not the order of the cached list.
                for (ZoneBean zoneBean : allZoneList) {
                    ZoneBean target = zoneBean;
                    // The inner loop does not stop at the first match. When two cached zones share
                    // a roomId, both are updated and the later one is the one kept.
                    for (ZoneBean tempBean : zoneList) {
                        if (tempBean.roomId == zoneBean.roomId) {
                            // The cached ZoneBean object itself is kept, updated through
                            // setupZone, instead of the new bean from the server.
                            tempBean.setupZone(zoneBean);
                            target = tempBean;
                        }
                    }
                    mergedList.add(target);
                }
                model.setZoneList(mergedList);
            }
        }
    }

    /**
     * Convenience overload with no listener; queryStatus uses it.
     */
    public static void fetchSceneListData(Device device) {
        fetchSceneListData(device, null);
    }


    public static void fetchSceneListData(Device device, RequestListener callBackListener) {
        if (device == null) {
            return;
        }
        JsonObject jobj = new JsonObject();
        jobj.addProperty("subType", "scene");
        jobj.addProperty("masterControlSn", device.getSn());

        RequestUtils.request(ZONE_DATA_QUERY_URL, jobj.toString(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                L.d(TAG, "fetchSceneListData: " + "  respond " + data.toString());
                ZoneQueryDataResponse response = HttpResponseConvertUtil.convertObject(ZoneQueryDataResponse.class, data);

                try {
                    // Unlike the zone fetch, a missing or empty response falls through to
                    // onSuccess, and the model's scene list is left untouched.
                    if (response == null || response.getData() == null || response.getData().isEmpty()) {
                        // response data is empty
                    } else {
                        ZoneQueryDataResponse.QueryData queryData = response.getData().get(0);
                        // The body is cleaned the same way as in the zone fetch: every backslash
                        // is removed before parsing.
                        String sceneHtmlData = queryData.getBody().replace("\\", "");

                        List<TCSceneBean> sceneList = new Gson().fromJson(sceneHtmlData, new TypeToken<List<TCSceneBean>>() {
                        }.getType());

                        // When the status is not a ZoneControllerModel, the parsed scenes are
                        // discarded, but the listener still gets onSuccess.
                        if (device.getStatus() == null || !(device.getStatus() instanceof ZoneControllerModel)) {
                            // status is not a zone controller model
                        } else {
                            ZoneControllerModel model = (ZoneControllerModel) device.getStatus();

                            // Each scene's isEnable is set to the model's current getPower()
                            // value. If Gson returns null here, for example for an empty body,
                            // this loop throws, and the listener receives onError.
                            for (TCSceneBean bean : sceneList) {
                                bean.isEnable = model.getPower();
                            }

                            model.setTcSceneBeanList(sceneList);
                        }

                    }
                    if (callBackListener != null) {
                        callBackListener.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, "onError fetchSceneListData: " + e.getMessage());
                    if (callBackListener != null) {
                        callBackListener.onError("onError fetchSceneListData: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.e(TAG, "onError fetchSceneListData: " + errorMessage.toString());
                if (callBackListener != null) {
                    callBackListener.onError(errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * Convenience overload with no listener; queryStatus and the delayed refresh after a schedule
     * edit use it.
     */
    public static void fetchScheduleListData(Device device) {
        fetchScheduleListData(device, null);
    }

    public static void fetchScheduleListData(final Device device, final RequestListener listener) {
        if (device == null) {
            return;
        }
        JsonObject jobj = new JsonObject();
        jobj.addProperty("subType", "schedule");
        jobj.addProperty("masterControlSn", device.getSn());

        L.d(TAG, "fetchScheduleListData: " + "  request ");
        RequestUtils.request(ZONE_DATA_QUERY_URL, jobj.toString(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                L.d(TAG, "fetchScheduleListData: " + "  respond " + data.toString());
                ZoneQueryDataResponse response = HttpResponseConvertUtil.convertObject(ZoneQueryDataResponse.class, data);
                try {
                    // An empty response counts as success and leaves the cached schedules as they
                    // are. An empty list parsed from the body, by contrast, clears them in
                    // parseScheduleData.
                    if (response == null || response.getData() == null || response.getData().isEmpty()) {
                        // response data is empty
                    } else {
                        ZoneQueryDataResponse.QueryData queryData = response.getData().get(0);
                        String sceneHtmlData = queryData.getBody().replace("\\", "");

                        List<ZoneScheduleResponse> sceneList = new Gson().fromJson(sceneHtmlData, new TypeToken<List<ZoneScheduleResponse>>() {
                        }.getType());
                        // parseScheduleData catches its own exceptions, so a failure while merging
                        // is only logged, and the listener still receives onSuccess.
                        parseScheduleData(device, sceneList);

                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, "onError fetchScheduleListData: " + e.getMessage());
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.e(TAG, "onError fetchScheduleListData: " + errorMessage.toString());
                if (listener != null) {
                    listener.onError(errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * 对于定时列表, 使用返回来的定时列表作为主要数据, 与缓存列表中相同 id 的定时进行同步
     *
     * @param device
     * @param scheduleResponseList
     */
    public static void parseScheduleData(Device device, List<ZoneScheduleResponse> scheduleResponseList) {
        // Merge rules: the server list decides which schedules exist. A cached bean with a
        // matching id is updated in place, cached beans with no match are removed, and server
        // beans with no match are appended.
        try {
            if (device.getStatus() != null && (device.getStatus() instanceof ZoneControllerModel)) {
                ZoneControllerModel controllerModel = (ZoneControllerModel) device.getStatus();

                List<TCScheduleBean> newList = new ArrayList<>();
                if (scheduleResponseList != null && !scheduleResponseList.isEmpty()) {
                    for (ZoneScheduleResponse itemResponse : scheduleResponseList) {
                        TCScheduleBean newSchedule = new TCScheduleBean();
                        // convertEntity fills the new bean from the server item; these beans are
                        // the merge input below.
                        newSchedule.convertEntity(itemResponse);
                        newList.add(newSchedule);
                    }
                }

                // A null or empty server list clears the model's schedules by setting a new empty
                // list.
                if (newList.isEmpty()) {
                    controllerModel.setTcScheduleBeanList(new ArrayList<TCScheduleBean>());
                } else {
                    List<TCScheduleBean> oldList = controllerModel.getTcScheduleBeanList();

                    // With no cached schedules there is nothing to merge, so the converted list is
                    // set as is.
                    if (oldList == null || oldList.isEmpty()) {
                        controllerModel.setTcScheduleBeanList(newList);
                    } else {
                        // All hadSetup flags are reset first. Otherwise a flag left over from an
                        // earlier merge would keep a schedule that the server no longer returns.
                        for (int i = oldList.size() - 1; i >= 0; i--) {
                            TCScheduleBean bean = oldList.get(i);
                            bean.setHadSetup(false);
                        }
                        for (TCScheduleBean tConstSchedule : oldList) {
                            for (TCScheduleBean newScheduleBean : newList) {
                                // Ids are compared with equals on the cached bean's id. A null
                                // cached id throws, the catch below logs it, and the model keeps
                                // its old list.
                                if (tConstSchedule.getId().equals(newScheduleBean.getId())) {
                                    tConstSchedule.setup(newScheduleBean);
                                    tConstSchedule.setHadSetup(true);
                                    newScheduleBean.setHadBeSetup(true);
                                }
                            }
                        }

                        // Walking backwards lets remove(i) take out unmatched cached beans without
                        // shifting the indices still to be visited.
                        for (int i = oldList.size() - 1; i >= 0; i--) {
                            TCScheduleBean bean = oldList.get(i);
                            if (!bean.isHadSetup()) {
                                oldList.remove(i);
                            }
                        }
                        // Unmatched server beans are appended from the end of newList. With cached
                        // [A,B] and server [B',C,D]: B is updated, A is removed, D and then C are
                        // appended, giving [B,D,C].
                        for (int i = newList.size() - 1; i >= 0; i--) {
                            TCScheduleBean bean = newList.get(i);
                            if (!bean.isHadBeSetup()) {
                                oldList.add(bean);
                            }
                        }

                        // oldList has been changed through remove and add; it is then passed back
                        // to setTcScheduleBeanList.
                        controllerModel.setTcScheduleBeanList(oldList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "onError parseScheduleData: " + e.getMessage());
        }
    }

    /**
     * Every field of the request is sent as a string. The whole request is serialized as the
     * control payload, with an empty status_json.
     */
    public static void updateZoneSchedule(Device device, TCScheduleBean data, boolean isNeedConflictTip, RequestListener listener) {
        ZoneScheduleRequest request = new ZoneScheduleRequest();
        request.setWeekly_timing_id_2010(data.getId());
        request.setWeekly_timing_set_wind_speed(String.valueOf(data.getFan_speed()));
        request.setWeekly_timing_set_temperature(String.valueOf(data.getTemperature()));
        request.setWeekly_timing_mode(String.valueOf(data.getMode()));
        request.setWeekly_timing_begin_time_hour(String.valueOf(data.getStartHour()));
        request.setWeekly_timing_begin_time_min(String.valueOf(data.getStartMin()));
        // When the schedule has only a start time, 0xFF (255) is sent for both the end hour and
        // the end minute instead of the bean's end values.
        if (data.isOnlyStartTime()) {
            request.setWeekly_timing_end_time_hour(String.valueOf(0xFF));
            request.setWeekly_timing_end_time_min(String.valueOf(0xFF));
        } else {
            request.setWeekly_timing_end_time_hour(String.valueOf(data.getEndHour()));
            request.setWeekly_timing_end_time_min(String.valueOf(data.getEndMin()));
        }
        // Only status 2 sends "1"; every other status value sends "0".
        request.setWeekly_timing_whether_open(String.valueOf(data.getStatus() == 2 ? 1 : 0));

        request.setWeekly_timing_device_action(String.valueOf(1));
        request.setWeekly_timing_device_target_value(String.valueOf(1));

        // With no week days, whether_repeat is "0" and no repeat_execution_day field is set.
        if (data.getWeek() == null || data.getWeek().isEmpty()) {
            request.setWhether_repeat(String.valueOf(0));
        } else {
            request.setWhether_repeat(String.valueOf(1));
            // 周日为 1, 周一为 2, 依次类推
            for (int day : data.getWeek()) {
                // Day 1 sets day7, and days 2 to 7 set day1 to day6. Week [1,2] therefore sets
                // day7 and day1. Values outside 1–7 match no case and are ignored.
                switch (day) {
                    case 1:
                        request.setRepeat_execution_day7(String.valueOf(1));
                        break;
                    case 2:
                        request.setRepeat_execution_day1(String.valueOf(1));
                        break;
                    case 3:
                        request.setRepeat_execution_day2(String.valueOf(1));
                        break;
                    case 4:
                        request.setRepeat_execution_day3(String.valueOf(1));
                        break;
                    case 5:
                        request.setRepeat_execution_day4(String.valueOf(1));
                        break;
                    case 6:
                        request.setRepeat_execution_day5(String.valueOf(1));
                        break;
                    case 7:
                        request.setRepeat_execution_day6(String.valueOf(1));
                        break;
                }
            }
        }

        request.setWeekly_timing_name(data.getName());

        // The setter is found by reflection from the zone id: zoneId 3 calls
        // setRoom3_whether_select("1"). When no setter with that name exists, the exception is
        // logged and that zone is skipped while the others continue.
        if (data.getZoneIdList() != null && !data.getZoneIdList().isEmpty()) {
            for (Integer zoneId : data.getZoneIdList()) {
                try {
                    ZoneScheduleRequest.class.getMethod(String.format("setRoom%s_whether_select", zoneId), String.class).invoke(request, String.valueOf(1));
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
            }
        }

        String newStatus_json = new Gson().toJson(request);
        long requestId = CmdCallback.getTimeStamp4Request();
        L.i(TAG,  "updateZoneSchedule  " + "requestId = " + requestId);
        // After the command reply, only the schedule list is fetched again, after 2000 ms. This is
        // unlike control(), which runs a full queryStatus.
        CmdCallback<Bundle> dataCallback = new CmdCallback<Bundle>(device,"doCtrl", Bundle.class,requestId) {
            @Override
            public void onData(Bundle data) {
                L.d(TAG, "updateZoneSchedule: " + "  respond " + data.toString());
                RxSchedulerHelper.runOnIOThreadDelay(() -> {
                    Device queryDevice = device;
                    fetchScheduleListData(queryDevice);
                }, 2000);
            }
        };
        dataCallback.setCallBackListener(new CmdCallback.CallBackListener() {
            @Override
            public void onSuccess(byte[] message) {
                // The raw reply must be at least 17 bytes before index 16 is read. A value of 0x12
                // there is logged as a conflict.
                if (message != null && message.length >= 17) {
                    if (message[16] == 0x12) {
                        L.d(TAG, "updateZoneSchedule conflict");
                        // A conflict is reported as onError with the localized conflict tip only
                        // when isNeedConflictTip is true. Otherwise it falls through, and the
                        // listener receives onSuccess.
                        if (isNeedConflictTip) {
                            if (listener != null) {
                                listener.onError(ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.schdule_conflict_tip));
                            }
                            return;
                        }
                    }
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (listener != null) {
                    listener.onError(errorMessage);
                }
            }
        });
        // The subtype here comes from device.getType(), whereas control() takes it from
        // model.getDeviceSubType().
        LuaParseHelper2.control(newStatus_json, "", device.getType(), device.getSn(), dataCallback,requestId);
    }

    /**
     * Sends the schedule id under weekly_timing_id. The listener is told the outcome through the
     * CallBackListener, and the schedule list is fetched again 2000 ms after the reply.
     */
    public static void deleteZoneSchedule(Device device, String tcScheduleBeanId, RequestListener listener) {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("weekly_timing_id", tcScheduleBeanId);

        String paramJsonStr = jobj.toString();

        long requestId = CmdCallback.getTimeStamp4Request();
        L.i(TAG,  "deleteZoneSchedule  " + "requestId = " + requestId);
        L.i(TAG,  "deleteZoneSchedule  " + "scheduleId = " + tcScheduleBeanId);
        CmdCallback<Bundle> dataCallback = new CmdCallback<Bundle>(device,"doCtrl", Bundle.class,requestId) {
            @Override
            public void onData(Bundle data) {
                L.d(TAG, "deleteZoneSchedule: " + "  respond " + data.toString());
                RxSchedulerHelper.runOnIOThreadDelay(() -> {
                    Device queryDevice = device;
                    fetchScheduleListData(queryDevice);
                }, 2000);
            }
        };
        dataCallback.setCallBackListener(new CmdCallback.CallBackListener() {
            @Override
            public void onSuccess(byte[] message) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (listener != null) {
                    listener.onError(errorMessage);
                }
            }
        });
        LuaParseHelper2.control(paramJsonStr, "", device.getType(), device.getSn(), dataCallback,requestId);
    }

    /**
     * Sends the schedule id under cancel_execution_weekly_time. Unlike update and delete, onData
     * only logs, so no schedule re-fetch follows.
     */
    public static void turnOffZoneTodaySchedule(Device device, String tcScheduleBeanId, RequestListener listener) {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("cancel_execution_weekly_time", tcScheduleBeanId);

        String paramJsonStr = jobj.toString();
        long requestId = CmdCallback.getTimeStamp4Request();
        L.i(TAG,  "turnOffZoneTodaySchedule  " + "requestId = " + requestId);
        L.i(TAG,  "turnOffZoneTodaySchedule  " + "scheduleId = " + tcScheduleBeanId);
        CmdCallback<Bundle> dataCallback = new CmdCallback<Bundle>(device,"doCtrl", Bundle.class,requestId) {
            @Override
            public void onData(Bundle data) {
                L.d(TAG, "turnOffZoneTodaySchedule: " + "  respond " + data.toString());
            }
        };
        dataCallback.setCallBackListener(new CmdCallback.CallBackListener() {
            @Override
            public void onSuccess(byte[] message) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
            @Override
            public void onError(String errorMessage) {
                if (listener != null) {
                    listener.onError(errorMessage);
                }
            }
        });
        LuaParseHelper2.control(paramJsonStr, "", device.getType(), device.getSn(), dataCallback,requestId);
    }


    /**
     * FaultParseUtil picks the enabled fault key from the reply and turns it into a message, which
     * is stored on the model as its error message. Any exception is only logged, so the model
     * keeps its previous message.
     */
    public static void parseFaultData(Device device,ZoneFaultStatus zoneFaultStatus) {
        try {
            if (device.getStatus() != null && (device.getStatus() instanceof ZoneControllerModel)) {
                ZoneControllerModel controllerModel = (ZoneControllerModel) device.getStatus();

                String paramKey = FaultParseUtil.getEnableFaultKey(zoneFaultStatus);
                String msg = FaultParseUtil.getFaultMsg(paramKey);
                controllerModel.setErrorMsg(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "onError parseFaultData: " + e.getMessage());

        }

    }

    /**
     * Callers may receive neither method: fetchZoneListData returns with no callback on a null
     * device, an unconvertible response or empty data.
     */
    public interface RequestListener {
        void onSuccess();

        void onError(String errorMsg);
    }
}

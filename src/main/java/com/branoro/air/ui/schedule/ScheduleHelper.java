/*
 * Static helpers that send schedule requests for an appliance to fixed server paths through
 * RequestUtils.request and report the reply to a caller's callback. Single-schedule writes post a
 * Gson serialization of a ScheduleEntity. Batch delete, open and close share batchOperateSchedule,
 * which posts the appliance id and a list of schedule ids. checkMigration posts device, zone and
 * user data. Every response handler converts the Bundle to a ResultModel and maps it to the
 * callback the same way, and every callback argument may be null.
 */
package com.branoro.air.ui.schedule;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.schedule.bean.ScheduleEntity;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日程管理模块
 */
public class ScheduleHelper {
    /**
     * Simple class name, used as the log tag for every request body and reply logged here.
     */
    public static final String TAG = ScheduleHelper.class.getSimpleName();

    /**
     * 查询日程列表
     *
     * @param applianceId 设备Id
     */
    public static void queryScheduleList(String applianceId, QueryScheduleListCallBack callBack) {
        // The body carries only the appliance id. fastjson sorts the map keys and by default
        // leaves out null values, so a null applianceId is sent as {}.
        Map<String, Object> map = new HashMap<>();
        map.put("applianceId", applianceId);

        RequestUtils.request(URL_QUERY_SCHEDULE_LIST, JSON.toJSONString(map, SerializerFeature.MapSortField), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                L.d(TAG, data.toString());
                // On errCode "0" the model's payload is converted to a list of ScheduleEntity and
                // handed to onSuccess. Any other code passes the server errMsg to onError. When
                // conversion yields null, no callback fires.
                ResultModel model = HttpResponseConvertUtil.convert(data);
                if (model != null) {
                    if ("0".equals(model.getErrCode())) {
                        List<ScheduleEntity> scheduleList = HttpResponseConvertUtil.convertArray(ScheduleEntity.class, model);
                        if (callBack != null) {
                            callBack.onSuccess(scheduleList);
                        }
                    } else if (callBack != null) {
                        callBack.onError(model.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                // A transport or SDK failure reaches the caller as the error message text only.
                L.e(TAG, errorMessage.toString());
                if (callBack != null) {
                    callBack.onError(errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * onSuccess receives the converted schedule list. onError receives either the server errMsg or
     * the transport error text.
     */
    public interface QueryScheduleListCallBack {
        void onSuccess(List<ScheduleEntity> scheduleList);

        void onError(String message);
    }

    /**
     * 修改日程（有冲突）
     */
    public static void modifyScheduleWithConflict(ScheduleEntity entity, OperateCallBack callBack) {
        // Sends the whole entity as Gson JSON (Gson's defaults leave out null fields) to the
        // conflict-modify path. Its reply handling matches modifySchedule; only the target path
        // differs.
        L.d(TAG, "modifyScheduleWithConflict");
        String json = new Gson().toJson(entity);

        L.d(TAG, json);


        RequestUtils.request(URL_CONFLICT_SCHEDULE, json, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                L.d(TAG, data.toString());
                ResultModel model = HttpResponseConvertUtil.convert(data);
                if (model != null) {
                    if ("0".equals(model.getErrCode())) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    } else if (callBack != null) {
                        callBack.onError(model.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.e(TAG, errorMessage.toString());
                if (callBack != null) {
                    callBack.onError(errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * 修改日程
     */
    public static void modifySchedule(ScheduleEntity entity, OperateCallBack callBack) {
        L.d(TAG, "modifySchedule");
        // Posts the same entity serialization as the conflict variant to the plain modify path.
        // The two methods differ only in that path.
        String json = new Gson().toJson(entity);

        L.d(TAG, json);


        RequestUtils.request(URL_MODIFY_SCHEDULE, json, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                L.d(TAG, data.toString());
                ResultModel model = HttpResponseConvertUtil.convert(data);
                if (model != null) {
                    if ("0".equals(model.getErrCode())) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    } else if (callBack != null) {
                        callBack.onError(model.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.e(TAG, errorMessage.toString());
                if (callBack != null) {
                    callBack.onError(errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * 添加日程
     */
    public static void addSchedule(ScheduleEntity entity, OperateCallBack callBack) {
        L.d(TAG, "addSchedule");
        // Posts the entity JSON to the add path and reports the reply through OperateCallBack the
        // same way as the modify calls.
        String json = new Gson().toJson(entity);

        L.d(TAG, json);

        RequestUtils.request(URL_ADD_SCHEDULE, json, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                L.d(TAG, data.toString());
                ResultModel model = HttpResponseConvertUtil.convert(data);
                if (model != null) {
                    if ("0".equals(model.getErrCode())) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    } else if (callBack != null) {
                        callBack.onError(model.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.e(TAG, errorMessage.toString());
                if (callBack != null) {
                    callBack.onError(errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * 删除日程
     */
    public static void deleteSchedule(String applianceId, List<ScheduleEntity> ids, OperateCallBack callBack) {
        L.d(TAG, "deleteSchedule");
        // Only each entity's id is sent, not the rest of the entity. A null or empty list or an
        // empty appliance id ends with no request and no callback.
        batchOperateSchedule(URL_BATCH_DELETE_SCHEDULE, applianceId, ids, callBack);
    }


    /**
     * 打开日程
     */
    public static void openSchedule(String applianceId, List<ScheduleEntity> ids, OperateCallBack callBack) {
        // Same batch body as delete, sent to the open path.
        L.d(TAG, "openSchedule");
        batchOperateSchedule(URL_BATCH_OPEN_SCHEDULE, applianceId, ids, callBack);
    }

    /**
     * 关闭日程
     */
    public static void closeSchedule(String applianceId, List<ScheduleEntity> ids, OperateCallBack callBack) {
        // Same batch body as delete, sent to the close path.
        L.d(TAG, "closeSchedule");
        batchOperateSchedule(URL_BATCH_CLOSE_SCHEDULE, applianceId, ids, callBack);
    }

    public static void batchOperateSchedule(String url, String applianceId, List<ScheduleEntity> ids, OperateCallBack callBack) {
        // These guards return silently without calling the callback, so the caller hears nothing
        // back for this input.
        if (ids == null || ids.isEmpty() || TextUtils.isEmpty(applianceId)) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("applianceId", applianceId);
        JsonArray jsonArray = new JsonArray();
        // Ids are copied in list order, and duplicates are kept. For applianceId "A1" and two
        // entities the body is {"applianceId":"A1","ids":[first id, second id]}.
        for (ScheduleEntity id : ids) {
            jsonArray.add(id.getId());
        }
        jsonObject.add("ids", jsonArray);

        String json = jsonObject.toString();
        L.d(TAG, json);

        // The url is whichever batch path the caller passed; the reply mapping is the same as for
        // the single-schedule writes.
        RequestUtils.request(url, json, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                L.d(TAG, data.toString());
                ResultModel model = HttpResponseConvertUtil.convert(data);
                if (model != null) {
                    if ("0".equals(model.getErrCode())) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    } else if (callBack != null) {
                        callBack.onError(model.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.e(TAG, errorMessage.toString());
                if (callBack != null) {
                    callBack.onError(errorMessage.getErrorMessage());
                }
            }
        });
    }

    public static void checkMigration(Device device, String zoneId, int timeZone, String applianceType, OperateCallBack callBack) {
        // A null device returns with no request and no callback.
        if (device == null) {
            return;
        }
        L.d(TAG, "checkMigration");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("applianceId", device.getDeviceId());
        jsonObject.addProperty("sn", device.getSn());
        jsonObject.addProperty("zoneId", zoneId);
        // The numeric timezone is sent as a JSON number next to the string zoneId, each exactly as
        // passed in.
        jsonObject.addProperty("timezone", timeZone);
        jsonObject.addProperty("applianceType", applianceType);
        // Reads Content.currUser without a null check, so a current user must be set before this
        // call.
        jsonObject.addProperty("userId", Content.currUser.getUserId());
        jsonObject.addProperty("appId", Constant.APPID);


        String json = jsonObject.toString();
        L.d(TAG, json);

        RequestUtils.request(URL_MIGRATION_SCHEDULE, json, new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                L.d(TAG, data.toString());
                // errCode "0" gives onSuccess, and any other code gives onError with the server
                // message. A response that does not convert to a model reports
                // nothing.
                ResultModel resultModel = HttpResponseConvertUtil.convert(data);
                if (resultModel != null) {
                    if ("0".equals(resultModel.getErrCode())) {
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    } else if (callBack != null) {
                        callBack.onError(resultModel.getErrMsg());
                    }
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                L.e(TAG, errorMessage.toString());
                if (callBack != null) {
                    callBack.onError(errorMessage.getErrorMessage());
                }
            }
        });
    }

    /**
     * Shared by every write call. onSuccess carries no data, so the changed schedule is not
     * returned through this callback.
     */
    public interface OperateCallBack {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Server paths that RequestUtils.request receives as its first argument. Each operation above
     * uses its own path.
     */
    private static final String URL_QUERY_SCHEDULE_LIST = "/orac-airapp/os/schedule/list";
    private static final String URL_QUERY_SCHEDULE_DETAIL = "/orac-airapp/os/schedule/detail";
    private static final String URL_CONFLICT_SCHEDULE = "/orac-airapp/os/schedule/conflict/modify";
    private static final String URL_MODIFY_SCHEDULE = "/orac-airapp/os/schedule/modify";
    private static final String URL_ADD_SCHEDULE = "/orac-airapp/os/schedule/add";
    private static final String URL_BATCH_DELETE_SCHEDULE = "/orac-airapp/os/schedule/batch/delete";
    private static final String URL_BATCH_OPEN_SCHEDULE = "/orac-airapp/os/schedule/batch/open";
    private static final String URL_BATCH_CLOSE_SCHEDULE = "/orac-airapp/os/schedule/batch/close";
    private static final String URL_MIGRATION_SCHEDULE = "/orac-airapp/os/schedule/migration/schedule";
}

package com.branoro.iot.sdk.stub;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * Stand-in for the vendor's cloud, in-process (the real one is the maker's and can't be had):
 * the accounts, the appliances and the HTTP API that the SDK stand-in talks to. It starts from one
 * JSON file, stubs/cloud.json, or the file that the system property cloud.json names.
 * Every answer reaches the app on the main thread, after the call returns, as the SDK's would.
 */
public class Cloud {

    /** The SDK's error for a wrong account or password. */
    public static final int ERROR_LOGIN = 3102;
    /** The SDK's error for an appliance that does not answer. */
    public static final int ERROR_DEVICE = 4001;
    /** The SDK's error for a session that has ended. */
    public static final int ERROR_SESSION = 3106;

    public static class Account {
        public String account;
        public String password;
        public String userId;
        public String nickName;
        /** How long a session of this account lasts; 0: it does not end. */
        public long sessionSeconds;
    }

    /** The file's content; "data" holds what the HTTP handlers keep, by name. */
    public static class Data {
        public List<Account> accounts = new ArrayList<>();
        public List<Appliance> devices = new ArrayList<>();
        public JsonObject data = new JsonObject();
    }

    private static Cloud sCloud;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** HTTP handlers by path: (request body, cloud) to the result, or a full response with errCode. */
    static final Map<String, BiFunction<String, Cloud, JsonElement>> API = new HashMap<>();

    static {
        // each part registers its handlers here, one line each
        ZoneControllerSim.register();
        ScheduleCloud.register();
        LanguageSetting.register();
        WaterHeaterSim.register();
        AddDeviceApi.register();
    }

    public final Data data;
    public Account user;
    public String session;
    private long sessionStart;

    private Cloud(Data data) {
        this.data = data;
    }

    public static synchronized Cloud get() {
        if (sCloud == null) {
            String path = System.getProperty("cloud.json", "stubs/cloud.json");
            try (Reader in = new FileReader(path)) {
                sCloud = new Cloud(new Gson().fromJson(in, Data.class));
            } catch (IOException e) {
                throw new IllegalStateException("cloud data not readable: " + path, e);
            }
        }
        return sCloud;
    }

    /** Starts again from the file (tests). */
    public static synchronized void reset() {
        sCloud = null;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The account, or null for a wrong account or password. */
    public Account login(String account, String password) {
        for (Account a : data.accounts) {
            if (a.account.equalsIgnoreCase(account) && a.password.equals(password)) {
                user = a;
                session = UUID.randomUUID().toString().replace("-", "");
                sessionStart = SystemClock.elapsedRealtime();
                return a;
            }
        }
        return null;
    }

    /** The session-expired error once the session has outlived its account's sessionSeconds, else null. */
    public MSmartErrorMessage sessionError() {
        boolean ended = user != null && user.sessionSeconds > 0
                && SystemClock.elapsedRealtime() - sessionStart > user.sessionSeconds * 1000;
        return ended ? new MSmartErrorMessage(ERROR_SESSION, ERROR_SESSION, "The session has expired") : null;
    }

    /** The signed-in user's appliances. */
    public List<Appliance> devices() {
        List<Appliance> list = new ArrayList<>();
        for (Appliance a : data.devices) {
            if (user != null && user.userId.equals(a.userId)) {
                list.add(a);
            }
        }
        return list;
    }

    public Appliance device(String id) {
        for (Appliance a : devices()) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The response of an HTTP path: {"errCode","errMsg","result"}. */
    public String request(String path, String body) {
        JsonObject response = new JsonObject();
        MSmartErrorMessage ended = sessionError();
        if (ended != null) {
            return error(String.valueOf(ended.getErrorCode()), ended.getErrorMessage()).toString();
        }
        BiFunction<String, Cloud, JsonElement> handler = API.get(path);
        JsonElement result = handler == null ? new JsonObject() : handler.apply(body, this);
        if (result != null && result.isJsonObject() && result.getAsJsonObject().has("errCode")) {
            return result.toString();
        }
        response.addProperty("errCode", "0");
        response.addProperty("errMsg", "");
        response.add("result", result);
        return response.toString();
    }

    /** A failed response with the cloud's code and message, for handlers. */
    public static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", message);
        return o;
    }
}

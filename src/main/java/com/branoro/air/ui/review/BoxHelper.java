package com.branoro.air.ui.review;

import android.content.Context;

import com.branoro.util.ContextUtil;
import com.google.gson.Gson;

/**
 * The review records, kept on the phone by account. latestVersion is the record last loaded or
 * saved: the signed-in account's.
 */
public class BoxHelper {

    private static final String NAME = "operation_record";

    public static volatile OperationRecord latestVersion;

    /** The account's record, or null when it has none yet. */
    public static synchronized OperationRecord getDataByAccount(String account) {
        String json = ContextUtil.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(account, null);
        return json == null ? null : new Gson().fromJson(json, OperationRecord.class);
    }

    public static synchronized void saveData(OperationRecord record) {
        ContextUtil.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().putString(record.account, new Gson().toJson(record)).apply();
        latestVersion = record;
    }
}

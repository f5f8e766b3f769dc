/*
 * Singleton that records one-time user milestones in the record held at BoxHelper.latestVersion
 * and opens the Play in-app review flow. firstBound and firstSceneCreated mark milestones. The
 * matching trigger methods then launch a review once after their milestone and persist a flag, so
 * later calls return false. Every write also stamps the record's version and saves the whole
 * record. initRecord loads or creates the per-account record on a background thread.
 */
package com.branoro.air.ui.review;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class ReviewHelper {
    private static ReviewHelper inst = new ReviewHelper();

    private ReviewHelper() {
    }

    public interface onReviewListener {
        void onError();
        void onResume();
    }

    public static ReviewHelper getInst() {
        return inst;
    }

    /**
     * A null or empty account only logs and returns. Otherwise a new thread loads the record for
     * the account; if none exists it saves a fresh OperationRecord(-1, account), else it saves the
     * loaded record again. The method returns before that thread finishes.
     */
    public void initRecord(String account) {
        if (TextUtils.isEmpty(account)) {
            Log.e("ReviewHelper", "initRecord: account is empty");
            return;
        }
        new Thread(() -> {
            OperationRecord record = BoxHelper.getDataByAccount(account);
            BoxHelper.saveData(record == null ? new OperationRecord(-1, account) : record);
        }).start();
    }

    public void firstBound() {
        // Guarded by the flag, so repeated calls save only once.
        if (!BoxHelper.latestVersion.firstBound) {
            BoxHelper.latestVersion.firstBound = true;
            BoxHelper.latestVersion.version = 20240507;
            BoxHelper.saveData(BoxHelper.latestVersion);
        }
    }

    public void firstSceneCreated() {
        if (!BoxHelper.latestVersion.sceneFirstCreated) {
            BoxHelper.latestVersion.sceneFirstCreated = true;
            BoxHelper.latestVersion.version = 20240507;
            BoxHelper.saveData(BoxHelper.latestVersion);
        }
    }

    public boolean firstTriggeredByShortcut(Activity activity, onReviewListener listener) {
        // Fires only after firstBound has been recorded and only once. The flag is set and true is
        // returned even when triggerReview exits early for a null or finishing activity, so no
        // review is shown in that case and none is retried later.
        if (BoxHelper.latestVersion.firstBound && !BoxHelper.latestVersion.firstTriggeredByShortCut) {
            triggerReview(activity, listener);
            BoxHelper.latestVersion.firstTriggeredByShortCut = true;
            BoxHelper.latestVersion.version = 20240507;
            BoxHelper.saveData(BoxHelper.latestVersion);
            return true;
        } else {
            return false;
        }
    }

    public boolean firstSceneTriggered(Activity activity, onReviewListener listener) {
        // Same one-shot rule as the shortcut trigger, keyed to the scene milestones instead of
        // binding.
        if (BoxHelper.latestVersion.sceneFirstCreated && !BoxHelper.latestVersion.sceneFirstTriggered) {
            triggerReview(activity, listener);
            BoxHelper.latestVersion.sceneFirstTriggered = true;
            BoxHelper.latestVersion.version = 20240507;
            BoxHelper.saveData(BoxHelper.latestVersion);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Requests a ReviewInfo asynchronously. On success it launches the flow on the same activity
     * and calls onResume when that flow completes, whatever its outcome. On a failed request it
     * calls onError. A null or finishing activity returns at once and neither callback fires.
     */
    public void triggerReview(Activity activity, onReviewListener listener) {
        if (null == activity || activity.isFinishing()) {
            return;
        }
        Log.e("dev", "onClick");
        ReviewManager manager = ReviewManagerFactory.create(activity.getApplicationContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Task<Void> flow = manager.launchReviewFlow(activity, task.getResult());
                flow.addOnCompleteListener(task1 -> {
                    if (listener != null) {
                        listener.onResume();
                    }
                    Log.e("dev", "continue");
                });
            } else {
                if (listener != null) {
                    listener.onError();
                }
                Log.e("dev", "info =" + task);
            }
        });
    }
}

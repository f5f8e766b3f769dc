/*
 * Holds the state that every screen shares: a main-thread Handler whose messages go to handleMsg,
 * a loading dialog built on first use, and an EventBus registration flag. Subclasses override the
 * empty hooks. Title-bar helpers look views up by fixed ids and do nothing when the layout lacks
 * them. onDestroy unregisters only a registration that was actually made, and it dismisses the
 * dialog.
 */
package com.branoro.air.ui.version4.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.util.L;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the app's screens. onCreate sets the layout of setLayout(), then runs loadData(),
 * initBar() and initView() (the last two not once loadData finished the screen). It offers the
 * title bar (layout_title_bar: back on the left, a title, a text or icon on the right), a loading
 * dialog, toasts, and registers the screen with EventBus when it has @Subscribe methods.
 */
public abstract class JBaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;
    /**
     * handleMsg always runs on the main thread. This anonymous Handler holds the activity, so
     * pending delayed messages keep it reachable until they run.
     */
    protected Handler UIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };
    private Dialog mLoadDialog;
    private boolean mSubscribed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A return of 0 leaves the content view unset, so a subclass can set its own view later.
        if (setLayout() != 0) {
            setContentView(setLayout());
        }
        loadData();
        // loadData may call finish, as WHTimerListActivity does when there is no current device.
        // View setup is then skipped because it would use state that was never loaded.
        if (!isFinishing()) {
            initBar();
            initView();
        }
        // Registering after initView means subscriber methods find their views already built.
        if (hasSubscribers()) {
            EventBus.getDefault().register(this);
            mSubscribed = true;
        }
    }

    private boolean hasSubscribers() {
        // getDeclaredMethods sees only a class's own methods, so the loop walks from the concrete
        // class up to, but not including, JBaseActivity. For example, WHTimerListActivity's
        // onReceiveEvent makes this return true.
        for (Class<?> c = getClass(); c != JBaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mSubscribed) {
            EventBus.getDefault().unregister(this);
        }
        // Dismisses a still-showing loading dialog before the window goes away, because a dialog
        // left on a destroyed activity is reported as a leaked window.
        hideLoad();
        super.onDestroy();
    }

    public int setLayout() {
        return 0;
    }

    public void loadData() {
    }

    public void initBar() {
    }

    public void initView() {
    }

    public void refresh() {
    }

    public void handleMsg(Message msg) {
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick call super so that the back view still closes the
        // screen.
        if (v.getId() == R.id.layout_top_left) {
            finish();
        }
    }

    /** Room above the bar, e.g. for a see-through status bar. */
    public void initBarHeight(int extra) {
        View bar = findViewById(R.id.action_bar);
        if (bar != null) {
            bar.setPadding(bar.getPaddingLeft(), extra, bar.getPaddingRight(), bar.getPaddingBottom());
        }
    }

    public void initTitle(int resId) {
        initTitle(getString(resId));
    }

    public void initTitle(String title) {
        TextView tv = findViewById(R.id.layout_top_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void initTitle(String title, int color) {
        initTitle(title);
        TextView tv = findViewById(R.id.layout_top_title);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    public void initTopLeft(boolean show) {
        View left = findViewById(R.id.layout_top_left);
        if (left != null) {
            // INVISIBLE keeps the view's space in the layout, unlike GONE. The click listener is
            // set either way.
            left.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            left.setOnClickListener(this);
        }
    }

    public void initTopLeft(boolean show, int iconRes) {
        initTopLeft(show);
        // Expects layout_top_left to be an ImageView; any other view type there throws
        // ClassCastException. An iconRes of 0 keeps the layout's icon.
        ImageView left = findViewById(R.id.layout_top_left);
        if (left != null && iconRes != 0) {
            left.setImageResource(iconRes);
        }
    }

    public void initTopLeft(boolean show, boolean finishOnClick, int iconRes) {
        initTopLeft(show, iconRes);
    }

    /** type 0: an icon (drawable res), type 1: a text (string res). */
    public void initTopRight(boolean show, int type, int res) {
        TextView text = findViewById(R.id.layout_top_right_text);
        ImageView icon = findViewById(R.id.layout_top_right_icon);
        if (text == null || icon == null) {
            return;
        }
        // A type other than 0 or 1, or show set to false, hides both views.
        text.setVisibility(show && type == 1 ? View.VISIBLE : View.GONE);
        icon.setVisibility(show && type == 0 ? View.VISIBLE : View.GONE);
        if (show && type == 1) {
            text.setText(res);
        } else if (show && type == 0) {
            icon.setImageResource(res);
        }
        // Both views report to onClick, even while hidden; subclasses tell them apart by id, e.g.
        // layout_top_right_icon.
        text.setOnClickListener(this);
        icon.setOnClickListener(this);
    }

    public void navigate(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void navigate(Intent intent) {
        startActivity(intent);
    }

    /** HTML text. */
    public void setText(TextView tv, String html) {
        tv.setText(Html.fromHtml(html));
    }

    public void setText(TextView tv, int resId) {
        setText(tv, getString(resId));
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    public void showToast(int resId) {
        ToastUtil.show(this, resId);
    }

    public void toast(int resId) {
        showToast(resId);
    }

    /** A toast from any thread. */
    public void postShowToast(String msg) {
        // runOnUiThread runs the lambda at once on the main thread, and posts it from any other
        // thread.
        runOnUiThread(() -> showToast(msg));
    }

    public void postShowToast(int resId) {
        runOnUiThread(() -> showToast(resId));
    }

    public void showLoad() {
        // Built once and reused. It is not cancelable, so the back key cannot close it; only
        // hideLoad does.
        if (mLoadDialog == null) {
            mLoadDialog = new Dialog(this, R.style.CustomDialog);
            mLoadDialog.setContentView(R.layout.dialog_loading);
            mLoadDialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity fails with a bad window token, so it is
        // skipped.
        if (!isFinishing()) {
            mLoadDialog.show();
        }
    }

    public void hideLoad() {
        // Does nothing when no dialog exists or it is already hidden, so extra calls are harmless.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    public void showLoadDialog() {
        showLoad();
    }

    public void dismissLoadDialog() {
        hideLoad();
    }

    public void printLog(String msg) {
        // Tags each log line with the concrete subclass's name.
        L.d(getClass().getSimpleName(), msg);
    }
}

/*
 * Shows one guide page: startAct puts the bean into the intent, loadData reads it back and closes
 * the screen if it is missing, initBar titles the screen with mainTitle, and initView loads
 * urlViewDetail into the web view.
 */
package com.branoro.air.ui.message.guides;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.message.guides.bean.GuidesMessageDetailsBean;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.basic.utils.ApiCompat;

/** A guide page (extra "bean"), shown in a web view under its title. */
public class GuidesMessageDetailsActivity extends JBaseActivity {

    private static final String BEAN_KEY = "bean";
    private GuidesMessageDetailsBean mBean;

    /**
     * The bean travels as a Serializable extra under BEAN_KEY, the same key loadData reads.
     */
    public static void startAct(Context context, GuidesMessageDetailsBean bean) {
        Intent intent = new Intent(context, GuidesMessageDetailsActivity.class);
        intent.putExtra(BEAN_KEY, bean);
        context.startActivity(intent);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_guides_message_details;
    }

    @Override
    public void loadData() {
        // The class argument makes the extra come back typed as GuidesMessageDetailsBean.
        mBean = ApiCompat.getSerializableExtraCompat(getIntent(), BEAN_KEY, GuidesMessageDetailsBean.class);
        // With no bean there is nothing to show, so the screen is finished.
        if (mBean == null) {
            finish();
        }
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(mBean.mainTitle);
    }

    @Override
    public void initView() {
        ((WebView) findViewById(R.id.web_view)).loadUrl(mBean.urlViewDetail);
    }
}

/*
 * Renders a list of scene entries. Each row shows an icon, the scene name, a one-line summary of
 * mode, temperature and fan speed, an enable toggle and a delete button. ItemViewHolder binds each
 * row from state shared across the adapter: the unit flag with its label, and whether the toggle
 * is masked. The setters only change that state, so rows show a change the next time they are
 * bound. Taps on the row, the toggle and the delete button go to one OnItemClickListener, keyed by
 * the position the row was bound at.
 */
package com.branoro.air.ui.zone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.lua.zone.ZoneLuaParseHelper;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.zone.bean.TCSceneBean;
import com.branoro.air.ui.zone.util.ZoneTemperatureUtil;
import com.branoro.basic.uikit.MaskFrameLayout;
import com.branoro.basic.uikit.SlideRecyclerView;
import com.branoro.util.ContextUtil;

import java.util.List;

public class TCTemplateSceneListAdapter extends BaseAdapter<TCSceneBean, TCTemplateSceneListAdapter.ItemViewHolder> {
    private OnItemTouchListener touchListener;
    public SlideRecyclerView rv;
    private OnItemClickListener onItemClickListener;
    /**
     * Both unit labels are read once from the application context when the adapter is created, so
     * they do not follow a later locale change.
     */
    private String CELSIUS_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.celsius_label);
    private String FAHRENHEIT_LABEL = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.fahrenheit_label);
    /**
     * Starts as Celsius to match the default of mIsCelsiusUnit; setIsCelsiusUnit keeps the two in
     * step.
     */
    private String mCurrentTempUnitLabel = CELSIUS_LABEL;
    private boolean mIsCelsiusUnit = true;
    private Context mContext;
    private boolean mEnableBtnAction = true;    // 点击场景列表中开启按钮是否有响应事件
    /**
     * Shared by every row's mask, so the same tip toast shows wherever a masked toggle is tapped.
     */
    private View.OnClickListener mMaskOnClickListener = (view) -> {
        ToastUtil.showBottomByZone(view.getContext(), view.getContext().getString(R.string.scene_enable_tip));
    };

    /**
     * The given list is passed straight to submitList; no copy is made here.
     */
    public TCTemplateSceneListAdapter(Context mContext, List<TCSceneBean> mDataList) {
        this.mContext = mContext;
        submitList(mDataList);
    }

    public void setTouchListener(OnItemTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setEnableBtnAction(boolean mEnableBtnAction) {
        this.mEnableBtnAction = mEnableBtnAction;
    }

    /**
     * Updates the flag and the label together, so the number and its suffix always use the same
     * unit.
     */
    public void setIsCelsiusUnit(boolean isCelsiusUnit) {
        mIsCelsiusUnit = isCelsiusUnit;
        if (isCelsiusUnit) {
            mCurrentTempUnitLabel = CELSIUS_LABEL;
        } else {
            mCurrentTempUnitLabel = FAHRENHEIT_LABEL;
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View itemLayout = getLayoutInflater(parent).inflate(R.layout.layout_tc_scenes_list_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemLayout);
        return holder;
    }

    public class ItemViewHolder extends BaseViewHolder<TCSceneBean> {

        private LinearLayout ll_root;
        private TextView tv_name;
        private TextView tv_mode;
        private TextView tv_enable;
        private ImageView iv_icon;
        private MaskFrameLayout mEnableBtnMask;
        private ImageView mDeleteBtn;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ll_root = itemView.findViewById(R.id.ll_root);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_mode = itemView.findViewById(R.id.tv_mode);
            tv_enable = itemView.findViewById(R.id.tv_enable);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            mEnableBtnMask = itemView.findViewById(R.id.enableBtnFrameLayout);
            mDeleteBtn = itemView.findViewById(R.id.deleteBtn);
        }

        @Override
        public void bindDataFully(TCSceneBean data, int position, int itemType) {
            // The radius and mask listener are set again on every bind.
            mEnableBtnMask.setSemiTransparentViewRadius(999);
            mEnableBtnMask.setMaskOnClickListener(mMaskOnClickListener);
            // 通过name来判断场景类型
            // home
            if (data.isFixed && "Home".equals(data.name)) {
                iv_icon.setBackgroundResource(R.drawable.tc_scenes_home_icon);
            } else if (data.isFixed && "Away".equals(data.name)) {
                // away
                iv_icon.setBackgroundResource(R.drawable.tc_scenes_away_icon);
            } else if (data.isFixed && "Sleep".equals(data.name)) {
                // sleep
                iv_icon.setBackgroundResource(R.drawable.tc_scenes_sleep_icon);
            } else {
                // custom
                iv_icon.setBackgroundResource(R.drawable.tc_scenes_custom_icon);
            }
            // A null or empty name is shown as empty text.
            tv_name.setText(TextUtils.isEmpty(data.name) ? "" : data.name);

            // The temperature is stored in tenths of a degree, so a stored 245 is passed on as
            // 24.5f. The text reads "<mode> | <temp><unit>" followed by four spaces and the wind
            // label.
            tv_mode.setText(Utils.intModeToStrMode(mContext, data.mode)
                    + " | "
                    + ZoneTemperatureUtil.covertDisplayTemp(data.temperature / 10.0f, mIsCelsiusUnit)
                    + mCurrentTempUnitLabel
                    + "    "
                    + Utils.TCIntWindToStrWind(mContext, ZoneLuaParseHelper.convertWindSpeedToModel(data.fanSpeed)));

            // 启用
            if (data.isEnable) {
                tv_name.setTextColor(Color.WHITE);
                // Both branches set every colour and background, because recycled holders keep
                // whatever the previous row set.
                tv_mode.setTextColor(Color.parseColor("#9E9E9E"));
                tv_enable.setBackgroundResource(R.drawable.tc_scenes_list_item_enable_bg);
            } else {
                // 禁用
                tv_name.setTextColor(Color.parseColor("#66ffffff"));
                // In #66ffffff the 0x66 alpha gives white at about 40% opacity, which dims
                // disabled rows.
                tv_mode.setTextColor(Color.parseColor("#66ffffff"));
                tv_enable.setBackgroundResource(R.drawable.tc_scenes_list_item_disenable_bg);
            }

            // The listeners are rebuilt on every bind and capture this bind's position and data.
            ll_root.setOnClickListener(view -> {
                onItemClickListener.OnRootViewClick(position);
            });
            tv_enable.setOnClickListener(view -> {
                // Passes the requested new state, not the current one. For example, tapping an
                // enabled scene sends false.
                onItemClickListener.OnEnableBtnClick(position, !data.isEnable);
            });
            mDeleteBtn.setOnClickListener(view -> {
                onItemClickListener.OnDelete(position);
            });
            // When button actions are disabled, the mask is shown over the toggle and its listener
            // shows the tip. Otherwise the mask is hidden so the toggle gets the tap.
            if (mEnableBtnAction) {
                // 隐藏Mask
                mEnableBtnMask.hideMask();
            } else {
                // 显示Mask
                mEnableBtnMask.showMask();
            }
        }

        @Override
        public void bindDiffData(TCSceneBean data, Bundle bundle, int index, int type) {

        }
    }

    public interface OnItemTouchListener {
        public boolean onTouch(int position, boolean isScrollIdle);
    }

    /**
     * Each callback receives the position given to bindDataFully when the row was last bound.
     */
    public interface OnItemClickListener {
        void OnDelete(int position);

        void OnEnableBtnClick(int position, boolean isEnable);

        void OnRootViewClick(int position);
    }
}

/*
 * Edits the weekday and start time of the scheduled disinfection. loadData builds seven weekday
 * rows from the week_day array and copies the current hour and minute from the status model. The
 * time dialog and the list change only local state. Nothing reaches the heater until save. Save
 * writes the weekday, hour and minute into the shared status model, encodes it and sends it, then
 * posts a status query and closes the screen on success. Leaving through the top-left item or the
 * system back button first asks whether to save.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.region.RegionHelper;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHTimeDialog;
import com.branoro.air.ui.version4.activity.waterheater.event.WHQueryDeviceStatusEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHDisinfectControlModel;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WHDisinfectionSettingActivity extends JBaseActivity implements OnStatusChangeListener {
	private BaseRecyclerView mRecyclerView;
	private WHWeekDayAdapter mWHWeekDayAdapter;

	private View mOpeningTimeLayout;
	private TextView mOpeningTimeTip;

	/**
	 * Pending start time. It stays 0:0 when there is no status model and is sent only on save.
	 */
	private int mHour, mMin;
	private WHTimeDialog mWHTimeDialog;

	private Device mDevice;
	private String[] mWeekDays;
	private List<WHWeekDayBean> mAdapterData;
	private WHStatusModel mWHStatusModel;

	@Override
	public int setLayout() {
		return R.layout.activity_water_heater_disinfection_setting_layout;
	}

	@Override
	public void loadData() {
		mDevice = App.getInstance().getCurrentDevice();
		if (mDevice != null) {
			if (mDevice.getStatus() != null && mDevice.getStatus() instanceof WHStatusModel) {
				mWHStatusModel = (WHStatusModel) mDevice.getStatus();
			}
			mDevice.addStatusChangeListener(this);
		}
		mWeekDays = getResources().getStringArray(R.array.week_day);
		mAdapterData = new ArrayList<>();
		// Needs at least seven entries in week_day. Row index i is the value later stored with
		// setAutoDisinfectWeekSet.
		for (int i = 0; i < 7; i++) {
			mAdapterData.add(new WHWeekDayBean(i, mWeekDays[i]));
		}
		if (mWHStatusModel != null) {
			mHour = mWHStatusModel.getAutoDisinfectHourSet();
			mMin = mWHStatusModel.getAutoDisinfectMinSet();
		}
	}

	@Override
	public void initBar() {
		initTopLeft(true, R.drawable.icon_back);
		//北美区域UI标签语需要修改
		if (RegionHelper.ifUserIsNorthAmericaRegion()) {
			initTitle(R.string.wh_label_disinfection_setting_self_clean);
		}else{
			initTitle(R.string.wh_label_disinfection_setting);
		}
		initTopRight(true, 1, R.string.save);
	}

	@Override
	public void initView() {
		mOpeningTimeLayout = findViewById(R.id.openingTimeLayout);
		mOpeningTimeTip = (TextView) findViewById(R.id.openingTimeTip);

		mRecyclerView = (BaseRecyclerView) findViewById(R.id.recyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mWHWeekDayAdapter = new WHWeekDayAdapter();
		mWHWeekDayAdapter.submitList(mAdapterData);
		mRecyclerView.setAdapter(mWHWeekDayAdapter);
		mRecyclerView.setOnItemClickListener(new IOnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, View view, int position, long id) {
				// The tapped row position becomes the pending weekday value.
				mWHWeekDayAdapter.setSelectedIndex(position);
			}
		});

		mOpeningTimeLayout.setOnClickListener(this);

		checkOpenTimeLabel();

		// Preselects the stored weekday. Without a model, the adapter's default selection is used.
		if (mWHStatusModel != null) {
			mWHWeekDayAdapter.setSelectedIndex(mWHStatusModel.getAutoDisinfectWeekSet());
		}
	}

	@Override
	public void onClick(View view) {
		// super.onClick is not called, and the top-left bar item is routed to the save prompt
		// here.
		switch (view.getId()) {
			case R.id.layout_top_left:
				showSaveTipDialog();
				break;
			case R.id.openingTimeLayout:
				showTimeDialog();
				break;
			case R.id.layout_top_right_text:
				saveSettings();
				break;
		}
	}

	@Override
	public void onStatusChange(DeviceBean deviceBean) {
		if (deviceBean != null && deviceBean instanceof WHStatusModel) {
			mWHStatusModel = (WHStatusModel) deviceBean;
		}
		// refresh is empty, so status changes swap the model reference without redrawing, and the
		// pending selections remain.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDevice != null) {
			mDevice.removeStatusChangeListener(this);
		}
	}

	@Override
	public void refresh() {

	}

	@Override
	public void onBackPressed() {
		showSaveTipDialog();
	}

	private void checkOpenTimeLabel() {
		if (mOpeningTimeTip == null) return;
		// Hour and minute are joined without padding, for example 9 and 0 give "9:0" before
		// formatting.
		String time = TimerUtil.formatTime(String.format("%s:%s", mHour, mMin));
		mOpeningTimeTip.setText(time);
	}

	private void showTimeDialog() {
		// The dialog is built once and reused. setSelectedTime runs on every show so the dialog
		// opens on the latest pending time.
		if (mWHTimeDialog == null) {
			mWHTimeDialog = new WHTimeDialog(this, mHour, mMin, 0);
			mWHTimeDialog.setTitleLabel(getString(R.string.wh_label_opening_time));
			mWHTimeDialog.setConfirmOnClickListener(new WHTimeDialog.OnConfirmListener() {
				@Override
				public void onConfirm(int hour, int min) {
					// Confirming changes only the local time and its label. Nothing is sent to the
					// heater.
					mHour = hour;
					mMin = min;
					checkOpenTimeLabel();
					mWHTimeDialog.getDialog().dismiss();
				}
			});
			mWHTimeDialog.setCancelOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mWHTimeDialog.getDialog().dismiss();
				}
			});
			mWHTimeDialog.builderDialog();
		}
		mWHTimeDialog.setSelectedTime(mHour, mMin);
		mWHTimeDialog.show();
	}

	private int getWeekDaySelectedIndex() {
		return mWHWeekDayAdapter.getSelectedIndex();
	}

	private void executeDisinfectionSet(final int hour, final int min) {
		// With no status model or device the call does nothing: no loading, no command and no
		// finish.
		if (mWHStatusModel != null && mDevice != null) {
			
			// The loading state is shown before the model is mutated, and each callback path hides
			// it.
			showLoad();
			//设置消毒模式周期时间
			mWHStatusModel.setAutoDisinfectWeekSet(getWeekDaySelectedIndex());
			//设置消毒模式打开小时
			mWHStatusModel.setAutoDisinfectHourSet(hour);
			//设置消毒模式打开分钟
			mWHStatusModel.setAutoDisinfectMinSet(min);

			WHDisinfectControlModel disinfectControlModel = new WHDisinfectControlModel();
			byte[] cmdData = disinfectControlModel.toBytes(mWHStatusModel);

			BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), cmdData,  new IWHCallback() {
				@Override
				public void notifyData(Object status) {
					EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
					hideLoad();
					// The screen closes only after the heater accepts the command.
					finish();
				}

				@Override
				public void notifyErrorData(BaseMessage baseMessage) {
					hideLoad();
					postShowToast(baseMessage.getMessage());
					// On failure the screen stays open and a status query is still posted, so the
					// already-changed model is refreshed from the heater.
					EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
				}
			});

		}
	}

	private void saveSettings() {
		executeDisinfectionSet(mHour, mMin);
	}

	private void showSaveTipDialog() {
		new CustomDialog.Builder(this).setMessage(R.string.wh_label_save_tip)
				.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel leaves without sending, dropping the pending weekday and time.
						finish();
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Yes starts the save and dismisses the prompt at once. The screen finishes only
				// after the success callback.
				saveSettings();
				dialog.dismiss();
			}
		}).create().show();
	}
}

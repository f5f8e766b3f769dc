/*
 * Shows and edits the disinfection state of the current water heater. loadData takes the current
 * device and its WHStatusModel and registers this screen for status changes, and refresh redraws
 * the screen from that model. refresh returns early until a model is present. The immediate
 * checkbox and the temperature dialog write new values into the shared status model, encode the
 * whole model with WHDisinfectControlModel and send it through BusinessApi. On success they post
 * an EventBus event, and on failure they show a toast. The scheduled item opens
 * WHDisinfectionSettingActivity, and every label has a separate North America text.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.region.RegionHelper;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHSelfCleanTipDialog;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHTempSelectDialog;
import com.branoro.air.ui.version4.activity.waterheater.event.WHQueryDeviceStatusEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateDisinfectionStatusEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHB1Model;
import com.branoro.api.command.waterheater.WHDisinfectControlModel;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.util.WHTemperatureUtil;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.ContextUtil;

import org.greenrobot.eventbus.EventBus;

public class WHDisinfectionActivity extends JBaseActivity implements OnStatusChangeListener {

	private View mDisinfectionScheduledItem;
	private TextView mDisinfectionScheduledTip;
	private CheckBox mDisinfectionImmediateCheck;
	private View mDisinfectionTempLayout;
	private TextView mDisinfectionTempTxt;
	private TextView mDisinfectionTempLabelTxt;

	private Device mDevice;
	/**
	 * Both unit labels are resolved once, when the activity is constructed, from the application
	 * context.
	 */
	private String CELSIUS_LABEL = ContextUtil.getApplicationContext().getString(R.string.celsius_label);
	private String FAHRENHEIT_LABEL = ContextUtil.getApplicationContext().getString(R.string.fahrenheit_label);
	/**
	 * Suffix appended to every displayed temperature. It is recomputed in loadData and
	 * onStatusChange and stays null until a WHStatusModel has been seen.
	 */
	private String mCurrentTempUnitLabel;
	private String[] mWeekDays;
	private WHTempSelectDialog mWHTempSelectDialog;
	private WHStatusModel mWHStatusModel;
	/**
	 * Set only in loadData from the WHB1Model and never updated by onStatusChange. It stays false
	 * when the model or its B1 part is missing. It decides whether the force flag or the plain
	 * flag is used and whether the temperature row is shown.
	 */
	private boolean mIsNewVersionWaterHeater;
	private TextView mScheduleDisinfectionTitleTxt;
	private TextView mImmediateDisinfectionTitle;
	private TextView mDisinfectionTempTipTxt;
	private TextView mDisinfectionImmediateTip;

	@Override
	public int setLayout() {
		return R.layout.activity_water_heater_disinfection_layout;
	}

	@Override
	public void loadData() {
		mDevice = App.getInstance().getCurrentDevice();
		if (mDevice != null) {
			// The status is used only when it is a WHStatusModel. Otherwise the fields stay unset
			// and refresh draws nothing until a matching status arrives.
			if (mDevice.getStatus() != null && mDevice.getStatus() instanceof WHStatusModel) {
				mWHStatusModel = (WHStatusModel) mDevice.getStatus();
				mCurrentTempUnitLabel = mWHStatusModel.isCelsiusUnit() ? CELSIUS_LABEL : FAHRENHEIT_LABEL;
				WHB1Model whb1Model = mWHStatusModel.getWHB1Model();
				if (whb1Model != null) {
					mIsNewVersionWaterHeater = whb1Model.isNewVersionWaterHeater();
				}
			}
			// The listener is registered even without a usable status, so a later report can fill
			// in the model. It is removed again in onDestroy.
			mDevice.addStatusChangeListener(this);
		}
		// This array is indexed by the model's weekday value in getWeekDayLabel.
		mWeekDays = getResources().getStringArray(R.array.week_day);
	}

	@Override
	public void initBar() {
		initTopLeft(true, R.drawable.icon_back);
		if (RegionHelper.ifUserIsNorthAmericaRegion()) {//北美区域UI名称需要修改
			initTitle(R.string.wh_label_disinfection_setting_self_clean);
		}else{
			initTitle(R.string.wh_label_disinfection_setting);
		}
	}

	@Override
	public void initView() {
		mDisinfectionScheduledItem = findViewById(R.id.disinfection_item);
		mDisinfectionScheduledTip = (TextView) findViewById(R.id.disinfectionScheduledTip);
		mDisinfectionImmediateCheck = (CheckBox) findViewById(R.id.cbDisinfectionImmediate);
		mDisinfectionTempLayout = findViewById(R.id.disinfectionTemp_item);
		mDisinfectionTempTxt = (TextView) findViewById(R.id.disinfectionTemp);
		mScheduleDisinfectionTitleTxt  = (TextView) findViewById(R.id.scheduleDisinfectionTitle);
		mImmediateDisinfectionTitle = (TextView) findViewById(R.id.immediateDisinfectionTitle);
		mDisinfectionImmediateTip = (TextView) findViewById(R.id.disinfectionImmediateTip);
		mDisinfectionTempLabelTxt = (TextView) findViewById(R.id.label);
		mDisinfectionTempTipTxt = (TextView) findViewById(R.id.disinfectionTempTip);
		//北美区域UI标签语需要修改
		if (RegionHelper.ifUserIsNorthAmericaRegion()) {
			mScheduleDisinfectionTitleTxt.setText(getString(R.string.wh_label_disinfection_scheduled_self_clean));
			mDisinfectionScheduledTip.setText(getString(R.string.wh_label_disinfection_scheduled_tip_self_clean));
			mImmediateDisinfectionTitle.setText(getString(R.string.wh_label_disinfection_immediate_self_clean));
			mDisinfectionImmediateTip.setText(getString(R.string.wh_label_disinfection_immediate_tip_self_clean));
			mDisinfectionTempLabelTxt.setText(getString(R.string.wh_label_disinfection_temperature_self_clean));
			mDisinfectionTempTipTxt.setText(getString(R.string.wh_label_disinfection_temperature_tip_self_clean));
		}else{
			mScheduleDisinfectionTitleTxt.setText(getString(R.string.wh_label_disinfection_scheduled));
			mDisinfectionScheduledTip.setText(getString(R.string.wh_label_disinfection_scheduled_tip));
			mImmediateDisinfectionTitle.setText(getString(R.string.wh_label_disinfection_immediate));
			mDisinfectionImmediateTip.setText(getString(R.string.wh_label_disinfection_immediate_tip));
			mDisinfectionTempLabelTxt.setText(getString(R.string.wh_label_disinfection_temperature));
			mDisinfectionTempTipTxt.setText(getString(R.string.wh_label_disinfection_temperature_tip));
		}
		// All three views route to this activity's onClick, which tells them apart by id.
		mDisinfectionScheduledItem.setOnClickListener(this);
		mDisinfectionImmediateCheck.setOnClickListener(this);
		mDisinfectionTempLayout.setOnClickListener(this);
		// refresh runs here so the screen reflects the model already loaded, before any status
		// change arrives.
		refresh();
		showSelfCleanTip();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.disinfection_item:
				navigate(WHDisinfectionSettingActivity.class);
				break;
			case R.id.cbDisinfectionImmediate:
				// New-version heaters use the force-disinfect flag and older ones the plain enable
				// flag. The value sent is the inverse of the model's flag, not the checkbox's own
				// state. Nothing is sent before the heater has reported its status.
				if (mWHStatusModel == null) break;
				if (mIsNewVersionWaterHeater) {
					executeDisinfectionSet(!mWHStatusModel.getDisinfectForceFuncEnable());
				} else {
					executeDisinfectionSet(!mWHStatusModel.getDisinfectFuncEnable());
				}
				break;
			case R.id.disinfectionTemp_item:
				showTempSelectDialog();
				break;
			default:
				break;
		}
	}

	@Override
	public void onStatusChange(DeviceBean deviceBean) {
		// Any other bean type keeps the previous model, but refresh still runs.
		if (deviceBean != null && deviceBean instanceof WHStatusModel) {
			mWHStatusModel = (WHStatusModel) deviceBean;
			mCurrentTempUnitLabel = mWHStatusModel.isCelsiusUnit() ? CELSIUS_LABEL : FAHRENHEIT_LABEL;
		}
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
		// Leaves the region texts set in initView in place until a status model exists.
		if (mWHStatusModel == null) return;
		if (mIsNewVersionWaterHeater) {
			mDisinfectionTempLayout.setVisibility(View.VISIBLE);
			// The model value is converted to the display unit and then suffixed. For example, a
			// Celsius heater shows the converted value followed by the Celsius label.
			mDisinfectionTempTxt.setText(WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getDisinfectTempSet(), mWHStatusModel.isCelsiusUnit()) + mCurrentTempUnitLabel);
			// The checkbox mirrors the flag that onClick inverts, so after each status report it
			// shows the heater's state and not the last tap.
			mDisinfectionImmediateCheck.setChecked(mWHStatusModel.getDisinfectForceFuncEnable());
		} else {
			mDisinfectionTempLayout.setVisibility(View.GONE);
			mDisinfectionImmediateCheck.setChecked(mWHStatusModel.getDisinfectFuncEnable());
		}
		// Hour and minute are joined without padding, so 7 and 5 become "7:5" before
		// TimerUtil.formatTime formats them.
		String time = TimerUtil.formatTime(String.format("%s:%s", mWHStatusModel.getAutoDisinfectHourSet(), mWHStatusModel.getAutoDisinfectMinSet()));
		//北美区域UI标签语需要修改
		if (RegionHelper.ifUserIsNorthAmericaRegion()) {
			// The tip text is used as a format string with two arguments: the weekday label and
			// the formatted time.
			mDisinfectionScheduledTip.setText(String.format(getString(R.string.wh_label_disinfection_scheduled_tip_self_clean), getWeekDayLabel(), time));
		}else{
			mDisinfectionScheduledTip.setText(String.format(getString(R.string.wh_label_disinfection_scheduled_tip), getWeekDayLabel(), time));
		}
	}

	/**
	 * 自清洁提示Dialog
	 */
	private void showSelfCleanTip() {
		// The tip is shown only to North America users whose stored flag is still false. A missing
		// key counts as false, and this class never writes that key.
		if(RegionHelper.ifUserIsNorthAmericaRegion() &&
				!((boolean)SharedPreferencesTool.getObj(this,"IS_REMARK_WATER_HEATER_Self_Clean_TIPS", false))) {
			new WHSelfCleanTipDialog(this, null).builder().show();
		}
	}

	private void showTempSelectDialog() {
		if (mWHStatusModel == null) return;
		// All three values are converted to the display unit, so the index and limits match what
		// the user sees.
		final int currentTemp = WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getDisinfectTempSet(), mWHStatusModel.isCelsiusUnit());
		int minTemp = WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getDisinfectTempSetDownLimit(), mWHStatusModel.isCelsiusUnit());
		int maxTemp = WHTemperatureUtil.covertDisplayTemp(mWHStatusModel.getDisinfectTempSetUpLimit(), mWHStatusModel.isCelsiusUnit());
		// Index of the current temperature counted from the lower limit
		int currentIndex = currentTemp - minTemp;
		// A new dialog is built on every open, so its limits always come from the latest model.
		mWHTempSelectDialog = new WHTempSelectDialog(WHDisinfectionActivity.this, currentIndex, minTemp, maxTemp, mWHStatusModel.isCelsiusUnit());
		mWHTempSelectDialog.setConfirmOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected value is in display units. handleDisinfectionTempSet converts it
				// back before sending.
				handleDisinfectionTempSet(mWHTempSelectDialog.getSelectedValue());
				mWHTempSelectDialog.getDialog().dismiss();
			}
		});
		mWHTempSelectDialog.setCancelOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWHTempSelectDialog.getDialog().dismiss();
			}
		});
		//北美区域UI标签语需要修改
		if (RegionHelper.ifUserIsNorthAmericaRegion()) {
			mWHTempSelectDialog.setTitle(getString(R.string.wh_label_disinfection_temperature_self_clean));
		}else{
			mWHTempSelectDialog.setTitle(getString(R.string.wh_label_disinfection_temperature));
		}
		mWHTempSelectDialog.setNeedMaxLabel(false);
		mWHTempSelectDialog.builderDialog();
		// The index is applied after builderDialog, once the dialog has been built, so the wheel
		// opens on the current temperature.
		mWHTempSelectDialog.setSelectedIndex(currentIndex);
		mWHTempSelectDialog.show();
	}


	private String getWeekDayLabel() {
		// A single space keeps the tip's format slot filled when there is no model or weekday
		// list.
		if (mWHStatusModel == null || mWeekDays == null) return " ";
		int week = mWHStatusModel.getAutoDisinfectWeekSet();
		// Values above 6 have no entry in the seven-day list and also give a space.
		if (week > 6) return " ";
		return mWeekDays[mWHStatusModel.getAutoDisinfectWeekSet()];
	}

	private void handleDisinfectionTempSet(int temp) {
		if (mDisinfectionTempTxt != null && mWHStatusModel != null) {
			// The label is updated before the command is sent. If sending fails, it keeps the new
			// value until the next status change triggers refresh.
			mDisinfectionTempTxt.setText(temp + mCurrentTempUnitLabel);
			executeDisinfectionTempSet(temp);
		}
	}

	/**
	 * The flag is written into the shared status model before sending, so the model holds the new
	 * value even if the command fails. The whole model is encoded, so the other disinfection
	 * fields are sent as currently held.
	 */
	private void executeDisinfectionSet(final boolean isOn) {
		if (mWHStatusModel != null && mDevice != null) {
			if (mIsNewVersionWaterHeater) {
				mWHStatusModel.setDisinfectForceFuncEnable(isOn);
			} else {
				mWHStatusModel.setDisinfectFuncEnable(isOn);
			}
			WHDisinfectControlModel disinfectControlModel = new WHDisinfectControlModel();
			byte[] cmdBytes = disinfectControlModel.toBytes(mWHStatusModel);
			BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), cmdBytes, new IWHCallback() {
				@Override
				public void notifyData(Object status) {
					// On success, the requested state is broadcast as a
					// WHUpdateDisinfectionStatusEvent. The checkbox itself is only redrawn by
					// refresh.
					EventBus.getDefault().post(new WHUpdateDisinfectionStatusEvent(isOn));
				}

				@Override
				public void notifyErrorData(BaseMessage baseMessage) {
					postShowToast(baseMessage.getMessage());
				}
			});
		}
	}

	private void executeDisinfectionTempSet(int temp) {
		if (mWHStatusModel != null && mDevice != null) {
			// Converts the display value back to model units. The parameter is reused to hold the
			// converted value.
			temp = WHTemperatureUtil.covertModelTemp(temp, mWHStatusModel.isCelsiusUnit());
			mWHStatusModel.setDisinfectTempSet(temp);
			WHDisinfectControlModel disinfectControlModel = new WHDisinfectControlModel();
			byte[] cmdBytes = disinfectControlModel.toBytes(mWHStatusModel);
			BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), cmdBytes, new IWHCallback() {
				@Override
				public void notifyData(Object status) {
					// On success, this asks for a fresh status query instead of updating the
					// screen directly.
					EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
				}

				@Override
				public void notifyErrorData(BaseMessage baseMessage) {
					postShowToast(baseMessage.getMessage());
				}
			});
		}
	}
}

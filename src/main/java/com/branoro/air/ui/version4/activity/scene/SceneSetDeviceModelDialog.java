/*
 * Shows a bottom dialog that summarizes one DeviceModel for a scene: its name, icon, power state
 * and a one-line settings text. Builder.create inflates the layout, sizes the window and calls
 * init; the caller then passes the model to setDeviceModel and calls show. The power row opens
 * SceneSetDeviceModelPowerDialog and the settings row opens an AC or DH settings dialog. Both
 * child dialogs write into the same DeviceModel.cmd object, and this dialog redraws from it.
 * "Next" dismisses and calls the confirm listener, and the caller reads the changed model it
 * passed in.
 */
package com.branoro.air.ui.version4.activity.scene;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.dialog.ACSettingDialog;
import com.branoro.air.ui.dialog.DHSettingDialog;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.DeviceModel;
import com.branoro.api.command.DeviceStatus;
import com.branoro.util.TemperatureUtil;

public class SceneSetDeviceModelDialog extends Dialog {
	private Context mContext;
	private View mRootLayout;
	private OnConfirmClickListener onConfirmClickListener;
	private ImageView iv_icon;
	private TextView tv_name,tv_power,tv_setting,tv_next;
	private LinearLayout ll_power,ll_setting;
	/**
	 * Shared with the child dialogs and changed in place. The caller's object holds the edits, so
	 * no copy is returned.
	 */
	DeviceModel mDeviceModel;
	/**
	 * Kept across clicks on the settings row, so a failed cast on a later click leaves the status
	 * from an earlier click in place.
	 */
	private DeviceStatus deviceStatus;

	public SceneSetDeviceModelDialog(Context context, int def) {
		super(context, def);
		mContext = context;
	}

	public OnConfirmClickListener getOnConfirmClickListener() {
		return onConfirmClickListener;
	}

	public void setOnConfirmClickListener(
			OnConfirmClickListener onConfirmClickListener) {
		this.onConfirmClickListener = onConfirmClickListener;
	}

	/**
	 * Must run after the content view is added, because every lookup uses findViewById;
	 * Builder.create calls it last for this reason.
	 */
	private void init() {
		iv_icon = findViewById(R.id.iv_icon);
		tv_name = findViewById(R.id.tv_name);
		tv_power = findViewById(R.id.tv_power);
		tv_setting = findViewById(R.id.tv_setting);
		tv_next = findViewById(R.id.tv_next);
		tv_next.setOnClickListener(v -> {
			// The dialog dismisses before notifying, and the listener must have been set, since it
			// is called without a null check.
			dismiss();
			onConfirmClickListener.onConfirmClick();
		});

		findViewById(R.id.iv_close).setOnClickListener(v -> {
			dismiss();
		});

		ll_power = findViewById(R.id.ll_power);
		ll_power.setOnClickListener(v -> {
			SceneSetDeviceModelPowerDialog dialog = new SceneSetDeviceModelPowerDialog.Builder(mContext).create();
			// The power dialog gets the same model instance, so its confirm sets cmd.run directly
			// on this dialog's model.
			dialog.setDeviceModel(mDeviceModel);
			dialog.setOnConfirmClickListener(() -> {
				if (mDeviceModel != null && mDeviceModel.cmd != null) {
					tv_power.setText(mDeviceModel.cmd.run.equals("1") ? getContext().getResources().getString(R.string.open) : getContext().getResources().getString(R.string.close));
				}
				// Calling setDeviceModel again redraws the icon, the settings text and the
				// settings row visibility for the new run state.
				setDeviceModel(mDeviceModel);
			});
			dialog.show();
		});

		ll_setting = findViewById(R.id.ll_setting);
		ll_setting.setOnClickListener(v -> {
			if (mDeviceModel == null) return;
			// When no device in the app's list matches applianceId, this empty Device is used and
			// receives the fallback status below.
			Device device = new Device();
			for (int x = 0; x < App.getInstance().getDeviceList().size(); x++) {
				if (mDeviceModel.applianceId.equals(App.getInstance().getDeviceList().get(x).getDeviceId())) {
					device = App.getInstance().getDeviceList().get(x);
					break;
				}
			}
			try {
				// If the cast fails, the exception is only printed and deviceStatus keeps its
				// earlier value.
				deviceStatus = (DeviceStatus) device.getStatus();
			}catch (Exception e){
				e.printStackTrace();
			}

			// Fallback status for a device without one: tempUnit 0 for Celsius, 1 otherwise. It is
			// attached to the device so the settings dialog reads it.
			if (deviceStatus == null && device.getStatus() == null) {
				deviceStatus = new DeviceStatus();
				if (mDeviceModel.isCelsius){
					deviceStatus.tempUnit = 0;
				}else {
					deviceStatus.tempUnit = 1;
				}
				device.setStatus(deviceStatus);
			}
			// This match ignores case ("ac" opens the AC dialog), unlike setDeviceModel, where the
			// match is exact.
			if ("AC".equals(mDeviceModel.applianceType.toUpperCase())) {
				ACSettingDialog dialog = new ACSettingDialog(mContext, device);
				// When cmd is null, the dialog is created but never built, so nothing appears.
				if (mDeviceModel.cmd == null) return;
				// Wind is converted with intWindTointWindV2 for the dialog, and the save path
				// reverses it with intWindTointWind; the two conversions must stay paired.
				dialog.setSchedule(new Schedule(Integer.valueOf(mDeviceModel.cmd.tempSet), Integer.valueOf(mDeviceModel.cmd.mode), Utils.intWindTointWindV2(Integer.valueOf(mDeviceModel.cmd.wind))));
				dialog.setOnClickListener(v1 -> {
					if (dialog != null && dialog.getSchedule() != null) {
						mDeviceModel.cmd.tempSet = dialog.getSchedule().getTemperature() + "";
						mDeviceModel.cmd.mode = dialog.getSchedule().getMode() + "";
						mDeviceModel.cmd.wind = Utils.intWindTointWind(dialog.getSchedule().getWind()) + "";
                        // Takes the unit from the status the settings dialog was given: tempUnit 0
                        // means Celsius, and any other value means Fahrenheit.
                        mDeviceModel.isCelsius = deviceStatus.tempUnit == 0 ? true : false;
						setACSettingText();
						dialog.getDialog().dismiss();
					}
				});
				dialog.builderDialog();
			} else {
				// Every type that is not AC (A1, C3 or anything else) uses the dehumidifier
				// settings dialog.
				DHSettingDialog dialog = new DHSettingDialog(mContext, device);
				if (mDeviceModel.cmd == null) return;
				dialog.setOnClickListener(v1 -> {
					if (dialog != null && dialog.getSchedule() != null) {
						Schedule schedule = dialog.getSchedule();
						if (mDeviceModel.cmd == null) return;
						mDeviceModel.cmd.mode = schedule.getMode()+"";
						mDeviceModel.cmd.tempSet = schedule.getTemperature()+"";
						// changeWindValueLocal reverses the changeLocalWindValue conversion used
						// when the schedule is seeded below.
						mDeviceModel.cmd.wind = Utils.changeWindValueLocal(schedule.getWind())+"";
						setAESettingText();
						dialog.getDialog().dismiss();
					}
				});
				// The schedule is seeded after the listener is attached but, as in the AC branch,
				// before builderDialog shows the dialog.
				dialog.setSchedule(new Schedule(Integer.valueOf(mDeviceModel.cmd.tempSet), Integer.valueOf(mDeviceModel.cmd.mode), Utils.changeLocalWindValue(Integer.valueOf(mDeviceModel.cmd.wind))));
				dialog.builderDialog();
			}
		});
	}

	/**
	 * Settings are shown only when run equals "1". With a null model or cmd, the row's visibility
	 * is left as it was.
	 */
	final void judeIsShowSetting(){
		if (mDeviceModel!=null && mDeviceModel.cmd!=null){
			if (mDeviceModel.cmd.run.equals("1")){
				ll_setting.setVisibility(View.VISIBLE);
			}else {
				ll_setting.setVisibility(View.GONE);
			}
		}
	}

	public void setRootLayout(View rootLayout) {
		mRootLayout = rootLayout;
	}

	/**
	 * Sets the root view to two thirds of the display height; for example, a 1920 px display gives
	 * 1280. The cast requires the root's layout params to be FrameLayout.LayoutParams.
	 */
	public void setViewHeight() {
		if (mRootLayout == null || getContext() == null)
			return;
		Display display = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) mRootLayout
				.getLayoutParams();
		mParams.height = display.getHeight() * 2 / 3;
		mRootLayout.setLayoutParams(mParams);
	}

	@Override
	public void show() {
		// The height is recomputed on each show, before the window appears.
		setViewHeight();
		super.show();
	}


	public static class Builder {
		private Context mContext;

		public Builder(Context mContext) {
			this.mContext = mContext;
		}

		public SceneSetDeviceModelDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final SceneSetDeviceModelDialog dialog = new SceneSetDeviceModelDialog(
					mContext, R.style.ConfigNetDialogStyle);
			View layout = inflater.inflate(R.layout.dialog_set_device,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			// The window sits at the bottom, spans the full width, and has the decor padding
			// removed, so the sheet touches the screen edges.
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			View decorView = dialog.getWindow().getDecorView();
			decorView.setPadding(0, 0, 0, 0);

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			// The root is stored for setViewHeight, and init comes last because it needs the
			// inflated views.
			dialog.setRootLayout(layout);
			dialog.init();
			return dialog;
		}

	}

	public interface OnConfirmClickListener {
		public void onConfirmClick();
	}

	/**
	 * A null model stops the method before any view changes. An empty name keeps the previous
	 * text. Types other than AC, A1 and C3 get no icon or settings text, but the power label and
	 * the settings row are still updated.
	 */
	public void setDeviceModel(DeviceModel data){
		mDeviceModel = data;
		if (mDeviceModel == null)return;
		if (!TextUtils.isEmpty(mDeviceModel.applianceName))tv_name.setText(mDeviceModel.applianceName);
		if (mDeviceModel.cmd==null)return;
		boolean isRun = mDeviceModel.cmd.run.equals("1");
		tv_power.setText(isRun? getContext().getResources().getString(R.string.open): getContext().getResources().getString(R.string.close));
		if (mDeviceModel.applianceType.equals("AC")){
			iv_icon.setImageResource(isRun?R.drawable.main_icon_air_on:R.drawable.main_icon_air_off);
			setACSettingText();
		}else if (mDeviceModel.applianceType.equals("A1")){
			iv_icon.setImageResource(isRun?R.drawable.main_icon_dehu_on:R.drawable.main_icon_dehu_off);
			setAESettingText();
		} else if (mDeviceModel.applianceType.equals("C3")) {
			iv_icon.setImageResource(isRun?R.drawable.main_icon_atw_on:R.drawable.main_icon_atw_off);
			setAESettingText();
		}
		judeIsShowSetting();
	}

	private void setAESettingText() {
		if (mDeviceModel==null || mDeviceModel.cmd==null) return;
		int mode = Integer.valueOf(mDeviceModel.cmd.mode);
		// Maps the mode codes 8, 7, 4, 3 and 2 to their labels; any other code, for example 5,
		// falls through to the plain dehumidify label.
		String modeStr = mode == 8?getContext().getResources().getString(R.string.schedule_dh_anti_mould)
				:mode == 7?getContext().getResources().getString(R.string.schedule_dh_air_purifier)
				:mode == 4?getContext().getResources().getString(R.string.schedule_dh_dry_clothes)
				:mode == 3?getContext().getResources().getString(R.string.schedule_dh_smart)
				:mode == 2?getContext().getResources().getString(R.string.schedule_dh_continuous)
				:getContext().getResources().getString(R.string.schedule_dh_dehumidify);

		String tempStr = mDeviceModel.cmd.tempSet+"%";

		// wind must parse as an integer. Only 40, 60 and 80 have labels, so a value such as 50
		// gives an empty string and leaves a trailing space.
		int windint =  Integer.valueOf(mDeviceModel.cmd.wind);
		String windStr = "";
		windStr = windint == 40?getContext().getResources().getString(R.string.Low):
				windint == 60?getContext().getResources().getString(R.string.Med):
						windint == 80?getContext().getResources().getString(R.string.High):"";

		tv_setting.setText(modeStr +" "+tempStr +" "+windStr);
	}

	private void setACSettingText() {
		if (mDeviceModel==null || mDeviceModel.cmd==null)return;

		// The mode label is compared below with resource strings to decide which parts appear, so
		// it must match those strings exactly.
		String modeStr = Utils.intModeToStrMode(mContext, Integer.valueOf(mDeviceModel.cmd.mode));

		// set temperatures below 50 are stored in Celsius, others in Fahrenheit
		boolean isFahrenheit = false;
		if((Integer.valueOf(mDeviceModel.cmd.tempSet)) < 50) isFahrenheit = true;
		String temp =  mDeviceModel.cmd.tempSet;
		String tempStr = "";
		if (mDeviceModel.isCelsius) {
			if (isFahrenheit){
				tempStr = mDeviceModel.cmd.tempSet+"°C";
			}else {
				// "75" becomes "75.0" before conversion, and every ".0" is stripped from the
				// result before the unit is added.
				tempStr = TemperatureUtil.fahrenheit2Centigrade(temp.contains(".")?temp:temp+".0").replace(".0","")+"°C";
			}
		}else {
			if (isFahrenheit) {
				tempStr = TemperatureUtil.centigrade2Fahrenheit(temp.contains(".")?temp:temp+".0")+"°F";
			}else {
				tempStr = mDeviceModel.cmd.tempSet+"°F";
			}
		}

		int windInt = Integer.valueOf(mDeviceModel.cmd.wind);
		String windStr = Utils.intWindToStrWindV2(mContext, windInt);

		// Fan shows only the wind; auto and dry show only the temperature; every other mode shows
		// mode, temperature and wind.
		if (modeStr.equals(mContext.getResources().getString(R.string.fan_))){
			tv_setting.setText(modeStr+" "+windStr);
		}else if (modeStr.equals(mContext.getResources().getString(R.string.auto_)) || modeStr.equals(mContext.getResources().getString(R.string.dry_))){
			tv_setting.setText(modeStr+" "+tempStr);
		}else {
			tv_setting.setText(modeStr+" "+tempStr+" "+windStr);
		}
	}
}

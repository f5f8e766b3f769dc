/*
 * Shows the signed-in user's devices as an owned list and a shared list. Both are loaded through
 * the SDK device manager on resume, on pull-to-refresh, every 10 seconds and on two SDK event
 * codes. A tap stores the device in the static Content.currDevice, runs a per-type query through
 * api, and opens the matching control screen. For an air-conditioner device whose query returns no
 * data, a function dialog asks for a type; its four option rows set exclusive flags, and its OK
 * button turns the chosen flag into a code for api.setFunctions. onResume starts the SDK listener
 * and the timer loop, and onPause stops them.
 */
package com.branoro.ai.aircondition.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.config.OemConfig;
import com.example.mideaoem.api.response.dehumidification.DeHumiB5ResponseHandler;
import com.example.mideaoem.api.response.humidification.HumiB5ResponseHandler;
import com.example.mideaoem.api.shareperference.MSharePerference;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.bean.DeviceBean;
import com.example.mideaoem.interfaces.CommandC0Response;
import com.example.mideaoem.model.ApplianceInfo;
import com.example.mideaoem.model.CmdB5;
import com.example.mideaoem.model.DeHumiFunctions;
import com.example.mideaoem.model.HumiFunctions;
import com.example.mideatest.network.Content;
import com.branoro.R;
import com.branoro.ac.oversea.beans.GDPR;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.ai.aircondition.activities.gdpr.GdprActivity;
import com.branoro.ai.aircondition.activities.net.ChooseMethodActivity;
import com.branoro.ai.aircondition.activities.net.ConfigNet3_1;
import com.branoro.ai.aircondition.adapter.HomeDeviceAdapter;
import com.branoro.ai.aircondition.service.PollingService;
import com.branoro.ai.aircondition.tools.CustomDialog;
import com.branoro.ai.aircondition.tools.PollingUtils;
import com.branoro.ai.aircondition.tools.SharedPreferencesTool;
import com.branoro.ai.aircondition.tools.StringUtils;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.openapi.event.MSmartEventListener;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * Overrides the JBaseActivity hooks loadData, initBar, initView, refresh, handleMsg and onSucceed,
 * and uses its showLoad, hideLoad, showToast, navigate and api members.
 */
public class HomeActivity extends JBaseActivity {

	private TextView mUserName;
	private ImageView mImageViewHost;
	private XListView mOwnDeviceListView;
	private XListView mShareDeviceListView;
	private HomeDeviceAdapter mOwnDeviceAdapter;
	private HomeDeviceAdapter mShareDeviceAdapter;
	private LinearLayout mShareDeviceLayout;
	/**
	 * These three lists are built once and never reassigned in this class; requestDeviceList's
	 * callback clears and refills them, and the adapters made in initView and handleMsg are
	 * constructed with these same list objects.
	 */
	private List<ApplianceInfo> mDeviceInfoList = new ArrayList<>();
	private List<ApplianceInfo> mOwnDeviceList = new ArrayList<>();
	private List<ApplianceInfo> mShareDeviceList = new ArrayList<>();

	private Dialog mFunctionDialog;
	private ImageView mFunctionIvCoolHeat, mFunctionIvCoolFan, mFunctionIvHeat,
			mFunctionCool;

	/**
	 * Created while the activity is constructed, so its runnables run on that thread's looper;
	 * only the refresh loop posts to it.
	 */
	private Handler mTimerHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);

		PollingUtils.startUpdateSession(this);
	}

	@Override
	public void loadData() {
		// The privacy check runs only when the isGdprEnable resource is true; its answer arrives
		// asynchronously in onSucceed.
		if (getResources().getBoolean(com.branoro.carrier.R.bool.isGdprEnable)) {
			queryPrivacyStatus();
		}

		super.loadData();

		// PollingService is passed to PollingUtils.startPolling and is also started at once with
		// startService.
		PollingUtils.startPolling(this, 5, PollingService.class,
				PollingService.ACTION);
		Intent intent = new Intent(this, PollingService.class);
		startService(intent);

		// Each loadData resets the "session_timeout_toast" counter to 0 and clears
		// "auto_logout_flag" in the default preferences.
		SharedPreferencesTool.saveIntBySharedPreferences(this,
				"session_timeout_toast", 0);

		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putBoolean("auto_logout_flag", false).apply();
	}

	@Override
	public void initBar() {
		super.initBar();

		initTopLeft(false);
		initTitle(com.branoro.carrier.R.string.home);
		initTopRight(true, 0, com.branoro.carrier.R.drawable.icon_set);
	}

	@Override
	public void initView() {
		super.initView();

		LayoutInflater myFunctionInflater = LayoutInflater.from(this);
		View myfunctionDialogView = myFunctionInflater.inflate(
				com.branoro.carrier.R.layout.myfunctiondialog, null);
		// Touching outside the dialog does not close it, but the back key cancels it because it
		// stays cancelable.
		mFunctionDialog = new Dialog(this, com.branoro.carrier.R.style.my_loading_dialog);
		mFunctionDialog.setCanceledOnTouchOutside(false);
		mFunctionDialog.setCancelable(true);
		mFunctionDialog.setContentView(myfunctionDialogView);

		mFunctionCool = (ImageView) myfunctionDialogView
				.findViewById(com.branoro.carrier.R.id.funtion_iv_cool);
		mFunctionIvHeat = (ImageView) myfunctionDialogView
				.findViewById(com.branoro.carrier.R.id.funtion_iv_heat);
		mFunctionIvCoolHeat = (ImageView) myfunctionDialogView
				.findViewById(com.branoro.carrier.R.id.funtion_iv_cool_heat);
		mFunctionIvCoolFan = (ImageView) myfunctionDialogView
				.findViewById(com.branoro.carrier.R.id.funtion_iv_cool_fan);

		RelativeLayout fuction_only_cool = (RelativeLayout) myfunctionDialogView
				.findViewById(com.branoro.carrier.R.id.fuction_only_cool);
		RelativeLayout fuction_only_heat = (RelativeLayout) myfunctionDialogView
				.findViewById(com.branoro.carrier.R.id.fuction_only_heat);
		RelativeLayout fuction_cool_heat = (RelativeLayout) myfunctionDialogView
				.findViewById(com.branoro.carrier.R.id.fuction_cool_heat);
		RelativeLayout fuction_cool_fan = (RelativeLayout) myfunctionDialogView
				.findViewById(com.branoro.carrier.R.id.fuction_cool_fan);
		// The four option rows and the OK button all route to this activity's onClick, which tells
		// them apart by view id.
		fuction_cool_fan.setOnClickListener(this);
		fuction_only_cool.setOnClickListener(this);
		fuction_only_heat.setOnClickListener(this);
		fuction_cool_heat.setOnClickListener(this);

		Button button = (Button) myfunctionDialogView
				.findViewById(com.branoro.carrier.R.id.fuction_bt_ok);
		button.setOnClickListener(this);

		mShareDeviceLayout = (LinearLayout) findViewById(com.branoro.carrier.R.id.share_devices_layout);
		mOwnDeviceListView = (XListView) findViewById(com.branoro.carrier.R.id.device_list_view);
		// Only pull-down refresh is used; load-more is switched off, and the listener's onLoadMore
		// is left empty.
		mOwnDeviceListView.setPullRefreshEnable(true);
		mOwnDeviceListView.setPullLoadEnable(false);
		mShareDeviceListView = (XListView) findViewById(com.branoro.carrier.R.id.share_device_list_view);
		mShareDeviceListView.setPullRefreshEnable(true);
		mShareDeviceListView.setPullLoadEnable(false);
		mOwnDeviceAdapter = new HomeDeviceAdapter(this, mOwnDeviceList);
		mOwnDeviceListView.setAdapter(mOwnDeviceAdapter);
		mShareDeviceAdapter = new HomeDeviceAdapter(this, mShareDeviceList);
		mShareDeviceListView.setAdapter(mShareDeviceAdapter);

		// One listener serves both lists, so pulling either list reloads every device with the
		// loading indicator shown.
		XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				requestDeviceList(true);
			}

			@Override
			public void onLoadMore() {

			}
		};
		mOwnDeviceListView.setXListViewListener(refreshListener);
		mShareDeviceListView.setXListViewListener(refreshListener);

		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The tapped item goes into the static Content.currDevice before dispatch, because
				// the query methods and the dialog's OK case read it there. A null type does
				// nothing. Type "0xA1" runs queryB5ForDehumi, "0xFD" runs queryB5ForHumi, and any
				// other type runs queryB5ForAc; an offline device only gets a toast.
				Content.currDevice = (ApplianceInfo) parent
						.getItemAtPosition(position);
				if (Content.currDevice.getApplianceType() != null) {
					if (Content.currDevice.getApplianceType().equals("0xA1")) {
						if (Content.currDevice.isOnlineStatus()) {
							queryB5ForDehumi();
						} else {
							showToast(com.branoro.carrier.R.string.Deviceisoffline);
						}
					} else if (Content.currDevice.getApplianceType().equals("0xFD")) {
						if (Content.currDevice.isOnlineStatus()) {
							queryB5ForHumi();
						} else {
							showToast(com.branoro.carrier.R.string.Deviceisoffline);
						}
					} else {
						if (Content.currDevice.isOnlineStatus()) {
							queryB5ForAc();
						} else {
							showToast(com.branoro.carrier.R.string.Deviceisoffline);
						}
					}
				}
			}
		};

		// Returning true consumes the long press, so the short-click listener does not also fire
		// for the same touch.
		AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				ApplianceInfo currentDevice = (ApplianceInfo) parent
						.getItemAtPosition(position);
				showDeleteDialog(currentDevice.getApplianceId());
				return true;
			}
		};

		mOwnDeviceListView.setOnItemClickListener(onItemClickListener);
		mShareDeviceListView.setOnItemClickListener(onItemClickListener);
		mOwnDeviceListView.setOnItemLongClickListener(onItemLongClickListener);
		mShareDeviceListView.setOnItemLongClickListener(onItemLongClickListener);

		mImageViewHost = (ImageView) findViewById(com.branoro.carrier.R.id.Host);
		mImageViewHost.setOnClickListener(this);

		findViewById(com.branoro.carrier.R.id.layout_add_device).setOnClickListener(this);
		// When OemConfig.isShareDeviceEnable is false, the listener is set to null and the row is
		// hidden, so the shared-device entry can't be reached.
		findViewById(com.branoro.carrier.R.id.layout_add_shared_device)
				.setOnClickListener(
						OemConfig.isShareDeviceEnable ? this : null);
		findViewById(com.branoro.carrier.R.id.layout_add_shared_device).setVisibility(
				OemConfig.isShareDeviceEnable ? View.VISIBLE : View.GONE);

		mUserName = (TextView) findViewById(R.id.username);
	}

	@Override
	public void refresh() {
		super.refresh();

		if (mOwnDeviceAdapter != null) {
			mOwnDeviceAdapter.notifyDataSetChanged();
		}

		if (mShareDeviceAdapter != null) {
			mShareDeviceAdapter.notifyDataSetChanged();
		}

		// The name comes from the nickname, falling back to the email when the nickname is empty.
		// Without userInfo it comes from the saved "userLogin" preference, which defaults to "0".
		String userName = "";
		if (Content.userInfo != null) {
			userName = Content.userInfo.getNickName();

			if (StringUtils.isNullorEmpty(userName)) {
				userName = Content.userInfo.getEmail();
			}
		} else {
			userName = SharedPreferencesTool.getStringBySharedPreferences(
					this, "userLogin", "0");
		}

		// Everything from the first "@" on is cut; if "@" sits at index 4, substring(0, 4) keeps
		// the first four characters.
		if (!StringUtils.isNullorEmpty(userName) && userName.contains("@")) {
			userName = userName.substring(0, userName.indexOf("@"));
		}
		mUserName.setText(userName);

		if (Content.userInfo != null) {
			String profilePicUrl = Content.userInfo.getProfilePicUrl();
			// The avatar is loaded only for a non-empty URL; otherwise the image already in
			// mImageViewHost stays.
			if (!StringUtils.isNullorEmpty(profilePicUrl)) {
				Glide.with(this).load(profilePicUrl).into(mImageViewHost);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Order matters: the listener is registered and a full load starts first, then the
		// 10-second loop begins. refresh redraws from the current lists before the asynchronous
		// result arrives.
		registerSDKUpdate();
		requestDeviceList();
		startRefresh();
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Mirrors onResume, so no timer reload or SDK event reaches a paused screen.
		stopRefresh();
		unregisterSDKUpdate();
	}

	/**
	 * Each posted runnable re-posts itself before reloading silently, giving a reload every 10 *
	 * 1000 ms until stopRefresh. Each extra call without stopRefresh starts another independent
	 * chain.
	 */
	private void startRefresh() {
		if (mTimerHandler != null) {
			mTimerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startRefresh();
					requestDeviceList(false);
				}
			}, 10 * 1000);
		}
	}

	private void stopRefresh() {
		if (mTimerHandler != null) {
			// A null token removes every pending callback and message on mTimerHandler, which ends
			// the loop.
			mTimerHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * The no-argument form always shows the loading indicator.
	 */
	private void requestDeviceList() {
		requestDeviceList(true);
	}

	private void requestDeviceList(final boolean showLoading) {
		// With no current user nothing is requested, and the pull-refresh headers are not reset
		// because onLoad is never reached.
		if (Content.currUser == null) {
			return;
		}

		if (showLoading) {
			showLoad();
		}

		MSmartUserDeviceManager deviceManager =
				(MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
		deviceManager.getAllDeviceList(new MSmartDataCallback<List<Bundle>>() {
			@Override
			public void onComplete(List<Bundle> data) {
				// The lists are emptied only once the result arrives, so the old entries stay on
				// screen while the request runs.
				mDeviceInfoList.clear();
				mOwnDeviceList.clear();
				mShareDeviceList.clear();

				for (Bundle bundle : data) {
					// bundle.get returns an Object, so only a String "0" under "bindUserId" skips
					// the entry; an Integer 0 would not equal "0" and would be kept.
					if (bundle != null && !"0".equals(bundle.get("bindUserId"))) {
						ApplianceInfo info = new ApplianceInfo();
						info.setName(bundle.getString("deviceName"));
						info.setApplianceId(bundle.getString("deviceID"));
						info.setApplianceSN(bundle.getString("deviceSN"));
						info.setApplianceType(bundle.getString("deviceType"));
						info.setOnlineStatus(bundle.getBoolean("isOnline"));
						info.setDeviceOwner(bundle.getBoolean("isDeviceOwner"));

						// isDeviceOwner alone decides which list gets the device, and every kept
						// device also goes into mDeviceInfoList, which is handed to MyApplication.
						if (info.isDeviceOwner()) {
							mOwnDeviceList.add(info);
						} else {
							mShareDeviceList.add(info);
						}

						mDeviceInfoList.add(info);
					}
				}

				MyApplication.getInstance().setApplianceInfoList(mDeviceInfoList);
				// refresh notifies both adapters; onLoad then stops the pull-refresh spinners.
				refresh();

				hideLoad();
				onLoad();
			}

			@Override
			public void onError(MSmartErrorMessage errorMessage) {
				// On error the lists keep their previous contents. showSLKErrorMsg hides the
				// loading indicator, and onLoad stops the spinners.
				showSLKErrorMsg(errorMessage.getErrorCode());
				onLoad();
			}
		});
	}

	/**
	 * Cancel has a null listener, so it only closes the dialog. Yes starts deleteDevice and closes
	 * the dialog at once without waiting for the result; success reloads the list silently, and an
	 * error shows the mapped error code.
	 */
	public void showDeleteDialog(final String applianceId) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(com.branoro.carrier.R.string.delete_device);
		builder.setMessage(com.branoro.carrier.R.string.ask_you);
		builder.setNegativeButton(com.branoro.carrier.R.string.Cancel, null);
		builder.setPositiveButton(com.branoro.carrier.R.string.yes_but,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						MSmartUserDeviceManager deviceManager =
								(MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
						deviceManager.deleteDevice(applianceId, new MSmartCallback() {
							@Override
							public void onError(MSmartErrorMessage errorMessage) {
								showToast(StringUtils.errorCodeToString(errorMessage.getErrorCode()));
							}

							@Override
							public void onComplete() {
								requestDeviceList(false);
							}
						});
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View clickedView) {

		switch (clickedView.getId()) {
			// The braces scope this intent so the right_part case can declare its own variable
			// named intent.
			case com.branoro.carrier.R.id.layout_add_shared_device: {
				Intent intent = new Intent(this, ConfigNet3_1.class);
				intent.putExtra("SCALE_TYPE", 1);
				navigate(intent);
			}
			break;
			case com.branoro.carrier.R.id.layout_add_device:
				startActivity(new Intent(this, ChooseMethodActivity.class));
				break;
			case com.branoro.carrier.R.id.right_part:
				Intent intent = new Intent(this,
						SettingActivity.class);
				startActivity(intent);
				break;
			case com.branoro.carrier.R.id.Host:
				startActivity(new Intent(this, AboutMeActivity.class));
				break;
			case com.branoro.carrier.R.id.fuction_bt_ok:
				// When the option cases are the only writers, at most one flag is true. cool gives
				// 0, cool_heat 1, heat 2 and cool_fan 3, the same values the option cases write to
				// acCmdB5.hotcold. With no flag set, a toast is shown and the dialog stays open.
				int deviceType = 0;
				if (is_function_iv_cool || is_function_iv_heat
						|| is_function_iv_cool_heat || is_function_iv_cool_fan) {
					if (is_function_iv_cool) {
						deviceType = 0;
					} else if (is_function_iv_heat) {
						deviceType = 2;
					} else if (is_function_iv_cool_heat) {
						deviceType = 1;
					} else if (is_function_iv_cool_fan) {
						deviceType = 3;
					}
				} else {
					Toast.makeText(this, "Please choose the device type!",
							Toast.LENGTH_LONG).show();
					return;
				}

				// The result replaces Content.acCmdB5 and is stored under applianceId + "ac", the
				// same key queryB5ForAc passes to api.QueryB5ForAc.
				Content.acCmdB5 = api.setFunctions(Content.currDevice,
						deviceType, MSharePerference.getInstance(this));

				MSharePerference.getInstance(getApplicationContext()).updateObject(
						Content.currDevice.getApplianceId() + "ac",
						Content.acCmdB5);
				mFunctionDialog.dismiss();
				Intent intent2 = new Intent(this,
						AirConditionActivity.class);
				startActivity(intent2);
				finish();
				break;
			// Each option changes hotcold only if a command already exists, sets its own flag and
			// clears the other three, then updateFunctionDialog moves the visible mark.
			case com.branoro.carrier.R.id.fuction_cool_fan:
				if (Content.acCmdB5 != null) {
					Content.acCmdB5.hotcold = 3;
				}
				is_function_iv_cool_heat = false;
				is_function_iv_cool = false;
				is_function_iv_heat = false;
				is_function_iv_cool_fan = true;
				updateFunctionDialog();
				break;
			case com.branoro.carrier.R.id.fuction_cool_heat:
				if (Content.acCmdB5 != null) {
					Content.acCmdB5.hotcold = 1;
				}
				is_function_iv_cool_heat = true;
				is_function_iv_cool = false;
				is_function_iv_heat = false;
				is_function_iv_cool_fan = false;
				updateFunctionDialog();
				break;
			case com.branoro.carrier.R.id.fuction_only_cool:
				if (Content.acCmdB5 != null) {
					Content.acCmdB5.hotcold = 0;
				}
				is_function_iv_cool = true;
				is_function_iv_heat = false;
				is_function_iv_cool_heat = false;
				is_function_iv_cool_fan = false;
				updateFunctionDialog();
				break;
			case com.branoro.carrier.R.id.fuction_only_heat:
				if (Content.acCmdB5 != null) {
					Content.acCmdB5.hotcold = 2;
				}
				is_function_iv_heat = true;
				is_function_iv_cool = false;
				is_function_iv_cool_heat = false;
				is_function_iv_cool_fan = false;
				updateFunctionDialog();
				break;

			default:
				break;
		}
	}

	/**
	 * Nothing resets these flags when the dialog is shown again, so a choice made for one device
	 * still satisfies OK for the next.
	 */
	boolean is_function_iv_cool = false;
	boolean is_function_iv_heat = false;
	boolean is_function_iv_cool_heat = false;
	boolean is_function_iv_cool_fan = false;

	/**
	 * Shows the image for the first true flag in the order cool, heat, cool_heat, cool_fan and
	 * hides the other three; if all flags are false, visibility is left as it was.
	 */
	public void updateFunctionDialog() {
		if (is_function_iv_cool) {
			mFunctionCool.setVisibility(View.VISIBLE);
			mFunctionIvHeat.setVisibility(View.GONE);
			mFunctionIvCoolHeat.setVisibility(View.GONE);
			mFunctionIvCoolFan.setVisibility(View.GONE);
		} else if (is_function_iv_heat) {
			mFunctionCool.setVisibility(View.GONE);
			mFunctionIvHeat.setVisibility(View.VISIBLE);
			mFunctionIvCoolHeat.setVisibility(View.GONE);
			mFunctionIvCoolFan.setVisibility(View.GONE);
		} else if (is_function_iv_cool_heat) {
			mFunctionCool.setVisibility(View.GONE);
			mFunctionIvHeat.setVisibility(View.GONE);
			mFunctionIvCoolHeat.setVisibility(View.VISIBLE);
			mFunctionIvCoolFan.setVisibility(View.GONE);
		} else if (is_function_iv_cool_fan) {
			mFunctionCool.setVisibility(View.GONE);
			mFunctionIvHeat.setVisibility(View.GONE);
			mFunctionIvCoolHeat.setVisibility(View.GONE);
			mFunctionIvCoolFan.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Static, so the press window is shared by every instance. The first press shows a toast and a
	 * 3 * 1000 ms timer clears the flag; a second press inside that window calls
	 * MyApplication.exit().
	 */
	private static boolean isFirstClick = false;

	@Override
	public void onBackPressed() {
		if (!isFirstClick) {
			Toast.makeText(this, com.branoro.carrier.R.string.clicktwicetoexit, Toast.LENGTH_SHORT)
					.show();
			isFirstClick = true;
			new Handler(getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					isFirstClick = false;
				}
			}, 3 * 1000);
		} else {
			MyApplication.exit();
		}
	}

	/**
	 * The pull-refresh headers of both device list views are reset here.
	 */
	private void onLoad() {
		// Called on both the success and the error path of requestDeviceList, so the spinners stop
		// either way; the refresh-time label is set to the literal "now".
		mOwnDeviceListView.stopRefresh();
		mOwnDeviceListView.stopLoadMore();
		mOwnDeviceListView.setRefreshTime("now");
		mShareDeviceListView.stopRefresh();
		mShareDeviceListView.stopLoadMore();
		mShareDeviceListView.setRefreshTime("now");
	}

	/**
	 * Requires both a current user and a device. On the result, the loading indicator is hidden
	 * and DehumidifierNewActivity opens; AutoDehumi and DirtyFilter extras are added only when the
	 * functions object is non-null, and then this screen finishes.
	 */
	private void queryB5ForDehumi() {
		if (Content.currUser != null && Content.currDevice != null) {
			showLoad();
			api.QueryB5ForDehumi(Content.currDevice.getApplianceId() + "dh",
					MSharePerference.getInstance(getApplicationContext()),
					new DeHumiB5ResponseHandler() {

						@Override
						public void getDeHumiFuncs(BaseMessage baseMsg, DeHumiFunctions ft,
												   String deviceid) {
							hideLoad();
							Intent intent = new Intent(getApplicationContext(),
									DehumidifierNewActivity.class);
							if (ft != null) {
								intent.putExtra("AutoDehumi", ft.AutoDehumi);
								intent.putExtra("DirtyFilter", ft.DirtyFilter);
							}
							startActivity(intent);
							finish();
						}

						@Override
						public void mSmartError(int errorCode, String error) {
							showSLKErrorMsg(errorCode);
						}
					});
		}
	}

	/**
	 * Uses the key applianceId + "hu". HumidifierActivity opens on any result, since the returned
	 * functions are not read.
	 */
	private void queryB5ForHumi() {
		if (Content.currUser != null && Content.currDevice != null) {
			showLoad();
			api.QueryB5ForHumi(Content.currDevice.getApplianceId() + "hu",
					MSharePerference.getInstance(getApplicationContext()),
					new HumiB5ResponseHandler() {

						@Override
						public void getHumiFuncs(BaseMessage baseMsg, HumiFunctions ft,
												 String deviceid) {
							hideLoad();
							Intent intent = new Intent(getApplicationContext(),
									HumidifierActivity.class);
							startActivity(intent);
							finish();
						}

						@Override
						public void mSmartError(int errorCode, String error) {
							showSLKErrorMsg(errorCode);
						}
					});
		}
	}

	/**
	 * Uses the key applianceId + "ac". The flag saved under the bare applianceId is written only
	 * when empty: "1" when data came back and "0" when it did not; an existing value is never
	 * overwritten here.
	 */
	private void queryB5ForAc() {
		if (Content.currUser != null && Content.currDevice != null) {
			showLoad();
			api.QueryB5ForAc(Content.currDevice.getApplianceId() + "ac",
					MSharePerference.getInstance(getApplicationContext()),
					new CommandC0Response() {

						@Override
						public void notifyData(DeviceBean deviceBean) {
							hideLoad();
							String savedFlag = SharedPreferencesTool.get(
									getApplicationContext(),
									Content.currDevice.getApplianceId());
							if (deviceBean != null) {
								if (StringUtils.isNullorEmpty(savedFlag)) {
									SharedPreferencesTool.put(
											getApplicationContext(),
											Content.currDevice.getApplianceId(),
											"1");
								}

								// A non-null bean is cast to CmdB5 and becomes the shared command
								// that AirConditionActivity reads through Content.
								Content.acCmdB5 = (CmdB5) deviceBean;
								Intent intent = new Intent(
										getApplicationContext(),
										AirConditionActivity.class);
								startActivity(intent);
								finish();
							} else {
								if (StringUtils.isNullorEmpty(savedFlag)) {
									SharedPreferencesTool.put(
											getApplicationContext(),
											Content.currDevice.getApplianceId(),
											"0");
								}
								// With no data, the user must pick a function type in the dialog;
								// it is shown only while the activity is not finishing.
								if (!isFinishing() && mFunctionDialog != null)
									mFunctionDialog.show();
							}
						}

						@Override
						public void notifyErrorData(BaseMessage errMsg, DeviceBean deviceBean) {
							// The error-data path only hides the loading indicator and shows no
							// message.
							hideLoad();
						}

						@Override
						public void mSmartError(int errorCode, String error) {
							showSLKErrorMsg(errorCode);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterSDKUpdate();
		stopRefresh();
	}

	@Override
	public void handleMsg(Message msg) {

		// Case 1 rebuilds the owned-list adapter and shows the shared section only when its list
		// has entries. Case -1 sends codes 3106, 3204 and 3205 to LoginActivity. Case 0 toasts a
		// string. Case -2 reopens login with FLAG_ACTIVITY_CLEAR_TOP. hideLoad runs after every
		// case.
		switch (msg.what) {
			case 1:
				mOwnDeviceAdapter = new HomeDeviceAdapter(this, mOwnDeviceList);
				mOwnDeviceListView.setAdapter(mOwnDeviceAdapter);

				if (mShareDeviceList == null || mShareDeviceList.isEmpty()) {
					mShareDeviceLayout.setVisibility(View.GONE);
				} else {
					mShareDeviceLayout.setVisibility(View.VISIBLE);
					mShareDeviceAdapter = new HomeDeviceAdapter(this, mShareDeviceList);
					mShareDeviceListView.setAdapter(mShareDeviceAdapter);
				}
				break;
			case -1:
				BaseMessage baseMsg = (BaseMessage) msg.obj;
				Toast.makeText(this, baseMsg.toString(), Toast.LENGTH_LONG)
						.show();
				if (baseMsg.getCode() == 3106
						|| baseMsg.getCode() == 3204
						|| baseMsg.getCode() == 3205) {
					startActivity(new Intent(this, LoginActivity.class));
					finish();
				}
				break;
			case 0:
				showToast((String) msg.obj);
				break;
			case -2:
				Toast.makeText(getApplicationContext(),
						com.branoro.carrier.R.string.The_request_is_over_time_Please_Login,
						Toast.LENGTH_LONG).show();
				Intent intent1 = new Intent(this, LoginActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				finish();
				break;
			default:
				break;
		}
		hideLoad();
	}

	/**
	 * Every SDK failure path ends here: the loading indicator is hidden, a message for the code is
	 * shown, and the code is passed to api.sessionInvalid together with LoginActivity.
	 */
	private void showSLKErrorMsg(int errorCode) {
		hideLoad();
		showToast(StringUtils.errorCodeToString(errorCode));
		api.sessionInvalid(errorCode, getApplicationContext(),
				LoginActivity.class);
	}

	/**
	 * Sends the saved "userLogin" name and privacy version "1.0" to "/privacy/queryAgree", with
	 * this activity as the callback that receives onSucceed.
	 */
	private void queryPrivacyStatus() {
		String username = SharedPreferencesTool.getStringBySharedPreferences(
				getApplicationContext(), "userLogin", "0");
		GDPR gdpr = new GDPR();
		gdpr.setUserName(username);
		gdpr.setPrivacyVersion("1.0");
		RequestUtils.request("/privacy/queryAgree", gdpr, this);
	}

	@Override
	public void onSucceed(String url, ResultModel result) {
		super.onSucceed(url, result);
		// The url is not inspected, so any successful RequestUtils reply to this activity is
		// parsed as GDPR. Only an isAgree of "1" skips GdprActivity, which is opened with
		// has_login true and has_accept false.
		GDPR newgdpr = JSON.parseObject(result.getResult(), GDPR.class);
		boolean bool1 = "1".equals(newgdpr.getIsAgree()) ? true : false;
		if (bool1) {
			return;
		}
		Intent intent = new Intent(this, GdprActivity.class);
		intent.putExtra("has_login", true);
		intent.putExtra("has_accept", false);
		startActivity(intent);
	}

	MSmartEventListener mEventListener;

	public void registerSDKUpdate() {
		Log.i("JUNE", "registerSDKUpdate ----------");
		// Each call builds a new listener and overwrites the field, so unregisterSDKUpdate can
		// remove only the most recent one.
		mEventListener = new MSmartEventListener() {
			@Override
			public void onSDKEventNotify(MSmartEvent mSmartEvent) {
				/** 获取事件码 **/
				int eventCode = mSmartEvent.getEventCode();
				/** 获取扩展数据 **/
				mSmartEvent.getExtraData();

				// Reload the device list on these SDK device events
				if (eventCode == 4101 || eventCode == 4100) {
					requestDeviceList(false);
				}
			}
		};

		// The listener stays registered until onPause or onDestroy calls unregisterSDKUpdate.
		MSmartSDK.getInstance().registerSDKEventListener(mEventListener);
	}

	public void unregisterSDKUpdate() {
		if (mEventListener != null) {
			MSmartSDK.getInstance().removeSDKEventListener(mEventListener);
		}
	}
}

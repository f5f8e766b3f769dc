/*
 * Shows a bottom-anchored dialog with three wheels (mode, temperature, fan speed) for editing a
 * Schedule. The choices are narrowed to what the device's CmdB5 capability record allows, and
 * Egypt or UAE users get a fixed temperature range. Construction runs init, which builds all label
 * arrays. builderDialog then inflates the layout, fills the wheels and positions them from the
 * schedule; initView reads the confirm listener and initData the schedule at that moment, so both
 * setters belong before it. Each wheel move is written back to the Schedule through onChanged,
 * which turns wheel indexes into the numeric mode, temperature and wind codes the schedule holds.
 */
package com.branoro.air.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.air.ui.R;
import com.branoro.air.ui.region.RegionHelper;
import com.branoro.air.ui.tools.ClickUtil;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeviceStatus;
import com.branoro.bean.command.CmdB5;
import com.branoro.cons.Content;
import com.branoro.util.L;
import com.branoro.util.TemperatureUtil;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ACSettingDialog implements OnWheelChangedListener {
    public static final String TAG = "ACSettingDialog";

    private Context mContext;
    private Display mDisplay;
    private Dialog mDialog;
    private WheelView mModeWheel;
    private WheelView mTempWheel;
    private WheelView mFanWheel;
    /**
     * Labels currently bound to the three wheels; a wheel index is a position in these arrays.
     */
    private String[] mModeContent;
    private String[] mTempContent;
    private String[] mFanContent;
    private View mView;
    private View.OnClickListener mOnClickListener;
    /**
     * The schedule is edited in place by onChanged. When it is null, initData skips positioning
     * the wheels.
     */
    private Schedule mSchedule;
    private int tag;

    /**
     * Full mode labels in the order dry, auto, cool, heat, fan, used when the device reports no B5
     * modes.
     */
    private String[] sModeContent;

    private String[] sFanContent;

    /**
     * Default labels run from 17 to 30 Celsius and 62 to 86 Fahrenheit. Entry i stands for the
     * list's minimum plus i, which getTempContentIndex and onChanged rely on. init may replace
     * both arrays.
     */
    private String[] sTemC = new String[]{"17\u2103", "18\u2103", "19\u2103", "20\u2103", "21\u2103", "22\u2103", "23\u2103", "24\u2103", "25\u2103", "26\u2103", "27\u2103", "28\u2103", "29\u2103", "30\u2103"};
    private String[] sTemF = new String[]{"62\u2109", "63\u2109", "64\u2109", "65\u2109", "66\u2109", "67\u2109", "68\u2109", "69\u2109", "70\u2109", "71\u2109", "72\u2109", "73\u2109", "74\u2109", "75\u2109", "76\u2109", "77\u2109", "78\u2109", "79\u2109", "80\u2109", "81\u2109", "82\u2109", "83\u2109", "84\u2109", "85\u2109", "86\u2109"};
    /**
     * Region lists run from 20 to 28 Celsius and 68 to 82 Fahrenheit, consecutive like the
     * defaults.
     */
    private String[] sTemCInRegionUAE = new String[]{"20\u2103", "21\u2103", "22\u2103", "23\u2103", "24\u2103", "25\u2103", "26\u2103", "27\u2103", "28\u2103"};
    private String[] sTemFInRegionUAE = new String[]{"68\u2109", "69\u2109", "70\u2109", "71\u2109", "72\u2109", "73\u2109", "74\u2109", "75\u2109", "76\u2109", "77\u2109", "78\u2109", "79\u2109", "80\u2109", "81\u2109", "82\u2109"};
    /**
     * Mode and fan labels filtered by device capability; both are rebuilt on every init call.
     */
    private List<String> mModeList = new ArrayList<>();
    private List<String> mFanList = new ArrayList<>();
    /**
     * 默认最低摄氏温度
     */
    private int mMinTemC = 17;

    /**
     * 对应华氏温度的最小值
     */
    private int mMinTemF = 62;


    /**
     * Taken from the device status only when it is a DeviceStatus. init picks the Fahrenheit
     * labels only when tempUnit is 1.
     */
    private DeviceStatus deviceStatus = null;


    public ACSettingDialog(Context ctx) {
        mContext = ctx;
        // Uses the device held globally in Content.
        init(Content.mCurrentDevice);
    }

    public ACSettingDialog(Context ctx,Device device) {
        mContext = ctx;
        init(device);
    }

    public void init(Device device) {

        // Labels come from the same string resources the converters compare against, so text
        // matching stays consistent with the current locale.
        sModeContent = new String[]{getContext().getResources().getString(R.string.dry_), getContext().getResources().getString(R.string.auto_), getContext().getResources().getString(R.string.cool_), getContext().getResources().getString(R.string.heat_), getContext().getResources().getString(R.string.fan_)};
        sFanContent = new String[]{getContext().getResources().getString(R.string.Auto), getContext().getResources().getString(R.string.Low), getContext().getResources().getString(R.string.schedule_medium), getContext().getResources().getString(R.string.High)};

        // 无B5能力时不加入任何模式
        boolean dry = false, auto = false, cool = false, hot = false, wind = false;
        // setModeList can leave the list null, so it is recreated before use.
        if (getModeList() == null) {
            mModeList = new ArrayList<String>();
        }
        if (getFanList() == null) {
            mFanList = new ArrayList<String>();
        }
        // Clearing lets init run again without duplicating labels.
        getModeList().clear();
        getFanList().clear();

        CmdB5 cmdB5Id = null;
        // A B5 value that is not a CmdB5 is ignored, which leaves every mode flag false.
        if (null != device && device.getB5() != null && device.getB5() instanceof CmdB5) {
            cmdB5Id = (CmdB5) device.getB5();
        }
        if (cmdB5Id!=null){
            dry = cmdB5Id.dry;
            auto = cmdB5Id.auto;
            cool = cmdB5Id.cool;
            hot = cmdB5Id.hot;
            wind = cmdB5Id.wind;
        }

        // Supported modes are appended in the same order as sModeContent.
        if (dry) {
            getModeList().add(getContext().getResources().getString(R.string.dry_));
        }
        if (auto) {
            getModeList().add(getContext().getResources().getString(R.string.auto_));
        }
        if (cool) {
            getModeList().add(getContext().getResources().getString(R.string.cool_));
        }
        if (hot) {
            getModeList().add(getContext().getResources().getString(R.string.heat_));
        }
        if (wind) {
            getModeList().add(getContext().getResources().getString(R.string.fan_));
        }

        //模式
        if (null == cmdB5Id || getModeList() == null || getModeList().isEmpty()) {
            mModeContent = sModeContent;
        } else {
            mModeContent = getModeList().toArray(new String[getModeList().size()]);
        }

        // high gates the Auto entry and mid the Medium entry. hasWindSpeed 2 or 3 gives Low, High;
        // 4 gives Auto, Low, High; 7 gives Low, Medium, High. Any other value keeps all four.
        boolean high = true, mid = true;
        if (null != cmdB5Id) {
            switch (cmdB5Id.hasWindSpeed) {
                case 2:
                case 3:
                    high = false;
                    mid = false;
                    break;
                case 4:
                    high = true;
                    mid = false;
                    break;
                case 7:
                    high = false;
                    mid = true;
                    break;
            }
        }

        if (high) {
            getFanList().add(getContext().getResources().getString(R.string.Auto));
        }
        getFanList().add(getContext().getResources().getString(R.string.Low));
        if (mid) {
            getFanList().add(getContext().getResources().getString(R.string.schedule_medium));
        }
        // Low and High are always added, so the list is never empty. Without B5 it matches
        // sFanContent entry for entry.
        getFanList().add(getContext().getResources().getString(R.string.High));

        if (null == cmdB5Id || getFanList() == null || getFanList().isEmpty()) {
            mFanContent = sFanContent;
        } else {
            mFanContent = getFanList().toArray(new String[getFanList().size()]);
        }

        // The region check comes first and overrides any range reported by the device.
        if (RegionHelper.ifUserIsEgyptOrUAERegion()) {
            sTemC = sTemCInRegionUAE;
            sTemF = sTemFInRegionUAE;
            mMinTemC = 20;
            mMinTemF = 68;
        } else if (null == cmdB5Id) {
            mMinTemC = 17;
            mMinTemF = 62;
        } else {
            // The device range runs from cool_adjust_down_temp to cool_adjust_up_temp inclusive;
            // for example, 16 and 30 give 15 Celsius labels and mMinTemC 16. Integer.parseInt
            // throws if a converted Fahrenheit string has a fractional part, and init does not
            // catch it.
            int windUp =cmdB5Id.cool_adjust_up_temp;
            int windLow =cmdB5Id.cool_adjust_down_temp;
            int upFH = Integer.parseInt(TemperatureUtil.centigrade2Fahrenheit(windUp + ".0"));
            int loFH = Integer.parseInt(TemperatureUtil.centigrade2Fahrenheit(windLow + ".0"));
            List<String> listc = new ArrayList<String>();
            List<String> listf = new ArrayList<String>();

            for (int i = windLow; i <= windUp; i++) {
                listc.add(i + "\u2103");
            }
            for (int i = loFH; i <= upFH; i++) {
                listf.add(i + "\u2109");
            }
            sTemC = listc.toArray(new String[0]);
            sTemF = listf.toArray(new String[0]);
            L.d(TAG, Arrays.toString(sTemC));
            L.d(TAG, Arrays.toString(sTemF));

            mMinTemC = windLow;
            mMinTemF = loFH;
        }
        // The array itself is assigned, not a copy; onChanged tells the units apart by comparing
        // mTempContent with sTemF by reference.
        mTempContent = sTemC;

        if (null != device && device.getStatus() != null) {
            Object status = device.getStatus();
            if (status instanceof DeviceStatus) {
                deviceStatus = (DeviceStatus) status;
            }
        }

        if (null != deviceStatus && deviceStatus.tempUnit == 1) {
            mTempContent = sTemF;
        }

        // The default display's width later sets the dialog content's minimum width.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    private void initView() {
        // Inflated without a parent; the minimum width stretches the sheet to the full screen
        // width.
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_schedule, null);
        mView.setMinimumWidth(mDisplay.getWidth());

        mModeWheel = (WheelView) mView.findViewById(R.id.mode);
        mTempWheel = (WheelView) mView.findViewById(R.id.temperature);
        mFanWheel = (WheelView) mView.findViewById(R.id.fan);

        // Cancel only dismisses; the schedule keeps any values onChanged has already written.
        mView.findViewById(R.id.cancel_btn).setOnClickListener(view -> getDialog().dismiss());

        // The listener is read at this point, so calling setOnClickListener after builderDialog
        // does not reach this button.
        mView.findViewById(R.id.confirm_btn).setOnClickListener(getOnClickListener());

        updateWheelView();
    }

    private void updateWheelView() {
        ArrayWheelAdapter<String> modeAdapter = new ArrayWheelAdapter<String>(mContext, mModeContent);
        mModeWheel.setViewAdapter(modeAdapter);
        mModeWheel.setVisibleItems(5);
        mModeWheel.setCyclic(false);
        mModeWheel.setVisibility(View.VISIBLE);

        ArrayWheelAdapter<String> temAdapter = new ArrayWheelAdapter<String>(mContext, mTempContent);
        mTempWheel.setViewAdapter(temAdapter);
        mTempWheel.setVisibleItems(5);
        mTempWheel.setCyclic(false);
        mTempWheel.setVisibility(View.VISIBLE);


        // In mode 5 the temperature wheel is locked: every touch is consumed so the wheel cannot
        // move. A toast appears on ACTION_DOWN unless ClickUtil reports a fast repeat. With no
        // schedule the exception is caught and false lets the wheel handle the touch.
        mTempWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (getSchedule().getMode() == 5) {// 送风模式
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!ClickUtil.isFastDoubleClick()) {// 防重复点击
                                ToastUtil.show(getContext(), R.string.function_not_be_used_under_current_mode);
                            }
                        }
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, e.getMessage());
                    return false;
                }
            }
        });

        ArrayWheelAdapter<String> fanAdapter = new ArrayWheelAdapter<String>(mContext, mFanContent);
        mFanWheel.setViewAdapter(fanAdapter);
        mFanWheel.setVisibleItems(5);
        mFanWheel.setCyclic(false);
        mFanWheel.setVisibility(View.VISIBLE);
        // The same lock applies to the fan wheel in modes 1 and 3.
        mFanWheel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (getSchedule().getMode() == 1 || getSchedule().getMode() == 3) {// 自动或除湿模式
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!ClickUtil.isFastDoubleClick()) {// 防重复点击
                                ToastUtil.show(getContext(), R.string.function_not_be_used_under_current_mode);
                            }
                        }
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    L.d(TAG, e.getMessage());
                    return false;
                }
            }
        });


        // All three wheels share onChanged, which tells them apart by object identity.
        mModeWheel.addChangingListener(this);
        mTempWheel.addChangingListener(this);
        mFanWheel.addChangingListener(this);

        initData();
    }

    private void initData() {
        if (getSchedule() == null) {
            return;
        }
        // The converters return index 0 when the schedule's code has no label in the current list.
        mModeWheel.setCurrentItem(toLocalModeValue(getSchedule().getMode()));
        mFanWheel.setCurrentItem(toLocalWindValue(getSchedule().getWind()));

        String tem = getSchedule().getTemperature() + "";

        // Values below 50 are taken as Celsius and 50 or more as Fahrenheit. The stored value is
        // converted to the display unit before its index is looked up.
        if (getSchedule().getTemperature() < 50) {//温度是摄氏度
            if (deviceStatus == null || deviceStatus.tempUnit == 0) {
                mTempWheel.setCurrentItem(getTempContentIndex(getSchedule().getTemperature()));
            } else {
                // The converter is given a decimal string such as 25.0.
                tem = !tem.contains(".") ? (tem + ".0") : tem;
                mTempWheel.setCurrentItem(getTempContentIndex(TemperatureUtil.centigrade2Fahrenheit(tem)));
            }
        } else {//华氏度
            if (deviceStatus == null || deviceStatus.tempUnit == 0) {
                tem = !tem.contains(".") ? (tem + ".0") : tem;
                // The replace call strips ".0" so whole-degree results parse as int. A result that
                // still has a fraction fails to parse and ends at index 0.
                mTempWheel.setCurrentItem(getTempContentIndex(TemperatureUtil.fahrenheit2Centigrade(tem).replace(".0", "")));
            } else {
                mTempWheel.setCurrentItem(getTempContentIndex(getSchedule().getTemperature()));
            }
        }
    }

    public void builderDialog() {
        // initView has to run first because it creates mView, the dialog's content.
        initView();

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(mView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Zero offsets keep the window flush at the bottom centre set by the gravity.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        mDialog.setCancelable(false);

        // In the platform Dialog, setCanceledOnTouchOutside(true) also turns cancelable back on,
        // so the back key can dismiss the dialog after this line.
        mDialog.setCanceledOnTouchOutside(true);//点击周围取消对话框
        mDialog.show();
    }

    public Schedule getSchedule() {
        return mSchedule;
    }

    public void setSchedule(Schedule mSchedule) {
        // Stores the reference; later wheel moves modify this same object.
        this.mSchedule = mSchedule;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public Display getDisplay() {
        return mDisplay;
    }

    public void setDisplay(Display mDisplay) {
        this.mDisplay = mDisplay;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setDialog(Dialog mDialog) {
        this.mDialog = mDialog;
    }

    public WheelView getModeWheel() {
        return mModeWheel;
    }

    public void setModeWheel(WheelView mModeWheel) {
        this.mModeWheel = mModeWheel;
    }

    public WheelView getTempWheel() {
        return mTempWheel;
    }

    public void setTempWheel(WheelView mTempWheel) {
        this.mTempWheel = mTempWheel;
    }

    public WheelView getFanWheel() {
        return mFanWheel;
    }

    public void setFanWheel(WheelView mFanWheel) {
        this.mFanWheel = mFanWheel;
    }

    public View getView() {
        return mView;
    }

    public void setView(View mView) {
        this.mView = mView;
    }

    public String[] getModeContent() {
        return mModeContent;
    }

    public void setModeContent(String[] mModeContent) {
        this.mModeContent = mModeContent;
    }

    public String[] getTempContent() {
        return mTempContent;
    }

    public void setTempContent(String[] mTempContent) {
        this.mTempContent = mTempContent;
    }

    public String[] getFanContent() {
        return mFanContent;
    }

    public void setFanContent(String[] mFanContent) {
        this.mFanContent = mFanContent;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public List<String> getModeList() {
        return mModeList;
    }

    public void setModeList(List<String> mModeList) {
        this.mModeList = mModeList;
    }

    private List<String> getFanList() {
        return mFanList;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Turns a wheel index into a schedule value. Any exception, such as a missing schedule or
        // an index past the fan labels, is logged and dropped.
        try {
            Log.i("JUNE", "newValue=" + newValue);
            if (wheel == mModeWheel) {
                Log.i("JUNE", "mModeWheel newValue=" + newValue);
                // 模式变化
                getSchedule().setMode(toServerModeValue(newValue));
            } else if (wheel == mTempWheel) {
                Log.i("JUNE", "mTempWheel newValue=" + newValue);
                // 温度变化
                if (mTempContent == sTemF) {
                    getSchedule().setTemperature(newValue + mMinTemF);
                } else {
                    getSchedule().setTemperature(newValue + mMinTemC);
                }
            } else if (wheel == mFanWheel) {
                Log.i("JUNE", "mFanWheel newValue=" + newValue);
                String fanContent = getFanContent()[newValue];
                // 风力变化
                getSchedule().setWind(toServerWindValue(newValue));
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * 本地化与服务协议切换
     *
     * @param index 下标
     */
    public int toServerModeValue(int index) {
        // Matches by label text; an index outside the array or an unmatched label yields the cool
        // code 2.
        int mode = 2;
        try {
            String modeContent = mModeContent[index];
            if (modeContent.equals(getContext().getString(R.string.auto_))) {
                mode = 1;// 自动
            } else if (modeContent.equals(getContext().getString(R.string.cool_))) {
                mode = 2;// 制冷
            } else if (modeContent.equals(getContext().getString(R.string.dry_))) {
                mode = 3;// 除湿
            } else if (modeContent.equals(getContext().getString(R.string.heat_))) {
                mode = 4;// 制热
            } else if (modeContent.equals(getContext().getString(R.string.fan_))) {
                mode = 5;// 送风
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * 本地化与服务协议切换
     */
    public int toLocalModeValue(int mode) {
        // Unknown codes fall back to the cool label. A label missing from the wheel gives index 0;
        // for example, heat on a device whose modes are only dry and cool.
        int itemId = R.string.cool_;
        if (mode == 1) {// 自动
            itemId = R.string.auto_;
        } else if (mode == 2) {// 制冷
            itemId = R.string.cool_;
        } else if (mode == 3) {// 除湿
            itemId = R.string.dry_;
        } else if (mode == 4) {// 制热
            itemId = R.string.heat_;
        } else if (mode == 5) {// 送风
            itemId = R.string.fan_;
        }
        try {
            int i = Arrays.asList(mModeContent).indexOf(getContext().getResources().getString(itemId));
            if (i < 0) {
                i = 0;
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 本地化与服务协议切换
     */
    public int toLocalWindValue(int wind) {
        // Codes 1 to 4 become label resource ids. Any other code is passed on unchanged as an id,
        // and a failed lookup is caught and returns 0.
        int id = wind;
        if (wind == 1) {// 低风
            id = R.string.Low;
        } else if (wind == 2) {// 中风
            id = R.string.schedule_medium;
        } else if (wind == 3) {// 高风
            id = R.string.High;
        } else if (wind == 4) {// 自动风
            id = R.string.Auto;
        }

        try {
            // Searches the fan list rather than mFanContent; after init both hold the same labels
            // in the same order.
            int i = getFanList().indexOf(getContext().getResources().getString(id));
            if (i < 0) {
                i = 0;
            }
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 本地化与服务协议切换
     *
     * @param index 下标
     */
    public int toServerWindValue(int index) {
        // An index outside the list or an unmatched label leaves the Low code 1.
        int wind = 1;
        try {
            String windContent = getFanList().get(index);
            if (windContent.equals(getContext().getString(R.string.Low))) {
                wind = 1;// 低风
            } else if (windContent.equals(getContext().getString(R.string.schedule_medium))) {
                wind = 2;// 中风
            } else if (windContent.equals(getContext().getString(R.string.High))) {
                wind = 3;// 高风
            } else if (windContent.equals(getContext().getString(R.string.Auto))) {
                wind = 4;// 自动风
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wind;
    }


    /**
     * 根据温度获取温度在mTemp中的下标
     *
     * @param strTem 温度
     * @return 下标
     */
    private int getTempContentIndex(String strTem) {
        // An unparsable string, such as one with a decimal part, leaves tem at 0, which the int
        // overload clamps to index 0.
        int tem = 0;
        try {
            tem = Integer.valueOf(strTem);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
        return getTempContentIndex(tem);
    }

    /**
     * 根据温度获取温度在mTemp中的下标
     *
     * @param tem 温度
     * @return 下标
     */
    private int getTempContentIndex(int tem) {
        // Values above 50 are treated as Fahrenheit. Results outside the list are clamped: with
        // the default Fahrenheit list of 25 labels, 100 gives 38, clamped to 24. With the default
        // Celsius list, 10 gives -7, clamped to 0.
        int index = tem - (tem > 50 ? mMinTemF : mMinTemC);
        if (index >= mTempContent.length) {
            index = mTempContent.length - 1;
        } else if (index < 0) {
            index = 0;
        }
        return index;
    }

    /**
     * 根据自定义设置温度下标显示的文字温度 mMinTem ---{@link ACSettingDialog#mMinTemC }{@link ACSettingDialog#mMinTemF }
     *
     * @param tem 温度
     * @return 显示的文字温度
     */
    public String getTempContentDisplay(int tem) {
        // Out-of-range temperatures show the nearest end label; for example, 35 on the default
        // Celsius list gives 30℃.
        int index = getTempContentIndex(tem);
        return mTempContent[index];
    }

    /**
     * tag is only stored and returned by this class.
     */
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}

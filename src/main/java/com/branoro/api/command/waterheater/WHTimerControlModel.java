/*
 * Holds six timer records plus their enable bits and two single on/off bits, parsed from the timer
 * frame and written back out. toModel must fill every slot from a frame with at least 40 data
 * bytes first, because getVisibleTimers, updateTimer and toBytes call methods on every slot.
 * updateTimer applies an edit: it turns off enabled timers whose range overlaps the new one,
 * stores it, and packs configured timers to the front.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WHTimerControlModel extends FactoryDataBody {

    private static final String TAG = WHTimerControlModel.class.getSimpleName();
    private int timerCount;// 定时器数量

    /**
     * Reads the enable state from the timer object, so toBytes picks up changes made by
     * updateTimer rather than the bits last parsed.
     */
    public boolean getTimerEnable(int i) {
        return timers[i].isEnable();
    }


    /**
     * TIMER:
     * bit0~bit5: 定时1~定时6 使能
     * bit6: 单次开机定时
     * bit7: 单次关机定时
     */
    private int singleTimerOn;// BIT6

    private int singleTimerOff;// BIT7

    private Boolean[] timerEnable = new Boolean[6];

    /**
     * 循环定时器
     */
    private WHTimer[] timers = new WHTimer[6];

    /**
     * 获取定时器model
     *
     * @param index 位置
     * @return WHTimer 定时器
     */
    public WHTimer getTimer(int index) {
        return timers[index];
    }

    /**
     * 获取可见定时器列表
     *
     * @return List<Timer> 非空配置的定时器
     */
    public List<WHTimer> getVisibleTimers() {
        List<WHTimer> timerList = new ArrayList<>();
        WHTimer timer;
        for (int i = 0; i < 6; i++) {
            timer = getTimer(i);
            if (!timer.isEmptyConfig()) {
                timerList.add(timer);
            }
        }
        return timerList;
    }

    /**
     * 获取下一个值为空的
     *
     * @return int
     */
    public int getNextEmptyConfigTimerIndex() {
        for (int i = 0; i < 6; i++) {
            if (getTimer(i).isEmptyConfig()) {
                return i;
            }
        }
        // Also reached when all six slots are configured, so a result of 0 cannot tell that case
        // from an empty slot 0.
        return 0;
    }


    // 写入定时器，关闭与之重叠的其他定时器，并把非空定时器前移
    public void updateTimer(WHTimer timer, boolean isRecycle) {
        checkTimerValid(timer, isRecycle);
    }

    /**
     * With cycle set, a range whose end is below its start gains 1440, e.g. start 1320 and end 120
     * become 1320 to 1560.
     */
    private void checkTimerValid(WHTimer whTimerFinal, boolean cycle) {
        int startMin = whTimerFinal.getStartMin();
        int endMin = whTimerFinal.getEndMin();
        int index = whTimerFinal.getIndex();
        if (cycle && endMin < startMin) {
            endMin += 1440;
        }
        if (whTimerFinal.isEnable()) {
            for (int i = 0; i < 6; i++) {
                WHTimer otherTimer = getTimer(i);
                boolean intersect;
                // Only other enabled timers are tested; setEnable(!intersect) turns an overlapping
                // one off and leaves a separate one on. Example: new 480-540 disables 510-600 but
                // keeps 600-660.
                if (otherTimer != null && otherTimer.isEnable() && i != index) {
                    int otherStartMin = otherTimer.getStartMin();
                    int otherEndMin = otherTimer.getEndMin();
                    if (cycle && otherEndMin < otherStartMin) {
                        otherEndMin += 1440;
                    }
                    // When the new range starts later, the two are apart only if the other ends
                    // before the new start, e.g. other 480-540 and new 720-780.
                    if (startMin > otherStartMin) {
                        if (endMin > otherStartMin) {
                            if (otherEndMin > otherStartMin && otherEndMin < startMin) {
                                // 没有交集
                                intersect = false;
                                L.d(TAG, "新定时完全排在后面，无交集");
                            } else {
                                // 有交集
                                intersect = true;
                            }
                        } else if (otherEndMin > otherStartMin && otherEndMin < startMin && otherStartMin > endMin) {
                            intersect = false;
                            L.d(TAG, "基本不可能跑到这里");
                        } else {
                            // 有交集
                            intersect = true;
                        }
                    } else if (endMin > startMin && otherStartMin > endMin && (otherEndMin > otherStartMin || otherEndMin < startMin)) {
                        intersect = false;
                        L.d(TAG, "新定时完全排在前面，无交集");
                    } else {
                        // 有交集
                        intersect = true;
                    }
                    otherTimer.setEnable(!intersect);
                }
            }
        }
        // The edited timer replaces its own slot first; the copy lets the packing loop overwrite
        // timers while reading the old order.
        timers[index] = whTimerFinal;
        WHTimer[] wHTimers = new WHTimer[6];
        for (int i = 0; i < 6; i++) {
            wHTimers[i] = timers[i];
        }
        int count = 0;
        // Configured timers move to the front in their existing order. Remaining slots get new
        // disabled, empty timers whose index is their slot.
        for (int i = 0; i < 6; i++) {
            if (!wHTimers[i].isEmptyConfig()) {
                timers[count] = wHTimers[i];
                L.d(TAG, "update: " + timers[count].toString());
                count++;
            }
        }
        while (count < 6) {
            timers[count] = new WHTimer((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0x00, false, count);
            L.d(TAG, "update: " + timers[count].toString());
            count++;
        }
    }


    public WHTimerControlModel toModel(byte[] bytes) {
        L.i(TAG, "  data0 = " + printHexString(bytes));
        // 获取数据
        byte[] data = Arrays.copyOfRange(bytes, 10, bytes.length - 1);
        L.i(TAG, "  data1 = " + printHexString(data));
        L.i(TAG, "  bytes.length = " + data.length);
        // This needs a frame of at least 51 bytes; shorter frames keep every previous value.
        if (data.length < 40) {// 检测非法数据
            return this;
        }
        timerCount = data[2];//0x00
        timerEnable[0] = (data[3] & 0x01) == 0x01;
        timerEnable[1] = (data[3] & 0x02) == 0x02;
        timerEnable[2] = (data[3] & 0x04) == 0x04;
        timerEnable[3] = (data[3] & 0x08) == 0x08;
        timerEnable[4] = (data[3] & 0x10) == 0x10;
        timerEnable[5] = (data[3] & 0x20) == 0x20;
        singleTimerOn = ((data[3] & 0x40) == 0x40) ? 1 : 0;  //single timer state
        singleTimerOff = ((data[3] & 0x80) == 0x80) ? 1 : 0;

        // data[4] to data[39] hold six 6-byte records. t reaches 6 at i = 9, 15, ..., 39, where i
        // / 6 - 1 gives slots 0 to 5. Since % binds tighter, the last argument equals that same
        // slot number.
        byte[] temp = new byte[6];
        int t = 0;
        for (int i = 4; i < 40; i++) {
            temp[t] = data[i];
            t++;
            if (t == 6) {
                timers[i / 6 - 1] = new WHTimer(temp[0], temp[1], temp[2], temp[3], temp[4],
                        temp[5], timerEnable[i / 6 - 1], i / 6 - 1 % 6);
                L.d(TAG, "" + (i / 6 - 1) + timers[i / 6 - 1].toString());
                t = 0;
            }
        }
        return this;
    }

    @Override
    public byte[] toBytes() {

        // Body: two fixed bytes, timerCount, the enable byte, then 36 record bytes ordered start
        // hour, start minute, end hour, end minute, temperature, mode.
        byte[] bytes = new byte[4 + 6 * 6];

        bytes[0] = (byte) 0x02;//0x00
        bytes[1] = (byte) 0x01;

        bytes[2] = (byte) timerCount;//0x01

        // 初始化对应关系
        byte[] timerEnables = new byte[6];
        for (int i = 0; i < 6; i++) {
            timerEnables[i] = getTimerEnable(i) ? (byte) 1 : 0;
            // The byte is built once all six enables are known; e.g. timers 0 and 2 on with
            // singleTimerOn set give 0x01 | 0x04 | 0x40 = 0x45.
            if (i == 5) {
                bytes[3] = (byte) (timerEnables[0] | (timerEnables[1] << 1) |
                        (timerEnables[2] << 2) | (timerEnables[3] << 3) | (timerEnables[4] << 4) | (timerEnables[5] << 5) |
                        (singleTimerOn << 6) | (singleTimerOff << 7));//0x02
            }
        }
        int index = 4;
        for (int i = 0; i < timers.length; i++) {
            bytes[index] = (byte) this.timers[i].getStartTimeHour();
            index++;//0x03
            bytes[index] = (byte) this.timers[i].getStartTimeMin();
            index++;//0x04
            bytes[index] = (byte) this.timers[i].getEndTimeHour();
            index++;//0x05
            bytes[index] = (byte) this.timers[i].getEndTimeMin();
            index++;//0x06
            bytes[index] = (byte) this.timers[i].getTempSet();
            index++;//0x07
            bytes[index] = (byte) this.timers[i].getMode();
            index++;
        }
        return addHead(bytes, (byte) -51, false);


    }

    @Override
    public Object toObject(byte[] bytes) {
        return null;
    }

    @Override
    public void setDataBodyStatus(DeviceBean device) {

    }


}

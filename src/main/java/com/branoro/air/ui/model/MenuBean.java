package com.branoro.air.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One button of a device's bottom menu: the view id it stands for, its title, whether it shows on
 * and whether it can be pressed. A menu fragment gets a list of these under "param3" and sets their
 * state from the device status.
 */
public class MenuBean implements Parcelable {

    private int vId;
    private String title;
    private boolean on;
    private boolean able = true;

    public MenuBean(int vId, String title) {
        this.vId = vId;
        this.title = title;
    }

    protected MenuBean(Parcel in) {
        vId = in.readInt();
        title = in.readString();
        on = in.readByte() != 0;
        able = in.readByte() != 0;
    }

    public int getvId() {
        return vId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public boolean isAble() {
        return able;
    }

    public void setAble(boolean able) {
        this.able = able;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vId);
        dest.writeString(title);
        dest.writeByte((byte) (on ? 1 : 0));
        dest.writeByte((byte) (able ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuBean> CREATOR = new Creator<MenuBean>() {
        @Override
        public MenuBean createFromParcel(Parcel in) {
            return new MenuBean(in);
        }

        @Override
        public MenuBean[] newArray(int size) {
            return new MenuBean[size];
        }
    };
}

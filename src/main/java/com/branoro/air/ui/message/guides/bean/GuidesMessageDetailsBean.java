package com.branoro.air.ui.message.guides.bean;

import java.io.Serializable;

/** A guide page: its address and title. */
public class GuidesMessageDetailsBean implements Serializable {
    public String urlViewDetail;
    public String mainTitle;
}

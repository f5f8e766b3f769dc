package com.branoro.air.ui.review;

/**
 * What an account has done that may earn a request for a review, and whether it was asked: the
 * first device bound, the first scene created, and the review asked on the first shortcut or scene
 * run. Kept on the phone per account (BoxHelper); version is the date of the record's form.
 */
public class OperationRecord {

    public int version;
    public String account;
    public boolean firstBound;
    public boolean sceneFirstCreated;
    public boolean firstTriggeredByShortCut;
    public boolean sceneFirstTriggered;

    public OperationRecord(int version, String account) {
        this.version = version;
        this.account = account;
    }
}

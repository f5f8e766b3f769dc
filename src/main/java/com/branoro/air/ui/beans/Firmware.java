/*
 * Holds one appliance's firmware record: chip and protocol identity, the installed version, an
 * update status and whether a newer version exists, and serializes as a whole. Fields are filled
 * one by one through setters, or the version and update fields are filled in one step from an
 * OtaDeviceDetail by setIotOtaDetail, which also marks the record as IoT OTA. In that path status
 * takes only the values 0 to 3, while statusName is never derived and must be set separately.
 */
package com.branoro.air.ui.beans;

import com.branoro.air.ui.oemserver.bean.OtaDeviceDetail;

import java.io.Serializable;

public class Firmware implements Serializable {
    private String applianceId;
    private String chipType;
    private String chipName;
    private String protocolType;
    private String protocolName;
    private String version;
    /**
     * Holds 0 to 3 when filled by setIotOtaDetail, first from needUpdate and then possibly
     * overridden by the detail's upgrade status; any int is accepted through setStatus.
     */
    private int status;
    private String statusName;
    /**
     * Used as a flag: setIotOtaDetail writes only 1 (upgrade needed) or 0, and status is derived
     * from it there.
     */
    private int needUpdate;
    private String updateVersion;
    private String updateVersionDesc;

    private int auto;

    /**
     * Starts false, and only setIotOtaDetail sets it to true; no method resets it to false.
     */
    private boolean isIotOta = false;

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getChipType() {
        return chipType;
    }

    public void setChipType(String chipType) {
        this.chipType = chipType;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChipName() {
        return chipName;
    }

    public void setChipName(String chipName) {
        this.chipName = chipName;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateVersionDesc() {
        return updateVersionDesc;
    }

    public void setUpdateVersionDesc(String updateVersionDesc) {
        this.updateVersionDesc = updateVersionDesc;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public boolean isIotOta() {
        return isIotOta;
    }

    /**
     * Overwrites version, updateVersion, needUpdate, status and updateVersionDesc, and leaves
     * applianceId, chip, protocol, statusName and auto unchanged, so statusName can disagree with
     * the new status afterwards. The detail is dereferenced at once and must not be null.
     */
    public void setIotOtaDetail(OtaDeviceDetail detail) {
        isIotOta = true;
        version = detail.getCurVersion();
        updateVersion = detail.getNewVersion();
        needUpdate = detail.isNeedUpgrade() ? 1 : 0;
        // Default status from the update flag; the upgrade status checks below run afterwards and
        // win.
        if (1 == needUpdate) {
            //有更新
            status = 1;
        } else {
            //当前已是最新版本
            status = 0;
        }

        // upgrade status overrides the status derived from needUpdate
        if (1 == detail.getUpgradeStatus()) {
            // Trace: needUpdate 0 with upgrade status 3 gives status 1, needUpdate 1 with upgrade
            // status 2 gives status 3, and any upgrade status other than 1, 2 or 3 keeps the 0 or
            // 1 set above.
            status = 2;
        } else if (2 == detail.getUpgradeStatus()) {
            status = 3;
        } else if (3 == detail.getUpgradeStatus()) {
            status = 1;
        }

        // Computed after the version fields are set, so it is the last field this method writes.
        updateVersionDesc = detail.generateDes();
    }

    /**
     * Lists every field, including the IoT OTA flag, with string values quoted.
     */
    @Override
    public String toString() {
        return "Firmware{" +
                "applianceId='" + applianceId + '\'' +
                ", chipType='" + chipType + '\'' +
                ", chipName='" + chipName + '\'' +
                ", protocolType='" + protocolType + '\'' +
                ", protocolName='" + protocolName + '\'' +
                ", version='" + version + '\'' +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", needUpdate=" + needUpdate +
                ", updateVersion='" + updateVersion + '\'' +
                ", updateVersionDesc='" + updateVersionDesc + '\'' +
                ", auto=" + auto +
                ", isIotOta=" + isIotOta +
                '}';
    }
}

/*
 * Holds the over-the-air upgrade state of one device as a serializable bean: flags, a wait
 * timeout, status codes, a thing name and a list of per-module versions. The two derived methods
 * read that list. isNeedUpgrade combines the stored flag with a scan of the modules, and
 * generateDes joins every module's upgrade text into one string. OtaVersion is an inner
 * (non-static) class, so each instance belongs to an enclosing OtaDeviceDetail.
 */
package com.branoro.air.ui.oemserver.bean;

import java.io.Serializable;
import java.util.List;

public class OtaDeviceDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored upgrade flag. isNeedUpgrade returns true from it alone, without looking at the module
     * list.
     */
    private boolean needUpgrade; //是否需要升级
    private int waitTimeout;
    private int upgradeStatus;
    private int relType;
    private String thingName;

    private boolean upgrading;
    private List<OtaVersion> otaVersions;


    public String getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * Device-level version pair, separate from the per-module pairs in otaVersions. Neither
     * isNeedUpgrade nor generateDes reads it.
     */
    private String curVersion;
    private String newVersion;

    /**
     * A set needUpgrade flag wins outright. Otherwise a null or empty module list gives false, and
     * the first module whose versions differ gives true. For example, modules ("1.0","1.1") and
     * ("2.0","2.0") return true on the first; if both were equal pairs the loop ends and returns
     * false.
     */
    public boolean isNeedUpgrade() {
        if (needUpgrade) {
            return true;
        }
        if ((null == otaVersions) || otaVersions.isEmpty()) {
            return false;
        }
        for (OtaVersion otaVersion : otaVersions) {
            // A null current version counts as needing an upgrade even when the new version is
            // also null. A non-null current version with a null new version also gives true,
            // because equals(null) is false.
            if (null == otaVersion.currentVersion || !otaVersion.currentVersion.equals(otaVersion.newVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each module's description is followed by "\n", so two modules with texts "a" and "b" give
     * "a\nb\n", with a trailing newline. A null or empty list gives "".
     */
    public String generateDes() {
        StringBuilder des=new StringBuilder();
        if(null != otaVersions &&!otaVersions.isEmpty()){
            for(OtaVersion otaVersion:otaVersions){
                des.append(otaVersion.getUpgradeDesc());
                des.append("\n");

            }
        }
        return des.toString();
    }

    public int getWaitTimeout() {
        return waitTimeout;
    }

    public void setWaitTimeout(int waitTimeout) {
        this.waitTimeout = waitTimeout;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getRelType() {
        return relType;
    }

    public void setRelType(int relType) {
        this.relType = relType;
    }

    public String getThingName() {
        return thingName;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }

    public List<OtaVersion> getOtaVersions() {
        return otaVersions;
    }

    public void setOtaVersions(List<OtaVersion> otaVersions) {
        this.otaVersions = otaVersions;
    }

    /**
     * Versions and upgrade text for one module. The outer class reads its fields directly.
     */
    class OtaVersion implements Serializable {

        private static final long serialVersionUID = 1L;

        public String getCurrentVersion() {
            return currentVersion;
        }

        public void setCurrentVersion(String currentVersion) {
            this.currentVersion = currentVersion;
        }

        public String getNewVersion() {
            return newVersion;
        }

        public void setNewVersion(String newVersion) {
            this.newVersion = newVersion;
        }

        public int getModuleType() {
            return moduleType;
        }

        public void setModuleType(int moduleType) {
            this.moduleType = moduleType;
        }

        public String getUpgradeDesc() {
            return upgradeDesc;
        }

        public void setUpgradeDesc(String upgradeDesc) {
            this.upgradeDesc = upgradeDesc;
        }

        private String currentVersion;
        private String newVersion;
        private int moduleType;
        private String upgradeDesc;
    }
}

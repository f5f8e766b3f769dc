/*
 * Request bean naming one appliance and the module versions to check for it. isIotOta reports
 * whether any listed module has module type 1.
 */
package com.branoro.air.ui.oemserver.bean;

import java.util.List;

public class OtaDeviceQuery {

    private String applianceCode;
    private List<OtaVersion> versions;

    public String getApplianceCode() {
        return applianceCode;
    }

    public void setApplianceCode(String applianceCode) {
        this.applianceCode = applianceCode;
    }

    public List<OtaVersion> getVersions() {
        return versions;
    }

    public void setVersions(List<OtaVersion> versions) {
        this.versions = versions;
    }

    /**
     * Returns true at the first entry whose moduleType is 1, and false for a null or empty list.
     * An entry whose module type was never set holds the int default 0, so it never matches.
     */
    public boolean isIotOta(){
        if(null!= versions && !versions.isEmpty()){
            for(OtaVersion version:versions){
                if(1== version.moduleType){
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Per-module version pair for the query. Unlike the detail bean's module class, it does not
     * implement Serializable.
     */
    class OtaVersion {

        private String currentVersion;
        private String newVersion;
        private int moduleType;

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
    }
}

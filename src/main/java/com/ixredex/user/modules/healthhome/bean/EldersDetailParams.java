/*
 * Bundles an IMEI and a management flag; the accessors drop the is prefix, so bean introspection
 * names that property management.
 */
package com.ixredex.user.modules.healthhome.bean;

public class EldersDetailParams {

    private String IMEI ;
    private Boolean isManagement;

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public Boolean getManagement() {
        return isManagement;
    }

    public void setManagement(Boolean management) {
        isManagement = management;
    }
}

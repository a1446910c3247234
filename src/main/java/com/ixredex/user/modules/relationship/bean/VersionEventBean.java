/*
 * A ResultBean that also carries a version string, set by the constructor or the setter; the
 * no-argument constructor leaves it null.
 */
package com.ixredex.user.modules.relationship.bean;

import com.ixredex.user.common.bean.ResultBean;

public class VersionEventBean extends ResultBean {

    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    public VersionEventBean() {}

    public VersionEventBean(String version) {
        this.version = version;
    }

    public String getVersion() {
        return this.version;
    }

}

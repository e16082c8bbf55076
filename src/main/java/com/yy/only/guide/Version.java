package com.yy.only.guide;

import java.io.Serializable;

/**
 * A version of a blacklisted app: an element of the entry's "list", or the installed
 * "versionName,versionCode" that the loaders set.
 */
public class Version implements Serializable {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

// Stand-in for the Hiido statistics SDK's uid provider interface (com.yy.hiidostatis.api.j).
package com.yy.hiidostatis.api;

public interface j {
    /** The current uid. */
    long a();
}

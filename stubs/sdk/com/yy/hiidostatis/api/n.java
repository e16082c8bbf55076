// Stand-in for the Hiido statistics SDK's app info class (com.yy.hiidostatis.api.n).
package com.yy.hiidostatis.api;

public class n {
    String appKey;
    String from;
    String channel;

    /** The app key. */
    public void a(String appKey) {
        this.appKey = appKey;
    }

    /** The app's package name. */
    public void b(String from) {
        this.from = from;
    }

    /** The distribution channel. */
    public void c(String channel) {
        this.channel = channel;
    }
}

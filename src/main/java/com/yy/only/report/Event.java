package com.yy.only.report;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Analytics event: a name plus string parameters. It is serializable, and ThemeEventReporter also
 * stores it as JSON.
 */
public class Event implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 事件名字
     */
    private String mName;

    /**
     * 事件的参数
     */
    private HashMap<String, String> mParams;

    /**
     * Starts with an empty name and an empty, mutable map, so callers can put parameters without
     * null checks.
     */
    public Event() {
        setName("");
        setParams(new HashMap<String, String>());
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public void setParams(HashMap<String, String> params) {
        this.mParams = params;
    }

}

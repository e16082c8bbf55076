package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

/**
 * The battery plugin keeps the same text style fields as the date plugin.
 */
public class BatteryElementModel extends DateElementModel {
    private static final long serialVersionUID = 1L;

    public BatteryElementModel() {
        super(ElementType.BATTERY);
    }
}

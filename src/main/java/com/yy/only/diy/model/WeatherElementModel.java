package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

/**
 * The weather plugin keeps the same text style fields as the date plugin.
 */
public class WeatherElementModel extends DateElementModel {
    private static final long serialVersionUID = 1L;

    public WeatherElementModel() {
        super(ElementType.WEATHER);
    }
}

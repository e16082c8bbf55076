package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

/**
 * The notification bar keeps only the element transform.
 */
public class NotificationBarElementModel extends ElementModel {
    private static final long serialVersionUID = 1L;

    public NotificationBarElementModel() {
        super(ElementType.NOTIFICATION_BAR);
    }
}

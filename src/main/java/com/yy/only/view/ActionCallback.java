package com.yy.only.view;

/**
 * Told after an OptionalClickbleComponentView row is clicked, with the row as the value. The view
 * calls onValueChanged; a callback may implement that or onAction, which it forwards to.
 */
public interface ActionCallback {

    default void onAction(Object value) {
    }

    default void onValueChanged(Object value) {
        onAction(value);
    }
}

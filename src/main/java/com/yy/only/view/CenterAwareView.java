package com.yy.only.view;

/**
 * A content view that gives its own rotation centre, in its own coordinates, to the ElementView
 * holding it.
 */
public interface CenterAwareView {
    int getCenterX();

    int getCenterY();
}

package com.yy.only.view;

/**
 * Set on an AdBanner to let its taps open ads; the banner only checks that one is set.
 */
public interface AdClickListener {
}

package com.yy.only.guide;

/**
 * What a guide step sets up. The ordinals are the step "action" numbers of the blacklist asset
 * and the KEY_OF_MASK_TYPE extra of MaskActivity, so the order must not change.
 */
public enum Action {
    ACTION_SETUP_COMMON_TYPE, ACTION_SETUP_NOTIFYCATION, ACTION_SETUP_FLOAT_WINDOW, ACTION_SETUP_AUTO_LAUNCH, ACTION_SETUP_SPEED_UP_PROTECT,
}

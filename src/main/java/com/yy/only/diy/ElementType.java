/*
 * Bit-coded element type codes. Bit 5 (32) marks the lock family and bit 7 (128) the plugin
 * family, while the low bits 0 to 2 pick the variant within a family. BACKGOURND (8) and STICKY
 * (16) use bits of their own. The two helpers test family membership with masks.
 */
package com.yy.only.diy;

public final class ElementType {
    public static final int UNKNOWN = 1;
    public static final int MASK = (1 << 6);
    public static final int TEXT = (1 << 1);

    public static final int WEATHER = (1 << 7);
    public static final int DATE = ((1 << 7) | (1 << 0));
    public static final int BATTERY = ((1 << 7) | (1 << 1));
    public static final int HOLLOW_TEXT = ((1 << 7) | (1 << 1) | (1 << 0));
    public static final int NOTIFICATION_BAR = ((1 << 7) | (1 << 2));
    public static final int GENERAL_PLUGIN = (1 << 7) | (1 << 2) | (1 << 0);
    /**
     * Low-bit pattern 4 | 1 for the general plugin variant; it is not used by either helper in
     * this class.
     */
    public static final int GENERAL_PLUGIN_MASK = 5;
    public static final int LOL_PLUGIN = (1 << 7) | (1 << 2) | (1 << 1);
    /**
     * Low-bit pattern 4 | 2; isLolType requires both bits together with the plugin bit.
     */
    public static final int LOL_PLUGIN_MASK = 6;

    public static final int LOCK_MASK = (1 << 5);
    public static final int PATTERN_LOCK = LOCK_MASK;
    public static final int SLIDE_LOCK = LOCK_MASK | (1 << 1);
    public static final int FREE_LOCK = LOCK_MASK | (1 << 1) | (1 << 0);
    public static final int TEXT_PASSWORD_LOCK = LOCK_MASK | (1 << 2);
    public static final int IMAGE_PASSWORD_LOCK = LOCK_MASK | (1 << 2) | (1 << 0);
    public static final int DRAG_LOCK = LOCK_MASK | (1 << 1) | (1 << 2);

    public static final int PLUGIN_MASK = (1 << 7);

    public static final int BACKGOURND = (1 << 3);
    public static final int STICKY = (1 << 4);

    /**
     * True for any code with bit 5 set, which covers all six lock constants (32 to 38) and none of
     * the others.
     */
    public static boolean isLockType(int elementType) {
        return (elementType & LOCK_MASK) != 0;
    }

    /**
     * Needs the plugin bit and both bits 1 and 2. LOL_PLUGIN (134) passes. GENERAL_PLUGIN (133)
     * fails because 133 & 6 = 4. DRAG_LOCK (38) has both low bits but lacks bit 7, so it also
     * fails.
     */
    public static boolean isLolType(int elementType) {
        return (elementType & PLUGIN_MASK) != 0 && LOL_PLUGIN_MASK == (elementType & LOL_PLUGIN_MASK);
    }
}

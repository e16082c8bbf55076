/*
 * Holds the app's fixed color tables as ARGB ints, parsed once from hex strings in static
 * initializers when the class is first used, plus a shared mutable timestamp. The 24-entry palette
 * and the 42-entry extendedPalette are public arrays read by position, so callers pick colors by
 * index and any reordering changes which color each index yields. The timestamp is read back
 * through TimestampProvider.
 */
package com.yy.only.common;

import android.graphics.Color;

public final class ColorPalettes {
    /**
     * Basic 24-color table; valid indexes are 0 to 23. Six-digit hex strings parse with full
     * opacity, so each entry has alpha 0xFF. The last five entries run from white through darker
     * tones to black.
     */
    public static final int[] palette;

    static {
        // The array length must be the highest index assigned below plus one. Adding a color
        // without growing this size makes the extra assignment throw
        // ArrayIndexOutOfBoundsException during class initialization, which leaves the whole class
        // unusable.
        palette = new int[24];
        palette[0] = Color.parseColor("#f3413d");
        palette[1] = Color.parseColor("#ff8833");
        palette[2] = Color.parseColor("#facc4e");
        palette[3] = Color.parseColor("#8fd162");
        palette[4] = Color.parseColor("#2ec26c");
        palette[5] = Color.parseColor("#52b8ff");
        palette[6] = Color.parseColor("#585c9c");
        palette[7] = Color.parseColor("#ffc6da");
        palette[8] = Color.parseColor("#ffd7b7");
        palette[9] = Color.parseColor("#ffecb8");
        palette[10] = Color.parseColor("#c3f5c9");
        palette[11] = Color.parseColor("#c5ebff");
        palette[12] = Color.parseColor("#d7c6ff");
        palette[13] = Color.parseColor("#faf6ed");
        palette[14] = Color.parseColor("#b22a14");
        palette[15] = Color.parseColor("#6e4c3c");
        palette[16] = Color.parseColor("#166a26");
        palette[17] = Color.parseColor("#343e79");
        palette[18] = Color.parseColor("#67357c");
        palette[19] = Color.parseColor("#ffffff");
        palette[20] = Color.parseColor("#ededed");
        palette[21] = Color.parseColor("#82828e");
        palette[22] = Color.parseColor("#2d2d3c");
        palette[23] = Color.parseColor("#000000");
    }

    /**
     * Larger 42-color table with indexes 0 to 41, built the same way; its last four entries are
     * neutrals running from white to black.
     */
    public static final int[] extendedPalette;

    static {
        extendedPalette = new int[42];
        extendedPalette[0] = Color.parseColor("#dfc184");
        extendedPalette[1] = Color.parseColor("#a06e4f");
        extendedPalette[2] = Color.parseColor("#80513d");
        extendedPalette[3] = Color.parseColor("#644436");
        extendedPalette[4] = Color.parseColor("#b72a2a");
        extendedPalette[5] = Color.parseColor("#ff3e1e");
        extendedPalette[6] = Color.parseColor("#ff6935");
        extendedPalette[7] = Color.parseColor("#ff8534");
        extendedPalette[8] = Color.parseColor("#ffa234");
        extendedPalette[9] = Color.parseColor("#ffbe22");
        extendedPalette[10] = Color.parseColor("#ffd822");
        extendedPalette[11] = Color.parseColor("#fff600");
        extendedPalette[12] = Color.parseColor("#ccff00");
        extendedPalette[13] = Color.parseColor("#8bf700");
        extendedPalette[14] = Color.parseColor("#0cd815");
        extendedPalette[15] = Color.parseColor("#14ab26");
        extendedPalette[16] = Color.parseColor("#06932a");
        extendedPalette[17] = Color.parseColor("#00aa5c");
        extendedPalette[18] = Color.parseColor("#0d9a59");
        extendedPalette[19] = Color.parseColor("#117647");
        extendedPalette[20] = Color.parseColor("#00573b");
        extendedPalette[21] = Color.parseColor("#b2ffd4");
        extendedPalette[22] = Color.parseColor("#54edd6");
        extendedPalette[23] = Color.parseColor("#43d7d9");
        extendedPalette[24] = Color.parseColor("#84ecff");
        extendedPalette[25] = Color.parseColor("#2edfff");
        extendedPalette[26] = Color.parseColor("#2ea4ff");
        extendedPalette[27] = Color.parseColor("#2162d9");
        extendedPalette[28] = Color.parseColor("#2640b3");
        extendedPalette[29] = Color.parseColor("#252085");
        extendedPalette[30] = Color.parseColor("#5a389a");
        extendedPalette[31] = Color.parseColor("#8338c3");
        extendedPalette[32] = Color.parseColor("#bb4de3");
        extendedPalette[33] = Color.parseColor("#d878f8");
        extendedPalette[34] = Color.parseColor("#f55cff");
        extendedPalette[35] = Color.parseColor("#ea34d7");
        extendedPalette[36] = Color.parseColor("#ff71c8");
        extendedPalette[37] = Color.parseColor("#ff4884");
        extendedPalette[38] = Color.parseColor("#ffffff");
        extendedPalette[39] = Color.parseColor("#cccccc");
        extendedPalette[40] = Color.parseColor("#666666");
        extendedPalette[41] = Color.parseColor("#000000");
    }

    /**
     * Value returned by TimestampProvider.a() to the statistics SDK set up in
     * OnlyApplication.onCreate. It starts at 0, and whatever is stored here at the moment of each
     * call is what the SDK receives.
     */
    public static long timestamp = 0;

}

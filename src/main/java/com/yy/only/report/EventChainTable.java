package com.yy.only.report;

/**
 * Ordered funnels of event names. A step is only reported when the step before it in the same
 * chain was the last one reported.
 */
public final class EventChainTable {

    private static final String[][] chains = new String[][] {
            { "theme_view_1", "theme_apply_a", "theme_apply_succ_a",
                    "theme_unlock_a" },
            { "theme_view_1", "theme_edit_b", "theme_save_b",
                    "theme_apply_b", "theme_apply_succ_b", "theme_unlock_b",
                    "theme_share_b" },
            { "theme_view_1", "theme_share_c" },
            { "theme_create_1", "theme_save_d", "theme_apply_d",
                    "theme_apply_succ_d", "theme_unlock_d", "theme_share_d" },
            { "theme_view_2", "theme_apply_h", "theme_apply_succ_h",
                    "theme_unlock_h" },
            { "theme_view_2", "theme_edit_i", "theme_save_i", "theme_apply_i",
                    "theme_apply_succ_i", "theme_unlock_i", "theme_share_i" },
            { "theme_view_2", "theme_share_j" },
            { "theme_create_2", "theme_save_k", "theme_apply_k",
                    "theme_apply_succ_k", "theme_unlock_k", "theme_share_k" } };

    /**
     * Returns the name just before the given one. Returns null for a chain head, an unknown name
     * or null. The first chain containing the name wins, e.g. "theme_share_b" gives
     * "theme_unlock_b".
     */
    public static String getPreviousEvent(String name) {
        if (name != null) {
            for (int i = 0; i < chains.length; ++i) {
                for (int j = 0; j < chains[i].length; ++j) {
                    if (chains[i][j].equals(name)) {
                        return j == 0 ? null : chains[i][j - 1];
                    }
                }
            }
        }
        return null;
    }

}

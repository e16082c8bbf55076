package com.yy.only.report;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppUtils;

/**
 * Every call sends a generic event, then at most one funnel step that must follow the last
 * recorded step.
 */
public final class ThemeEventReporter {

    /**
     * Lazily created singleton. getInstance is synchronized, but lastEvent is not guarded.
     */
    static ThemeEventReporter instance = null;
    private Event lastEvent = null;

    private ThemeEventReporter() {
    }

    public static synchronized ThemeEventReporter getInstance() {
        if (instance == null) {
            instance = new ThemeEventReporter();
        }
        return instance;
    }

    /**
     * Sends unconditionally and makes this event the new funnel position.
     */
    private void recordEvent(Context context, Event event) {
        MobclickAgent.onEvent(context, event.getName(), event.getParams());
        lastEvent = event;
    }

    /**
     * Tries candidates in array order and sends the first one that is a chain head or directly
     * follows lastEvent, e.g. after "theme_save_b" only "theme_apply_b" matches. If none fits,
     * lastEvent is cleared, so the funnel restarts at the next view. Returns the sent event or
     * null.
     */
    private Event reportFirstAvailable(Context context, Event[] events) {
        Event event = null;
        for (int i = 0; i < events.length; i++) {
            event = events[i];
            String previousName = EventChainTable.getPreviousEvent(event.getName());
            if (previousName == null || lastEvent != null && lastEvent.getName().equals(previousName)) {
                MobclickAgent.onEvent(context, event.getName(), event.getParams());
                lastEvent = event;
                return event;
            }
        }
        lastEvent = null;
        return null;
    }

    private static Event createEvent(String name, String themeId) {
        Event event = new Event();
        event.setName(name);
        // A null theme id leaves the map empty instead of storing a null value.
        if (themeId != null) {
            event.getParams().put("theme_id", themeId);
        }
        return event;
    }

    public final void reportThemeView(Context context, String themeId) {
        Event event = createEvent("theme_view", themeId);
        MobclickAgent.onEvent(context, event.getName(), event.getParams());

        // Always replaces lastEvent, so every view starts a new funnel whatever came before.
        if (AppUtils.isNewUser()) {
            recordEvent(context, createEvent("theme_view_1", themeId));
        } else {
            recordEvent(context, createEvent("theme_view_2", themeId));
        }
    }

    public final void reportThemeApply(Context context, String themeId) {
        Event event = createEvent("theme_apply", themeId);
        MobclickAgent.onEvent(context, event.getName(), event.getParams());

        // Order matters: the first match wins. After "theme_view_1" only "theme_apply_a" can
        // match, because the b and d steps need a save first.
        Event[] events = new Event[3];
        if (AppUtils.isNewUser()) {
            events[0] = createEvent("theme_apply_a", themeId);
            events[1] = createEvent("theme_apply_b", themeId);
            events[2] = createEvent("theme_apply_d", themeId);
        } else {
            events[0] = createEvent("theme_apply_h", themeId);
            events[1] = createEvent("theme_apply_i", themeId);
            events[2] = createEvent("theme_apply_k", themeId);
        }
        reportFirstAvailable(context, events);
    }

    public final void reportThemeApplySucc(Context context, String themeId) {
        Event event = createEvent("theme_apply_succ", themeId);
        MobclickAgent.onEvent(context, event.getName(), event.getParams());
        Event[] events = new Event[3];
        if (AppUtils.isNewUser()) {
            events[0] = createEvent("theme_apply_succ_a", themeId);
            events[1] = createEvent("theme_apply_succ_b", themeId);
            events[2] = createEvent("theme_apply_succ_d", themeId);
        } else {
            events[0] = createEvent("theme_apply_succ_h", themeId);
            events[1] = createEvent("theme_apply_succ_i", themeId);
            events[2] = createEvent("theme_apply_succ_k", themeId);
        }
        event = reportFirstAvailable(context, events);
        // Only a step that matched the funnel is persisted, together with the current time in
        // milliseconds.
        if (event != null && !TextUtils.isEmpty(event.getName())) {
            PreferenceStore.putString("PREFERENCE_KEY_LAST_APPLY_SUCC_EVENT",
                    new Gson().toJson(event));
            PreferenceStore.putLong("PREFERENCE_KEY_LAST_APPLY_SUCC_TIME",
                    System.currentTimeMillis());
        }
    }

    public final void reportThemeShare(Context context, String themeId, String platform) {
        // The generic share event is skipped for an empty themeId, but the funnel step below is
        // still tried.
        EventReporter.reportThemeShareEvent(themeId, platform);

        // "theme_share_c" directly follows "theme_view_1", so a share right after a view takes
        // that branch.
        Event[] events = new Event[3];
        if (AppUtils.isNewUser()) {
            events[0] = createEvent("theme_share_b", themeId);
            events[1] = createEvent("theme_share_c", themeId);
            events[2] = createEvent("theme_share_d", themeId);
        } else {
            events[0] = createEvent("theme_share_i", themeId);
            events[1] = createEvent("theme_share_j", themeId);
            events[2] = createEvent("theme_share_k", themeId);
        }
        reportFirstAvailable(context, events);
    }

    public final void reportThemeUnlock(Context context, String themeId) {
        Event event = createEvent("theme_unlock", themeId);
        MobclickAgent.onEvent(context, event.getName(), event.getParams());
        Event[] events = new Event[3];
        if (AppUtils.isNewUser()) {
            events[0] = createEvent("theme_unlock_a", themeId);
            events[1] = createEvent("theme_unlock_b", themeId);
            events[2] = createEvent("theme_unlock_d", themeId);
        } else {
            events[0] = createEvent("theme_unlock_h", themeId);
            events[1] = createEvent("theme_unlock_i", themeId);
            events[2] = createEvent("theme_unlock_k", themeId);
        }
        reportFirstAvailable(context, events);
    }

}

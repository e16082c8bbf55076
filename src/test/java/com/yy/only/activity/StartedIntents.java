package com.yy.only.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import host.Phone;

/**
 * Taps a view (by its text or id name) in the top window and hands back the intents of the other
 * apps' screens the tap opened, which the phone would only print; the app's own screens are opened
 * as the phone does.
 */
final class StartedIntents
{
    private StartedIntents()
    {
    }

    static List<Intent> tap(Phone phone, String target) throws InterruptedException
    {
        View view = find(phone.topWindow(), target);
        if (view == null)
        {
            throw new AssertionError("nothing to tap: " + target);
        }
        return tap(phone, view);
    }

    static List<Intent> tap(Phone phone, View view) throws InterruptedException
    {
        phone.tap(phone.topWindow(), view);
        // A list row takes its click a moment after the finger is lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        Activity top = phone.topActivity();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(top).getNextStartedActivityForResult()) != null)
        {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            started.add(next);
        }
        Intent other;
        while ((other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
        {
            started.add(new ShadowActivity.IntentForResult(other, -1));
        }
        List<Intent> intents = new ArrayList<>();
        for (ShadowActivity.IntentForResult each : started)
        {
            ResolveInfo info = top.getPackageManager().resolveActivity(each.intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(top.getPackageName()))
            {
                intents.add(each.intent);
            }
            phone.start(each.intent, each.requestCode);
        }
        phone.settle();
        return intents;
    }

    private static View find(View view, String target)
    {
        if (view == null || !view.isShown())
        {
            return null;
        }
        if (view instanceof TextView && target.contentEquals(((TextView) view).getText()))
        {
            return view;
        }
        if (view.getId() != View.NO_ID)
        {
            try
            {
                if (target.equals(view.getResources().getResourceEntryName(view.getId())))
                {
                    return view;
                }
            }
            catch (Resources.NotFoundException e)
            {
                // An id made in code has no name.
            }
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = find(((ViewGroup) view).getChildAt(i), target);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}

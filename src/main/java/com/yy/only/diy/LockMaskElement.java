/*
 * An element that fills its whole area with a translucent black view (alpha 200 of 255) and cannot
 * be moved, rotated, scaled, removed or selected; its save returns null and its restore does
 * nothing.
 */
package com.yy.only.diy;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.yy.only.diy.model.Model;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.BitmapKeyRegistry;

import java.util.Set;

public class LockMaskElement extends Element {

    public LockMaskElement(Context context) {
        super(context, 64);
        View v = new View(context);
        v.setBackgroundColor(Color.argb(200, 0, 0, 0));
        // MATCH_PARENT in both directions lets the mask take the full size it is given, so it
        // covers everything beneath it.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(v);
        setHorizontalTranslatable(false);
        setVerticalTranslatable(false);
        setRotatable(false);
        setScalable(false);
        setRemovable(false);
        setSelectable(false);
    }

    @Override
    public Model save(BitmapKeyRegistry registry, Set<Integer> nativeBitmapKeySet) {
        return null;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader bitmapLoader) {
    }
}

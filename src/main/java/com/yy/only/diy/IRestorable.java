/*
 * Contract for objects that save their state into a Model using bitmap keys and rebuild it from a
 * Model with a bitmap loader.
 */
package com.yy.only.diy;

import com.yy.only.diy.model.Model;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.BitmapKeyRegistry;

import java.util.Set;

public interface IRestorable {
    Model save(BitmapKeyRegistry registry, Set<Integer> nativeBitmapKeySet);

    void restore(Model model, LocalBitmapLoader bitmapLoader);
}

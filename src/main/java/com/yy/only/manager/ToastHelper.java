/*
 * Keeps one Toast and cancels it before each new one is shown, so this helper never stacks two
 * toasts on screen.
 */
package com.yy.only.manager;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    private static ToastHelper instance;
    private Toast toast;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public final void showToast(Context context, int resId, int duration) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(context, resId, duration);
        toast.show();
    }
}

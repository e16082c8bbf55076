/*
 * Wraps an untitled Dialog that shows the rate layout. Its close, rate and feedback buttons and
 * its show and dismiss events go to separate listener classes. Each listener holds this object and
 * reads its package fields dialog, mainLayout, request and dismissListener directly. On any
 * dismissal, a stored request gets g() and is cleared, then the optional external dismissListener
 * is called.
 */
package com.yy.only.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.duowan.mobile.netroid.Request;
import com.yy.only.beauty2.R;

public final class RateDialog
{
    View mainLayout;
    private View closeButton;
    Dialog dialog;
    /**
     * Optional; when set, RateDialogDismissListener forwards each dismissal to it.
     */
    DialogInterface.OnDismissListener dismissListener;
    /**
     * When non-null at dismissal, RateDialogDismissListener calls g() on it and sets it back to
     * null.
     */
    Request<?> request;

    public RateDialog(final Context context)
    {
        dialog = new Dialog(context, R.style.style_of_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked; the dialog stays cancelable, so the back key still
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new RateDialogDismissListener(this));

        View view = LayoutInflater.from(context).inflate(R.layout.product_evaluation_dialog, null);
        dialog.setContentView(view);
        // The width is the smaller of screen width minus 50 px and the popup dimension. With a 600
        // px dimension, a 720 px screen gives 600 and a 480 px screen gives 430.
        dialog.getWindow().setLayout(Math.min(DisplayUtils.getScreenWidth() - 50, context.getResources().getDimensionPixelSize(R.dimen.common_popup_width)),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mainLayout = view.findViewById(R.id.main_layout);
        closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(new RateDialogCloseListener(this));

        mainLayout.findViewById(R.id.rate).setOnClickListener(new RateClickListener(this));

        mainLayout.findViewById(R.id.feedback).setOnClickListener(new FeedbackClickListener(this, context));

        // The show listener makes mainLayout visible each time the dialog appears.
        dialog.setOnShowListener(new RateDialogShowListener(this));
    }

    public void show()
    {
        dialog.show();
    }

}

/*
 * Builds the general theme share dialog: it inflates the share layout, centres and sizes the
 * window, and wires the snapshot, Qzone and close buttons to their listeners. No theme is known at
 * construction, so bindThemePackage must be called before any share button is used.
 */
package com.yy.only.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.duowan.mobile.netroid.Request;
import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

public final class ShareDialog extends BaseShareDialog
{

    View mainLayout;

    Request<?> request;

    private View closeButton;

    public ShareDialog(Context context)
    {
        this.context = context;
        dialog = new Dialog(this.context, R.style.style_of_dialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The no-title request must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new ShareDismissListener(this));
        final View view = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        int screenWidth = DisplayUtils.getScreenWidth() - 100;
        // Same sizing as DiyShareDialog: the smaller of the screen width minus 100 px and 300 dp.
        dialog.getWindow().setLayout(Math.min(screenWidth, DisplayUtils.dpToPx(300.0F)),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout = view.findViewById(R.id.main_layout);
        mainLayout.findViewById(R.id.sp_snapshot_btn).setOnClickListener(
                new ShareSnapshotListener(this));
        mainLayout.findViewById(R.id.sp_qzone_btn).setOnClickListener(
                new ShareQzoneListener(this));
        mainLayout.findViewById(R.id.share_layout_zh).setVisibility(View.VISIBLE);
        closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(new ShareCloseListener(this));
        dialog.setOnShowListener(new ShareShowListener(this));
    }
}

/*
 * Wraps a centered, untitled Dialog that holds the simple share layout. The constructor builds the
 * dialog once and wires the Qzone and close buttons to listeners that hold this object. show()
 * stores the share text and links in package fields and then opens the dialog. The Qzone listener
 * reads those fields only when clicked, so each click uses the values from the latest show().
 */
package com.yy.only.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

public final class ShareDialog2 {
    Context context;

    String shareTitle;
    String shareDesp;
    String shareUrl;
    String shareImageUrl;

    Dialog dialog;

    public ShareDialog2(Context context) {
        this.context = context;

        dialog = new Dialog(this.context, R.style.style_of_dialog);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window are ignored; both wired buttons dismiss the dialog
        // themselves.
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.simple_share_dialog, null);
        dialog.setContentView(view);

        int screenWidth = DisplayUtils.getScreenWidth();
        // The width is the screen width minus 50, capped at common_popup_width. On a 1080-px
        // screen that is min(1030, dimen).
        dialog.getWindow().setLayout(Math.min(screenWidth - 50, context.getResources().getDimensionPixelSize(R.dimen.common_popup_width)),
                WindowManager.LayoutParams.WRAP_CONTENT);

        View mainLayout = view.findViewById(R.id.main_layout);

        View qzoneBtn = mainLayout.findViewById(R.id.sp_qzone_btn);
        qzoneBtn.setOnClickListener(new QzoneShareListener(this));

        mainLayout.findViewById(R.id.share_layout_zh).setVisibility(View.VISIBLE);

        view.findViewById(R.id.close).setOnClickListener(new ShareDialogCloseListener(this));
    }

    public final void show(String title, String desp, String url, String imageUrl) {
        this.shareTitle = title;
        this.shareDesp = desp;
        this.shareUrl = url;
        this.shareImageUrl = imageUrl;

        dialog.show();
    }
}

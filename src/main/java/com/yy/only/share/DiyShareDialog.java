/*
 * Builds the share dialog for a DIY theme given by its id. The constructor inflates the layout,
 * sizes the window and wires the snapshot, Qzone and close buttons to listener classes, which call
 * back into the BaseShareDialog actions.
 */
package com.yy.only.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.duowan.mobile.netroid.Request;
import com.yy.only.account.AccountManager;
import com.yy.only.account.login.LoginManager;
import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

public final class DiyShareDialog extends BaseShareDialog
{
    private boolean dismissed = false;

    View mainLayout;

    /**
     * DiyShareDismissListener reads this field and clears it when the dialog closes.
     */
    Request<?> request;

    public DiyShareDialog(Context context, String themeId)
    {
        this.context = context;
        this.themeId = themeId;
        // Same ownership rule as bindThemePackage, but no ThemePackageModel is kept, so
        // themePackage stays null for this dialog.
        isOwned = LoginManager.getInstance().isLoggedIn()
                && AccountManager.getInstance().getPurchaseManager().isOwned(this.themeId);
        dialog = new Dialog(context, R.style.style_of_dialog);
        // The no-title feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DiyShareDismissListener(this));
        final View view = LayoutInflater.from(context).inflate(R.layout.diy_share_dialog, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        int screenWidth = DisplayUtils.getScreenWidth() - 100;
        // The width is the smaller of the screen width minus 100 px and 300 dp. For example, a
        // 1080 px screen at density 3 gives min(980, 900) = 900 px.
        dialog.getWindow().setLayout(Math.min(screenWidth, DisplayUtils.dpToPx(300.0F)),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout = view.findViewById(R.id.main_layout);
        mainLayout.findViewById(R.id.sp_snapshot_btn).setOnClickListener(
                new DiyShareSnapshotListener(this));
        mainLayout.findViewById(R.id.sp_qzone_btn)
                .setOnClickListener(new DiyShareQzoneListener(this));
        // The share_layout_zh group is made visible here in code.
        mainLayout.findViewById(R.id.share_layout_zh).setVisibility(View.VISIBLE);
        view.findViewById(R.id.close).setOnClickListener(new DiyShareCloseListener(this));
        dialog.setOnShowListener(new DiyShareShowListener(this));
    }

    /**
     * Only sets the flag to true; nothing in this class sets it back to false.
     */
    public void markDismissed()
    {
        dismissed = true;
    }
}

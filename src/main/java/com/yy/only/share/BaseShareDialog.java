/*
 * Shared base for the theme share dialogs: subclasses build the Dialog and its buttons, while this
 * class holds the theme being shared and runs the two share actions. A Qzone share either reuses
 * an image URL cached under the theme id or uploads the theme snapshot first and lets
 * ShareResponseListener launch the share. show() registers a ShareEndReceiver, and dismiss()
 * removes it, closes any loading dialog and reports a theme view, so every close path should go
 * through dismiss(). The fields are package-private so the listener classes can read the context,
 * dialog, theme id and dismiss listener.
 */
package com.yy.only.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.only.account.AccountManager;
import com.yy.only.account.login.LoginManager;
import com.yy.only.beauty2.R;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.lolbox.MultipartRequest;
import com.yy.only.report.ThemeEventReporter;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.RequestManager;
import com.yy.only.utils.StringMemoryCache;
import com.yy.only.view.LoadingDialog;

import java.util.HashMap;

public abstract class BaseShareDialog
{

    Context context;

    Dialog dialog;

    String themeId;

    boolean isOwned;

    DialogInterface.OnDismissListener dismissListener;

    /**
     * Null whenever no receiver is registered; show() and dismiss() test this so registration and
     * unregistration each happen at most once per cycle.
     */
    private ShareEndReceiver shareReceiver = null;
    
    LoadingDialog loadingDialog;
    
    ThemePackageModel themePackage;

    /**
     * On a ShareDialog this must be called before any share action, because that constructor
     * leaves themeId unset. Ownership counts only while a user is logged in; when logged out,
     * isOwned is false and the purchase manager is not asked.
     */
    public final void bindThemePackage(ThemePackageModel themePackage)
    {
        this.themePackage = themePackage;
        this.themeId = themePackage.getThemeID();
        isOwned = LoginManager.getInstance().isLoggedIn()
                && AccountManager.getInstance().getPurchaseManager().isOwned(themeId);
    }

    final void shareToQzone()
    {
        ThemeEventReporter.getInstance().reportThemeShare(context, themeId,
                context.getString(R.string.share_qzone));
        // Created once and then reused; making it cancelable lets the user back out while the
        // upload runs.
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
        // A URL cached for this theme by an earlier successful upload skips the upload entirely.
        final String url = StringMemoryCache.getInstance().get(themeId);
        if (!TextUtils.isEmpty(url))
        {
            loadingDialog.dismiss();
            QQShareLauncher.launch(context, url, themeId);
            dismiss();
        }
        else
        {
            // Upload the snapshot first; the listener shares the returned image URL
            HashMap<String, String> params = new HashMap<String, String>();
            // The upload sends the theme's snapshot path from AppStorage under the "image" key.
            params.put("image", AppStorage.getSnapshotPath(themeId));
            MultipartRequest request = new MultipartRequest("http://appres.example/image/upload.do",
                    null, params, new ShareResponseListener(this));
            // The request is only queued here; the loading dialog stays up until dismiss() closes
            // it.
            RequestManager.getRequestQueue().a(request);
        }
    }
    
    final void saveToAlbum()
    {
        try
        {
            context.getContentResolver();
            // The toast appears only when addImageToGallery returns true; a false result or an
            // exception shows nothing apart from the stack trace.
            boolean added = AppUtils.addImageToGallery(
                    AppStorage.getSnapshotPath(themeId), context);
            if (added)
            {
                Toast.makeText(context, context.getString(R.string.saved_to_album), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void show()
    {
        // If registration throws, the field is reset to null so that a later show() tries again.
        if (shareReceiver == null)
        {
            shareReceiver = new ShareEndReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.yy.only.international.share.ACTION_TWITTER_SHARE_END");
            try
            {
                context.registerReceiver(shareReceiver, filter);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                shareReceiver = null;
            }
        }
        dialog.show();
    }

    public final void dismiss()
    {
        if (shareReceiver != null)
        {
            try
            {
                context.unregisterReceiver(shareReceiver);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            shareReceiver = null;
        }
        // The view report is sent on every dismiss(), whichever action closed the dialog.
        ThemeEventReporter.getInstance().reportThemeView(dialog.getContext(), themeId);
        // This also closes the upload spinner, so an in-flight Qzone share does not leave it on
        // screen.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        // Dismissing the Dialog fires the subclass's dismiss listener, which clears its request
        // field and then forwards to dismissListener.
        dialog.dismiss();
    }

    /**
     * The listener is stored rather than set on the Dialog, because the Dialog's own dismiss
     * listener is the subclass's, and that listener calls this one after its cleanup.
     */
    public final void setOnDismissListener(DialogInterface.OnDismissListener dismissListener)
    {
        this.dismissListener = dismissListener;
    }
}

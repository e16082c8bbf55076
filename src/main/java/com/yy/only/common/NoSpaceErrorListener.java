/*
 * Reacts to request errors by showing one non-cancelable out-of-space dialog when the error is a
 * NoSpaceLeftError; other errors get only the superclass handling. The dialog is held in a static
 * field shared by all instances, so many failing requests show one dialog instead of stacking
 * copies. The two listener classes in this package clear that field when the user presses the
 * button or when the dialog is dismissed.
 */
package com.yy.only.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.toolbox.NoSpaceLeftError;
import com.umeng.analytics.MobclickAgent;
import com.yy.only.beauty2.R;
import com.yy.only.utils.MessageDialog;

import java.util.HashMap;

public class NoSpaceErrorListener<T> extends p<T>
{

    private Context context;
    /**
     * Package-private so NoSpaceClickListener and NoSpaceDismissListener can reset it; null means
     * there is no live dialog.
     */
    static Dialog noSpaceDialog = null;
    public NoSpaceErrorListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void a(T arg0)
    {
    }

    @Override
    public void a(NetroidError arg0)
    {
        super.a(arg0);
        if (arg0 instanceof NoSpaceLeftError)
        {
            HashMap<String, String> eventCollection = new HashMap<String, String>();
            MobclickAgent.onEvent(OnlyApplication.getInstance(), "sdcard_no_space_left");

            // A dialog whose Activity is gone cannot be shown again, so a fresh one is built.
            if (noSpaceDialog != null)
            {
                Activity owner = noSpaceDialog.getOwnerActivity();
                if (owner == null || owner.isFinishing())
                    noSpaceDialog = null;
            }
        
            if(noSpaceDialog == null)
            {
                // Without a live Activity there is no window to attach the dialog to, so the error
                // is only reported to analytics.
                if (context == null
                        || !(context instanceof Activity)
                        || ((Activity) context).isFinishing())
                    return;
    
                MessageDialog messageDialog = new MessageDialog(context);
                messageDialog.setCancelable(false);
                noSpaceDialog = messageDialog.getDialog();
                noSpaceDialog.setOwnerActivity((Activity) context);
                messageDialog.setMessage(context
                        .getString(R.string.sdcard_no_space_left));
                messageDialog.setPositiveButton(context
                        .getString(R.string.text_of_nospace_left_button),
                        new NoSpaceClickListener(this));
                
                noSpaceDialog.setOnDismissListener(new NoSpaceDismissListener(this));
            }
    
            noSpaceDialog.show();
        }
    }

}

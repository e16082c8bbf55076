/*
 * A single IUiListener shared by every Qzone share. It logs each SDK outcome and rebroadcasts it
 * app-wide as a result code: 0 for success, 1 for cancel and 2 for error.
 */
package com.yy.only.share;

import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yy.only.common.OnlyApplication;
import com.yy.only.utils.Logger;

public final class QQShareListener implements IUiListener
{
    private static QQShareListener instance = null;

    /**
     * The broadcast is sent through the application object, so it does not depend on the share
     * activity, which has already finished.
     */
    private static void sendResult(int code)
    {
        final Intent intent = new Intent("com.yy.only.ACTION_SHARE_RESULT");
        intent.putExtra("KEY_SHARE_RESULT_CODE", code);
        OnlyApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Created lazily under the class lock, so concurrent first calls still get one instance.
     */
    public static synchronized QQShareListener getInstance()
    {
        if (instance == null)
        {
            instance = new QQShareListener();
        }
        return instance;
    }

    @Override
    public void onComplete(Object response)
    {
        Logger.info("QQShareResult:success");
        sendResult(0);
    }

    @Override
    public void onError(UiError error)
    {
        Logger.info("QQShareResult:error," + (error == null ? "" : error.errorMessage));
        sendResult(2);
    }

    @Override
    public void onCancel()
    {
        Logger.info("QQShareResult:cancel");
        sendResult(1);
    }
}

/*
 * Short-lived activity that builds a WeChat message from intent extras, sends it through the
 * shared WeChat API and finishes at once. KEY_SHARE_TYPE 0 shares a poster image made from the
 * theme snapshot; the poster style and wording depend on the scene, on whether a fetch code is
 * present and on whether the theme is recommended. Type 1 shares a webpage link with a bundled
 * drawable as the thumbnail. Both paths attach a JPEG thumbnail from compressThumbnail, and any
 * other or missing type only finishes.
 */
package com.yy.only.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.yy.only.account.thirdparty.WeChatApiHolder;
import com.yy.only.beauty2.R;
import com.yy.only.manager.ThemeManager;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.ImageUtil;
import com.yy.only.utils.Logger;

import java.io.ByteArrayOutputStream;

public class WeChatShareActivity extends Activity
{

    // Scales the bitmap down step by step until its JPEG data is below 20480 bytes.
    private static byte[] compressThumbnail(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            final int size = 20480;
            // Raw size is estimated at 4 bytes per pixel. Each scale factor, sqrt(20480 * quality
            // / oldSize), aims for a raw size of 20480 * quality bytes.
            final int oldSize = bitmap.getWidth() * bitmap.getHeight() * 4;
            // Quality is tried as 4, 3 and then 2, each smaller than the last. For example, a
            // 400x400 bitmap (640000 bytes) first scales by sqrt(81920 / 640000) ≈ 0.358, to about
            // 143x143.
            int quality = 4;
            byte[] data = null;
            do
            {
                Bitmap tempBitmap = ImageUtil.scaleBitmap(bitmap, (float) Math.sqrt((float) size * quality / oldSize));
                data = compressJpeg(tempBitmap);
                if (data.length < size)
                {
                    return data;
                }
                --quality;
            }
            while (quality > 1);
        }

        // Returns null for a null bitmap, or when even the third, smallest attempt is still 20480
        // bytes or more; the message then carries no thumbnail bytes.
        return null;
    }

    private static byte[] compressJpeg(Bitmap bitmap)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality is fixed at 70, so only the scaling in compressThumbnail changes the output
        // size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        final byte[] data = stream.toByteArray();
        try
        {
            stream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    private void shareWebpage()
    {
        final String title = getIntent().getStringExtra("KEY_SHARE_TITLE");
        final String description = getIntent().getStringExtra("KEY_SHARE_DESP");
        final String url = getIntent().getStringExtra("KEY_SHARE_URL");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap bmp;
        // Both the title and description extras must be present, since contains is called on each.
        // A keyword match in either one picks the activity artwork as the thumbnail; otherwise the
        // launcher icon is used.
        if (title.contains(getString(R.string.activity_keyword))
                || description.contains(getString(R.string.activity_keyword)))
        {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.activity_share);
        }
        else
        {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
        }
        // If the drawable cannot be decoded, nothing is sent.
        if (bmp != null)
        {
            msg.thumbData = compressThumbnail(bmp);
            // Recycled right after compression, since only the thumbnail bytes are kept.
            bmp.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareUtils.appendTimestamp("webpage");
            req.message = msg;
            // Falls back to ShareUtils.MODE_DEFAULT when the scene extra is missing, the same
            // default used for image shares.
            req.scene = getIntent().getIntExtra("KEY_SCENE", ShareUtils.MODE_DEFAULT);
            WeChatApiHolder.getWxApi().sendReq(req);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getIntent() != null)
        {
            final int type = getIntent().getIntExtra("KEY_SHARE_TYPE", -1);
            switch (type)
            {
            case 0:
            {
                // Start time for the cost log written after the request is sent.
                long time = System.currentTimeMillis();
                int scene = getIntent().getIntExtra("KEY_SCENE", ShareUtils.MODE_DEFAULT);
                final String code = getIntent().getStringExtra("KEY_FETCH_CODE");
                final String themeId = getIntent().getStringExtra("KEY_THEME_ID");
                final String title;
                final String description;
                // Recommended themes use the original wording, all others the not-original
                // wording. In the default scene the title and description differ; in any other
                // scene both use the same combined title-summary string.
                if (ThemeManager.isRecommendedTheme(themeId))
                {
                    title = getString(scene == ShareUtils.MODE_DEFAULT ? R.string.share_theme_image_title : R.string.share_theme_image_title_summary);
                    description = (scene == ShareUtils.MODE_DEFAULT ? getString(R.string.share_theme_image_summary) : getString(R.string.share_theme_image_title_summary));
                }
                else
                {
                    title = getString(scene == ShareUtils.MODE_DEFAULT ? R.string.share_theme_image_title : R.string.share_theme_image_title_summary_not_original);
                    description = (scene == ShareUtils.MODE_DEFAULT ? getString(R.string.share_theme_image_summary_not_original) : getString(R.string.share_theme_image_title_summary_not_original));
                }

                WXImageObject mediaObject = new WXImageObject();
                String path = AppStorage.getSnapshotPath(themeId);
                Bitmap snapshot;
                // Without a fetch code the plain poster is built; with a code, a header built from
                // it is added. The default scene uses the theme-poster builders, and other scenes
                // use the general ones.
                if (TextUtils.isEmpty(code))
                {
                    snapshot = scene == ShareUtils.MODE_DEFAULT ? ShareImageBuilder.buildThemePoster(path, getResources()) : ShareImageBuilder.buildPoster(path, getResources());
                }
                else
                {
                    snapshot = scene == ShareUtils.MODE_DEFAULT ? ShareImageBuilder.buildThemePosterWithHeader(code, path, getResources()) : ShareImageBuilder.buildPosterWithHeader(code, path, getResources());
                }
                Logger.debug("shareCode ->" + code);

                // If no poster could be built, nothing is sent and the activity just finishes.
                if (snapshot != null)
                {
                    // The poster is saved to a file and passed by its path, while the thumbnail is
                    // compressed from the same bitmap.
                    mediaObject.setImagePath(ShareImageBuilder.saveShareImage(snapshot));

                    WXMediaMessage msg = new WXMediaMessage(mediaObject);
                    msg.title = title;
                    msg.description = description;
                    msg.thumbData = compressThumbnail(snapshot);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = ShareUtils.appendTimestamp("webpage");
                    req.message = msg;
                    req.scene = scene;
                    WeChatApiHolder.getWxApi().sendReq(req);
                    // Sizes are logged only when both byte arrays exist.
                    if (mediaObject.imageData != null && msg.thumbData != null)
                    {
                        Log.i("WechatShareActivity", "image size: "
                                + mediaObject.imageData.length + " thumb size: "
                                + msg.thumbData.length);
                    }
                    Log.i("WechatShareActivity", "shareThemeImage cost: " + (System.currentTimeMillis() - time));
                }
                break;
            }
            case 1:
            {
                shareWebpage();
                break;
            }
            }
        }
        // Finishes whether or not anything was sent, including when the intent is null.
        finish();
    }
}

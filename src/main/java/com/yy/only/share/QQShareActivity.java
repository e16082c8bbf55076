/*
 * Short-lived activity that turns intent extras into a Qzone share through the Tencent SDK and
 * then finishes at once. KEY_SHARE_TYPE picks the content: 0 shares a theme image whose URL and
 * theme id come from QQShareLauncher, and 1 shares a page with a caller-supplied title, summary,
 * link and optional image. Any other value, including the -1 used when the extra is missing, just
 * finishes. Missing required extras, or an exception from the SDK call, show a failure toast;
 * outcomes the SDK reports go to the shared QQShareListener.
 */
package com.yy.only.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.only.account.thirdparty.TencentSdkHolder;
import com.yy.only.beauty2.R;
import com.yy.only.manager.ThemeManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class QQShareActivity extends Activity
{
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Passes every activity result to the shared Tencent instance so the SDK can process
        // results of requests started from this activity.
        TencentSdkHolder.getTencent().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final int shareType = getIntent().getIntExtra("KEY_SHARE_TYPE", -1);
        switch (shareType)
        {
        case 0:
        {
            final String url = getIntent().getStringExtra("KEY_IMAGE_URL");
            // A null or empty URL ends here; an empty one is what ShareResponseListener sends
            // after a failed upload.
            if (TextUtils.isEmpty(url))
            {
                showFailure();
            }
            else
            {
                // Recommended themes get the plain summary; all other themes get the not-original
                // wording.
                final boolean isOriginal = ThemeManager.isRecommendedTheme(getIntent().getStringExtra(
                        "KEY_THEME_ID"));
                final String title = getString(R.string.share_theme_image_title);
                final String summary = isOriginal ? getString(R.string.share_theme_image_summary) : getString(
                        R.string.share_theme_image_summary_not_original);
                String targetUrl;
                try
                {
                    targetUrl = String.format(Locale.US, "%s?themeImageUrl=%s", getString(R.string.official_web_url),
                            URLEncoder.encode(url, "UTF-8"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // If encoding fails, the raw image URL is used as the link so the share still
                    // goes out.
                    targetUrl = url;
                }

                Bundle params = new Bundle();
                // Both branches fill the same parameter keys; only the title, link, summary and
                // image list differ.
                params.putInt("req_type", 1);
                params.putString("appName", getString(R.string.app_name));
                params.putString("title", title);
                params.putString("targetUrl", targetUrl);
                params.putString("summary", summary);
                final ArrayList<String> imageList = new ArrayList<String>();
                // The shared image is the image URL itself, passed as a one-element list.
                imageList.add(url);
                params.putStringArrayList("imageUrl", imageList);
                try
                {
                    TencentSdkHolder.getTencent().shareToQzone(this, params, QQShareListener.getInstance());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showFailure();
                }
            }
            break;
        }
        case 1:
        {
            final String title = getIntent().getStringExtra("KEY_SHARE_TITLE");
            final String summary = getIntent().getStringExtra("KEY_SHARE_DESP");
            final String url = getIntent().getStringExtra("KEY_SHARE_URL");
            final String imageUrl = getIntent().getStringExtra("KEY_SHARE_IMAGE_URL");
            // Title, summary and link are required; the image is optional.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(summary) || TextUtils.isEmpty(url))
            {
                showFailure();
            }
            else
            {
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("appName", getString(R.string.app_name));
                params.putString("title", title);
                params.putString("targetUrl", url);
                params.putString("summary", summary);
                final ArrayList<String> imageList = new ArrayList<String>();
                if (!TextUtils.isEmpty(imageUrl))
                {
                    imageList.add(imageUrl);
                }
                // When there is no image URL, an empty list is still put, so the key is always
                // present.
                params.putStringArrayList("imageUrl", imageList);
                try
                {
                    TencentSdkHolder.getTencent().shareToQzone(this, params, QQShareListener.getInstance());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showFailure();
                }
            }
            break;
        }
        }

        // Finishes right after handing off to the SDK, or after a failure toast, and likewise for
        // unknown share types.
        finish();
    }

    /**
     * Shows a short toast with the share_failure string; the activity still finishes afterwards.
     */
    private void showFailure()
    {
        Toast.makeText(this, getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
    }
}

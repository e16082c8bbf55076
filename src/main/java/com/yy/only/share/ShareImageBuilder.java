/*
 * Builds tall share bitmaps. Each public build method decodes an image file and stretches it to
 * 576x1024. It then allocates a taller canvas and stacks the poster, centered text lines and a QR
 * code beneath it. The two WithHeader variants first call drawHeader, which paints a banner, the
 * account avatar, the nickname and the given code, then draws the poster and returns the y where
 * the poster starts, so callers continue their layout below it. Every builder passes its result to
 * saveDebugImage before returning it. saveShareImage writes a finished bitmap into the image cache
 * and returns its path.
 */
package com.yy.only.share;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.yy.only.account.AccountManager;
import com.yy.only.account.profile.AccountProfile;
import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.ImageUtil;
import com.yy.only.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

public final class ShareImageBuilder {

    /**
     * Returns null when the file cannot be decoded. Otherwise it returns a 576-wide bitmap with
     * the poster on top and a white footer holding the title, subtitle, QR code, two hint lines,
     * and a domain line flanked by rules.
     */
    public static Bitmap buildThemePoster(String file, Resources resources) {
        Bitmap posterImage = BitmapFactory.decodeFile(file);
        if (posterImage == null) {
            return null;
        }
        // The poster is stretched to 576x1024 without keeping its aspect ratio, and every later
        // offset in this method assumes that size.
        int width = 576;
        int height = 1024;
        posterImage = Bitmap.createScaledBitmap(posterImage, width, height, false);
        Bitmap qrBmp = ImageUtil.drawableToBitmap(resources.getDrawable(R.drawable.share_qr_code));

        // The QR code is a square whose side is half the width minus 45: 576 / 2 - 45 = 243.
        int wp = posterImage.getWidth() / 2 - 45;
        qrBmp = Bitmap.createScaledBitmap(qrBmp, wp, wp, false);

        // The extra 230 px hold the footer text around the QR code, giving 1024 + 243 + 230 = 1497
        // px in total.
        height = (int) Math.ceil(posterImage.getHeight() + qrBmp.getHeight() + 230);

        Bitmap largeImage = Bitmap.createBitmap(posterImage.getWidth(), height, posterImage.getConfig());
        Canvas canvas = new Canvas(largeImage);
        canvas.drawColor(Color.WHITE);

        Matrix matrix = new Matrix();
        canvas.drawBitmap(largeImage, matrix, null);

        // The poster is drawn at the origin, so the footer begins at y = 1024.
        canvas.drawBitmap(posterImage, 0, 0, null);

        int y = posterImage.getHeight();

        String str1 = resources.getString(R.string.app_name);
        String str2 = resources.getString(R.string.lock_share_text_row_twos);
        String str3 = resources.getString(R.string.scan_share_code_and_download_three);
        String str4 = resources.getString(R.string.scan_share_code_and_download_four);
        String str5 = resources.getString(R.string.dida_yy_domain);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#52b7ff"));
        paint.setTextSize(40f);
        int strWidth = (int) paint.measureText(str1);
        // drawText treats y as the text baseline. The steps put the title at 1074, the subtitle at
        // 1124 and the QR top at 1134.
        y += 50;
        // Centers the line: x is half of the width left over after the measured text width.
        canvas.drawText(str1, (posterImage.getWidth() - strWidth) / 2, y,
                paint);

        paint.setTextSize(30f);
        strWidth = (int) paint.measureText(str2);
        y += 50;
        canvas.drawText(str2, (posterImage.getWidth() - strWidth) / 2, y,
                paint);

        y += 10;
        canvas.drawBitmap(qrBmp, (posterImage.getWidth() - wp) / 2, y, null);

        paint.setTextSize(22f);
        paint.setColor(Color.parseColor("#999999"));

        strWidth = (int) paint.measureText(str3);
        // Below the 243-px QR code, the first hint baseline lands at 1134 + 243 + 20 = 1397. The
        // next two lines follow at 1432 and 1467, which leaves 30 px under the last baseline in
        // the 1497-px bitmap.
        y += qrBmp.getHeight() + 20;
        canvas.drawText(str3, (posterImage.getWidth() - strWidth) / 2, y, paint);

        strWidth = (int) paint.measureText(str4);
        y += 35;
        canvas.drawText(str4, (posterImage.getWidth() - strWidth) / 2, y, paint);

        strWidth = (int) paint.measureText(str5);
        y += 35;
        paint.setColor(Color.parseColor("#bfc1c4"));
        canvas.drawText(str5, (posterImage.getWidth() - strWidth) / 2, y, paint);
        // Two rules sit 4 px above the domain baseline. They run from each edge to 10 px short of
        // the text, so the text appears set into one horizontal line.
        canvas.drawLine(0, y - 4, (posterImage.getWidth() - strWidth) / 2 - 10, y - 4, paint);
        canvas.drawLine((posterImage.getWidth() + strWidth) / 2 + 10, y - 4, posterImage.getWidth(), y - 4, paint);

        saveDebugImage(largeImage);
        return largeImage;
    }

    /**
     * Same footer as buildThemePoster, but with drawHeader above the poster. Returns null when the
     * file cannot be decoded or when code is null.
     */
    public static Bitmap buildThemePosterWithHeader(String code, String file, Resources resources) {
        Bitmap posterImage = BitmapFactory.decodeFile(file);
        if (posterImage == null) {
            return null;
        }
        if (code == null) {
            return null;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int width = 576;
        int height = 1024;
        posterImage = Bitmap.createScaledBitmap(posterImage, width, height, false);
        Bitmap qrBmp = ImageUtil.drawableToBitmap(resources.getDrawable(R.drawable.share_qr_code));

        int wp = posterImage.getWidth() / 2 - 45;
        qrBmp = Bitmap.createScaledBitmap(qrBmp, wp, wp, false);

        // The 620 extra px hold the header and the footer: 1024 + 243 + 620 = 1887. drawHeader
        // uses 378 px above the poster, so the footer spans 1402 to 1887.
        height = (int) Math.ceil(posterImage.getHeight() + qrBmp.getHeight() + 620);

        Bitmap largeImage = Bitmap.createBitmap(posterImage.getWidth(), height, posterImage.getConfig());
        Canvas canvas = new Canvas(largeImage);
        // This fill stays visible only in the header; drawHeader paints everything below the
        // poster white.
        canvas.drawColor(Color.parseColor("#f9f9f6"));

        Matrix matrix = new Matrix();
        canvas.drawBitmap(largeImage, matrix, null);

        // drawHeader must run before any footer drawing, because it fills the area below the
        // poster with a white rectangle that would cover earlier output. It also draws the poster
        // itself.
        int captureHeight = drawHeader(posterImage, canvas, paint, code, height, resources);

        // With the 378-px header, y starts at 1402. Title 1452, subtitle 1502, QR from 1512 to
        // 1755, hints 1775 and 1810, domain 1845.
        int y = captureHeight + posterImage.getHeight();

        String str1 = resources.getString(R.string.app_name);
        String str2 = resources.getString(R.string.lock_share_text_row_twos);
        String str3 = resources.getString(R.string.scan_share_code_and_download_three);
        String str4 = resources.getString(R.string.scan_share_code_and_download_four);
        String str5 = resources.getString(R.string.dida_yy_domain);

        // drawHeader leaves the shared paint white with stroke width 1, so color and size are set
        // again before each text line.
        paint.setColor(Color.parseColor("#52b7ff"));
        paint.setTextSize(40f);
        int strWidth = (int) paint.measureText(str1);
        y += 50;
        canvas.drawText(str1, (posterImage.getWidth() - strWidth) / 2, y,
                paint);

        paint.setTextSize(30f);
        strWidth = (int) paint.measureText(str2);
        y += 50;
        canvas.drawText(str2, (posterImage.getWidth() - strWidth) / 2, y,
                paint);

        y += 10;
        canvas.drawBitmap(qrBmp, (posterImage.getWidth() - wp) / 2, y, null);

        paint.setTextSize(22f);
        paint.setColor(Color.parseColor("#999999"));

        strWidth = (int) paint.measureText(str3);
        y += qrBmp.getHeight() + 20;
        canvas.drawText(str3, (posterImage.getWidth() - strWidth) / 2, y, paint);

        strWidth = (int) paint.measureText(str4);
        y += 35;
        canvas.drawText(str4, (posterImage.getWidth() - strWidth) / 2, y, paint);

        strWidth = (int) paint.measureText(str5);
        y += 35;
        paint.setColor(Color.parseColor("#bfc1c4"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(str5, (posterImage.getWidth() - strWidth) / 2, y, paint);
        canvas.drawLine(0, y - 4, (posterImage.getWidth() - strWidth) / 2 - 10, y - 4, paint);
        canvas.drawLine((posterImage.getWidth() + strWidth) / 2 + 10, y - 4, posterImage.getWidth(), y - 4, paint);

        saveDebugImage(largeImage);
        return largeImage;
    }

    /**
     * Returns null when the file cannot be decoded. Otherwise it returns the poster above two text
     * lines and a row of two 243-px squares: the QR code and the share_hand_weixin image.
     */
    public static Bitmap buildPoster(String file, Resources resources) {
        Bitmap posterImage = BitmapFactory.decodeFile(file);
        if (posterImage == null) {
            return null;
        }
        int width = 576;
        int height = 1024;
        posterImage = Bitmap.createScaledBitmap(posterImage, width, height, false);
        Bitmap qrBmp = BitmapFactory.decodeResource(resources, R.drawable.share_qr_code);
        Bitmap quanziBmp = BitmapFactory.decodeResource(resources, R.drawable.share_hand_weixin);

        int wp = posterImage.getWidth() / 2 - 45;

        qrBmp = Bitmap.createScaledBitmap(qrBmp, wp, wp, false);
        quanziBmp = Bitmap.createScaledBitmap(quanziBmp, wp, wp, false);

        // The extra 200 px give 1024 + 243 + 200 = 1467 px in total.
        height = (int) Math.ceil(posterImage.getHeight() + qrBmp.getHeight() + 200);

        Bitmap largeImage = Bitmap.createBitmap(posterImage.getWidth(), height, posterImage.getConfig());
        Canvas canvas = new Canvas(largeImage);
        canvas.drawColor(Color.parseColor("#f9f9f6"));

        Matrix matrix = new Matrix();
        canvas.drawBitmap(largeImage, matrix, null);

        canvas.drawBitmap(posterImage, 0, 0, null);

        int y = posterImage.getHeight();

        String str1 = resources.getString(R.string.lock_share_text_row_one);
        String str2 = resources.getString(R.string.lock_share_text_row_two);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#52b7ff"));
        paint.setTextSize(32f);
        int strWidth = (int) paint.measureText(str1);
        // Baselines fall at 1084 and 1134. The image row starts at 1159 and ends at 1402, 65 px
        // above the bottom.
        y += 60;
        canvas.drawText(str1, (posterImage.getWidth() - strWidth) / 2, y,
                paint);

        paint.setColor(Color.parseColor("#5f6569"));
        paint.setTextSize(25f);
        y += 50;
        strWidth = (int) paint.measureText(str2);
        canvas.drawText(str2, (posterImage.getWidth() - strWidth) / 2, y,
                paint);

        y += 25;
        // Each image is centered in its own half of the width: the left x is (288 - 243) / 2 = 22
        // and the right x is 288 + 22 = 310.
        canvas.drawBitmap(qrBmp, (posterImage.getWidth() / 2 - wp) / 2, y, null);
        canvas.drawBitmap(quanziBmp, posterImage.getWidth() / 2 + (posterImage.getWidth() / 2 - wp) / 2, y, null);

        saveDebugImage(largeImage);
        return largeImage;
    }

    /**
     * buildPoster with drawHeader above the poster. Returns null when the file cannot be decoded
     * or when code is null.
     */
    public static Bitmap buildPosterWithHeader(String code, String file, Resources resources) {
        Bitmap posterImage = BitmapFactory.decodeFile(file);
        if (posterImage == null) {
            return null;
        }
        if (code == null) {
            return null;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int width = 576;
        int height = 1024;
        posterImage = Bitmap.createScaledBitmap(posterImage, width, height, false);
        Bitmap qrBmp = BitmapFactory.decodeResource(resources, R.drawable.share_qr_code);
        Bitmap quanziBmp = BitmapFactory.decodeResource(resources, R.drawable.share_hand_weixin);

        int wp = posterImage.getWidth() / 2 - 45;

        qrBmp = Bitmap.createScaledBitmap(qrBmp, wp, wp, false);
        quanziBmp = Bitmap.createScaledBitmap(quanziBmp, wp, wp, false);

        // 1024 + 243 + 580 = 1847. After the 378-px header the footer starts at 1402, with
        // baselines at 1462 and 1512 and the images from 1537 to 1780.
        height = (int) Math.ceil(posterImage.getHeight() + qrBmp.getHeight() + 580);

        Bitmap largeImage = Bitmap.createBitmap(posterImage.getWidth(), height, posterImage.getConfig());
        Canvas canvas = new Canvas(largeImage);
        canvas.drawColor(Color.parseColor("#f9f9f6"));

        Matrix matrix = new Matrix();
        canvas.drawBitmap(largeImage, matrix, null);

        int captureHeight = drawHeader(posterImage, canvas, paint, code, height, resources);

        int y = captureHeight + posterImage.getHeight();

        String str1 = resources.getString(R.string.lock_share_text_row_one);
        String str2 = resources.getString(R.string.lock_share_text_row_two);

        // Undoes the stroke style and width that drawHeader left on the shared paint before the
        // text is drawn.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);
        paint.setColor(Color.parseColor("#52b7ff"));
        paint.setTextSize(32f);
        int strWidth = (int) paint.measureText(str1);
        y += 60;
        canvas.drawText(str1, (posterImage.getWidth() - strWidth) / 2, y,
                paint);

        paint.setColor(Color.parseColor("#5f6569"));
        paint.setTextSize(25f);
        y += 50;
        strWidth = (int) paint.measureText(str2);
        canvas.drawText(str2, (posterImage.getWidth() - strWidth) / 2, y,
                paint);

        y += 25;
        canvas.drawBitmap(qrBmp, (posterImage.getWidth() / 2 - wp) / 2, y, null);
        canvas.drawBitmap(quanziBmp, posterImage.getWidth() / 2 + (posterImage.getWidth() / 2 - wp) / 2, y, null);

        saveDebugImage(largeImage);
        return largeImage;
    }


    /**
     * Draws the header band, then the poster below it, then a white fill from the poster's bottom
     * down to canvasHeight, and returns the y at which the poster was drawn. The paint is left
     * white, in fill style, with stroke width 1. Layout: avatar at 92 to 218, nickname baseline
     * 263, code 303, tip 343, poster from 378.
     */
    private static int drawHeader(Bitmap posterImage, Canvas canvas, Paint paint, String code, int canvasHeight, Resources resources) {
        Bitmap headerBg = BitmapFactory.decodeResource(resources, R.drawable.share_head_bg);
        Bitmap headerLogo = BitmapFactory.decodeResource(resources, R.drawable.share_image_logo);
        Bitmap firstPublishI = BitmapFactory.decodeResource(resources, R.drawable.share_first_publish);

        // The banner bitmap is stretched into the top 576x170 px regardless of its own size.
        canvas.drawBitmap(headerBg, new Rect(0, 0, headerBg.getWidth(), headerBg.getHeight()), new Rect(0, 0, posterImage.getWidth(), 170), paint);
        canvas.drawBitmap(headerLogo, 24, 14, paint);

        AccountProfile profile = AccountManager.getInstance().getProfile();
        String nickName = null;
        // Without a profile, the fixed name "Locker" is put into the designer text; otherwise the
        // profile's nickname is used.
        if (profile != null) {
            nickName = profile.getNickName();
        } else {
            nickName = "Locker";
        }
        // Both resource strings are format patterns that take the nickname and the code.
        String blankerText = String.format(resources.getString(R.string.freelance_designer), nickName);
        String codeText = String.format(resources.getString(R.string.fetch_theme_code), code);
        String tipText = resources.getString(R.string.fetch_theme_with_code);

        // write profile-head
        String headPath = PreferenceStore.getString("PREFS_KEY_OF_PHOTO_HEAD_PATH", "");
        // When the stored path is missing or cannot be decoded, decodeFile returns null and the
        // bundled default head is used instead.
        Bitmap profileHead = BitmapFactory.decodeFile(headPath);
        if (profileHead == null) {
            profileHead = BitmapFactory.decodeResource(resources, R.drawable.account_head_default);
        }
        profileHead = ImageUtil.toCircleBitmap(profileHead);
        // The head is cropped to a circle before being scaled to 126x126. startX = (576 - 126) / 2
        // = 225 centers it.
        profileHead = Bitmap.createScaledBitmap(profileHead, 126, 126, false);

        paint.setAntiAlias(true);
        int startX = (posterImage.getWidth() - profileHead.getWidth()) / 2;
        int startY = 92;
        canvas.drawBitmap(profileHead, startX, startY, paint);

        paint.setColor(Color.parseColor("#f9f9f6"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);

        // Draws a 4-px ring in the background color around the avatar, centered at (288, 155) with
        // radius 63 + 2 = 65.
        canvas.drawCircle(posterImage.getWidth() / 2, startY + profileHead.getHeight() / 2, profileHead.getWidth() / 2 + 2, paint);

        // The first baseline sits 45 px below the avatar's bottom: 92 + 126 + 45 = 263.
        int textTop = startY + profileHead.getHeight() + 45;

        // write nick name
        paint.setTextSize(28f);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);
        paint.setColor(Color.parseColor("#0099ff"));
        int textWidth = (int) paint.measureText(blankerText);
        canvas.drawText(blankerText, (posterImage.getWidth() - textWidth) / 2, textTop, paint);

        // write theme code
        textTop += 40;
        paint.setTextSize(24f);
        paint.setColor(Color.parseColor("#474757"));
        textWidth = (int) paint.measureText(codeText);
        canvas.drawText(codeText, (posterImage.getWidth() - textWidth) / 2, textTop, paint);

        // write first-publish icon
        firstPublishI = Bitmap.createScaledBitmap(ImageUtil.toCircleBitmap(firstPublishI), 126, 126, false);
        // The badge sits 50 px from the right edge (x = 400). Its center is 50 px above the code
        // baseline, so its top is 303 - 50 - 63 = 190.
        int leftPublishI = posterImage.getWidth() - firstPublishI.getWidth() - 50;
        canvas.drawBitmap(firstPublishI, leftPublishI, textTop - 50 - firstPublishI.getHeight() / 2, paint);


        // write tip
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        // The tip baseline lands at 343, and the tip keeps the code line's color.
        textTop += 40;
        paint.setTextSize(20f);
        textWidth = (int) paint.measureText(tipText);
        canvas.drawText(tipText, (posterImage.getWidth() - textWidth) / 2, textTop, paint);

        // The poster starts 35 px below the tip baseline, at 378, and ends at 1402.
        int headerY = textTop + 35;
        canvas.drawBitmap(posterImage, 0, headerY, null);

        paint.setColor(Color.WHITE);

        // This white fill runs from the poster's bottom to the canvas bottom and becomes the
        // footer background for the callers.
        canvas.drawRect(new Rect(0, headerY + posterImage.getHeight(), posterImage.getWidth(), canvasHeight), paint);
        return headerY;
    }

    /**
     * Runs only while Logger is enabled, writing the bitmap as a PNG to a fixed external-storage
     * path that each call overwrites. Failures are printed and ignored, so callers return their
     * bitmap either way.
     */
    private static void saveDebugImage(Bitmap largeImage) {
        // save to local for debug
        if (Logger.isEnabled()) {
            File file = new File("/sdcard/test.png");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                largeImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("Debug", "Debug Mode is closed");
        }
    }

    /**
     * Writes the bitmap as a PNG to share.png in the image cache root and returns its absolute
     * path, or null if opening, compressing or closing throws. Each call overwrites the same file,
     * so a returned path shows only the latest image.
     */
    public static String saveShareImage(Bitmap largeImage) {
        File file = new File(AppStorage.getImageCacheRoot(), "share.png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            largeImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Logger.debug("share image path->" + file.getAbsolutePath());

        return file.getAbsolutePath();
    }
}

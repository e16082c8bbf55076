package com.yy.only.utils;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers shared by the stage elements, the blurred covers and the share images.
 */
public final class ImageUtil {
    private static final ImageUtil INSTANCE = new ImageUtil();

    /**
     * Width of the glow createGlowBitmap puts around a picture. Callers leave this much margin.
     */
    private static final float GLOW_RADIUS = 5;

    private static final int BLUR_RADIUS = 8;

    private ImageUtil() {
    }

    public static ImageUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a copy scaled by scale, so 0.5 halves both sides. Each side is at least 1 px.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales the bitmap by scale, then box-blurs it. Small scales make both the work and the
     * result smaller.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        Bitmap small = scaleBitmap(bitmap, scale).copy(Bitmap.Config.ARGB_8888, true);
        int w = small.getWidth();
        int h = small.getHeight();
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxBlur(pixels, temp, w, h, true);
        boxBlur(temp, pixels, w, h, false);
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    a += Color.alpha(c);
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    count++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = Color.argb(a / count, r / count, g / count, b / count);
            }
        }
    }

    /**
     * Returns a bitmap of the same size with a white glow around the opaque parts of the source.
     */
    public static Bitmap createGlowBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint blurPaint = new Paint();
        blurPaint.setMaskFilter(new BlurMaskFilter(GLOW_RADIUS, BlurMaskFilter.Blur.OUTER));
        int[] offset = new int[2];
        Bitmap glow = bitmap.extractAlpha(blurPaint, offset);
        Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setColor(Color.WHITE);
        canvas.drawBitmap(glow, offset[0], offset[1], glowPaint);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Draws the bitmap into dst, keeping its aspect ratio, centred and shrunk by scale (0.84 uses
     * 84% of dst). A non-zero tintColor is laid over the picture (SRC_ATOP), which recolours a
     * single-colour image. With a mask, the mask path is fitted from maskBounds into the picture
     * area, the picture fills the path, and a border of borderWidth percent of the shorter side is
     * stroked in borderColor. alpha runs from 0 to 255.
     */
    public static void drawMaskedBitmap(Canvas canvas, Bitmap bitmap, RectF dst, float scale, int tintColor, Path mask,
            RectF maskBounds, float borderWidth, int borderColor, boolean antiAlias, int alpha) {
        if (bitmap == null || dst == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(antiAlias);
        paint.setFilterBitmap(true);
        paint.setAlpha(alpha);
        if (tintColor != 0) {
            paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));
        }

        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float fit = Math.min(dst.width() / bw, dst.height() / bh) * scale;
        RectF area = new RectF(0, 0, bw * fit, bh * fit);
        area.offset(dst.centerX() - area.centerX(), dst.centerY() - area.centerY());

        if (mask == null || maskBounds == null || maskBounds.isEmpty()) {
            canvas.drawBitmap(bitmap, null, area, paint);
            return;
        }

        Matrix matrix = new Matrix();
        matrix.setRectToRect(maskBounds, area, Matrix.ScaleToFit.CENTER);
        Path path = new Path(mask);
        path.transform(matrix);
        RectF pathBounds = new RectF();
        path.computeBounds(pathBounds, true);

        // The picture covers the path bounds, cropped at the centre.
        float cover = Math.max(pathBounds.width() / bw, pathBounds.height() / bh);
        RectF picture = new RectF(0, 0, bw * cover, bh * cover);
        picture.offset(pathBounds.centerX() - picture.centerX(), pathBounds.centerY() - picture.centerY());

        canvas.save();
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, null, picture, paint);
        canvas.restore();

        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth / 100f * Math.min(pathBounds.width(), pathBounds.height()));
            borderPaint.setColor(borderColor);
            borderPaint.setAlpha(Color.alpha(borderColor) * alpha / 255);
            canvas.drawPath(path, borderPaint);
        }
    }

    /**
     * True when every pixel that is not fully transparent has the same RGB, whatever its alpha,
     * as in a single-colour icon. Null or fully transparent bitmaps are not mono.
     */
    public static boolean isMonoColor(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean found = false;
        int rgb = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 0) {
                continue;
            }
            if (!found) {
                rgb = pixel & 0xFFFFFF;
                found = true;
            } else if ((pixel & 0xFFFFFF) != rgb) {
                return false;
            }
        }
        return found;
    }

    /**
     * Returns a copy in which every pixel takes the colour and keeps its own alpha.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.setBitmap(null);
        return result;
    }

    /**
     * Draws the drawable at its intrinsic size (at least 1x1 px).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Crops the centre square of the bitmap into a circle; outside the circle is transparent.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        canvas.setBitmap(null);
        return result;
    }
}

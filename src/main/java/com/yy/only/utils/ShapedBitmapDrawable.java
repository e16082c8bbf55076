/*
 * Draws a bitmap clipped to a shape, with a border, a mask colour and an overall opacity, and
 * leaves all painting to ImageUtil.drawMaskedBitmap. Every constructor ends in applyParams. The
 * string-path variants turn an SVG path string into a Path through SvgPathParser, share one RectF
 * with the parser, and use a padding of 5. The border-only constructor passes no shape and a
 * padding of 10. Each setter changes one parameter and calls invalidateSelf so the host redraws.
 */
package com.yy.only.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ShapedBitmapDrawable extends Drawable {
    private float borderWidth;
    private float cornerRadius;
    private int maskColor;
    private boolean antiAlias;
    private int borderColor;
    private Bitmap bitmap;
    private Path path;
    private RectF rect;
    private float opacity;
    private float padding;

    public ShapedBitmapDrawable(Bitmap bitmap, float padding, int borderColor, Path path, RectF rect, float cornerRadius, int maskColor, boolean antiAlias, float borderWidth, float opacity) {
        // These defaults are overwritten at once by applyParams.
        this.opacity = 1.0f;
        this.borderWidth = 1.0f;
        applyParams(bitmap, padding, borderColor, path, rect, cornerRadius, maskColor, antiAlias, borderWidth, opacity);
    }

    public ShapedBitmapDrawable(Bitmap bitmap, int borderColor, String path, float cornerRadius, int maskColor, float borderWidth, float opacity) {
        RectF rect = new RectF();
        applyParams(bitmap, 5.0f, borderColor, SvgPathParser.parse(path, rect), rect, cornerRadius, maskColor, false, borderWidth, opacity);
    }

    public ShapedBitmapDrawable(Bitmap bitmap, int borderColor, float borderWidth) {
        this(bitmap, 10.0f, borderColor, null, null, 0.0f, 0, false, borderWidth, 1.0f);
    }

    public ShapedBitmapDrawable(Bitmap bitmap, int borderColor, String path, float cornerRadius, int maskColor, float borderWidth) {
        this(bitmap, borderColor, path, cornerRadius, maskColor, borderWidth, 1.0f);
    }

    public ShapedBitmapDrawable(Bitmap bitmap, float padding, int borderColor, Path path, RectF rect, float cornerRadius, int maskColor, float borderWidth) {
        this(bitmap, padding, borderColor, path, rect, cornerRadius, maskColor, false, borderWidth, 1.0f);
    }

    private void applyParams(Bitmap bitmap, float padding, int borderColor, Path path, RectF rect, float cornerRadius, int maskColor, boolean antiAlias, float borderWidth, float opacity) {
        this.bitmap = bitmap;
        this.borderColor = borderColor;
        this.path = path;
        this.rect = rect;
        this.cornerRadius = cornerRadius;
        this.maskColor = maskColor;
        this.antiAlias = antiAlias;
        this.borderWidth = borderWidth;
        this.opacity = opacity;
        this.padding = padding;
    }

    public final void setBorderWidth(float w) {
        this.borderWidth = w;
        invalidateSelf();
    }

    public final void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidateSelf();
    }

    public final void setMaskColor(int color) {
        this.maskColor = color;
        invalidateSelf();
    }

    public final void setBorderColor(int color) {
        this.borderColor = color;
        invalidateSelf();
    }

    public final void setOpacity(float opacity) {
        this.opacity = opacity;
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        RectF rectF = new RectF(getBounds());
        // The padding is inset on every side. For example, bounds 0,0 to 100,100 with padding 10
        // draw into 10,10 to 90,90.
        rectF.inset(this.padding, this.padding);
        // Opacity is scaled to 0 to 255 and truncated, so 0.5 gives 127.
        ImageUtil.drawMaskedBitmap(canvas, this.bitmap, rectF, this.borderWidth, this.borderColor, this.path, this.rect, this.cornerRadius, this.maskColor, this.antiAlias, (int) (this.opacity * 255.0f));
    }

    /**
     * Alpha and colour filters set by the framework are ignored; setOpacity is the only way to
     * fade the drawing.
     */
    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int i) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return 0;
    }
}

/*
 * Keeps one full-stage bitmap as the stage background and draws it through a BitmapDrawable that
 * either stretches to fill or repeats as a tile; a solid colour is turned into a small bitmap and
 * tiled the same way. Every setter funnels into setBackgroundImageInternal, which rebuilds the
 * drawable, hands it to the BackgroundImageView, marks the element modified, notifies the stage
 * and raises the change flag. save writes the bitmap through the BitmapKeyRegistry along with that
 * flag. restore looks the image path up in BitmapCache, then in the loader, and falls back to
 * black. Only a successful load clears the flag.
 */
package com.yy.only.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.yy.only.diy.model.BackgroundElementModel;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapCache;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.view.BackgroundImageView;

import java.util.Map;
import java.util.Set;

public class BackgroundElement extends Element {

    /**
     * The only background type defined here; the constructor and setBackgroundImageInternal both
     * store it.
     */
    public static final int TYPE_IMAGE = 0;
    BackgroundImageView mImageView;
    /**
     * Starts at 0 and becomes -1 as soon as any image or colour is set; save writes it into the
     * model, but restore does not read it back.
     */
    private int mBackgroundResourceIndex = 0;
    private BitmapDrawable mBackgroundDrawable;
    private int mBackgroundType;
    private Bitmap mBitmap;
    private boolean mTileMode = false;
    /**
     * True after any set call and cleared only when restore loads a saved bitmap, so it tells save
     * whether the current bitmap differs from what was restored.
     */
    private boolean mBackgroundChangeSinceRestore = false;
    /**
     * Stays 0 while an image is shown, because setBackgroundImage resets it; only
     * setBackgroundColor stores a real colour.
     */
    private int mBackgroundColor = 0;

    public BackgroundElement(Context context) {
        super(context, ElementType.BACKGOURND);
        mImageView = new BackgroundImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(params);
        setContentView(mImageView);

        // The background fills the stage and ignores all editing gestures: it cannot be selected,
        // moved, scaled, rotated or removed.
        setSelectable(false);
        setScalable(false);
        setRotatable(false);
        setRemovable(false);
        setHorizontalTranslatable(false);
        setVerticalTranslatable(false);
        mBackgroundType = TYPE_IMAGE;
    }

    /**
     * Resizes the current drawable to the target size, so a canvas of any size gets a stretched or
     * tiled copy; nothing is drawn until a background has been set.
     */
    public void drawToCanvas(Canvas canvas, int width, int height) {
        if (mBackgroundDrawable != null) {
            mBackgroundDrawable.setBounds(0, 0, width, height);
            mBackgroundDrawable.draw(canvas);
        }
    }

    /**
     * Fills a 100x100 ARGB_8888 bitmap with the colour. setBackgroundColor shows it in tile mode,
     * so the small patch repeats over any stage size. The canvas is detached before returning so
     * it no longer references the bitmap.
     */
    private Bitmap createBitmapFromColor(int color) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight(), paint);
        canvas.setBitmap(null);
        return bitmap;
    }

    public void setChangeFlag() {
        this.mBackgroundChangeSinceRestore = true;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        // Passes tile mode true, so the 100x100 patch repeats instead of being stretched.
        setBackgroundImageInternal(createBitmapFromColor(color), true);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundImage(Bitmap bitmap) {
        setBackgroundImage(bitmap, false);
    }

    public void setBackgroundImage(Bitmap bitmap, boolean isTileMode) {
        mBackgroundColor = 0;
        setBackgroundImageInternal(bitmap, isTileMode);
    }

    private void setBackgroundImageInternal(Bitmap bitmap, boolean isTileMode) {
        mBackgroundType = TYPE_IMAGE;
        mBackgroundResourceIndex = -1;
        mBitmap = bitmap;
        mTileMode = isTileMode;
        // updateDrawable replaces mBackgroundDrawable, so it must run before the view receives
        // that field on the next line.
        updateDrawable();
        mImageView.setContentDrawable(mBackgroundDrawable);

        setModified();
        // The stage is null until attachStage, so a background can be set before the element joins
        // a stage.
        if (getStage() != null) {
            getStage().onBackgroundChanged();
        }
        mBackgroundChangeSinceRestore = true;
    }

    /**
     * Builds a new drawable on each call. Tile mode repeats the bitmap on both axes; otherwise
     * Gravity.FILL stretches it to the bounds. Bitmap filtering smooths the result when it is
     * scaled.
     */
    private void updateDrawable() {
        if (mTileMode) {
            mBackgroundDrawable = new BitmapDrawable(mBitmap);
            mBackgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        } else {
            mBackgroundDrawable = new BitmapDrawable(mBitmap);
            mBackgroundDrawable.setGravity(Gravity.FILL);
        }
        mBackgroundDrawable.setFilterBitmap(true);
    }

    @Override
    public Model save(BitmapKeyRegistry bkr, Set<Integer> tags) {
        // getStage() is used without a check, so save requires the element to be attached to a
        // stage.
        BackgroundElementModel model = new BackgroundElementModel();
        // 保存View变换
        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(), getStage().getHeight());

        // 保存资源类型
        model.setBackgroundType(mBackgroundType);
        // 保存资源下标
        model.setResourceIndex(mBackgroundResourceIndex);
        // 保存资源
        String bkgPath = AppStorage.getBkgDefaultPath();
        // The bitmap is registered under the default background path, and the change flag is
        // passed so the registry knows whether this image changed since the last restore.
        model.setImagePath(bkr.registerBitmap(mBitmap, bkgPath, false, mBackgroundChangeSinceRestore));
        // 保存平铺
        model.setTileMode(mTileMode);

        baseSave(model);
        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader loader) {
        if (model != null) {
            BackgroundElementModel backgroundModel = (BackgroundElementModel) model;
            this.mBackgroundType = backgroundModel.getBackgroundType();
            boolean isTileMode = ((BackgroundElementModel) model).getTileMode();
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(backgroundModel.getImagePath());
            if (bitmap == null) {
                bitmap = loader.getBitmap(backgroundModel.getImagePath());
            }

            if (bitmap != null) {
                setBackgroundImage(bitmap, isTileMode);
                mBackgroundChangeSinceRestore = false;
            } else {
                // Empty background
                setBackgroundColor(Color.BLACK);
            }

            // Runs last because it calls resetModified, which undoes the modified mark that
            // setBackgroundImageInternal just set.
            baseRestore(model);
        }
    }

    public BackgroundImageView getImageView() {
        return mImageView;
    }

    @Override
    public void warmup(ElementModel model, Map<String, Bitmap> collector) {
        if (collector != null) {
            collector.put(((BackgroundElementModel) model).getImagePath(), mBitmap);
        }
    }

    public boolean didChangeBackgroundImage() {
        return mBackgroundChangeSinceRestore;
    }

    @Override
    public void setFocus(boolean val) {
        // Forwards focus only to the image view and does not call the base implementation on the
        // ElementView.
        mImageView.setFocused(val);
    }

    @Override
    public int getZOrder() {
        return BACKGROUND_ZORDER;
    }
}

/*
 * Shows a bitmap on the DIY stage as a movable, rotatable, scalable element, either as a tintable
 * sticker or as a masked photo with border settings. The bitmap is drawn through a
 * ShapedBitmapDrawable inside a FIT_XY ImageView, so the element's size comes from mWidth and
 * mHeight rather than from the bitmap's pixels. setImage or setPhoto has to run before the style
 * setters, because they set mMono and mIsPhoto, and those flags gate the color shader and photo
 * setters. save writes the state and a registry key for the bitmap into a StickyElementModel.
 * restore rebuilds the element in the same order: image, style, opacity, then size.
 */
package com.yy.only.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.diy.model.StickyElementModel;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapCache;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.ImageUtil;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.ShapedBitmapDrawable;

import java.util.Map;
import java.util.Set;

public class StickyElement extends Element {

    /**
     * Lower bounds applied by setDimension, so the content never shrinks below 10 by 10 pixels,
     * whether it is scaled or restored.
     */
    private static final int MIN_STICKY_WIDTH = 10;
    private static final int MIN_STICKY_HEIGHT = 10;

    /**
     * Content size in pixels without the 10-pixel padding the view gets; save stores these values
     * relative to the stage size.
     */
    private int mWidth, mHeight;

    // These view is the original image view
    private ImageView mImageView;
    // The original bitmap requested from outside
    private Bitmap mImage;

    /**
     * Tint color for mono stickers; 0 means no tint, and setImage resets it to 0 whenever the new
     * image is not mono.
     */
    private int mColorShader = 0;
    private boolean mMono = false;

    // Whether the sticky is a sticky element, or is  a photo
    private boolean mIsPhoto = false;
    /**
     * Photo-only style values: their setters change them only while mIsPhoto is true, and setPhoto
     * reads them when it builds the drawable.
     */
    private float mBorderWidth = 1;
    private int mBorderColor = Color.WHITE;
    private int mMultiColor;
    /**
     * Opacity as a percentage, divided by 100 into the 0 to 1 alpha the drawable takes.
     */
    private int mOpacity = 100;
    /**
     * Mask description for photos; setImage sets it to an empty string for stickers.
     */
    private String mMaskPathString;

    public StickyElement(Context context) {
        super(context, 16);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // the image view is rendered with a software layer
        mImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mImageView.setDrawingCacheEnabled(false);

        setContentView(mImageView);
        setRemovable(true);
        setSelectable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable(true);
        setScalable(true);
    }

    @Override
    public Model save(BitmapKeyRegistry registry, Set<Integer> missingFonts) {
        StickyElementModel model = new StickyElementModel();

        ViewModelHelper.saveFromView(getElementView(), model, getStage().getWidth(),
                getStage().getHeight());

        model.setStickyWidth(mWidth, getStage().getWidth());
        model.setStickyHeight(mHeight, getStage().getHeight());

        //token is the key to refer to the bitmap while restoring.
        String key = registry.registerBitmap(mImage, AppStorage.newShapedImagePath(), true);
        model.setImagePath(key);
        model.setOpacity(getOpacity());
        model.setMono(mMono);
        model.setColorShader(mColorShader);
        // Bit 0 of the image flag marks a photo; restore tests only that bit.
        model.setImageFlag(mIsPhoto ? 1 : 0);
        model.setBorderWidth(mBorderWidth);
        model.setBorderColor(mBorderColor);
        model.setMultiColor(mMultiColor);
        model.setMaskPathString(mMaskPathString);

        baseSave(model);

        return model;
    }

    @Override
    public void restore(Model model, LocalBitmapLoader loader) {
        StickyElementModel sem = (StickyElementModel) model;

        ViewModelHelper.restoreToView(getElementView(), sem, getStage().getWidth(),
                getStage().getHeight());

        String path = sem.getImagePath();
        // The key written by save is looked up in the shared BitmapCache first, and the loader is
        // asked only when the cache has no entry.
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(path);

        if (bitmap == null) {
            bitmap = loader.getBitmap(path);
        }
        //we do not use isPhoto() cause it is not initialized
        mIsPhoto = (sem.getImageFlag() & 0x1) != 0;
        boolean mono;
        // Models with version 0 carry no mono flag, so it is derived from the bitmap's pixels
        // instead.
        if (sem.getVersion() > 0) {
            mono = sem.isMono();
        } else {
            mono = ImageUtil.isMonoColor(bitmap);
        }
        // setPhoto or setImage must come before the style setters, since they set mIsPhoto and
        // mMono, and those setters do nothing unless the matching flag is set.
        if (mIsPhoto) {
            setPhoto(bitmap, sem.getMaskPathString());
            setBorderWidth(sem.getBorderWidth());
            setBorderColor(sem.getBorderColor());
            setMultiColor(sem.getMultiColor());
        } else {
            setImage(bitmap, mono);
            setColorShader(sem.getColorShader());
        }
        setOpacity(sem.getOpacity());
        // Runs after the image setters, which size the element from the bitmap, so the saved size
        // is the one that ends up applied.
        setDimension(sem.getStickyWidth(getStage().getWidth()),
                sem.getStickyHeight(getStage().getHeight()));

        baseRestore(model);
    }

    @Override
    public boolean doScale(float scaleX, float scaleY) {
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        int dimen = conf.getScaledMaximumDrawingCacheSize();
        //calculate the  byte count of the rgba bitmap
        float areaByte = mWidth * scaleX * mHeight * scaleY * 4;
        // A scale that would exceed 80% of the maximum drawing cache size is refused outright,
        // leaving size and state unchanged, rather than clamped the way setDimension clamps it.
        if (dimen * 0.8f < areaByte) {
            return false;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 101 * 1.5 = 151.5 becomes
        // 152.
        setDimension((int) (mWidth * scaleX + 0.5f), (int) (mHeight * scaleY + 0.5f));
        setModified();
        return true;
    }

    public void setDimension(int width, int height) {
        ViewConfiguration conf = ViewConfiguration.get(getContext());
        int dimen = conf.getScaledMaximumDrawingCacheSize();
        //areaByte: bitmap size in byte if use rgba
        int areaByte = width * height * 4;
        if (dimen * 0.8f < areaByte) {//80% use of maximum render size is safe region
            // The square root shrinks both sides by the same factor, so the area drops to the
            // limit while the aspect ratio stays; if the area is four times the limit, the ratio
            // is 0.5 and 2000 by 1000 becomes 1000 by 500.
            float ratio = (float) Math.sqrt((dimen * 0.8f) / areaByte);
            // The compound assignment truncates toward zero, so the result can land slightly under
            // the limit.
            width *= ratio;
            height *= ratio;
        }

        mWidth = Math.max(MIN_STICKY_WIDTH, width);
        mHeight = Math.max(MIN_STICKY_HEIGHT, height);

        //here we just amplify the control layer not the content layer
        width = mWidth + 10;
        height = mHeight + 10;

        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();

        // A view that has never been laid out has no LayoutParams, so new ones are created;
        // otherwise the existing object is edited in place.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        mImageView.setLayoutParams(lp);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getColorShader() {
        return mColorShader;
    }

    public void setColorShader(int colorShader) {
        // Ignored for multi-color images, so a tint set while a colored image is shown is dropped
        // and never saved.
        if (mMono) {
            mColorShader = colorShader;
            // The current drawable is updated in place instead of being rebuilt, which keeps its
            // opacity and other settings.
            Drawable stickerDrawable = mImageView.getDrawable();
            if (stickerDrawable instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) stickerDrawable).setBorderColor(mColorShader);
            }
            setModified();
        }
    }

    public boolean isMono() {
        return mMono;
    }

    public void setImage(Bitmap image, boolean isMono) {
        mImage = image;
        mIsPhoto = false;
        mMaskPathString = "";
        mMono = isMono;
        if (!mMono) {
            // Doesn't support color shaders on multiple color images, reset the color shader
            // to prevent the color shader persists when the image is updated.
            mColorShader = 0;
        }
        // With a null bitmap the fields are reset, but the previous drawable and size stay on
        // screen.
        if (mImage != null) {
            // The size starts from the bitmap's pixels, and setDimension may then scale it down to
            // the drawing cache limit.
            mWidth = mImage.getWidth();
            mHeight = mImage.getHeight();
            setDimension(mWidth, mHeight);
            // The tint is passed only for mono images; opacity goes in as a 0 to 1 fraction.
            mImageView.setImageDrawable(new ShapedBitmapDrawable(mImage, 5, mMono ? mColorShader : 0, null, null, 0, 0, true, 1, mOpacity / 100.f));
        }
        setModified();
    }

    public void setPhoto(Bitmap image, String maskPath) {
        mImage = image;
        mIsPhoto = true;
        mMono = false;
        mMaskPathString = maskPath;

        // Built from the photo style fields as they stand now, so restore applies the saved border
        // and color values afterwards through the setters, which update this drawable.
        mImageView.setImageDrawable(new ShapedBitmapDrawable(mImage, mMultiColor, maskPath,
                mBorderWidth, mBorderColor, 1.f, mOpacity / 100.f));
        // Unlike setImage, this replaces the drawable even for a null bitmap, while the size
        // changes only for a real one.
        if (mImage != null) {
            setDimension(mImage.getWidth(), mImage.getHeight());
        }
        setModified();
    }

    public void setBorderWidth(float percent) {
        // Has an effect only on photos; for stickers the call is ignored and the element is not
        // marked modified.
        if (mIsPhoto) {
            mBorderWidth = percent;
            Drawable d = mImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setCornerRadius(percent);
            }
            setModified();
        }
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public boolean isPhoto() {
        return mIsPhoto;
    }

    public String getMaskPathString() {
        return mMaskPathString;
    }

    public void setBorderColor(int color) {
        if (mIsPhoto) {
            mBorderColor = color;
            Drawable d = mImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setMaskColor(color);
            }
            setModified();
        }
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setMultiColor(int multiColor) {
        if (mIsPhoto) {
            mMultiColor = multiColor;
            Drawable d = mImageView.getDrawable();
            if (d instanceof ShapedBitmapDrawable) {
                ((ShapedBitmapDrawable) d).setBorderColor(mMultiColor);
            }
            setModified();
        }
    }

    public void setOpacity(int opacity) {
        mOpacity = opacity;
        // Opacity applies in both modes and is kept even when there is no drawable yet, so the
        // next setImage or setPhoto picks it up.
        Drawable d = mImageView.getDrawable();
        if (d instanceof ShapedBitmapDrawable) {
            ((ShapedBitmapDrawable) d).setOpacity(opacity / 100.f);
        }
        setModified();
    }

    public int getOpacity() {
        return mOpacity;
    }

    @Override
    public void warmup(ElementModel elementModel, Map<String, Bitmap> cacheMap) {
        // Maps the model's image key to the bitmap held in memory; nothing is recorded when no map
        // is given.
        if (cacheMap != null) {
            StickyElementModel sem = (StickyElementModel) elementModel;
            cacheMap.put(sem.getImagePath(), mImage);
        }
    }

}

package com.yy.only.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.yy.only.beauty2.R;
import com.yy.only.utils.TypefaceManager;

/**
 * A multi-line text view for the stage. The text can be filled with a colour or a bitmap, carry a
 * shadow, and have a sliding shimmer drawn over it as ShimmerTextView does. The text size is kept
 * as a ratio of the screen width, so a saved size fits another screen.
 */
public class ShimmerTextView2 extends View {
    private static final float DEFAULT_TEXT_SIZE_RATIO = 0.08f;
    private static final float MIN_TEXT_SIZE_RATIO = 0.02f;
    private static final float MAX_TEXT_SIZE_RATIO = 1.0f;

    private TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private StaticLayout mLayout;
    private String mText = "";
    private float mTextSizeRatio = DEFAULT_TEXT_SIZE_RATIO;
    private int mTextGravity = Gravity.LEFT;
    /** 0 aligns the lines left, 1 centres them, 2 aligns them right. */
    private int mTextAlign = 0;
    private float mTextAlpha = 1;
    private int mTypefaceId = 0;
    private int mTextFillColor = Color.WHITE;
    private int mTextShadowDegree = 0;
    private float mTextShadowRadius = 0;
    private int mTextShadowColor = 0;

    /** Bitmap that fills the text. Gradients are stretched over the text, others tiled. */
    private Bitmap mBgImage;
    private boolean mBgIsGradient;
    private int mBgResourceIndex = -1;

    /** Resource index -1 and a null image mean no shimmer. */
    private Bitmap mShimmerImage;
    private int mShimmerResourceIndex = -1;
    private BitmapShader mShimmerShader;
    private Matrix mShimmerMatrix = new Matrix();
    private long mShimmerStartTime;

    private EditText mEditText;

    public ShimmerTextView2(Context context) {
        super(context);
        setPadding(getResources().getDimensionPixelSize(R.dimen.text_element_padding_left),
                getResources().getDimensionPixelSize(R.dimen.text_element_padding_top),
                getResources().getDimensionPixelSize(R.dimen.text_element_padding_right),
                getResources().getDimensionPixelSize(R.dimen.text_element_padding_bottom));
        // Shadows and bitmap shaders on text need a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        updateLayout();
    }

    private int getReferenceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private Layout.Alignment getAlignment() {
        if ((mTextGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            return Layout.Alignment.ALIGN_CENTER;
        }
        switch (mTextAlign) {
            case 1:
                return Layout.Alignment.ALIGN_CENTER;
            case 2:
                return Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    /**
     * Lays the text out as wide as its longest line.
     */
    private void updateLayout() {
        mPaint.setTextSize(getTextSizePx());
        int width = (int) Math.ceil(Layout.getDesiredWidth(mText, mPaint));
        mLayout = new StaticLayout(mText, mPaint, Math.max(width, 1), getAlignment(), 1.0f, 0, false);
        mShimmerShader = null;
        requestLayout();
        invalidate();
    }

    public void setDisplayText(String text) {
        mText = text != null ? text : "";
        updateLayout();
    }

    public void setText(String text) {
        setDisplayText(text);
    }

    public String getText() {
        return mText;
    }

    public void setTextGravity(int gravity) {
        mTextGravity = gravity;
        updateLayout();
    }

    public void setTextAlign(int align) {
        mTextAlign = align;
        updateLayout();
    }

    public int getTextAlign() {
        return mTextAlign;
    }

    public void setTextSizeRatio(float ratio) {
        mTextSizeRatio = ratio;
        updateLayout();
    }

    public float getTextSizeRatio() {
        return mTextSizeRatio;
    }

    public void setTextSizePx(float size) {
        setTextSizeRatio(size / getReferenceWidth());
    }

    public float getTextSizePx() {
        return mTextSizeRatio * getReferenceWidth();
    }

    /**
     * In sp, as TextView.setTextSize takes it; getTextSize gives the same unit back.
     */
    public void setTextSize(float size) {
        setTextSizePx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
    }

    public float getTextSize() {
        return getTextSizePx() / getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Scales the text size by sx. A size that would leave the allowed range is refused.
     */
    public boolean scaleText(float sx, float sy) {
        float ratio = mTextSizeRatio * sx;
        if (ratio < MIN_TEXT_SIZE_RATIO || ratio > MAX_TEXT_SIZE_RATIO) {
            return false;
        }
        setTextSizeRatio(ratio);
        return true;
    }

    public void setTextAlpha(float alpha) {
        mTextAlpha = alpha;
        invalidate();
    }

    public float getTextAlpha() {
        return mTextAlpha;
    }

    public void setTypefaceId(int typefaceId) {
        mTypefaceId = typefaceId;
        mPaint.setTypeface(TypefaceManager.getInstance(getContext()).getTypeface(typefaceId));
        updateLayout();
    }

    public int getTypefaceId() {
        return mTypefaceId;
    }

    public void setTextFillColor(int color) {
        mTextFillColor = color;
        invalidate();
    }

    public int getTextFillColor() {
        return mTextFillColor;
    }

    public void setTextColor(int color) {
        setTextFillColor(color);
    }

    public int getTextColor() {
        return getTextFillColor();
    }

    /**
     * The shadow falls radius pixels away from the text, in the direction of degree (0 is to the
     * right, 90 below).
     */
    public void setTextShadowDegree(int degree) {
        mTextShadowDegree = degree;
        invalidate();
    }

    public int getTextShadowDegree() {
        return mTextShadowDegree;
    }

    public void setTextShadowRadius(float radius) {
        mTextShadowRadius = radius;
        invalidate();
    }

    public float getTextShadowRadius() {
        return mTextShadowRadius;
    }

    public void setTextShadowColor(int color) {
        mTextShadowColor = color;
        invalidate();
    }

    public int getTextShadowColor() {
        return mTextShadowColor;
    }

    public void clearTextShadowEffect() {
        mTextShadowDegree = 0;
        mTextShadowRadius = 0;
        mTextShadowColor = 0;
        invalidate();
    }

    public void setBgImage(Bitmap image, boolean isGradient, int resourceIndex) {
        mBgImage = image;
        mBgIsGradient = isGradient;
        mBgResourceIndex = resourceIndex;
        invalidate();
    }

    public Bitmap getBgImage() {
        return mBgImage;
    }

    public boolean getBgIsGradient() {
        return mBgIsGradient;
    }

    public int getBgResourceIndex() {
        return mBgResourceIndex;
    }

    public void clearBitmapEffect() {
        setBgImage(null, false, -1);
    }

    public void setShimmerImage(Bitmap image, int resourceIndex) {
        mShimmerImage = image;
        mShimmerResourceIndex = resourceIndex;
        mShimmerShader = null;
        mShimmerStartTime = System.currentTimeMillis();
        invalidate();
    }

    public Bitmap getShimmerImage() {
        return mShimmerImage;
    }

    public Bitmap getShimmerBitmap() {
        return getShimmerImage();
    }

    public int getShimmerResourceIndex() {
        return mShimmerResourceIndex;
    }

    public void clearShimmerEffect() {
        setShimmerImage(null, -1);
    }

    /**
     * Returns a new editor holding text, in this view's typeface and size. finishEditing gives
     * back what was typed into it.
     */
    public EditText startEditing(String text) {
        mEditText = new EditText(getContext());
        mEditText.setText(text);
        mEditText.setTypeface(mPaint.getTypeface());
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizePx());
        return mEditText;
    }

    /**
     * Returns the edited text, or null when no edition was started.
     */
    public String finishEditing() {
        if (mEditText == null) {
            return null;
        }
        String text = mEditText.getText().toString();
        mEditText = null;
        return text;
    }

    public EditText createEditText(String text) {
        return startEditing(text);
    }

    public String getEditedText() {
        return finishEditing();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mLayout.getWidth() + getPaddingLeft() + getPaddingRight(),
                mLayout.getHeight() + getPaddingTop() + getPaddingBottom());
    }

    private Shader createBgShader() {
        if (mBgIsGradient) {
            BitmapShader shader = new BitmapShader(mBgImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setScale((float) mLayout.getWidth() / mBgImage.getWidth(),
                    (float) mLayout.getHeight() / mBgImage.getHeight());
            shader.setLocalMatrix(matrix);
            return shader;
        }
        return new BitmapShader(mBgImage, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    /**
     * A strip twice the text size wide, cut from the shimmer image and stretched to the text
     * height, slides across the text at textSize * 0.005 px per ms, as in ShimmerTextView.
     */
    private Shader getShimmerShader() {
        int width = mLayout.getWidth();
        if (mShimmerShader == null) {
            int stripWidth = (int) (getTextSizePx() * 2);
            // The strip starts at x = 1, so the clamped edge outside it stays transparent.
            Bitmap strip = Bitmap.createBitmap(Math.max(width, stripWidth + 2), Math.max(mLayout.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(strip);
            canvas.drawBitmap(mShimmerImage, new Rect(0, 0, Math.min(stripWidth, mShimmerImage.getWidth()),
                    mShimmerImage.getHeight()), new Rect(1, 0, 1 + stripWidth, strip.getHeight()), new Paint(
                    Paint.ANTI_ALIAS_FLAG));
            canvas.setBitmap(null);
            mShimmerShader = new BitmapShader(strip, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
        float progress = (System.currentTimeMillis() - mShimmerStartTime) * getTextSizePx() * 0.005f
                % (width * 1.6f) - width * 0.3f;
        mShimmerMatrix.setTranslate(progress, 0);
        mShimmerShader.setLocalMatrix(mShimmerMatrix);
        return mShimmerShader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        mPaint.setColor(mTextFillColor);
        mPaint.setAlpha((int) (Color.alpha(mTextFillColor) * mTextAlpha));
        if (mTextShadowRadius > 0) {
            double radians = Math.toRadians(mTextShadowDegree);
            mPaint.setShadowLayer(mTextShadowRadius, (float) (mTextShadowRadius * Math.cos(radians)),
                    (float) (mTextShadowRadius * Math.sin(radians)), mTextShadowColor);
        } else {
            mPaint.clearShadowLayer();
        }
        mPaint.setShader(mBgImage != null ? createBgShader() : null);
        mLayout.draw(canvas);

        if (mShimmerImage != null) {
            mPaint.clearShadowLayer();
            mPaint.setShader(getShimmerShader());
            mLayout.draw(canvas);
            // The shimmer keeps moving, so the next frame is drawn as long as it is set.
            postInvalidateOnAnimation();
        }
        mPaint.setShader(null);
        canvas.restore();
    }
}

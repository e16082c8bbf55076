package com.yy.only.diy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yy.only.beauty2.R;
import com.yy.only.view.CenterAwareView;

import java.util.ArrayList;

/**
 * This class is used to be the wrapper container which is used to wrap all the
 * graphic element, it will provide the unified operations on these elements.
 * 
 */
public class ElementView extends ViewGroup
{
    private Element mElement;

    private boolean mSelectable = false;
    private boolean mRemovable = false;
    private boolean mHorizontalTranslatable = false;
    private boolean mVerticalTranslatable = false;
    private boolean mRotatable = false;
    private boolean mScalable = false;
    private boolean mSelected = false;
    private boolean mCaptured = false;
    private int mOffsetH = 0;
    private int mOffsetV = 0;
    private int mCenterX;
    private int mCenterY;
    private int mRemovalButtonGravity = Gravity.LEFT | Gravity.TOP;
    private int mRotationAndScaleButtonGravity = Gravity.RIGHT | Gravity.BOTTOM;
    private int mPadding = 0;

    private Rect mBoundRect = new Rect();

    private int mBorderWidth;
    private int mFocusBorderWidth;
    private Paint mFillPaint;
    private Drawable mRotateAndScaleDrawable;
    private Drawable mRemoveDrawable;
    private Drawable mFullBorderDrawable;

    private BitmapShader mBorderShaderH;
    private BitmapShader mBorderShaderV;

    private BitmapShader mFocusBorderShaderH;
    private BitmapShader mFocusBorderShaderV;

    private ConfigButtonInfo mRemoveButton;
    private ArrayList<ConfigButtonInfo> mConfigButtons = new ArrayList<ConfigButtonInfo>();
    private OnElementButtonClickListener mOnElementButtonClickListener;
    private Matrix mTmpMatrix = new Matrix();
    private HitTestResult mHitTestResult;
    private boolean mFocused = false;
    private boolean mEnableRemoveButton = true;

    /**
     * Default constructor.
     * 
     * @param context
     *            the context
     * @param element
     *            the element
     */
    public ElementView(Context context, Element element)
    {
        super(context);

        mElement = element;

        mBorderWidth = getResources().getDimensionPixelSize(R.dimen.selection_border_width);
        mFocusBorderWidth = getResources().getDimensionPixelSize(R.dimen.focus_border_width);

        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);

        initDrawables();

        mRemoveButton = new ConfigButtonInfo(this);
        mRemoveButton.action = OnElementButtonClickListener.ACTION_REMOVE;
    }

    /**
     * Initializes the drawables.
     */
    private void initDrawables()
    {
        Resources res = getResources();
        mRotateAndScaleDrawable = res.getDrawable(R.drawable.rotate);
        mRemoveDrawable = res.getDrawable(R.drawable.delete);
        mFullBorderDrawable = res.getDrawable(R.drawable.full_border);
        mBorderShaderH = new BitmapShader(BitmapFactory.decodeResource(res, R.drawable.selection_border_h), Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        mBorderShaderV = new BitmapShader(BitmapFactory.decodeResource(res, R.drawable.selection_border_v), Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
        mFocusBorderShaderH = new BitmapShader(BitmapFactory.decodeResource(res, R.drawable.focus_border_h), Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        mFocusBorderShaderV = new BitmapShader(BitmapFactory.decodeResource(res, R.drawable.focus_border_v), Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
    }

    /**
     * Gets the element held by this view.
     * 
     * @return the element
     */
    public Element getElement()
    {
        return mElement;
    }

    /**
     * Sets the horizontal offset value.
     * 
     * @param hoffset
     *            the horizontal offset value
     */
    public void setOffsetH(int hoffset)
    {
        mOffsetH = hoffset;
        requestLayout();
    }

    /**
     * Gets the horizontal offset value.
     * 
     * @return the horizontal offset value
     */
    public int getOffsetH()
    {
        return mOffsetH;
    }

    /**
     * Sets the vertical offset value.
     * 
     * @param voffset
     *            the vertical offset value
     */
    public void setOffsetV(int voffset)
    {
        mOffsetV = voffset;
        requestLayout();
    }

    /**
     * Gets the vertical offset value.
     * 
     * @return the vertical offset value
     */
    public int getOffsetV()
    {
        return mOffsetV;
    }

    /**
     * Gets the x-coordinate of the center(rotating center) of this view, can
     * only be called after this view is measured.
     * 
     * @return the x-coordinate of the center
     */
    public int getCenterX()
    {
        return mCenterX;
    }

    /**
     * Gets the y-coordinate of the center(rotating center) of this view, can
     * only be called after this view is measured.
     * 
     * @return the y-coordinate of the center
     */
    public int getCenterY()
    {
        return mCenterY;
    }

    /**
     * Adds config button to this view.
     * 
     * @param drawableResId
     *            the resource id of drawable to display for the config button,
     *            also used as the action of the button
     * @param gravity
     *            the display gravity for this config button, use
     *            Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT for
     *            horizontal alignment, use Gravity.TOP, Gravity.CENTER_VERTICAL
     *            , Gravity.BOTTOM for vertical alignment. These gravity
     *            constants can compose by the binary flag "|".
     * @return the index of this added config button
     */
    public int addConfigButton(int drawableResId, int gravity)
    {
        ConfigButtonInfo info = new ElementView.ConfigButtonInfo(this);
        info.drawable = getResources().getDrawable(drawableResId);
        info.action = drawableResId;
        info.gravity = gravity;
        int index = mConfigButtons.size();
        mConfigButtons.add(info);
        invalidate();
        return index;
    }

    /**
     * Disable the indexed config button.
     * 
     * @param index
     *            the index of the config button
     */
    public void disableConfigButton(int index)
    {
        if (index >= 0 && index < mConfigButtons.size())
        {
            mConfigButtons.get(index).enable = false;
            invalidate();
        }
    }

    /**
     * Enable the indexed config button.
     * 
     * @param index
     *            the index of the config button
     */
    public void enableConfigButton(int index)
    {
        if (index >= 0 && index < mConfigButtons.size())
        {
            mConfigButtons.get(index).enable = true;
            invalidate();
        }
    }

    /**
     * Updates the indexed config button with the specified drawable.
     * 
     * @param index
     *            the index of the config button
     * @param drawable
     *            the drawable to update for the config button
     */
    public void updateConfigButton(int index, Drawable drawable)
    {
        if (index >= 0 && index < mConfigButtons.size())
        {
            mConfigButtons.get(index).drawable = drawable;
            invalidate();
        }
    }

    /**
     * Sets the display gravity for the removal button, use Gravity.LEFT,
     * Gravity.CENTER_HORIZONTAL, Gravity.RIGHT for horizontal alignment, use
     * Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM for vertical
     * alignment. These gravity constants can compose by the binary flag "|".
     * 
     * @param gravity
     *            the display gravity for the removal button
     */
    public void setRemovalButtonGravity(int gravity)
    {
        mRemovalButtonGravity = gravity;
    }

    /**
     * Sets the display gravity for the rotation and scale button, use
     * Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT for horizontal
     * alignment, use Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM for
     * vertical alignment. These gravity constants can compose by the binary
     * flag "|".
     * 
     * @param gravity
     *            the display gravity for the rotation and scale button
     */
    public void setRotationAndScaleButtonGravity(int gravity)
    {
        mRotationAndScaleButtonGravity = gravity;
    }

    /**
     * Sets the padding of the outer border of this view.
     * 
     * @param padding
     *            the padding to be applied to the outer border of this view
     */
    public void setPadding(int padding)
    {
        mPadding = padding;
        requestLayout();
    }

    /**
     * Only the first child is ever measured, laid out or checked; any further children are
     * ignored.
     */
    private View getUniqueChild()
    {
        return getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With no child the view measures 0x0.
        View child = getUniqueChild();
        if (child != null)
        {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            // The half size is read again on every pass instead of being cached.
            int buttonHalfSize = getResources().getDimensionPixelSize(R.dimen.element_view_button_half_size);
            int childMeasuredWidth, childMeasuredHeight;
            int childWidthMeasureSpec = 0;
            int childHeightMeasureSpec = 0;
            // The child keeps its own size when it is fixed or WRAP_CONTENT. Only MATCH_PARENT
            // takes the full size offered by the parent.
            final LayoutParams lp = child.getLayoutParams();
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT)
            {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            }
            else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                // WRAP_CONTENT gives no upper bound, so the child may report a size larger than
                // this view was offered.
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            else
            {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            }

            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT)
            {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            }
            else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT)
            {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            else
            {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            childMeasuredWidth = child.getMeasuredWidth();
            childMeasuredHeight = child.getMeasuredHeight();

            // The rotation center sits one button half size plus the padding in from the outer
            // edge. Example: a 200x100 child with a half size of 24 and no padding gives a center
            // of (124, 74). A CenterAwareView supplies its own center point in place of the midpoint.
            if (child instanceof CenterAwareView)
            {
                mCenterX = buttonHalfSize + mPadding + ((CenterAwareView) child).getCenterX();
                mCenterY = buttonHalfSize + mPadding + ((CenterAwareView) child).getCenterY();
            }
            else
            {
                mCenterX = buttonHalfSize + mPadding + childMeasuredWidth / 2;
                mCenterY = buttonHalfSize + mPadding + childMeasuredHeight / 2;
            }

            // The view's own rotation and scale turn around this point, so an off-center
            // CenterAwareView spins around its reported center.
            setPivotX(mCenterX);
            setPivotY(mCenterY);
            // There is room for half a button on every side plus the padding. Example: a 200x100
            // child, half size 24 and padding 4 gives 256x156.
            setMeasuredDimension(childMeasuredWidth + 2 * buttonHalfSize + 2 * mPadding, childMeasuredHeight + 2 * buttonHalfSize + 2 * mPadding);
        }
        else
        {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        View child = getUniqueChild();
        if (child != null)
        {
            int buttonHalfSize = getResources().getDimensionPixelSize(R.dimen.element_view_button_half_size);
            // mBoundRect is inset by half a button on each side. Buttons are centered on its edges
            // and corners, so they stay inside the view's bounds.
            mBoundRect.left = buttonHalfSize;
            mBoundRect.right = r - l - buttonHalfSize;
            mBoundRect.top = buttonHalfSize;
            mBoundRect.bottom = b - t - buttonHalfSize;

            // Button bounds are only computed here. A button added or re-aligned after layout gets
            // its bounds at the next layout pass.
            for (ConfigButtonInfo info : mConfigButtons)
            {
                int cx = getGravityCenterX(info.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
                int cy = getGravityCenterY(info.gravity & Gravity.VERTICAL_GRAVITY_MASK);
                info.bounds.set(cx - buttonHalfSize, cy - buttonHalfSize, cx + buttonHalfSize, cy + buttonHalfSize);
            }

            int cx = getRemovalButtonCenterX();
            int cy = getRemovalButtonCenterY();
            mRemoveButton.bounds.set(cx - buttonHalfSize, cy - buttonHalfSize, cx + buttonHalfSize, cy + buttonHalfSize);

            // The child sits inside mBoundRect, inset again by mPadding on every side.
            child.layout(mBoundRect.left + mPadding, mBoundRect.top + mPadding, mBoundRect.right - mPadding, mBoundRect.bottom - mPadding);
        }
    }

    /**
     * Draws the selection border of this view.
     * 
     * @param canvas
     *            the canvas to draw on
     */
    private void drawSelectionBorder(Canvas canvas)
    {
        int halfBorderWidth = mBorderWidth / 2;

        // while touched and rotated close to a multiple of 90 degrees, draw the full border drawable instead
        boolean drawSimpleBorder = false;
        // The full border drawable is used only while the element is being touched.
        if (getElement().isOnTouchEvent())
        {
            // The cast truncates toward zero and the loop lifts negatives into 0..359, so the
            // remainder lies in 0..89. Example: -178.5 becomes -178, then 182, then 2, which draws
            // the simple border.
            int simpleMode = (int) getRotation();
            while (simpleMode < 0)
                simpleMode += 360;
            simpleMode %= 90;
            // Within 3 degrees either side of a multiple of 90 counts as axis-aligned.
            drawSimpleBorder = (simpleMode <= 3) ? true : ((simpleMode >= 87) ? true : false);
        }

        if (drawSimpleBorder)
        {
            // The border straddles the bound edges by half its width on each side.
            Rect rect = new Rect(mBoundRect.left - halfBorderWidth, mBoundRect.top - halfBorderWidth, mBoundRect.right + halfBorderWidth, mBoundRect.bottom + halfBorderWidth);
            mFullBorderDrawable.setBounds(rect);
            mFullBorderDrawable.draw(canvas);
            return;
        }

        // draw top border
        mFillPaint.setShader(mBorderShaderH);
        // The shader is translated to the strip's own origin, so the tile pattern starts at each
        // edge and not at the canvas origin. mTmpMatrix is reused for every edge.
        mTmpMatrix.setTranslate(mBoundRect.left, mBoundRect.top - halfBorderWidth);
        mBorderShaderH.setLocalMatrix(mTmpMatrix);
        canvas.drawRect(mBoundRect.left, mBoundRect.top - halfBorderWidth, mBoundRect.right, mBoundRect.top + halfBorderWidth, mFillPaint);

        // draw bottom border
        mTmpMatrix.setTranslate(mBoundRect.left, mBoundRect.bottom - halfBorderWidth);
        mBorderShaderH.setLocalMatrix(mTmpMatrix);
        canvas.drawRect(mBoundRect.left, mBoundRect.bottom - halfBorderWidth, mBoundRect.right, mBoundRect.bottom + halfBorderWidth, mFillPaint);

        // draw left border
        mFillPaint.setShader(mBorderShaderV);
        mTmpMatrix.setTranslate(mBoundRect.left - halfBorderWidth, mBoundRect.top + halfBorderWidth);
        mBorderShaderV.setLocalMatrix(mTmpMatrix);
        // The vertical strips span only from top to bottom of mBoundRect. The horizontal strips
        // already cover the corner squares to the left and right of that range.
        canvas.drawRect(mBoundRect.left - halfBorderWidth, mBoundRect.top, mBoundRect.left + halfBorderWidth, mBoundRect.bottom, mFillPaint);

        // draw right border
        mTmpMatrix.setTranslate(mBoundRect.right - halfBorderWidth, mBoundRect.top + halfBorderWidth);
        mBorderShaderV.setLocalMatrix(mTmpMatrix);
        canvas.drawRect(mBoundRect.right - halfBorderWidth, mBoundRect.top, mBoundRect.right + halfBorderWidth, mBoundRect.bottom, mFillPaint);

        // The shader is cleared so mFillPaint carries no border shader into later drawing.
        mFillPaint.setShader(null);
    }

    /**
     * Draws the focus border of this view.
     * 
     * @param canvas
     *            the canvas to draw on
     */
    private void drawFocusBorder(Canvas canvas)
    {
        int halfBorderWidth = mFocusBorderWidth / 2;

        // draw top border
        mFillPaint.setShader(mFocusBorderShaderH);
        mTmpMatrix.setTranslate(mBoundRect.left, mBoundRect.top - halfBorderWidth);
        mFocusBorderShaderH.setLocalMatrix(mTmpMatrix);
        canvas.drawRect(mBoundRect.left, mBoundRect.top - halfBorderWidth, mBoundRect.right, mBoundRect.top + halfBorderWidth, mFillPaint);

        // draw bottom border
        mTmpMatrix.setTranslate(mBoundRect.left, mBoundRect.bottom - halfBorderWidth);
        mFocusBorderShaderH.setLocalMatrix(mTmpMatrix);
        canvas.drawRect(mBoundRect.left, mBoundRect.bottom - halfBorderWidth, mBoundRect.right, mBoundRect.bottom + halfBorderWidth, mFillPaint);

        // draw left border
        mFillPaint.setShader(mFocusBorderShaderV);
        mTmpMatrix.setTranslate(mBoundRect.left - halfBorderWidth, mBoundRect.top + halfBorderWidth);
        mFocusBorderShaderV.setLocalMatrix(mTmpMatrix);
        canvas.drawRect(mBoundRect.left - halfBorderWidth, mBoundRect.top, mBoundRect.left + halfBorderWidth, mBoundRect.bottom, mFillPaint);

        // draw right border
        mTmpMatrix.setTranslate(mBoundRect.right - halfBorderWidth, mBoundRect.top + halfBorderWidth);
        mFocusBorderShaderV.setLocalMatrix(mTmpMatrix);
        canvas.drawRect(mBoundRect.right - halfBorderWidth, mBoundRect.top, mBoundRect.right + halfBorderWidth, mBoundRect.bottom, mFillPaint);

        // The shader is cleared so mFillPaint carries no focus shader into later drawing.
        mFillPaint.setShader(null);
    }

    /**
     * Sets whether the focus border of this view is shown.
     * 
     * @param value
     *            true to show the focus border, false otherwise
     */
    public void setFocus(boolean value)
    {
        if (mFocused != value)
        {
            mFocused = value;
            invalidate();
        }
    }

    /**
     * Sets whether the remove button is drawn.
     */
    public void setEnableRemoveButton(boolean enable)
    {
        if (mEnableRemoveButton != enable)
        {
            mEnableRemoveButton = enable;
            invalidate();
        }
    }

    /**
     * Gets the remove button is enable or not.
     */
    public boolean isRemoveButtonEnable()
    {
        return mEnableRemoveButton;
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        // Decorations are drawn after the child so they appear on top of it.
        super.dispatchDraw(canvas);

        // A view that is not selectable never draws a border or buttons.
        if (mSelectable && getUniqueChild() != null)
        {
            // Captured or selected draws the selection border. The buttons appear only when
            // selected. The focus border shows only when neither state is set.
            if (isCapturedOrSelected())
            {
                drawSelectionBorder(canvas);
                if (mSelected)
                {
                    int buttonHalfSize = getResources().getDimensionPixelSize(R.dimen.element_view_button_half_size);
                    if (mScalable || mRotatable)
                    {
                        int rcx = getRotationAndScaleButtonCenterX();
                        int rcy = getRotationAndScaleButtonCenterY();
                        mRotateAndScaleDrawable.setBounds(rcx - buttonHalfSize, rcy - buttonHalfSize, rcx + buttonHalfSize, rcy + buttonHalfSize);
                        mRotateAndScaleDrawable.draw(canvas);
                    }

                    if (mRemovable && mEnableRemoveButton)
                    {
                        // This draws at the bounds computed in onLayout, while the rotate button's
                        // bounds are recomputed on every draw.
                        mRemoveDrawable.setBounds(mRemoveButton.bounds);
                        mRemoveDrawable.draw(canvas);
                    }

                    for (ConfigButtonInfo info : mConfigButtons)
                        if (info.enable)
                        {
                            info.drawable.setBounds(info.bounds);
                            info.drawable.draw(canvas);
                        }
                }
            }
            else if (mFocused)
            {
                drawFocusBorder(canvas);
            }
        }
    }

    /**
     * Gets the x-coordinate of the center of removal button.
     * 
     * @return the x-coordinate of the center of removal button
     */
    private int getRemovalButtonCenterX()
    {
        return getGravityCenterX(mRemovalButtonGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    /**
     * Gets the y-coordinate of the center of removal button.
     * 
     * @return the y-coordinate of the center of removal button
     */
    private int getRemovalButtonCenterY()
    {
        return getGravityCenterY(mRemovalButtonGravity & Gravity.VERTICAL_GRAVITY_MASK);
    }

    /**
     * Gets the x-coordinate of the center of rotation button.
     * 
     * @return the x-coordinate of the center of rotation button
     */
    private int getRotationAndScaleButtonCenterX()
    {
        return getGravityCenterX(mRotationAndScaleButtonGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    /**
     * Gets the y-coordinate of the center of rotation button.
     * 
     * @return the y-coordinate of the center of rotation button
     */
    private int getRotationAndScaleButtonCenterY()
    {
        return getGravityCenterY(mRotationAndScaleButtonGravity & Gravity.VERTICAL_GRAVITY_MASK);
    }

    /**
     * Gets the x-coordinate of the center of certain horizontal gravity.
     * 
     * @param gravity
     *            the gravity value
     * @return the x-coordinate of the center of certain horizontal gravity
     */
    private int getGravityCenterX(int gravity)
    {
        // Any value other than LEFT or RIGHT, including 0 and CENTER_HORIZONTAL, resolves to the
        // horizontal center.
        int cx = 0;
        switch (gravity)
        {
        case Gravity.LEFT:
            cx = mBoundRect.left;
            break;
        case Gravity.RIGHT:
            cx = mBoundRect.right;
            break;
        default:
            cx = mBoundRect.centerX();
        }
        return cx;
    }

    /**
     * Gets the y-coordinate of the center of certain vertical gravity.
     * 
     * @param gravity
     *            the gravity value
     * @return the y-coordinate of the center of certain vertical gravity
     */
    private int getGravityCenterY(int gravity)
    {
        // Any value other than TOP or BOTTOM, including 0 and CENTER_VERTICAL, resolves to the
        // vertical center.
        int cy = 0;
        switch (gravity)
        {
        case Gravity.TOP:
            cy = mBoundRect.top;
            break;
        case Gravity.BOTTOM:
            cy = mBoundRect.bottom;
            break;
        default:
            cy = mBoundRect.centerY();
        }
        return cy;
    }

    @Override
    public void setSelected(boolean selected)
    {
        // This is ignored while the view is not selectable, so mSelected cannot become true then.
        if (mSelectable && mSelected != selected)
        {
            mSelected = selected;
            invalidate();
        }
    }

    @Override
    public boolean isSelected()
    {
        return mSelected;
    }

    /**
     * Sets this view's captured state to <code>captured</code>.
     * 
     * @param captured
     */
    public void setCaptured(boolean captured)
    {
        // This is ignored while the view is not selectable.
        if (mSelectable && mCaptured != captured)
        {
            mCaptured = captured;
            invalidate();
        }
    }

    /**
     * Sets this <code>ElementView</code> can be translated horizontally or not.
     * 
     * @param horizontalTranslatable
     *            true if this <code>ElementView</code> can be translated
     *            horizontally, false otherwise
     */
    public void setHorizontalTranslatable(boolean horizontalTranslatable)
    {
        mHorizontalTranslatable = horizontalTranslatable;
    }

    /**
     * Sets this <code>ElementView</code> can be translated vertically or not.
     * 
     * @param verticalTranslatable
     *            true if this <code>ElementView</code> can be translated
     *            vertically, false otherwise
     */
    public void setVerticalTranslatable(boolean verticalTranslatable)
    {
        mVerticalTranslatable = verticalTranslatable;
    }

    /**
     * Sets this <code>ElementView</code> can be removed or not.
     * 
     * @param removable
     *            true if this <code>ElementView</code> can be removed, false
     *            otherwise
     */
    public void setRemovable(boolean removable)
    {
        if (mRemovable != removable)
        {
            mRemovable = removable;
            invalidate();
        }
    }

    /**
     * Sets this <code>ElementView</code> can be rotated or not.
     * 
     * @param rotatable
     *            true if this <code>ElementView</code> can be rotated, false
     *            otherwise
     */
    public void setRotatable(boolean rotatable)
    {
        if (mRotatable != rotatable)
        {
            mRotatable = rotatable;
            invalidate();
        }
    }

    /**
     * Sets this <code>ElementView</code> can be scaled or not.
     * 
     * @param scalable
     *            true if this <code>ElementView</code> can be scaled, false
     *            otherwise
     */
    public void setScalable(boolean scalable)
    {
        if (mScalable != scalable)
        {
            mScalable = scalable;
            invalidate();
        }
    }

    /**
     * Sets this <code>ElementView</code> can be selected or not.
     * 
     * @param selectable
     *            true if this <code>ElementView</code> can be selected, false
     *            otherwise
     */
    public void setSelectable(boolean selectable)
    {
        // This requests a layout rather than only a redraw.
        if (mSelectable != selectable)
        {
            mSelectable = selectable;
            requestLayout();
        }
    }

    /**
     * Checks this <code>ElementView</code> can be scaled or not.
     * 
     * @return true if this <code>ElementView</code> can be scaled, false
     *         otherwise
     */
    public boolean isScalable()
    {
        return mScalable;
    }

    /**
     * Checks this <code>ElementView</code> can be translated horizontally or
     * not.
     * 
     * @return true if this <code>ElementView</code> can be translated
     *         horizontally, false otherwise
     */
    public boolean isHorizontalTranslatable()
    {
        return mHorizontalTranslatable;
    }

    /**
     * Checks this <code>ElementView</code> can be translated vertically or not.
     * 
     * @return true if this <code>ElementView</code> can be translated
     *         vertically, false otherwise
     */
    public boolean isVerticalTranslatable()
    {
        return mVerticalTranslatable;
    }

    /**
     * Checks this <code>ElementView</code> can be translated or not.
     * 
     * @return true if this <code>ElementView</code> can be translated, false
     *         otherwise
     */
    public boolean isTranslatable()
    {
        return isHorizontalTranslatable() || isVerticalTranslatable();
    }

    /**
     * Checks this <code>ElementView</code> can be rotated or not.
     * 
     * @return true if this <code>ElementView</code> can be rotated, false
     *         otherwise
     */
    public boolean isRotatable()
    {
        return mRotatable;
    }

    /**
     * Checks this <code>ElementView</code> can be selected or not.
     * 
     * @return true if this <code>ElementView</code> can be selected, false
     *         otherwise
     */
    public boolean isSelectable()
    {
        return mSelectable;
    }

    /**
     * Checks this <code>ElementView</code> is captured or selected or not.
     * 
     * @return true if this <code>ElementView</code> is captured or selected,
     *         false otherwise
     */
    public boolean isCapturedOrSelected()
    {
        return mCaptured || mSelected;
    }

    /**
     * Checks this <code>ElementView</code> can be removed or not.
     * 
     * @return true if this <code>ElementView</code> can be removed, false
     *         otherwise
     */
    public boolean isRemovale()
    {
        return mRemovable;
    }

    /**
     * Tests the given point against current's button area.
     * 
     * @param x
     *            the x-coordinate of the point
     * @param y
     *            the y-coordinate of the point
     * @return the {@link HitTestResult} of the point
     */
    public HitTestResult hitTest(float x, float y)
    {
        // The buttons are hit-tested only while they could be drawn; otherwise every point counts
        // as content.
        if (mSelectable && isCapturedOrSelected())
        {
            int halfSize = getResources().getDimensionPixelSize(R.dimen.element_view_button_half_size);

            // The order sets priority where buttons overlap: remove, then rotate/scale, then
            // config buttons. The comparisons are strict, so a point exactly on an edge misses the
            // button.
            if (mRemovable && mEnableRemoveButton)
            {
                int cx = getRemovalButtonCenterX();
                int cy = getRemovalButtonCenterY();

                // The remove area is computed from the current gravity and mBoundRect rather than
                // read from mRemoveButton.bounds.
                if (x > cx - halfSize && x < cx + halfSize && y > cy - halfSize && y < cy + halfSize)
                    return HitTestResult.REMOVE;
            }

            if (mScalable || mRotatable)
            {
                int cx = getRotationAndScaleButtonCenterX();
                int cy = getRotationAndScaleButtonCenterY();

                if (x > cx - halfSize && x < cx + halfSize && y > cy - halfSize && y < cy + halfSize)
                    return HitTestResult.ROTATE_AND_SCALE;
            }

            for (ConfigButtonInfo info : mConfigButtons)
                if (info.enable && x > info.bounds.left && x < info.bounds.right && y > info.bounds.top && y < info.bounds.bottom)
                    return HitTestResult.CONFIG;

            return HitTestResult.CONTENT;
        }
        else
        {
            return HitTestResult.CONTENT;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            // The result is fixed at ACTION_DOWN and reused for every later event of the same
            // gesture.
            mHitTestResult = hitTest(ev.getX(), ev.getY());
            break;
        }
        // Any result other than CONTENT steals the gesture from the child. Before the first
        // ACTION_DOWN mHitTestResult is null, which also counts as not CONTENT.
        return mHitTestResult != HitTestResult.CONTENT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        if (mHitTestResult != HitTestResult.CONTENT)
        {
            // The remove detector gets the event first. Each detector needs the ACTION_DOWN to
            // reset its aborted state for the new gesture.
            handled |= mRemoveButton.detector.onTouchEvent(mRemoveButton.bounds, event);

            if (!handled)
            {
                // The loop stops at the first config detector that claims the event, so later
                // detectors do not see it.
                for (ConfigButtonInfo info : mConfigButtons)
                {
                    handled |= info.detector.onTouchEvent(info.bounds, event);
                    if (handled)
                        break;
                }
            }
        }
        return handled;
    }

    /**
     * Sets the listener that will be called when the button of this element
     * view is clicked.
     * 
     * @param listener
     *            the listener
     * @see #invokeElementButtonClick(int)
     */
    public void setOnElementButtonClickListener(OnElementButtonClickListener listener)
    {
        mOnElementButtonClickListener = listener;
    }

    /**
     * This method should be called by the button of this element view, it is
     * used to notify the {@link OnElementButtonClickListener} that this button
     * is clicked.
     * 
     * @param action
     *            the action of the button
     * @see #setOnElementButtonClickListener(OnElementButtonClickListener)
     */
    public void invokeElementButtonClick(int action)
    {
        // For removal, the element is taken off its stage before the listener runs. The listener
        // is still told about the action.
        if (action == OnElementButtonClickListener.ACTION_REMOVE)
        {
            if ((mElement != null) && (mElement.getStage() != null))
                mElement.getStage().removeElement(mElement);
        }
        if (mOnElementButtonClickListener != null)
            mOnElementButtonClickListener.onElementButtonClicked(action);
    }

    /**
     * An interface definition for a listener which will be called when the button
     * is clicked for <code>ElementView</code>.
     * 
     */
    public interface OnElementButtonClickListener
    {
        /**
         * Config buttons use their drawable resource id as the action. App resource ids are far
         * larger than these constants, so they do not clash.
         */
        int ACTION_REMOVE = 0x0101;
        int ACTION_ROTATE = 0x0102;

        /**
         * Called when some button of <code>ElementView</code> is clicked.
         * 
         * @param action
         *            the action of the button
         */
        void onElementButtonClicked(int action);
    }

    /**
     * Where a point falls on this view: the content, or one of its buttons.
     * 
     */
    public enum HitTestResult
    {
        CONTENT, REMOVE, ROTATE_AND_SCALE, CONFIG
    }

    /**
     * Helper class used to wrap the config button related fields.
     * 
     */
    static class ConfigButtonInfo
    {
        Rect bounds;
        boolean enable;
        Drawable drawable;
        int gravity;
        int action;
        ClickActionDetector detector;
        final ElementView elementView;

        ConfigButtonInfo(ElementView view)
        {
            elementView = view;
            this.enable = true;
            this.bounds = new Rect();
            // The runnable reads action when the click fires, not when it is created. Assigning
            // action after construction, as the constructor of ElementView does for the remove
            // button, still takes effect.
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    elementView.invokeElementButtonClick(action);
                }
            };
            this.detector = new ClickActionDetector(runnable);
        }
    }
}

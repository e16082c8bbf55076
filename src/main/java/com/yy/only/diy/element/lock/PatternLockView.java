/*
 * Draws a 3x3 grid of lock items as a custom view that works in two modes. In edit mode a tap
 * picks one item and reports its index to the click listener, and each item is drawn from its
 * source image, either tinted or clipped by a photo mask path. Outside edit mode a drag traces a
 * pattern: touched items go into sPoints in order, skipped middle items are inserted, and lines
 * join them. On release the index digits go to the complete listener, and touch stays off until
 * reset runs, which happens through clearPassword or markError. onMeasure calls initCache to place
 * the items and set maxR and minR, which drawing, hit testing and generateNormalImage rely on;
 * updateHighlightImage must then build the normal and glow bitmaps that pattern mode draws.
 */
package com.yy.only.diy.element.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.yy.only.beauty2.R;
import com.yy.only.manager.ToastHelper;
import com.yy.only.diy.model.PatternLockItemModel;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapCache;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.ImageUtil;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.Logger;
import com.yy.only.utils.SvgPathParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PatternLockView extends View
{
    /**
     * Longest side, in pixels, that zoomImageForSizeLimitation allows before an image is stored in
     * the items.
     */
    private static final int MAX_IMAGE_SIZE = 250;
    private float mBorderWidth = 1.0f; // 边界线宽度
    private int mBorderColor = Color.WHITE; // 边界线颜色
    /**
     * Colour passed to drawMaskedBitmap for photo items, both in edit-mode drawing and in
     * generateNormalImage; it is 0 until setMultiColor is called.
     */
    private int mMultiColor; // 多图颜色

    /**
     * 判断触摸点是否在选中点附近
     * 
     * @param r 选中半径
     * @param sx 选中点x
     * @param sy 选中点y
     * @param dx 触摸点x
     * @param dy 触摸点y
     */
    private boolean checkInRound(float r, float sx, float sy, float dx, float dy)
    {
        // The test includes the edge: with r = 10, centre (0,0) and touch (6,8), the distance is
        // exactly 10, so the point counts as inside.
        boolean isIn = Math.sqrt((sx - dx) * (sx - dx) + (sy - dy) * (sy - dy)) <= r; // 如果用户触摸点在某一点的范围内视为选中
        return isIn;
    }

    /**
     * These are fractions of the view width. The margin is removed on both sides in onMeasure, and
     * spacing and padding are used by initCache.
     */
    private static final float MARGIN_H_RATIO = 0.06f;
    private static final float SPACING_H_RATIO = 0.01f;
    private static final float PADDING_H_RATIO = 0.01f;

    /**
     * One grid cell. mIndex is row * 3 + column, set by initCache. mState is 0 for unselected, 1
     * for selected and 2 for error, and drawLine turns red for 2. The image, mono, tint and photo
     * fields are written the same for every item by the setters below.
     */
    static class Item
    {
        float mX;
        float mY;
        int mIndex = 0;
        int mState = 0;
        Bitmap mImage;
        boolean mMono = false;
        boolean mIsPhoto;
        String mMaskPathString;
        int mColorShader = 0;
        Bitmap mMonoImage;
        Path mPath;
        RectF mPathBounds;

        /**
         * Shared bitmaps built by updateHighlightImageOnLayout and drawn only outside edit mode.
         * They stay null until that has run.
         */
        Bitmap mNormalImage;
        Bitmap mHighlightImage;

        public void setPos(float x, float y)
        {
            mX = x;
            mY = y;
        }

        public void setState(int state)
        {
            mState = state;
        }
    }

    /**
     * Returns null if the grid or that slot is not set. i must still be 0 to 8, or the array
     * access throws.
     */
    public Bitmap getImage(int i)
    {
        return mPoints != null && mPoints[i] != null ? mPoints[i].mImage : null;
    }

    /**
     * Reads item 0 only, which is enough because setPhoto, changeAllImage and
     * restoreLockItemsFromModel write the photo flag to every item.
     */
    public boolean isPhoto()
    {
        return mPoints[0].mIsPhoto;
    }

    public String getMaskPathString()
    {
        return mPoints[0].mMaskPathString;
    }

    /**
     * Cell radius and half of it, set by initCache. Both stay 0 until the view has been measured.
     */
    private float maxR;
    private float minR;

    /**
     * Moves from the small to the large radius by ratioR, after taking 10 px plus the border
     * dimension off each. Example: maxR 100, minR 50 and border 4 give 36 and 86, so ratio 0.8
     * returns 36 + 40 = 76. The same radius is used for drawing and for hit testing, so the ratio
     * also changes the touch target.
     */
    private float getRadius()
    {
        float minRadius = minR - 5.0f - 5.0f - getResources().getDimensionPixelSize(R.dimen.selected_lock_item_border_width);
        float maxRadius = maxR - 5.0f - 5.0f - getResources().getDimensionPixelSize(R.dimen.selected_lock_item_border_width);
        float addRadius = (maxRadius - minRadius) * ratioR;
        return minRadius + addRadius;
    }

    public float getRadiusRatio()
    {
        return ratioR;
    }

    /**
     * The value is not clamped, so values outside 0..1 extrapolate past the two radii. Bitmaps
     * already built by generateNormalImage keep the ratio they were made with.
     */
    public void setRadiusRatio(float ratio)
    {
        ratioR = ratio;
        invalidate();
    }

    /**
     * Loops use this count, but mPoints and initCache fix the grid at nine positions.
     */
    private int itemCount = 9;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mSelectionMask;
    private boolean mShowLockItemMask;
    private Item[] mPoints = new Item[9];
    private OnCompleteListener mOnCompleteListener;
    private OnClickListener mOnClickListener;
    private float ratioR = 0.8f;
    /**
     * The traced pattern in order, including inserted middle points. An empty list means no
     * pattern is in progress, which is what isOperating reports.
     */
    private List<Item> sPoints = new ArrayList<Item>();
    private float mSelectPointCircleR;
    /**
     * Becomes true once a gesture reaches an item. Until then, moves that miss every item add
     * nothing and draw no trailing line.
     */
    private boolean checking = false;
    /**
     * A delay of 0 makes clearPassword and markError clear at once instead of scheduling a timer.
     */
    private final static long CLEAR_TIME = 0l;
    private int passwordMinLength = 2;
    private boolean isTouch = true;
    private boolean isEditMode = true;

    public PatternLockView(Context context)
    {
        super(context);
        mSelectionMask = context.getResources().getDrawable(R.drawable.image_lock_item_bg_selected);
        mSelectPointCircleR = DisplayUtils.dpToPx(5.0f);
        initLockItems();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(4);
        mStrokePaint.setStrokeJoin(Paint.Join.BEVEL);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Fills all nine slots before anything else touches them; initCache and every loop over
     * mPoints dereference each slot. The default resource image starts out marked mono.
     */
    private void initLockItems()
    {
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.pattern_lock_default);
        for (int i = 0; i < itemCount; i++)
        {
            mPoints[i] = new Item();
        }
        changeAllImage(image, true);
    }

    public void restoreLockItemsFromModel(ArrayList<PatternLockItemModel> m, LocalBitmapLoader v)
    {
        // When m is not null it must hold at least one entry, and in the non-photo branch at least
        // itemCount entries, because m.get(i) is read per item. The shared image is taken from
        // entry 0, first from BitmapCache and then from the loader.
        if (m != null)
        {
            Bitmap bitmap = BitmapCache.getInstance().getBitmap(m.get(0).getResPath());
            if (bitmap == null)
            {
                bitmap = v.getBitmap(m.get(0).getResPath());
            }
            bitmap = zoomImageForSizeLimitation(bitmap);
            // Bit 0 of the image flag marks a photo, matching the 1 or 0 written by saveLockItems.
            boolean isPhoto = (m.get(0).getImageFlag() & 0x01) != 0;
            for (int i = 0; i < itemCount; i++)
            {
                if (mPoints[i] == null)
                {
                    mPoints[i] = new Item();
                }
                mPoints[i].mImage = bitmap;
                mPoints[i].mIsPhoto = isPhoto;
            }
            if (!isPhoto)
            {
                // Models with version above 0 carry their own mono flag. For older ones the flag
                // is worked out from the bitmap's colours.
                boolean isMono = m.get(0).getVersion() > 0 ? m.get(0).isMono() : ImageUtil.isMonoColor(bitmap);
                int colorShader = 0;
                Bitmap monoImage = null;
                if (isMono)
                {
                    colorShader = m.get(0).getColorShader();
                    monoImage = ImageUtil.tintBitmap(bitmap, colorShader);
                }

                for (int i = 0; i < itemCount; i++)
                {
                    mPoints[i].mImage = bitmap;
                    mPoints[i].mState = m.get(i).getState();
                    mPoints[i].mMono = isMono;
                    mPoints[i].mColorShader = colorShader;
                    mPoints[i].mMonoImage = monoImage;
                }
            } else
            {
                // In the photo branch the mask path is parsed once and shared by all items. Item
                // states and tints are left as they were.
                String maskPathString = m.get(0).getMaskPathString();
                RectF bounds = new RectF();
                Path path = SvgPathParser.parse(maskPathString, bounds);
                for (Item p : mPoints)
                {
                    p.mMono = false;
                    p.mMaskPathString = maskPathString;
                    p.mPath = path;
                    p.mPathBounds = bounds;
                }
            }

            postInvalidate();
        }
    }

    /**
     * Writes one model per item. Each call to registerBitmap gets a new storage path, and the
     * image flag uses the same bit 0 that restoreLockItemsFromModel reads.
     */
    public PatternLockItemModel[] saveLockItems(BitmapKeyRegistry v)
    {
        PatternLockItemModel[] m = new PatternLockItemModel[itemCount];
        for (int i = 0; i < itemCount; i++)
        {
            m[i] = new PatternLockItemModel();
            m[i].setResPath(v.registerBitmap(mPoints[i].mImage, AppStorage.newShapedImagePath(), true));
            m[i].setState(mPoints[i].mState);
            m[i].setMono(mPoints[i].mMono);
            m[i].setColorShader(mPoints[i].mColorShader);
            m[i].setMaskPathString(mPoints[i].mMaskPathString);
            m[i].setImageFlag(mPoints[i].mIsPhoto ? 1 : 0);
        }

        return m;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        drawToCanvas(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Shrinks the width by the margin on both sides and makes the view square. Example: 1000
        // px becomes 1000 - 120 = 880 by 880, and initCache then lays out the items for that size.
        width = (int) (width - 2 * width * MARGIN_H_RATIO);
        int height = width;
        setMeasuredDimension(width, height);
        initCache(width, height);
    }

    /**
     * One Timer serves the whole view. task holds the pending delayed clear, which a new
     * ACTION_DOWN or a new delayed clearPassword cancels.
     */
    private Timer timer = new Timer();
    private TimerTask task = null;

    private void drawSelectPoint(Canvas canvas, Item p)
    {
        if (p != null)
        {
            mPaint.setColor(getResources().getColor(R.color.highlight));
            canvas.drawCircle(p.mX, p.mY, mSelectPointCircleR, mPaint);
        }
    }

    final private void drawToCanvas(Canvas canvas)
    {
        // Each item is drawn in a square of side 2 * getRadius around its centre. Then the lines
        // between consecutive path points are drawn, then the trailing line to the finger, then
        // the dots, so lines and dots appear over the item images.
        float radius = getRadius();
        for (int i = 0; i < mPoints.length; i++)
        {
            Item p = mPoints[i];

            if (mShowLockItemMask)
            {
                drawLockItemMask(canvas, p);
            }

            // The centre is cast to int before the radius is applied, so the square can sit up to
            // a pixel off the float centre.
            RectF rect = new RectF((int) p.mX - radius, (int) p.mY - radius, (int) p.mX + radius, (int) p.mY + radius);

            final Bitmap img;
            if (!isEditMode())
            {
                // Items in the path show the glow image, and their square grows by 5 px on every
                // side to make room for the glow.
                img = sPoints.indexOf(p) == -1 ? p.mNormalImage : p.mHighlightImage;
                if (sPoints.indexOf(p) != -1)
                {
                    rect.inset(-5, -5);
                }
            } else
            {
                img = p.mImage;
            }

            // In pattern mode img stays null until updateHighlightImage has run. In that case no
            // item image is drawn, only the lines and dots.
            if (img != null)
            {
                if (isEditMode())
                {
                    if (p.mIsPhoto)
                    {
                        ImageUtil.drawMaskedBitmap(canvas, img, rect, 1, mMultiColor, p.mPath, p.mPathBounds, mBorderWidth, mBorderColor, false, 0xFF);
                    } else
                    {
                        ImageUtil.drawMaskedBitmap(canvas, img, rect, 1, p.mMono ? p.mColorShader : 0, null, null, 0, 0, false, 0xFF);
                    }
                } else
                {
                    ImageUtil.drawMaskedBitmap(canvas, img, rect, 1, 0, null, null, 0, 0, false, 0xFF);
                }
            }
        }

        if (sPoints.size() > 0)
        {
            // mPaint takes lineAlpha during the line pass and then gets its old alpha back.
            // lineAlpha is then overwritten with that old value, so the 130 set by a delayed
            // clearPassword lasts for one draw.
            int alpha = mPaint.getAlpha();
            mPaint.setAlpha(lineAlpha);
            Item tmp = sPoints.get(0);
            for (int j = 1; j < sPoints.size(); j++)
            {
                Item p = sPoints.get(j);
                drawLine(canvas, tmp, p);
                tmp = p;
            }
            if (movingNoPoint)
            {
                // A throwaway item carries the finger position so drawLine can be reused. Its
                // colour follows the last real point, which is passed as the start.
                Item moveingPoint = new Item();
                moveingPoint.mX = moveingX;
                moveingPoint.mY = moveingY;
                drawLine(canvas, tmp, moveingPoint);
            }
            mPaint.setAlpha(alpha);
            lineAlpha = mPaint.getAlpha();

            for (Item p : sPoints)
            {
                drawSelectPoint(canvas, p);
            }
        }
    }

    private void initCache(int w, int h)
    {
        // Cell radius is (w - 2 * spacing - 2 * padding) / 6. Example: w = 880 gives spacing and
        // padding of 8.8 each and a radius of 844.8 / 6 = 140.8, so the columns sit at x = 149.6,
        // 440 and 730.4. The rows use h the same way.
        float space = SPACING_H_RATIO * w;
        float offset = PADDING_H_RATIO * w;
        float radius = (w - space * 2 - offset * 2) / 3f / 2f;
        maxR = radius;
        minR = radius / 2;
        mPoints[0].setPos(offset + radius, offset + 0 + radius);
        mPoints[1].setPos(w / 2f, offset + 0 + radius);
        mPoints[2].setPos(w - radius - offset, offset + 0 + radius);
        mPoints[3].setPos(offset + radius, h / 2f);
        mPoints[4].setPos(w / 2f, h / 2f);
        mPoints[5].setPos(w - radius - offset, h / 2f);
        mPoints[6].setPos(offset + radius, h - radius - offset);
        mPoints[7].setPos(w / 2f, h - radius - offset);
        mPoints[8].setPos(w - radius - offset, h - radius - offset);

        // Index i matches the row * 3 + column layout above, which addPoint and toPassword rely
        // on.
        for (int i = 0; i < 9; i++)
        {
            mPoints[i].mIndex = i;
        }
    }

    private Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private void drawLine(Canvas canvas, Item a, Item b)
    {
        // The colour comes from the start point only: red when it is in error state 2, the
        // highlight colour otherwise.
        if (a.mState == 2)
        {
            mStrokePaint.setColor(Color.RED);
        } else
        {
            mStrokePaint.setColor(getResources().getColor(R.color.highlight));
        }
        canvas.drawLine(a.mX, a.mY, b.mX, b.mY, mStrokePaint);
    }

    /**
     * Returns the first item in index order whose hit circle holds the point, or null. The circle
     * radius is getRadius, so a smaller ratioR means a smaller touch area.
     */
    private Item checkSelectPoint(float x, float y)
    {
        float r = getRadius();
        for (Item point : mPoints)
        {
            if (checkInRound(r, point.mX, point.mY, x, y))
            {
                return point;
            }
        }
        return null;
    }

    private Item checkSelectPointIgnoreDelete(float x, float y)
    {
        // Same scan as checkSelectPoint; the edit-mode tap handler uses this one.
        float r = getRadius();
        for (Item point : mPoints)
        {
            if (checkInRound(r, point.mX, point.mY, x, y))
            {
                return point;
            }
        }
        return null;
    }

    /**
     * Clears the path states back to 0, empties the path and turns touch back on. Every pattern
     * ACTION_DOWN calls it, so each gesture starts fresh.
     */
    final void reset()
    {
        for (Item point : sPoints)
        {
            point.setState(0); // 未选中
        }
        sPoints.clear();
        enableTouch();
    }

    private int crossPoint(Item item)
    {
        // Returns 0 when the item is not in the path, so it gets added. Returns 2 when it is in
        // the path, is not the last point and the path holds more than two points. Returns 1
        // otherwise. Example: with path 0,1,2, touching 0 gives 2 and touching 2 gives 1. With
        // path 0,1, touching 0 gives 1, so nothing is added and no trailing line is drawn.
        return sPoints.contains(item) ? sPoints.size() > 2 && sPoints.get(sPoints.size() - 1).mIndex != item.mIndex ? 2 : 1 : 0;
    }

    private void addPoint(Item addPoint)
    {
        try
        {
            if (sPoints.size() > 0)
            {
                Item last = sPoints.get(sPoints.size() - 1);// 上一个点
                Item needAddPoint = null;
                // Grid indices are row * 3 + column, as laid out in initCache. A jump that skips
                // exactly one point along a row, column or diagonal gets that middle point
                // inserted first, unless the path already holds it. For example, 0 then 2 inserts
                // 1, 0 then 6 inserts 3, 0 then 8 inserts 4, and 2 then 6 inserts 4. Neighbouring
                // points (distance 1, 3, 2 or 4 on the matching line) insert nothing.
                int distance = addPoint.mIndex - last.mIndex; // 两个点之间的距离

                // 过滤几种情况(起始索引、结束索引和同行、同列、左右斜线、右左斜线)
                if ((addPoint.mIndex / 3 == last.mIndex / 3) && (Math.abs(distance) != 1))
                { // 判断用户画的线是否经过了其他点
                    if (distance > 0)
                    {
                        needAddPoint = mPoints[addPoint.mIndex - 1];
                    }
                    if (distance < 0)
                    {
                        needAddPoint = mPoints[addPoint.mIndex + 1];
                    }
                }

                if ((addPoint.mIndex % 3 == last.mIndex % 3) && (Math.abs(distance) != 3))
                {
                    if (distance > 0)
                    {
                        needAddPoint = mPoints[addPoint.mIndex - 3];
                    }
                    if (distance < 0)
                    {
                        needAddPoint = mPoints[addPoint.mIndex + 3];
                    }
                }

                if ((addPoint.mIndex % 3 + addPoint.mIndex / 3 == last.mIndex % 3 + last.mIndex / 3) && (Math.abs(distance) != 2))
                {
                    if (distance > 0)
                    {
                        needAddPoint = mPoints[addPoint.mIndex - 2];
                    }
                    if (distance < 0)
                    {
                        needAddPoint = mPoints[addPoint.mIndex + 2];
                    }
                }

                if ((addPoint.mIndex % 3 - addPoint.mIndex / 3 == last.mIndex % 3 - last.mIndex / 3) && (Math.abs(distance) != 4))
                {
                    if (distance > 0)
                    {
                        needAddPoint = mPoints[addPoint.mIndex - 4];
                    }
                    if (distance < 0)
                    {
                        needAddPoint = mPoints[addPoint.mIndex + 4];
                    }
                }

                // The middle point is added only if it is not already in the path. Example: path
                // 1,0 then 2 inserts nothing, and the line from 0 to 2 passes over 1. An inserted
                // point keeps its current state. If this block throws, the touched point is still
                // appended below.
                if (needAddPoint != null && !sPoints.contains(needAddPoint))
                {
                    sPoints.add(needAddPoint);
                    Logger.info("pattern insert " + needAddPoint.mIndex + " between " + last.mIndex + ", " + addPoint.mIndex);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        sPoints.add(addPoint);
    }

    /**
     * Builds the password from the item indices in path order; path 0,4,8 gives "048". A path
     * shorter than passwordMinLength gives an empty string.
     */
    private String toPassword()
    {
        if (sPoints.size() < passwordMinLength)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Item item : sPoints)
        {
            sb.append(item.mIndex);
        }
        return sb.toString();
    }

    public boolean isPasswordInvalidate(String password)
    {
        if (password == null)
        {
            return true;
        }
        for (int i = 0; i < password.length(); i++)
        {
            // Subtracting 48, the code of '0', turns digit characters into 0 to 9. Any character
            // outside '0' to '8' makes the password invalid, and null is invalid too.
            int digital = password.charAt(i) - 48;

            if (digital < 0 || digital > 8)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The item under the finger at ACTION_DOWN in edit mode. It is cleared on up, on cancel and by
     * cancelSelect.
     */
    private Item clickingPoint;

    /**
     * A tap is decided by where it went down. On up, the index of the item hit at down is
     * reported, or -1 if the down missed every item, wherever the finger is lifted. Move events
     * are ignored. Returning true keeps the rest of the gesture coming here.
     */
    private boolean handleTouchEventInEditMode(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                Item searchingPoint = checkSelectPointIgnoreDelete(x, y);
                if (clickingPoint != searchingPoint)
                {
                    clickingPoint = searchingPoint;
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clickingPoint = null;
                break;
            case MotionEvent.ACTION_UP:
                int position = -1;

                if (clickingPoint != null)
                {
                    position = clickingPoint.mIndex;
                    clickingPoint = null;
                }

                if (mOnClickListener != null)
                {
                    mOnClickListener.onClickItem(position);
                }
                break;
        }
        return true;
    }

    /**
     * Reset at the start of each pattern-mode event, so the trailing line reflects only the latest
     * event.
     */
    boolean movingNoPoint = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false leaves the gesture unconsumed, which is what happens while a completed
        // pattern waits for clearPassword or markError.
        if (!isTouch)
        {
            return false;
        }

        if (isEditMode)
        {
            return handleTouchEventInEditMode(event);
        }

        movingNoPoint = false;
        float x = event.getX();
        float y = event.getY();
        Item item = null;
        boolean isFinish = false;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The pending delayed clear is cancelled before reset so it cannot wipe the
                // pattern that starts now.
                if (task != null)
                {
                    task.cancel();
                    task = null;
                    Log.d("task", "touch cancel()");
                }

                reset();
                item = checkSelectPoint(x, y); // 检查当前 坐标点是否是某个点的范围内
                // The item hit on ACTION_DOWN is added by the shared block after the switch, since
                // isFinish is still false for down.
                if (item != null)
                {
                    checking = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                item = checkSelectPoint(x, y);
                if (checking)
                {
                    if (item == null)
                    { // 没有选择到任何点，画线跟随手指移动。
                        movingNoPoint = true;
                        moveingX = x;
                        moveingY = y;
                    }
                } else if (item != null)
                { // 如果在范围内、将checking标志设置为true、否则表示无效坐标、将不做处理
                    checking = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                item = checkSelectPoint(x, y);
                // isFinish stops the block below from adding anything, so the item under the
                // finger at release is not added.
                isFinish = true;
                checking = false;
                break;
        }

        if (!isFinish && checking && item != null)
        {
            // A point already in the path is never added twice. Crossing an earlier point only
            // draws the trailing line to the finger.
            int cp = crossPoint(item);
            if (cp == 2)
            {
                movingNoPoint = true;
                moveingX = x;
                moveingY = y;
            } else if (cp == 0)
            {
                item.setState(1); // 选中
                addPoint(item);
            }
        }

        if (isFinish)
        {
            // A lone point clears quietly. A path shorter than passwordMinLength turns red, clears
            // and shows a toast. Otherwise touch is turned off before the listener gets the
            // digits, so the host must call clearPassword or markError to allow another try.
            if (sPoints.size() == 1)
            { // 1、如果只有一个点则重置
                reset();
            } else if (sPoints.size() < passwordMinLength && sPoints.size() > 0)
            { // 2、如果连接的点 少于passwordMinLength
                // 个，表示解锁失败显示为红色并且清屏
                error();
                clearPassword();
                ToastHelper.getInstance().showToast(getContext(), R.string.password_length_not_enough, Toast.LENGTH_SHORT);
            } else if (mOnCompleteListener != null && sPoints.size() >= passwordMinLength)
            {
                disableTouch();
                mOnCompleteListener.onInputComplete(toPassword());
            }
        }
        postInvalidate();
        return true;
    }

    float moveingX, moveingY;

    private void error()
    {
        for (Item point : sPoints)
        {
            point.setState(2); // 错误
        }
    }

    public void markError()
    {
        markError(CLEAR_TIME);
    }

    /**
     * Marks every path point as error, so the lines turn red. With a delay above 1 ms the red
     * pattern stays until the timer clears it; the default delay of 0 clears it at once.
     */
    public void markError(long clearTime)
    {
        for (Item point : sPoints)
        {
            point.setState(2); // 错误
        }
        clearPassword(clearTime);
    }

    public void enableTouch()
    {
        isTouch = true;
    }

    public void disableTouch()
    {
        isTouch = false;
    }

    public void clearPassword()
    {
        clearPassword(CLEAR_TIME);
    }

    public void clearPassword(long clearTime)
    {
        // A clearTime of 0 or 1 clears at once. Longer times wait on the Timer thread, which then
        // posts the reset to the UI thread, where drawing reads the same points. Any pending clear
        // is cancelled first, so only the latest one takes effect.
        if (clearTime > 1)
        {
            if (task != null)
            {
                task.cancel();
                Log.d("task", "clearPassword cancel()");
            }
            // Raises the line alpha for the next draw, while the pattern waits for the delayed
            // clear.
            lineAlpha = 130;
            postInvalidate();
            task = new TimerTask()
            {
                @Override
                public void run()
                {
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            reset();
                            invalidate();
                        }
                    });
                }
            };
            Log.d("task", "clearPassword schedule(" + clearTime + ")");
            // The delay is in milliseconds.
            timer.schedule(task, clearTime);
        } else
        {
            reset();
            postInvalidate();
        }
    }

    public void setOnCompleteListener(OnCompleteListener mCompleteListener)
    {
        mOnCompleteListener = mCompleteListener;
    }

    /**
     * Alpha put on mPaint during the line pass in drawToCanvas; it is set to 130 before a delayed
     * clear.
     */
    private int lineAlpha = 50;

    public interface OnCompleteListener
    {
        public void onInputComplete(String password);
    }

    public void setOnClickListener(OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener
    {
        public void onClickItem(int position);
    }

    public boolean isEditMode()
    {
        return isEditMode;
    }

    /**
     * Leaving edit mode drops the edit selection and reports -1 to the click listener.
     */
    public void setEditMode(boolean isEditMode)
    {
        this.isEditMode = isEditMode;
        if (!isEditMode)
        {
            cancelSelect();
        }
    }

    /**
     * Renders item 0's look into a bitmap that fits ratioR of the cell minus a border, plus a 5 px
     * margin on each side. Example: maxR 140.8 and a border dimension of 4 give border 14 and a
     * cell of 253. A 250 by 250 image then scales by 253 * 0.8 / 250 = 0.8096, so w = (int) (202.4
     * + 0.5 + 10) = 212. maxR must already be set by initCache.
     */
    private Bitmap generateNormalImage(Bitmap img)
    {
        Bitmap normalImage;
        if (img == null)
        {
            normalImage = null;
        } else
        {
            int width = img.getWidth();
            int height = img.getHeight();

            int border = getResources().getDimensionPixelSize(R.dimen.selected_lock_item_border_width);
            border += 10;
            int lockItemW = (int) (maxR * 2 - 2 * border);
            int lockItemH = (int) (maxR * 2 - 2 * border);
            final float scale = Math.min(lockItemW * ratioR / width, lockItemH * ratioR / height);
            // The image part is never less than 10 px, so even a tiny scale gives a bitmap of at
            // least 20 px.
            int w = (int) (Math.max(width * scale, 10.0f) + 0.5f + 10);
            int h = (int) (Math.max(height * scale, 10.0f) + 0.5f + 10);

            normalImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(normalImage);
            Path path = null;
            RectF pathBounds = null;
            int multiColor = 0;
            // Photo items use the shared mask path and mMultiColor; mono items use their tint.
            // This matches the choice made in edit-mode drawing.
            if (mPoints[0].mIsPhoto)
            {
                path = mPoints[0].mPath;
                pathBounds = mPoints[0].mPathBounds;
                multiColor = mMultiColor;
            } else
            {
                if (mPoints[0].mMono)
                {
                    multiColor = mPoints[0].mColorShader;
                }
            }

            final RectF rect = new RectF(5, 5, normalImage.getWidth() - 5, normalImage.getHeight() - 5);
            ImageUtil.drawMaskedBitmap(canvas, img, rect, 1, multiColor, path, pathBounds, mBorderWidth, mBorderColor, false, 0xFF);
            canvas.setBitmap(null);
        }

        return normalImage;
    }

    /**
     * The highlight bitmap is the normal image padded 5 px on each side and passed through the
     * glow effect. Both bitmaps are shared by all nine items. If item 0 has no image, nothing
     * changes.
     */
    final void updateHighlightImageOnLayout()
    {
        long start = System.currentTimeMillis();
        Canvas canvas = new Canvas();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap normalImage = generateNormalImage(mPoints[0].mImage);
        if (normalImage != null)
        {
            Bitmap selectedImage = Bitmap.createBitmap(normalImage.getWidth() + 10, normalImage.getHeight() + 10, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(selectedImage);
            canvas.drawBitmap(normalImage, 5, 5, paint);
            canvas.setBitmap(null);

            selectedImage = ImageUtil.createGlowBitmap(selectedImage);

            for (Item p : mPoints)
            {
                p.mNormalImage = normalImage;
                p.mHighlightImage = selectedImage;
            }
        }

        long end = System.currentTimeMillis();
        Log.v("PatternLockView", "updateHighlightImage cost " + (end - start) + "ms");
    }

    public void updateHighlightImage()
    {
        // The build is put off until the next global layout, when initCache has set maxR. The
        // listener removes itself, so each call builds once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                updateHighlightImageOnLayout();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    /**
     * Scales down only, keeping the aspect ratio. Example: 500 by 300 scales by min(0.5, 0.833) =
     * 0.5 to 250 by 150. Smaller images and null are returned unchanged.
     */
    private Bitmap zoomImageForSizeLimitation(Bitmap b)
    {
        if (b != null)
        {
            int w = b.getWidth();
            int h = b.getHeight();
            if (w > MAX_IMAGE_SIZE || h > MAX_IMAGE_SIZE)
            {
                float scale = Math.min((float) MAX_IMAGE_SIZE / w, (float) MAX_IMAGE_SIZE / h);
                b = ImageUtil.scaleBitmap(b, scale);
            }
        }
        return b;
    }

    /**
     * 设置照片
     * 
     * @param photo
     * @param maskPathString
     */
    public void setPhoto(Bitmap photo, String maskPathString)
    {
        // Switches every item to this photo, clipped by the mask path, which is parsed once into a
        // shared path and bounds. Mono and tint are cleared. The pattern-mode bitmaps are not
        // rebuilt here; that needs updateHighlightImage.
        photo = zoomImageForSizeLimitation(photo);

        RectF bounds = new RectF();
        Path path = SvgPathParser.parse(maskPathString, bounds);
        for (Item p : mPoints)
        {
            p.mImage = photo;
            p.mMono = false;
            p.mIsPhoto = true;
            p.mMaskPathString = maskPathString;
            p.mColorShader = 0;
            p.mMonoImage = null;
            p.mPath = path;
            p.mPathBounds = bounds;
        }
        postInvalidate();
    }

    public void setBorderWidth(float width)
    {
        mBorderWidth = width;
        postInvalidate();
    }

    public float getBorderWidth()
    {
        return mBorderWidth;
    }

    public int getBorderColor()
    {
        return mBorderColor;
    }

    public int getMultiColor()
    {
        return mMultiColor;
    }

    public void setBorderColor(int borderColor)
    {
        mBorderColor = borderColor;
        postInvalidate();
    }

    public void setMultiColor(int multiColor)
    {
        mMultiColor = multiColor;
        postInvalidate();
    }

    /**
     * Clears the photo flag, mask string and path, so edit-mode drawing takes the non-photo branch
     * again.
     */
    private void resetPhotoParams()
    {
        for (Item p : mPoints)
        {
            p.mIsPhoto = false;
            p.mMaskPathString = "";
            p.mPath = null;
        }
    }

    /**
     * isMono decides whether a later setColorShader has any effect; the tint goes back to 0. The
     * image is size-limited like every other stored image.
     */
    public void changeAllImage(Bitmap image, boolean isMono)
    {
        resetPhotoParams();
        Bitmap largerImage = zoomImageForSizeLimitation(image);
        for (Item p : mPoints)
        {
            p.mImage = largerImage;
            p.mMono = isMono;
            p.mColorShader = 0;
            p.mMonoImage = null;
        }

        postInvalidate();
    }

    public int getColorShader()
    {
        // Returns 0 for non-mono images even if a tint value is stored.
        return mPoints[0].mMono ? mPoints[0].mColorShader : 0;
    }

    /**
     * Ignored unless item 0 is mono. The image is tinted once and the result is shared in
     * mMonoImage, while edit-mode drawing passes mColorShader to drawMaskedBitmap.
     */
    public void setColorShader(int colorShader)
    {
        if (mPoints[0].mMono)
        {
            Bitmap monoImage = ImageUtil.tintBitmap(mPoints[0].mImage, colorShader);
            for (Item p : mPoints)
            {
                p.mColorShader = colorShader;
                p.mMonoImage = monoImage;
            }

            postInvalidate();
        }
    }

    /**
     * Always reports -1 to the click listener, even when nothing was selected.
     */
    public void cancelSelect()
    {
        clickingPoint = null;
        if (mOnClickListener != null)
        {
            mOnClickListener.onClickItem(-1);
        }
        postInvalidate();
    }

    public void showLockItemMask(boolean showMask)
    {
        // Redraws only when the value changes. invalidate must be called on the UI thread.
        if (mShowLockItemMask != showMask)
        {
            mShowLockItemMask = showMask;
            invalidate();
        }
    }

    private void drawLockItemMask(Canvas canvas, Item item)
    {
        if (item != null)
        {
            // The mask covers the full cell of radius maxR, not the smaller radius the item image
            // is drawn at.
            mSelectionMask.setBounds((int) (item.mX - maxR), (int) (item.mY - maxR), (int) (item.mX + maxR), (int) (item.mY + maxR));
            mSelectionMask.draw(canvas);
        }
    }

    public boolean isOperating()
    {
        // True while a pattern is being traced or waits to be cleared.
        return sPoints.size() > 0;
    }
}

/*
 * A ViewGroup that shows twelve ImageView cells in a three-column, four-row grid, plus one shared
 * delete button that floats on a chosen cell. Each cell's Item holds its bitmap: a stock image, a
 * mono image that can take a tint, or a photo clipped by an SVG mask. The bitmap is drawn through
 * ShapedBitmapDrawable. init builds the children and loads the default images. onMeasure works out
 * the cell radius and centers, and onLayout places the cells from them. The style setters push new
 * values into cells whose drawable is still a ShapedBitmapDrawable. updateHighlightImage waits for
 * the next layout, then swaps each filled cell to pre-rendered normal and pressed-glow bitmaps.
 */
package com.yy.only.diy.element.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.only.beauty2.R;
import com.yy.only.manager.ToastHelper;
import com.yy.only.utils.ImageUtil;
import com.yy.only.utils.ShapedBitmapDrawable;
import com.yy.only.utils.SvgPathParser;

public class ImagePasswordLockView extends ViewGroup {
	/**
	 * The grid math assumes three columns, and onMeasure hardcodes four rows, so this value and
	 * that row count must change together.
	 */
	public static final int ITEM_COUNT = 12;
	/**
	 * Pixel margin that generateNormalImage leaves around the image, and that
	 * updateHighlightImageOnLayout adds again, so the glow has transparent room to spread.
	 */
	private static final float GLOW_EFFECT_RADIUS = 5;

	/**
	 * onItemClicked fires from a cell's click. onNoItemClicked fires from a click on the group
	 * outside any cell. onItemImageChanged fires after setImage or setPhoto.
	 */
	public interface Listener {
		public void onItemClicked(int index);
		public void onNoItemClicked();
		public void onItemImageChanged(int index);
	}

	/**
	 * Per-cell state. A null image marks the cell as empty or hidden, and both getVisibleItemCount
	 * and getItemVisibility count on that. path and pathBounds are only filled by setPhoto.
	 */
	class Item {
		ImageView view;
		Bitmap image;
		int colorShader;
		boolean mono;
		boolean isPhoto;
		String svgPath;
		Path path;
		RectF pathBounds;
		int centerX;
		int centerY;
	}

	/**
	 * Matched to cells by index: init loads entry i into cell i as a mono image, so the array
	 * needs ITEM_COUNT entries.
	 */
	private static final int[] DEFAULT_IMAGES = new int[] { R.drawable.pattern_lock_default, R.drawable.image_lock_1,
			R.drawable.image_lock_2, R.drawable.image_lock_3, R.drawable.image_lock_4, R.drawable.image_lock_5,
			R.drawable.image_lock_6, R.drawable.image_lock_7, R.drawable.image_lock_8, R.drawable.image_lock_9,
			R.drawable.image_lock_10, R.drawable.image_lock_11 };
	private static final float SPACING_H_RATIO = 0.03f;
	private static final float SPACING_V_RATIO = 0.05f;
	private static final float PADDING_H_RATIO = 0.02f;
	private static final int PADDING_BOTTOM = 10;
	/**
	 * Cap in pixels on the longer side of any bitmap stored in a cell; see
	 * zoomImageForSizeLimitation.
	 */
	private static final int MAX_IMAGE_SIZE = 250;
	private static final float MARGIN_H_RATIO = 0.06f;
	/**
	 * mImageSizeRatio from 0 to 1 maps linearly onto this range. For example, a ratio of 0.8 gives
	 * 0.2 + 0.8 × 0.8 = 0.84.
	 */
	private static final float MIN_IMAGE_SCALE = 0.2f;
	private static final float MAX_IMAGE_SCALE = 1.0f;

	private Bitmap mDeleteBitmap;
	private float mBorderWidth;
	private int mBorderColor;
	private int mMultiColor;
	private Item[] mItems = new Item[ITEM_COUNT];
	private float mOpacity = 1.0f;
	private float mImageSizeRatio = 0.8f;
	/**
	 * -1 means no cell carries the delete button; otherwise it is the index of the cell onLayout
	 * pins the button to.
	 */
	int mDeleteImageButtonPosition = -1;
	ImageView mDeleteItemImageButton;
	/**
	 * Half the side of a cell's square in pixels, set by updateDimensionInfo and used by measure
	 * and layout.
	 */
	private int mRadius;
	Listener mListener;
	private boolean mEditionMode;

	public ImagePasswordLockView(Context context) {
		super(context);
		mBorderWidth = 1;
		mBorderColor = Color.WHITE;
		init();
	}

	public ImagePasswordLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderWidth = 1;
		mBorderColor = Color.WHITE;
		init();
	}

	public ImagePasswordLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBorderWidth = 1;
		mBorderColor = Color.WHITE;
		init();
	}
	
	/**
	 * Only photo cells are updated, with the width passed as the drawable's corner radius. Cells
	 * already swapped to a StateListDrawable fail the instanceof check and keep their old look.
	 */
	public void setBorderWidth(float width) {
		mBorderWidth = width;
		for (Item item : mItems) {
			if (item.isPhoto) {
				Drawable drawable = item.view.getDrawable();
				if (drawable instanceof ShapedBitmapDrawable) {
					ShapedBitmapDrawable shapedBitmapDrawable = (ShapedBitmapDrawable) drawable;
					shapedBitmapDrawable.setCornerRadius(mBorderWidth);
				}
			}
		}
	}
	
	public float getBorderWidth() {
		return mBorderWidth;
	}

	public int getBorderColor() {
		return mBorderColor;
	}
	
	public int getMultiColor() {
		return mMultiColor;
	}
	
	/**
	 * Photo cells get the color as their mask color. setPhoto and generateNormalImage read the
	 * stored field for later renders.
	 */
	public void setBorderColor(int color) {
		mBorderColor = color;
		for (Item item : mItems) {
			if (item.isPhoto) {
				Drawable drawable = item.view.getDrawable();
				if (drawable instanceof ShapedBitmapDrawable) {
					ShapedBitmapDrawable shapedBitmapDrawable = (ShapedBitmapDrawable) drawable;
					shapedBitmapDrawable.setMaskColor(mBorderColor);
				}
			}
		}
	}

	/**
	 * Pushed to photo drawables through setBorderColor. generateNormalImage also uses it as the
	 * color for photo cells.
	 */
	public void setMultiColor(int color) {
		mMultiColor = color;
		for (Item item : mItems) {
			if (item.isPhoto) {
				Drawable drawable = item.view.getDrawable();
				if (drawable instanceof ShapedBitmapDrawable) {
					ShapedBitmapDrawable shapedBitmapDrawable = (ShapedBitmapDrawable) drawable;
					shapedBitmapDrawable.setBorderColor(mMultiColor);
				}
			}
		}
	}
	
	/**
	 * The delete bitmap is decoded first because updateDimensionInfo and onMeasure read its size.
	 * Cells are added as children 0 to 11, then the delete button. setImageSizeRatio and
	 * setOpacity find no ShapedBitmapDrawable yet, so here they only store their values for later
	 * use.
	 */
	private void init() {
		mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.delete);

		for (int i = 0; i < ITEM_COUNT; i++) {
			mItems[i] = new Item();
			mItems[i].view = new ImageView(getContext());
			int padding = getResources().getDimensionPixelSize(R.dimen.selected_lock_item_border_width);
			mItems[i].view.setPadding(padding, padding, padding, padding);
			mItems[i].view.setScaleType(ImageView.ScaleType.FIT_XY);

			mItems[i].view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			mItems[i].view.setBackgroundResource(R.drawable.image_lock_item_bg_selector);

			final int index = i;
			mItems[i].view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != mListener) {
						mListener.onItemClicked(index);
					}
				}
			});
			addView(mItems[i].view);
		}

		mDeleteItemImageButton = new ImageView(getContext());
		mDeleteItemImageButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mDeleteItemImageButton.setScaleType(ImageView.ScaleType.CENTER);
		mDeleteItemImageButton.setImageBitmap(mDeleteBitmap);
		mDeleteItemImageButton.setVisibility(View.INVISIBLE);

		mDeleteItemImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refuses to clear a cell when two or fewer cells hold images, so at least two
				// always remain.
				if (getVisibleItemCount() <= 2) {
					ToastHelper.getInstance().showToast(getContext(), R.string.cannot_hide_image_tips, Toast.LENGTH_SHORT);
				} else {
					// Clearing through setImage with null makes the cell show the add placeholder.
					setImage(mDeleteImageButtonPosition, null, false);
					mDeleteItemImageButton.setVisibility(View.INVISIBLE);
				}
			}
		});
		addView(mDeleteItemImageButton);

		// Clicks that no cell consumes land here.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.onNoItemClicked();
				}
			}
		});

		setImageSizeRatio(0.8f);
		setOpacity(mOpacity);

		// At construction edition mode is off, so this only makes each cell view visible before
		// its default image is set.
		for (int i = 0; i < ITEM_COUNT; i++) {
			setItemVisibility(i, true);
			Bitmap image = BitmapFactory.decodeResource(getResources(), DEFAULT_IMAGES[i]);
			setImage(i, image, true);
		}
	}

	/**
	 * Counts cells with a bitmap, whatever the visibility of their views.
	 */
	final int getVisibleItemCount() {
		int count = 0;
		for (int i = 0; i < ITEM_COUNT; i++) {
			if (mItems[i].image != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Edition mode only decides whether setItemVisibility changes view visibility; here the cells
	 * are just redrawn.
	 */
	public void setEditionMode(boolean editionMode) {
		mEditionMode = editionMode;

		for (Item item : mItems) {
			item.view.invalidate();
		}
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void selectItem(int index) {
		mItems[index].view.setSelected(true);
	}

	public void deselectItem(int index) {
		mItems[index].view.setSelected(false);
	}

	public void selectAll() {
		for (Item item : mItems) {
			item.view.setSelected(true);
		}
	}

	public void deselectAll() {
		for (Item item : mItems) {
			item.view.setSelected(false);
		}
	}

	/**
	 * Example: width 1000 and a delete bitmap 40 wide give paddingH = max(20, 20) = 20 and
	 * itemSize = (940 − 40) / 6 = 150. spacingH is 30 and spacingV is 300 × 0.05 = 15, so the
	 * three columns span 20 + 3 × 300 + 2 × 30 = 980.
	 */
	private void updateDimensionInfo(int width) {
		int paddingH = (int) Math.max(width * PADDING_H_RATIO, mDeleteBitmap.getWidth() / 2.0f);
		int itemSize = (int) (((width * 0.94f) - 2 * paddingH) / 6.0f);

		if (mRadius != itemSize) {
			mRadius = itemSize;
		}

		int spacingH = (int) (width * SPACING_H_RATIO);
		int spacingV = (int) (mRadius * 2 * SPACING_V_RATIO);

		// items are laid out in a grid of three columns
		int offsetX = paddingH + mRadius;
		// Half the delete bitmap's height is left above the top row, so a button centered on a
		// cell's top corner is not cut off.
		int offsetY = mDeleteBitmap.getHeight() / 2 + mRadius;
		// The grid is 3 columns by 4 rows. The row count in onMeasure must stay in step with
		// ITEM_COUNT.
		for (int i = 0; i < ITEM_COUNT; i++) {
			// Row-major order: index 4 lands at row 1, column 1.
			int row = i / 3;
			int col = i % 3;
			mItems[i].centerX = offsetX + col * (spacingH + mRadius * 2);
			mItems[i].centerY = offsetY + row * (spacingV + mRadius * 2);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width spec is read; the height comes purely from the grid. A 6% margin per side
		// turns a parent of 1000 into a width of 880.
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

		float paddingH = parentWidth * MARGIN_H_RATIO;
		int width = (int) (parentWidth - 2 * paddingH);
		updateDimensionInfo(width);

		int itemMeasureSpec = MeasureSpec.makeMeasureSpec(mRadius * 2, MeasureSpec.EXACTLY);
		for (Item item : mItems) {
			item.view.measure(itemMeasureSpec, itemMeasureSpec);
		}

		int spacingV = (int) (mRadius * 2 * SPACING_V_RATIO);
		// Four rows of 2 × mRadius, three vertical gaps, half the delete bitmap's height and the
		// bottom padding. For example, a radius of 150 and a 40-high bitmap give 1200 + 45 + 20 +
		// 10 = 1275.
		int height = mRadius * 2 * 4 + 3 * spacingV + mDeleteBitmap.getHeight() / 2 + PADDING_BOTTOM;

		// Measured without limits so onLayout can use the bitmap's natural size.
		mDeleteItemImageButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (Item item : mItems) {
			item.view.layout(item.centerX - mRadius, item.centerY - mRadius, item.centerX + mRadius, item.centerY + mRadius);
		}
		// The button is centered on the top-right corner of the chosen cell's square.
		if (mDeleteImageButtonPosition != -1) {
			int cx = mItems[mDeleteImageButtonPosition].centerX + mRadius;
			int cy = mItems[mDeleteImageButtonPosition].centerY - mRadius;
			mDeleteItemImageButton.layout(cx - mDeleteItemImageButton.getMeasuredWidth() / 2, cy - mDeleteItemImageButton.getMeasuredHeight() / 2,
					cx + mDeleteItemImageButton.getMeasuredWidth() / 2, cy + mDeleteItemImageButton.getMeasuredHeight() / 2);
		}
	}

	/**
	 * The index must be a valid cell. The button shows only if that cell holds an image, and
	 * requestLayout moves it to the new cell.
	 */
	public void showVisibilityToggler(int index) {
		mDeleteImageButtonPosition = index;
		mDeleteItemImageButton.setVisibility(mItems[mDeleteImageButtonPosition].image != null ? View.VISIBLE : View.INVISIBLE);
		mDeleteItemImageButton.requestLayout();
	}

	/**
	 * Only the index is reset and the button hidden; no new layout is requested.
	 */
	public void hideVisibilityToggler() {
		mDeleteImageButtonPosition = -1;
		mDeleteItemImageButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Keeps the aspect ratio. For example, 500×300 gives factors 0.5 and 0.833, and the smaller
	 * one yields 250×150. Bitmaps within the cap are returned as the same object.
	 */
	private Bitmap zoomImageForSizeLimitation(Bitmap bitmap) {
        if (bitmap == null)
        {
            return null;
        }
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		if (width > MAX_IMAGE_SIZE || height > MAX_IMAGE_SIZE) {
			float scaleWidth = ((float) MAX_IMAGE_SIZE) / width;
			float scaleHeight = ((float) MAX_IMAGE_SIZE) / height;
			float scaleFactor = Math.min(scaleWidth, scaleHeight);

			return ImageUtil.scaleBitmap(bitmap, scaleFactor);
		}
		return bitmap;
	}

	/**
	 * The mask string is parsed into a Path, with its bounds written into pathBounds. If the image
	 * is null, the cell's field is cleared but its current drawable is left in place.
	 */
	public void setPhoto(int index, Bitmap image, String maskPath) {
		image = zoomImageForSizeLimitation(image);

		mItems[index].image = image;
		mItems[index].isPhoto = true;
		mItems[index].svgPath = maskPath;
		mItems[index].mono = false;
		mItems[index].colorShader = 0;
		mItems[index].pathBounds = new RectF();
		mItems[index].path = SvgPathParser.parse(maskPath, mItems[index].pathBounds);

		if (image != null) {
			ShapedBitmapDrawable drawable = new ShapedBitmapDrawable(mItems[index].image, 10, mMultiColor, mItems[index].path,
					mItems[index].pathBounds, mBorderWidth, mBorderColor, getImageScale());
			mItems[index].view.setImageDrawable(drawable);
		}
		
		if (null != mListener) {
			mListener.onItemImageChanged(index);
		}
	}
	
	/**
	 * A mono cell keeps its earlier tint; any other cell has the tint reset to 0. A null image
	 * shows the add placeholder. A non-null image re-shows the delete button if it is positioned
	 * on some cell.
	 */
	public void setImage(int index, Bitmap image, boolean isMono) {
		image = zoomImageForSizeLimitation(image);

		mItems[index].image = image;
		mItems[index].isPhoto = false;
		mItems[index].mono = isMono;
		if (!mItems[index].mono) {
			mItems[index].colorShader = 0;
		}
		mItems[index].svgPath = "";
		mItems[index].path = null;

		if (image != null) {
			ShapedBitmapDrawable drawable = new ShapedBitmapDrawable(mItems[index].image, mItems[index].colorShader, getImageScale());
			mItems[index].view.setImageDrawable(drawable);
		} else {
			mItems[index].view.setImageDrawable(getResources().getDrawable(R.drawable.lock_item_add_bg));
		}

		if (null != image && mDeleteImageButtonPosition != -1) {
			mDeleteItemImageButton.setVisibility(View.VISIBLE);
		}

		if (null != mListener) {
			mListener.onItemImageChanged(index);
		}
	}

	/**
	 * Ignored unless the cell is mono and holds an image. The tint reaches the drawable through
	 * its setBorderColor.
	 */
	public void setColorShader(int index, int color) {
		if (!mItems[index].mono || mItems[index].image == null) {
			return;
		}
		mItems[index].colorShader = color;
		Drawable drawable = mItems[index].view.getDrawable();
		if (drawable instanceof ShapedBitmapDrawable) {
			ShapedBitmapDrawable shapedBitmapDrawable = (ShapedBitmapDrawable) drawable;
			shapedBitmapDrawable.setBorderColor(color);
		}
	}
	
	public int getColorShader(int index) {
		return mItems[index].colorShader;
	}

	public boolean isMono(int index) {
		return mItems[index].mono;
	}
	
	public boolean isPhoto(int index) {
		return mItems[index].isPhoto;
	}

	public float getImageSizeRatio() {
		return mImageSizeRatio;
	}

	/**
	 * The same linear mapping as getImageScale, pushed to each current ShapedBitmapDrawable
	 * through setBorderWidth.
	 */
	public void setImageSizeRatio(float ratio) {
		mImageSizeRatio = ratio;
		float scale = MIN_IMAGE_SCALE + (MAX_IMAGE_SCALE - MIN_IMAGE_SCALE) * mImageSizeRatio;
		for (Item item : mItems) {
			Drawable drawable = item.view.getDrawable();
			if (drawable instanceof ShapedBitmapDrawable) {
				ShapedBitmapDrawable shapedBitmapDrawable = (ShapedBitmapDrawable) drawable;
				shapedBitmapDrawable.setBorderWidth(scale);
			}
		}
	}

	private float getImageScale() {
		return MIN_IMAGE_SCALE + (MAX_IMAGE_SCALE - MIN_IMAGE_SCALE) * mImageSizeRatio;
	}

	public float getOpacity() {
		return mOpacity;
	}

	public void setOpacity(float opacity) {
		mOpacity = opacity;
		for (Item item : mItems) {
			Drawable drawable = item.view.getDrawable();
			if (drawable instanceof ShapedBitmapDrawable) {
				ShapedBitmapDrawable shapedBitmapDrawable = (ShapedBitmapDrawable) drawable;
				shapedBitmapDrawable.setOpacity(mOpacity);
			}
		}
	}

	/**
	 * Hiding clears the image. Showing does not restore one, and in edition mode the view's
	 * visibility is left alone, so a hidden cell still shows its placeholder.
	 */
	public void setItemVisibility(int index, boolean visible) {
		if (!visible) {
			setImage(index, null, false);
		}
		if (!mEditionMode) {
			mItems[index].view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public boolean getItemVisibility(int index) {
		return mItems[index].image != null;
	}
	
	/**
	 * 判断条目是否是矢量图片，0表示原图，1表示矢量
	 */
	public int getItemImageFlag(int index)
	{
	    return mItems[index].isPhoto ?  1 : 0;
	}

	public Bitmap getImage(int index) {
		return mItems[index].image;
	}

	public String getMaskPathString(int index) {
		return mItems[index].svgPath;
	}
	
	/**
	 * Returns null for an empty cell. It reads the view's laid-out size, so it needs a completed
	 * layout. Example: view 300, border dimension 4, scale 0.84 → borderWidth 14, max side 272 ×
	 * 0.84 = 228.48. A 250×150 image gives resizeRatio 0.914 and a 238×147 bitmap.
	 */
	private Bitmap generateNormalImage(int index) {
		Bitmap normalBitmap = null;
		if (mItems[index].image == null) {
			return normalBitmap;
		}
		Bitmap image = mItems[index].image;
		int bmW = image.getWidth();
		int bmH = image.getHeight();
		int borderWidth = (int) (GLOW_EFFECT_RADIUS * 2 + getResources().getDimensionPixelSize(R.dimen.selected_lock_item_border_width));
		int maxW = mItems[index].view.getWidth() - 2 * borderWidth;
		int maxH = mItems[index].view.getHeight() - 2 * borderWidth;

		float resizeRatio = Math.min(maxW * getImageScale() / bmW, maxH * getImageScale() / bmH);
		int width = (int) (Math.max(bmW * resizeRatio, GLOW_EFFECT_RADIUS * 2) + GLOW_EFFECT_RADIUS * 2 + 0.5f);
		int height = (int) (Math.max(bmH * resizeRatio, GLOW_EFFECT_RADIUS * 2) + GLOW_EFFECT_RADIUS * 2 + 0.5f);

		normalBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(normalBitmap);
		
		Path path = mItems[index].isPhoto ? mItems[index].path : null;
		RectF pathBounds = mItems[index].isPhoto ? mItems[index].pathBounds : null;
		// Photo cells use mMultiColor, mono cells their tint, and all other cells 0.
		int color = mItems[index].isPhoto ? mMultiColor : mItems[index].mono ? mItems[index].colorShader : 0;
		
		
		// Drawn inside a rect inset by the glow radius, with alpha from opacity; for example, 0.5
		// gives 127.
		ImageUtil.drawMaskedBitmap(canvas, image, new RectF(GLOW_EFFECT_RADIUS, GLOW_EFFECT_RADIUS, normalBitmap.getWidth() - GLOW_EFFECT_RADIUS, normalBitmap.getHeight() - GLOW_EFFECT_RADIUS),
				1.0f, color, path, pathBounds, mBorderWidth, mBorderColor,
				false, (int) (mOpacity * 255));

		// Detaches the bitmap so the canvas no longer holds it.
		canvas.setBitmap(null);

		return normalBitmap;
	}
	
	/**
	 * For each filled cell, the normal bitmap is copied into a canvas larger by twice the glow
	 * radius, so createGlowBitmap has margin. Pressed shows the glow and other states the normal
	 * image, both centered. Empty cells keep their drawable. After this the style setters no
	 * longer reach these cells.
	 */
	final void updateHighlightImageOnLayout() {
		long startTime = System.currentTimeMillis();
		Canvas canvas = new Canvas();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (int i = 0; i < ITEM_COUNT; i++) {
			Bitmap normalBitmap = generateNormalImage(i);
			
			if (normalBitmap != null) {
				Bitmap srcBmp = Bitmap.createBitmap((int) (normalBitmap.getWidth() + GLOW_EFFECT_RADIUS * 2), (int) (normalBitmap.getHeight() + GLOW_EFFECT_RADIUS * 2),
						Bitmap.Config.ARGB_8888);
				canvas.setBitmap(srcBmp);
				canvas.drawBitmap(normalBitmap, GLOW_EFFECT_RADIUS, GLOW_EFFECT_RADIUS, paint);
				canvas.setBitmap(null);

				Bitmap highlightBitmap = ImageUtil.createGlowBitmap(srcBmp);

				BitmapDrawable normalDrawable = new BitmapDrawable(getResources(), normalBitmap);
				normalDrawable.setGravity(Gravity.CENTER);
				BitmapDrawable glowDrawable = new BitmapDrawable(getResources(), highlightBitmap);
				glowDrawable.setGravity(Gravity.CENTER);
				StateListDrawable stateDrawable = new StateListDrawable();
				stateDrawable.addState(new int[] { android.R.attr.state_pressed }, glowDrawable);
				stateDrawable.addState(StateSet.WILD_CARD, normalDrawable);

				mItems[i].view.setImageDrawable(stateDrawable);
			}
		}
		long stopTime = System.currentTimeMillis();
		Log.v("ImagePasswordLockView", "updateHighlightImage cost " + (stopTime - startTime) + "ms");
	}

	public void updateHighlightImage() {
		// The listener removes itself after its first call, so each call renders once, after a
		// layout has given the cells their sizes.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				updateHighlightImageOnLayout();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	/**
	 * Sets or clears the activated state on every cell view.
	 */
	public void showLockItemMask(boolean visible)
	{
		for(Item item:mItems)
		{
			item.view.setActivated(visible);
		}
	}
	/**
	 * Only empty cells change: they get the add placeholder when enabled, or no drawable when
	 * disabled.
	 */
	public void enableEmptyItem(boolean enable) 
	{
		for(Item item:mItems) {
			if(item.image==null)
			{
				item.view.setImageDrawable(enable ? getResources().getDrawable(R.drawable.lock_item_add_bg): null);
			}
		}
	}
}

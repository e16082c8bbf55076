/*
 * A keypad of twelve round buttons in a four-row, three-column grid, where each button is a
 * FrameLayout holding a ShimmerTextView label and a hidden EditText. onMeasure derives the button
 * radius and every button centre from the available width, and onLayout places each container on
 * its centre. Styling setters push their value to all twelve items, while each button's
 * ScaleDrawable background reads the shared fields mRadius, mButtonColor, mBackgroundSizeRatio and
 * mEditionMode at draw time. showTextEdition swaps labels for editors, a TextWatcher copies typed
 * text back into the labels and notifies the Listener, and hideTextEdition restores the labels.
 */
package com.yy.only.diy.element.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.yy.only.beauty2.R;
import com.yy.only.utils.TypefaceManager;
import com.yy.only.view.ShimmerTextView;

public class TextPasswordLockView extends ViewGroup {
	public static final int ITEM_COUNT = 12;

	/**
	 * Horizontal ratios are fractions of the width, while SPACING_V_RATIO is a fraction of the
	 * button diameter.
	 */
	private static final float MARGIN_H_RATIO = (float) 6 / 100;
	private static final float PADDING_H_RATIO = (float) 2 / 100;
	private static final float SPACING_H_RATIO = (float) 3 / 100;
	private static final float SPACING_V_RATIO = (float) 5 / 100;

	/**
	 * Combined with mTextSizeRatio, this caps the text size at 60% of the button diameter.
	 */
	private static final float TEXT_SIZE_RATIO = (float) 60 / 100;

	private static final int PADDING_TOP = 10;
	private static final int PADDING_BOTTOM = 10;
	static final int[] PRESS_STATE_SET = { android.R.attr.state_pressed };
	/**
	 * Indices 1 to 9 fill the first three rows in reading order, and the bottom row holds 10, 0
	 * and 11 from left to right.
	 */
	Item[] mItems = new Item[ITEM_COUNT];
	private int mTextColor = Color.WHITE;
	// Color of button
	int mButtonColor = Color.rgb(205, 203, 206);
	// Scale of button
	float mBackgroundSizeRatio = 0.8f;
	private int mTypefaceId = 0;

	private float mTextSizeRatio = 0.5f;

	/** Resource index of shimmer image, -1 means no shimmer effect. */
	private int mShimmerResourceIndex = -1;
	// Bitmap of shimmer image, null means no shimmer effect.
	private Bitmap mShimmerImage = null;

	Listener mListener;
	/**
	 * Starts at 0 and is only set by updateDimensionInfo, so sizes derived from it are zero until
	 * the first measure.
	 */
	int mRadius;

	/**
	 * Padding for button border.
	 */
	int mSelectionBorderPadding;

	/**
	 * Switches ScaleDrawable between drawing the selection border and tracking the pressed state.
	 */
	boolean mEditionMode;

	public TextPasswordLockView(Context context) {
		super(context);
		init();
	}

	public TextPasswordLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextPasswordLockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setEditionMode(boolean editionMode) {
		mEditionMode = editionMode;
	}

	/**
	 * Returns the square that bounds the button circle, which matches the rectangle onLayout gives
	 * the container.
	 */
	public Rect getItemBounds(int index) {
		return new Rect(mItems[index].centerX - mRadius, mItems[index].centerY - mRadius, mItems[index].centerX
				+ mRadius, mItems[index].centerY + mRadius);
	}

	/**
	 * Builds all twelve items, then pushes the default styling through the public setters so the
	 * fields and the views agree. The text watchers are attached last, so later edits reach the
	 * labels.
	 */
	private void init() {
		mSelectionBorderPadding = getResources().getDimensionPixelSize(R.dimen.password_lock_item_selection_padding);
		for (int i = 0; i < ITEM_COUNT; i++) {
			final int index = i;
			mItems[i] = new Item();
			mItems[i].container = new FrameLayout(getContext());
			mItems[i].text = new ShimmerTextView(getContext());
			// The editor is added above the label in the same FrameLayout and starts INVISIBLE, so
			// both share the full button area.
			mItems[i].edit = (EditText) View.inflate(getContext(), R.layout.text_password_lock_editor, null);

			mItems[i].container.setBackgroundDrawable(new ScaleDrawable());
			mItems[i].container.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClicked(index);
					}
				}
			});

			mItems[i].text.setGravity(Gravity.CENTER);
			// These LayoutParams come from ViewGroup, because the nested name resolves to this
			// class's supertype.
			mItems[i].text.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mItems[i].text.setPadding(getResources().getDimensionPixelSize(R.dimen.text_element_padding_left), //
					getResources().getDimensionPixelSize(R.dimen.text_element_padding_top), //
					getResources().getDimensionPixelSize(R.dimen.text_element_padding_right), //
					getResources().getDimensionPixelSize(R.dimen.text_element_padding_bottom));
			mItems[i].container.addView(mItems[i].text);

			mItems[i].edit.setGravity(Gravity.CENTER);
			mItems[i].edit.setTextIsSelectable(true);
			mItems[i].edit.setBackgroundResource(R.drawable.text_lock_edit_bg);
			mItems[i].edit.setTextColor(Color.BLACK);
			mItems[i].edit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mItems[i].edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
								.showSoftInput(v, 0);
					}
				}
			});
			mItems[i].edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v,
							0);
				}
			});
			mItems[i].container.addView(mItems[i].edit);
			mItems[i].edit.setVisibility(View.INVISIBLE);

			addView(mItems[i].container);
		}
		// Clicks that land outside every button container reach this view itself.
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onNoItemClicked();
				}
			}
		});

		setTexts(getResources().getStringArray(R.array.text_password_initial_text));
		setTextColor(mTextColor);
		setTypefaceId(mTypefaceId);
		setBackgroundSizeRatio(mBackgroundSizeRatio);
		// mRadius is still 0 here, so this sets a zero text size until updateDimensionInfo
		// recomputes it.
		setTextSizeRatio(mTextSizeRatio);
		setShimmerImage(mShimmerImage, mShimmerResourceIndex);

		for (int i = 0; i < ITEM_COUNT; i++) {
			final int index = i;
			mItems[i].edit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String oldText = mItems[index].text.getText().toString();
					String newText = s.toString();
					// The label is rewritten and the listener notified when the text differs, and
					// also when both old and new text are empty. Identical non-empty text, such as
					// the copy made by showTextEdition, produces no callback.
					if ((TextUtils.isEmpty(oldText) && TextUtils.isEmpty(newText)) || oldText.compareTo(newText) != 0) {
						mItems[index].text.setText(newText);
						if (mListener != null) {
							mListener.onTextChanged(index);
						}
					}
				}
			});
		}
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public void selectItem(int index) {
		mItems[index].container.setSelected(true);
	}

	public void deselectItem(int index) {
		mItems[index].container.setSelected(false);
	}

	public void selectAll() {
		for (Item item : mItems) {
			item.container.setSelected(true);
		}
	}

	public void deselectAll() {
		for (Item item : mItems) {
			item.container.setSelected(false);
		}
	}

	public void hideTextEdition() {
		for (Item item : mItems) {
			item.edit.setVisibility(View.INVISIBLE);
			item.text.setVisibility(View.VISIBLE);
			// showTextEdition removes the backgrounds, so a fresh ScaleDrawable is installed for
			// each item here.
			item.container.setBackgroundDrawable(new ScaleDrawable());
		}
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getWindowToken(), 0);
	}

	/**
	 * Every item shows its editor preloaded with the label text and fully selected, but focus and
	 * the soft keyboard go to item 1.
	 */
	public void showTextEdition() {
		for (int i = 0; i < mItems.length; i++) {
			mItems[i].container.setBackgroundDrawable(null);
			mItems[i].text.setVisibility(View.INVISIBLE);
			mItems[i].edit.setVisibility(View.VISIBLE);
			mItems[i].edit.setText(mItems[i].text.getText());
			mItems[i].edit.setVisibility(View.VISIBLE);
			mItems[i].edit.setSelection(0, mItems[i].edit.getText().toString().length());
		}
		mItems[1].edit.requestFocus();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				mItems[1].edit, 0);
	}

	/**
	 * Hides the other editors but leaves labels and backgrounds untouched. The chosen editor
	 * covers its own label and takes focus.
	 */
	public void showTextEdition(int index) {
		for (int i = 0; i < mItems.length; i++) {
			if (i != index) {
				mItems[i].edit.setVisibility(View.INVISIBLE);
			}
		}
		mItems[index].edit.setText(mItems[index].text.getText());
		mItems[index].edit.setVisibility(View.VISIBLE);
		mItems[index].edit.setSelection(0, mItems[index].edit.getText().toString().length());
		mItems[index].edit.requestFocus();
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				mItems[index].edit, 0);
	}

	public String[] getTexts() {
		String[] texts = new String[mItems.length];
		for (int i = 0; i < mItems.length; i++) {
			texts[i] = mItems[i].text.getText().toString();
		}
		return texts;
	}

	/**
	 * Writes labels in index order, so an array shorter than ITEM_COUNT leaves the remaining
	 * labels unchanged.
	 */
	public void setTexts(String[] texts) {
		for (int i = 0; i < texts.length; i++) {
			mItems[i].text.setText(texts[i]);
		}
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setTextColor(int color) {
		mTextColor = color;
		for (Item item : mItems) {
			item.text.setTextColor(color);
		}
	}

	public int getButtonColor() {
		return mButtonColor;
	}

	/**
	 * The new colour takes effect through redraw, because ScaleDrawable reads mButtonColor
	 * whenever it draws.
	 */
	public void setButtonColor(int color) {
		mButtonColor = color;
		for (Item item : mItems) {
			item.container.invalidate();
		}
	}

	public int getTypefaceId() {
		return mTypefaceId;
	}

	public void setTypefaceId(int typefaceId) {
		mTypefaceId = typefaceId;
		Typeface typeface = TypefaceManager.getInstance(getContext()).getTypeface(typefaceId);
		for (Item item : mItems) {
			item.text.setTypeface(typeface);
			item.edit.setTypeface(typeface);
		}
	}

	public float getBackgroundSizeRatio() {
		return mBackgroundSizeRatio;
	}

	public void setBackgroundSizeRatio(float ratio) {
		mBackgroundSizeRatio = ratio;
		for (Item item : mItems) {
			item.container.invalidate();
		}
	}

	public float getTextSizeRatio() {
		return mTextSizeRatio;
	}

	/**
	 * Example: with mRadius 132 and a ratio of 0.5, the size is 264 × 0.5 × 0.6 = 79.2 px, applied
	 * to both the label and the editor.
	 */
	public void setTextSizeRatio(float ratio) {
		mTextSizeRatio = ratio;
		float size = mRadius * 2 * mTextSizeRatio * TEXT_SIZE_RATIO;
		for (Item item : mItems) {
			item.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			item.edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	public int getShimmerResourceIndex() {
		return mShimmerResourceIndex;
	}

	public Bitmap getShimmerImage() {
		return mShimmerImage;
	}

	/**
	 * A null bitmap only updates the fields, and items keep any earlier shimmer until
	 * clearShimmerEffect runs.
	 */
	public void setShimmerImage(Bitmap bitmap, int shimmerResourceIndex) {
		mShimmerResourceIndex = shimmerResourceIndex;
		mShimmerImage = bitmap;
		if (mShimmerImage != null) {
			for (Item item : mItems) {
				item.text.setShimmer(mShimmerImage, shimmerResourceIndex);
			}
		}
	}

	public void clearShimmerEffect() {
		mShimmerResourceIndex = -1;
		mShimmerImage = null;
		for (Item item : mItems) {
			item.text.clearShimmer();
		}
	}

	/**
	 * Example: with width 880, paddingH is 17, the radius is (int)(792 / 6) = 132, spacingH is 26
	 * and spacingV is 13. The first centre is (149, 142), and item 5 (row 1, column 1) lands at
	 * (149 + 290, 142 + 277) = (439, 419).
	 */
	private void updateDimensionInfo(int width) {
		int paddingH = (int) (width * PADDING_H_RATIO);
		// Three buttons per row take 90% of the width.
		int buttonRadius = (int) (width * 0.9f / 6.0f);
		if (mRadius != buttonRadius) {
			mRadius = buttonRadius;
			// Text size depends on the radius, so it is recomputed only when the radius actually
			// changes.
			setTextSizeRatio(mTextSizeRatio);
		}
		int spacingH = (int) (width * SPACING_H_RATIO);
		int spacingV = (int) (mRadius * 2 * SPACING_V_RATIO);
		int firstCenterX = paddingH + mRadius;
		int firstCenterY = PADDING_TOP + mRadius;

		// Layout number buttons.
		for (int i = 1; i < ITEM_COUNT; i++) {
			// Item i is placed at position i − 1 in the grid, which makes items 1 to 9 fill three
			// rows of three.
			int row = (i - 1) / 3;
			int col = (i - 1) % 3;
			mItems[i].centerX = firstCenterX + col * (mRadius * 2 + spacingH);
			mItems[i].centerY = firstCenterY + row * (mRadius * 2 + spacingV);
		}

		// Layout bottom row.
		int bottomRowCenterY = firstCenterY + (mRadius * 2 + spacingV) * 3;
		// Position 10 sits at the bottom left.
		mItems[10].centerX = firstCenterX;
		mItems[10].centerY = bottomRowCenterY;
		// Position 0 sits at the bottom middle.
		mItems[0].centerX = firstCenterX + mRadius * 2 + spacingH;
		mItems[0].centerY = bottomRowCenterY;
		// Position 11 sits at the bottom right.
		mItems[11].centerX = firstCenterX + (mRadius * 2 + spacingH) * 2;
		mItems[11].centerY = bottomRowCenterY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Removes a 6% margin from each side. For example, a size of 1000 gives a measured width
		// of 880, and the margin is not added back.
		int measureWidth = (int) (widthSize - 2 * (widthSize * MARGIN_H_RATIO));

		updateDimensionInfo(measureWidth);
		// Every container gets an exact square of one diameter, which matches the bounds onLayout
		// assigns.
		int spec = MeasureSpec.makeMeasureSpec(mRadius * 2, MeasureSpec.EXACTLY);
		for (Item item : mItems) {
			item.container.measure(spec, spec);
		}

		int spacingV = (int) (mRadius * 2 * SPACING_V_RATIO);
		// Four rows of buttons, three vertical gaps and fixed top and bottom padding. For example,
		// a radius of 132 gives 1056 + 39 + 20 = 1115.
		int measuredHeight = mRadius * 2 * 4 + spacingV * 3 + PADDING_TOP + PADDING_BOTTOM;
		setMeasuredDimension(measureWidth, measuredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (Item item : mItems) {
			item.container.layout(item.centerX - mRadius, item.centerY - mRadius, item.centerX + mRadius, item.centerY
					+ mRadius);
		}
	}

	public interface Listener {
		public void onNoItemClicked();

		public void onItemClicked(int index);

		public void onCancelClicked();

		public void onDeleteClicked();

		public void onTextChanged(int index);
	}

	/**
	 * Groups the views of one button with the centre coordinates that updateDimensionInfo writes
	 * and onLayout reads.
	 */
	static class Item {
		FrameLayout container;
		ShimmerTextView text;
		EditText edit;
		int centerX;
		int centerY;
	}

	/**
	 * Button background that draws a ring, or a filled disc while pressed outside edition mode,
	 * centred in the container. In edition mode it also draws the selector drawable as a border.
	 */
	class ScaleDrawable extends Drawable {
		Drawable selectionBorder = getResources().getDrawable(R.drawable.password_lock_item_selector);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		boolean isPressed = false;

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			if (mEditionMode) {
				selectionBorder.draw(canvas);
			}

			// Example: with mRadius 132, a border padding of 12 and a ratio of 0.8, the circle
			// radius is (int)(120 × 0.8) = 96.
			int _r = (int) ((mRadius - mSelectionBorderPadding) * mBackgroundSizeRatio);
			if (!mEditionMode && isPressed) {
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
			} else {
				paint.setStyle(Paint.Style.STROKE);
			}
			paint.setStrokeWidth(4);
			paint.setColor(mButtonColor);
			// The translate is wrapped in save and restore so the canvas state is unchanged for
			// later drawing.
			canvas.save();
			canvas.translate(bounds.centerX(), bounds.centerY());
			canvas.drawCircle(0, 0, _r, paint);
			canvas.restore();
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.UNKNOWN;
		}

		@Override
		public boolean isStateful() {
			// Returning true makes the container forward its drawable state to onStateChange.
			return true;
		}

		@Override
		public boolean onStateChange(int[] stateSet) {
			boolean changed = false;
			// In edition mode the state goes to the selector border, so a selected container can
			// show it. Otherwise only the pressed flag is tracked.
			if (mEditionMode) {
				changed = selectionBorder.setState(stateSet);
			} else {
				boolean oldIsPressed = isPressed;
				isPressed = StateSet.stateSetMatches(PRESS_STATE_SET, stateSet);
				if (oldIsPressed != isPressed) {
					changed = true;
				}
			}
			if (changed) {
				invalidateSelf();
				return true;
			}
			return false;
		}

		@Override
		public void onBoundsChange(Rect rect) {
			// Keeps the selector border on the same rectangle as this drawable, because draw uses
			// the border's own bounds.
			selectionBorder.setBounds(rect);
		}
	}
}

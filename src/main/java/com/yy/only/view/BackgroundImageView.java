/*
 * Draws a background drawable stretched over the whole view, then a border of four tiled bitmap
 * strips on top. The selection border is drawn when the view is selected or activated; otherwise
 * the focus border is drawn if setFocused(true) was called; with neither, only the content shows.
 * Shaders and border widths are loaded once at construction. One Paint and one Matrix are reused
 * for every strip, so the shader and its local matrix are set again before each rectangle.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.only.beauty2.R;

public class BackgroundImageView extends View {

	private Drawable contentDrawable; // 背景内容（图片）
	private int selectionBorderWidth;
	private int focusBorderWidth;
	/**
	 * Horizontal shaders repeat along x and clamp along y, and the vertical ones do the reverse,
	 * so each one tiles along the length of its strip.
	 */
	private BitmapShader selectionHorizontalShader; // 横向边框
	private BitmapShader selectionVerticalShader; // 纵向边框
	private BitmapShader focusHorizontalShader; // 横向边框
	private BitmapShader focusVerticalShader; // 纵向边框
	private Paint paint;
	private Matrix matrix = new Matrix();
	private boolean focused = false;

	public BackgroundImageView(Context context) {
		super(context);
		initResources();
	}

	public BackgroundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public BackgroundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	private void initResources() {
		selectionBorderWidth = getResources().getDimensionPixelSize(R.dimen.selection_border_width);
		focusBorderWidth = getResources().getDimensionPixelSize(R.dimen.focus_border_width);
		selectionHorizontalShader = new BitmapShader(BitmapFactory.decodeResource(getResources(),
				R.drawable.selection_border_h), Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		selectionVerticalShader = new BitmapShader(BitmapFactory.decodeResource(getResources(),
				R.drawable.selection_border_v), Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
		focusHorizontalShader = new BitmapShader(BitmapFactory.decodeResource(getResources(),
				R.drawable.focus_border_h), Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		focusVerticalShader = new BitmapShader(BitmapFactory.decodeResource(getResources(),
				R.drawable.focus_border_v), Shader.TileMode.CLAMP, Shader.TileMode.REPEAT);
		paint = new Paint();
	}

	public final void setContentDrawable(Drawable drawable) {
		if (contentDrawable != drawable) {
			contentDrawable = drawable;
			invalidate();
		}
	}

	@Override
	public void setSelected(boolean activated) {
		super.setSelected(activated);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (contentDrawable != null) {
			// The bounds are reset on every draw, so the drawable follows size changes.
			contentDrawable.setBounds(0, 0, getWidth(), getHeight());
			contentDrawable.draw(canvas);
		}

		// Selection takes precedence over focus; at most one border is drawn.
		if (isSelected() || isActivated()) {
			paint.setShader(selectionHorizontalShader);
			// Each translate puts the tile origin at the strip's top or left edge, shifted by half
			// a pixel. setTranslate replaces the matrix rather than adding to it, so no reset is
			// needed between strips.
			matrix.setTranslate(0, 0.5f);
			selectionHorizontalShader.setLocalMatrix(matrix);
			// Horizontal strips are inset by half the border width at each end. With width 200 and
			// border 4, the top strip spans x 2 to 198 and y 0 to 4, while the side strips span y
			// 2 to height minus 2, so the strips overlap only in small corner squares.
			canvas.drawRect(selectionBorderWidth / 2.0f, 0, getWidth() - selectionBorderWidth / 2.0f,
					selectionBorderWidth, paint);
			matrix.setTranslate(0, getHeight() - selectionBorderWidth - 0.5f);
			selectionHorizontalShader.setLocalMatrix(matrix);
			canvas.drawRect(selectionBorderWidth / 2.0f, getHeight() - selectionBorderWidth,
					getWidth() - selectionBorderWidth / 2.0f, getHeight(), paint);
			paint.setShader(selectionVerticalShader);
			matrix.setTranslate(0.5f, 0);
			selectionVerticalShader.setLocalMatrix(matrix);
			canvas.drawRect(0, selectionBorderWidth / 2.0f, selectionBorderWidth, getHeight()
					- selectionBorderWidth / 2.0f, paint);
			matrix.setTranslate(getWidth() - selectionBorderWidth - 0.5f, 0);
			selectionVerticalShader.setLocalMatrix(matrix);
			canvas.drawRect(getWidth() - selectionBorderWidth, selectionBorderWidth / 2.0f,
					getWidth(), getHeight() - selectionBorderWidth / 2.0f, paint);
		} else if (focused) {
			// Same four-strip layout as above, using the focus shaders and the focus border width.
			paint.setShader(focusHorizontalShader);
			matrix.setTranslate(0, 0.5f);
			focusHorizontalShader.setLocalMatrix(matrix);
			canvas.drawRect(focusBorderWidth / 2.0f, 0, getWidth() - focusBorderWidth / 2.0f,
					focusBorderWidth, paint);
			matrix.setTranslate(0, getHeight() - focusBorderWidth - 0.5f);
			focusHorizontalShader.setLocalMatrix(matrix);
			canvas.drawRect(focusBorderWidth / 2.0f, getHeight() - focusBorderWidth, getWidth()
					- focusBorderWidth / 2.0f, getHeight(), paint);
			paint.setShader(focusVerticalShader);
			matrix.setTranslate(0.5f, 0);
			focusVerticalShader.setLocalMatrix(matrix);
			canvas.drawRect(0, focusBorderWidth / 2.0f, focusBorderWidth, getHeight()
					- focusBorderWidth / 2.0f, paint);
			matrix.setTranslate(getWidth() - focusBorderWidth - 0.5f, 0);
			focusVerticalShader.setLocalMatrix(matrix);
			canvas.drawRect(getWidth() - focusBorderWidth, focusBorderWidth / 2.0f, getWidth(),
					getHeight() - focusBorderWidth / 2.0f, paint);
		}
	}

	public final void setFocused(boolean focused) {
		// Redraws only on an actual change, as setContentDrawable does.
		if (focused != this.focused) {
			this.focused = focused;
			invalidate();
		}
	}
}

package com.yy.only.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.ImageUtil;

/**
 * Round head picture drawn inside a border drawable.
 */
public class LolAchievementPopupWindow$LolHeadImageView extends View {

	private Drawable borderDrawable;
	private Paint paint;
	private Bitmap headBitmap;
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();

	public LolAchievementPopupWindow$LolHeadImageView(Context context) {
		super(context);
		initResources();
	}

	public LolAchievementPopupWindow$LolHeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public LolAchievementPopupWindow$LolHeadImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	private void initResources() {
		borderDrawable = getResources().getDrawable(R.drawable.lol_window_head_bg);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	public final void setHeadBitmap(Bitmap bitmap) {
		// A null bitmap is ignored, so the previous picture or the fallback logo stays.
		if (bitmap != null) {
			headBitmap = ImageUtil.toCircleBitmap(bitmap);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 5 dp inset on every side leaves room for the border around the picture.
		int m = DisplayUtils.dpToPx(5.0F);
		canvas.drawColor(Color.TRANSPARENT);
		if (headBitmap != null) {
			srcRect.set(0, 0, headBitmap.getWidth(), headBitmap.getHeight());
			dstRect.set(m, m, getWidth() - m, getHeight() - m);
			// The whole bitmap is scaled into the inset area and stretches if the aspect ratios
			// differ.
			canvas.drawBitmap(headBitmap, srcRect, dstRect, paint);
		} else {
			// The fallback logo is fetched from resources on every draw until a head bitmap is
			// set.
			Drawable drawable = getResources().getDrawable(R.drawable.app_about_logo);
			drawable.setBounds(m, m, getWidth() - m, getHeight() - m);
			drawable.draw(canvas);
		}
		// Drawn last so the border covers the picture's edges.
		borderDrawable.setBounds(0, 0, getWidth(), getHeight());
		borderDrawable.draw(canvas);
	}

}

/*
 * Draws a theme thumbnail through the ImageView base, then paints overlays on it, but only when
 * the drawable is a BitmapDrawable. The overlays are an in-use border, a VIP flag or unlock icon,
 * and, while downloading, a shade over the part not yet fetched plus a spinning loading icon.
 * setInUse loads the border drawable when switched on, and tapping can trigger a short fade-in.
 * The spinner animates by bumping its angle and posting another frame from inside onDraw.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.yy.only.beauty2.R;
import com.yy.only.utils.DisplayUtils;

/**
 * 主题的缩略图的View.
 */
public class ThemeListItemView extends ImageView {
	/**
	 * 使用中的边框
	 */
	Drawable inUseBorder;
	/**
	 * 正在加载的进度图标
	 */
	Bitmap loadingIcon;
	/**
	 * 当前这个主题是不是正在使用.
	 */
	boolean inUse = false;
	/**
	 * 当前这个主题是不是在下载中.
	 */
	boolean downloading = false;
	/**
	 * 下载百分比.
	 */
	int progress = 0;
	/**
	 * 进度颜色
	 */
	int progressColor = Color.argb(64, 0, 0, 0);
	/**
	 * Reused paint for the download shade; its colour is reset from progressColor on every draw.
	 */
	Paint progressPaint = new Paint();
	/**
	 * VIP角标
	 */
	private Bitmap vipFlagBitmap;
	private Bitmap unlockBitmap;
	private boolean vipFlagVisible = false;
	private boolean unlockVisible = false;
	/**
	 * 旋转角度
	 */
	float spinAngle = 0;
	/**
	 * 内容区域
	 */
	Rect contentRect = new Rect();
	/**
	 * Content area inside the padding, recomputed at the start of every onDraw.
	 */
	RectF contentRectF = new RectF();

	public ThemeListItemView(Context context) {
		super(context);
	}

	public ThemeListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void loadVipFlag() {
		if (vipFlagVisible) {
			vipFlagVisible = false;
			if (vipFlagVisible && vipFlagBitmap == null) {
				vipFlagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vip_theme_flag);
			}
			invalidate();
		}
	}

	public final void loadUnlockIcon() {
		if (unlockVisible) {
			unlockVisible = false;
			if (unlockVisible && unlockBitmap == null) {
				unlockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_vip_unlock);
			}
			invalidate();
		}
	}

	public final void setInUse(boolean inUse) {
		if (inUse != this.inUse) {
			this.inUse = inUse;
			if (this.inUse) {
				// Loaded only when switching on and kept afterwards; onDraw checks inUse, so a
				// leftover border is not drawn.
				inUseBorder = getResources().getDrawable(R.drawable.in_use_border);
			}
			invalidate();
		}
	}

	public final void setApplied(boolean applied) {
		setInUse(applied);
	}

	/**
	 * Dims the thumbnail briefly to acknowledge a tap.
	 */
	public final void showClickEffect() {
		// Fades from half to full opacity over 200 ms; the view returns to normal when the
		// animation ends.
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
		animation.setDuration(200);
		startAnimation(animation);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		contentRectF.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
				- getPaddingBottom());
		contentRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()
				- getPaddingBottom());
		// 首先让父类的控件完成绘制
		super.onDraw(canvas);

		// Any drawable that is not a BitmapDrawable, or no drawable, gets the plain image with no
		// overlays.
		if (getDrawable() != null && getDrawable() instanceof BitmapDrawable) {
			if (inUse) {
				if (null != inUseBorder) {
					inUseBorder.setBounds(contentRect);
					inUseBorder.draw(canvas);
				}
			}
			// The VIP flag takes precedence, so at most one of the two badges is drawn.
			if (vipFlagVisible) {
				canvas.save();
				canvas.translate(getPaddingLeft(), getPaddingTop());
				canvas.drawBitmap(vipFlagBitmap, 0, 0, null);
				canvas.restore();
			} else if (unlockVisible) {
				canvas.save();
				// The unlock icon sits at the left edge 10 dp down and ignores padding, unlike the
				// VIP flag.
				canvas.translate(0, DisplayUtils.dpToPx(10));
				canvas.drawBitmap(unlockBitmap, 0, 0, null);
				canvas.restore();
			}
			if (downloading) {
				// Height of the not-yet-downloaded share of the content area, shaded from the top.
				// Example: progress 30 with 200 px of content gives 140 px.
				int h = (100 - progress) * (getHeight() - (getPaddingTop() + getPaddingBottom())) / 100;
				progressPaint.setColor(progressColor);
				canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + h,
						progressPaint);
				canvas.save();
				// Moves the origin to the icon's centre, 5 dp in from the left and bottom, so the
				// rotate spins it in place.
				canvas.translate(DisplayUtils.dpToPx(5) + loadingIcon.getWidth() / 2,
						getHeight() - (DisplayUtils.dpToPx(5) + loadingIcon.getHeight() / 2));
				canvas.rotate(spinAngle);
				canvas.drawBitmap(loadingIcon, -loadingIcon.getWidth() / 2, -loadingIcon.getHeight() / 2, null);
				canvas.restore();
				// Advances 10 degrees per frame and schedules the next one; the loop lasts only
				// while downloading is true.
				spinAngle += 10;
				postInvalidateOnAnimation();
			}
		}
	}

	@Override
	public void postInvalidateOnAnimation() {
		// postInvalidateOnAnimation exists from API 16; older devices invalidate immediately
		// instead.
		if (Build.VERSION.SDK_INT >= 16) {
			super.postInvalidateOnAnimation();
		} else {
			invalidate();
		}
	}
}

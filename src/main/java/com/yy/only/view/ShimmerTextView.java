/*
 * Draws a TextView's text normally, then draws it a second time through a bitmap shader that
 * slides sideways every frame, giving a moving highlight. setShimmer and onSizeChanged drop the
 * old shader and rebuild it once a layout exists, waiting on a global layout listener if it does
 * not. buildShader copies a strip of the supplied bitmap into a view-sized bitmap and starts the
 * clock. onDraw swaps that shader into the text paint for one pass, restores the old one and posts
 * the next frame.
 */
package com.yy.only.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShimmerTextView extends TextView {
	/**
	 * Time the shader was built; onDraw derives the slide offset from elapsed time since then.
	 */
	private long startTime;
	/**
	 * A value of -1 means no shimmer is set; onSizeChanged rebuilds while a shimmer bitmap is set.
	 */
	private int shimmerColor = -1;
	private Bitmap shimmerBitmap = null;
	private BitmapShader shimmerShader;
	private Matrix shimmerMatrix = new Matrix();

	public ShimmerTextView(Context context) {
		super(context);
	}

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShimmerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final int getShimmerColor() {
		return shimmerColor;
	}

	public final Bitmap getShimmerBitmap() {
		return shimmerBitmap;
	}

	/**
	 * 设置动画参数
	 * 
	 * @param shimmerBitmap
	 *            用在文字上显示流光效果的图片
	 * @param color
	 *            流光的颜色
	 */
	public final void setShimmer(Bitmap shimmerBitmap, int color) {
		this.shimmerBitmap = shimmerBitmap;
		shimmerColor = color;
		scheduleShaderBuild();
	}

	public final void clearShimmer() {
		shimmerColor = -1;
		shimmerBitmap = null;
		shimmerShader = null;
		invalidate();
	}

	@Override
	public void postInvalidateOnAnimation() {
		// postInvalidateOnAnimation exists from API 16; older devices fall back to a plain
		// invalidate.
		if (Build.VERSION.SDK_INT >= 16) {
			super.postInvalidateOnAnimation();
		} else {
			invalidate();
		}
	}

	void buildShader() {
		invalidate();
		// Without a laid-out, non-empty text and a bitmap, no shader is made and the text draws
		// without shimmer.
		if (null != getLayout() && getLayout().getHeight() > 0 && getWidth() > 0 && null != shimmerBitmap) {
			// 缓存Bitmap
			Bitmap rgb = Bitmap.createBitmap(getWidth(), getLayout().getHeight(), Bitmap.Config.ARGB_8888);

			// 使用图片资源把缓存Bitmap填充
			int gradientWidth = (int) (getTextSize() * 2);
			int height = shimmerBitmap.getHeight();
			Canvas canvas = new Canvas(rgb);
			// Copies the leftmost two-text-sizes of the bitmap, e.g. 40 px for a 20 px font,
			// stretched to the full text height. The rest of the cache stays transparent.
			canvas.drawBitmap(shimmerBitmap, new Rect(0, 0, gradientWidth, height), new Rect(1, 0, 1 + gradientWidth,
					rgb.getHeight()), new Paint(Paint.ANTI_ALIAS_FLAG));

			// 创建一个BitmapShader
			shimmerShader = new BitmapShader(rgb, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

			// 记录当前时间
			startTime = System.currentTimeMillis();

			postInvalidateOnAnimation();
		}
	}

	private void scheduleShaderBuild() {
		// Clearing first stops onDraw from animating a stale shader until the rebuild succeeds.
		shimmerShader = null;
		if (null == getLayout()) {
			getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		} else {
			buildShader();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (shimmerBitmap != null) {
			scheduleShaderBuild();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null != shimmerShader) {
			// 计算渐变位移
			float progress = (System.currentTimeMillis() - startTime) * getTextSize() * 0.005f % (getWidth() * 1.6f)
					- getWidth() * 0.3f;
			shimmerMatrix.setTranslate(progress, 0);
			shimmerShader.setLocalMatrix(shimmerMatrix);

			// 备份原来的Shader,并且配上新的Shader
			Shader bkShader = getPaint().getShader();
			getPaint().setShader(shimmerShader);

			// 开始绘制
			super.onDraw(canvas);

			// 恢复备份的Shader
			getPaint().setShader(bkShader);

			// 继续下一帧动画
			postInvalidateOnAnimation();
		}
	}
}

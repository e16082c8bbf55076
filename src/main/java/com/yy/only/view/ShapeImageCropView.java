/*
 * Shows a bitmap behind a darkened mask with a lit crop shape, and lets the user pan, pinch-zoom
 * and rotate the bitmap under that shape. The mask is built once per size change from cropPath,
 * which is centred in the view and scaled by cropScale, so cropPath must be set before the view is
 * sized for the mask to show it. The touch handler edits imageMatrix, which onDraw applies after
 * centring and imageScale. On the final finger lift, the crop shape is mapped back into bitmap
 * space. If it overruns the bitmap, a 200 ms animator runs a corrective scale and offset, and
 * touches are ignored while it runs.
 */
package com.yy.only.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ShapeImageCropView extends View {
	/**
	 * Drawn centred on its own midpoint; while null, nothing is drawn and the lift-time correction
	 * is skipped.
	 */
	Bitmap sourceBitmap;
	/**
	 * 裁剪区域
	 */
	Path cropPath;
	/**
	 * 裁剪结束后,动画播放的目标缩放比例
	 */
	float targetScale;
	/**
	 * Extra scale and offset applied on top of imageMatrix in onDraw, only while the animator is
	 * running.
	 */
	float animScale;
	/**
	 * 裁剪结束后,动画播放的目标偏移
	 */
	float targetOffsetX, targetOffsetY;
	float animOffsetX, animOffsetY;
	ValueAnimator animator;
	/**
	 * Finger positions captured at the second finger's down; their difference is the baseline
	 * vector that rotation is measured from.
	 */
	float startX0, startX1, startY0, startY1;
	private Bitmap overlayBitmap;
	private Paint overlayPaint;
	private Paint fillPaint;
	/**
	 * Scratch path, bounds and view rect shared by onSizeChanged and onTouchEvent; each use
	 * overwrites them.
	 */
	private Path transformedPath = new Path();
	private RectF transformedBounds = new RectF();
	private Rect viewBounds = new Rect();
	PointF downPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger distance when the pinch began; current distance divided by this is the pinch scale,
	 * and pinch mode is only entered when it exceeds 10 px.
	 */
	float initialSpacing = 1f;
	/**
	 * savedMatrix is a snapshot taken at each gesture start, so every move re-applies its change
	 * to the snapshot instead of compounding onto the last frame.
	 */
	final Matrix imageMatrix = new Matrix();
	final Matrix savedMatrix = new Matrix();
	final Matrix tempMatrix = new Matrix();
	final Matrix inverseMatrix = new Matrix();
	/**
	 * 0 idle, 1 one-finger pan, 2 two-finger pinch and rotate.
	 */
	int touchMode = 0;
	float imageScale = 1;
	private float cropScale = 1;
	/**
	 * Accumulated rotation in degrees, kept below 360 by the modulo after each pinch move.
	 */
	private float rotation = 0;
	private float savedRotation = 0;
	Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ShapeImageCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ShapeImageCropView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Under MULTIPLY, white leaves the image unchanged and the 0x4c grey scales each channel
		// by about 76/255, roughly 30 percent.
		overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bitmap.createBitmap rejects a zero width or height, so a collapsed view keeps its
		// previous mask.
		if (0 != w && 0 != h) {
			viewBounds.set(0, 0, w, h);
			overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// 更新遮罩Bitmap
			Canvas tempCanvas = new Canvas();
			tempCanvas.setBitmap(overlayBitmap);
			if (null != cropPath) {
				fillPaint.setColor(Color.rgb(0x4c, 0x4c, 0x4c)); // 填充不在裁剪区域的部分
				tempCanvas.drawPaint(fillPaint);
				// 将裁剪路径移到View正中心
				cropPath.computeBounds(transformedBounds, true);
				// Moves the path's centre onto the view centre, then scales about that centre.
				// Example: a path centred at (50, 50) in a 400×600 view is shifted by (150, 250).
				tempMatrix.setTranslate(viewBounds.centerX() - transformedBounds.centerX(), viewBounds.centerY()
						- transformedBounds.centerY());
				tempMatrix.postScale(cropScale, cropScale, viewBounds.centerX(), viewBounds.centerY());
				cropPath.transform(tempMatrix, transformedPath);
				transformedPath.computeBounds(transformedBounds, true);
				// 在正中心填充裁剪区域
				fillPaint.setColor(Color.WHITE);
				tempCanvas.drawPath(transformedPath, fillPaint);
			}
			// Detaches the bitmap from the temporary canvas once the mask is painted.
			tempCanvas.setBitmap(null);
		}
	}

	private boolean isAnimating() {
		return null != animator && animator.isRunning();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while the correction animates drops the whole gesture, so no new matrix
		// snapshot is taken mid-animation.
		if (isAnimating()) {
			return false;
		}

		// 计算出图片的包围盒,如果包围盒超出了裁剪区域,我们就让图像重置位置
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			downPoint.set(event.getX(), event.getY());
			touchMode = 1;
			savedMatrix.set(imageMatrix);
			savedRotation = rotation;
			break;
		}
		// Any finger lift ends the gesture. A finger still down does nothing until a fresh
		// ACTION_DOWN sets pan mode again.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP: {
			touchMode = 0;
			// The boundary check runs only when the last finger leaves.
			if (MotionEvent.ACTION_UP == event.getActionMasked() && null != sourceBitmap && null != cropPath
					&& null != viewBounds) {
				// 计算裁剪区域的包围盒
				cropPath.computeBounds(transformedBounds, true);
				// Same centring and cropScale as the mask, so the checked region matches what the
				// user sees lit.
				tempMatrix.setTranslate(viewBounds.centerX() - transformedBounds.centerX(),
						viewBounds.centerY() - transformedBounds.centerY());
				tempMatrix.postScale(cropScale, cropScale, viewBounds.centerX(), viewBounds.centerY());
				cropPath.transform(tempMatrix, transformedPath);

				// 计算图像的包围盒
				float sourceHalfWidth = sourceBitmap.getWidth() * 0.5f;
				float sourceHalfHeight = sourceBitmap.getHeight() * 0.5f;
				RectF bounds = new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
				bounds.offset(-sourceBitmap.getWidth() * 0.5f, -sourceBitmap.getHeight() * 0.5f);

				// 得到图像作缩放旋转偏移之后的变换矩阵
				tempMatrix.setTranslate(getWidth() / 2, getHeight() / 2);
				tempMatrix.preScale(imageScale, imageScale);
				tempMatrix.preConcat(imageMatrix);
				tempMatrix.invert(inverseMatrix);

				// 将裁剪区域逆变换到图像空间
				transformedPath.transform(inverseMatrix);
				transformedPath.computeBounds(transformedBounds, true);

				// 修正过大的比例
				Rect rect = new Rect();
				transformedBounds.roundOut(rect);
				// Ratio of the crop region's size in bitmap space to the bitmap's size, floored at
				// 1. Example: a crop 600 px wide over a 400 px bitmap gives 1.5, and the bounds
				// are divided by 1.5 before the offset check.
				float targetScale = Math.max(1.f, Math.max(rect.width() / (float) sourceBitmap.getWidth(),
						rect.height() / (float) sourceBitmap.getHeight()));
				if (targetScale > 1.f) {
					transformedBounds.set(transformedBounds.left / targetScale, transformedBounds.top / targetScale,
							transformedBounds.right / targetScale, transformedBounds.bottom / targetScale);
				}

				float targetOffsetX = 0, targetOffsetY = 0;
				// Offset is how far the crop bounds overrun each bitmap edge. Example: a 400 px
				// bitmap has half-width 200; left at -250 gives targetOffsetX -50.
				if (transformedBounds.left < -sourceHalfWidth) {
					// 目标包围盒超出了左边框
					targetOffsetX = transformedBounds.left + sourceHalfWidth;
				} else if (transformedBounds.right > sourceHalfWidth) {
					// 目标包围盒超出了右边框
					targetOffsetX = transformedBounds.right - sourceHalfWidth;
				}

				if (transformedBounds.top < -sourceHalfHeight) {
					// 目标包围盒超出了顶部边框
					targetOffsetY = transformedBounds.top + sourceHalfHeight;
				} else if (transformedBounds.bottom > sourceHalfHeight) {
					// 目标包围盒超出了底部边框
					targetOffsetY = transformedBounds.bottom - sourceHalfHeight;
				}

				// Only starts an animation when a scale or offset correction is actually needed.
				if (targetScale > 1.f || targetOffsetX != 0.f || targetOffsetY != 0) {
					// 加入动画,让图像稍微做一下移动
					this.targetScale = targetScale;
					this.targetOffsetX = targetOffsetX;
					this.targetOffsetY = targetOffsetY;
					animator = ValueAnimator.ofFloat(0f, 1f);
					animator.setDuration(200);
					animator.addUpdateListener(new AnimationUpdateListener(this));
					animator.addListener(new AnimationEndListener(this));
					animator.start();
				}
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			startX0 = event.getX(0);
			startX1 = event.getX(1);
			startY0 = event.getY(0);
			startY1 = event.getY(1);
			initialSpacing = calculateSpacing(event);
			// With fingers 10 px or closer, pinch mode is not entered and the previous mode stays,
			// avoiding a near-zero divisor later.
			if (initialSpacing > 10f) {
				midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				touchMode = 2;
			}
			savedMatrix.set(imageMatrix);
			savedRotation = rotation;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (touchMode == 1) {
				// 单指做平移操作
				imageMatrix.set(savedMatrix);
				// Inverting imageScale times imageMatrix turns the screen-space finger delta into
				// a bitmap-space vector. The image then tracks the finger at any zoom or rotation.
				// Example: at an overall scale of 2, a 100 px drag becomes 50 units.
				tempMatrix.setScale(imageScale, imageScale);
				tempMatrix.preConcat(imageMatrix);
				tempMatrix.invert(inverseMatrix);
				float[] deltaXY = new float[2];
				deltaXY[0] = event.getX() - downPoint.x;
				deltaXY[1] = event.getY() - downPoint.y;
				inverseMatrix.mapVectors(deltaXY);
				imageMatrix.preTranslate(deltaXY[0], deltaXY[1]);
			} else if (touchMode == 2) {
				// 两个手指做缩放旋转操作
				float newDist = calculateSpacing(event);
				if (newDist > 10f) {
					imageMatrix.set(savedMatrix);
					float[] values = new float[2];
					// Finger midpoint relative to the view centre, mapped into bitmap space to
					// serve as the pivot for both scale and rotate.
					values[0] = midPoint.x - getWidth() * 0.5f;
					values[1] = midPoint.y - getHeight() * 0.5f;
					tempMatrix.setScale(imageScale, imageScale);
					tempMatrix.preConcat(imageMatrix);
					tempMatrix.invert(inverseMatrix);
					inverseMatrix.mapPoints(values);
					float scale = newDist / initialSpacing;
					imageMatrix.preScale(scale, scale, values[0], values[1]);

					// 算出向量
					float[] originPoints = new float[4];
					originPoints[0] = event.getX(0) - event.getX(1);
					originPoints[1] = event.getY(0) - event.getY(1);
					originPoints[2] = startX0 - startX1;
					originPoints[3] = startY0 - startY1;

					// 当图像被缩放的时候,我们要考虑当前缩放比例导致的偏移误差
					inverseMatrix.mapVectors(originPoints);

					float x = originPoints[0];
					float y = originPoints[1];
					float xx = originPoints[2];
					float yy = originPoints[3];
					float l1 = xx * xx + yy * yy;
					float l2 = x * x + y * y;
					// The dot product over the lengths is the cosine, and the cross product over
					// the lengths is the sine. asin only returns -90 to 90 degrees.
					float targetCosV = (float) ((x * xx + y * yy) / Math.sqrt(l1 * l2));
					float retate = (float) Math.toDegrees((float) Math.asin((float) ((y * xx - x * yy)
							/ Math.sqrt(l1 * l2))));

					// 反正弦无法区分钝角,根据点积的正负修正
					if (targetCosV < 0) {
						retate = 180 - retate;
					}
					// Shifts negatives into 0 to 360, e.g. -30 becomes 330.
					if (retate < 0) {
						retate = 360 + retate;
					}

					// 旋转叠加
					float targetRotation = retate + savedRotation;
					if (targetRotation > 360) {
						targetRotation = targetRotation % 360;
					}

					// 归零
					if (targetRotation < 2 && targetRotation > -2) {
						targetRotation = 0;
					}

					// 归正90度
					if (targetRotation < 92 && targetRotation > 88) {
						targetRotation = 90;
					}

					// 归正180度
					if (targetRotation < 182 && targetRotation > 178) {
						targetRotation = 180;
					}

					// 归正270度
					if (targetRotation < 272 && targetRotation > 268) {
						targetRotation = 270;
					}

					// 归正360度
					if (targetRotation < 362 && targetRotation > 358) {
						targetRotation = 360;
					}

					// Only the change since the gesture start is applied to the snapshot matrix,
					// about the same pivot as the scale.
					float rotate = targetRotation - savedRotation;
					rotation = savedRotation + rotate;
					rotation = rotation % 360;
					imageMatrix.preRotate(rotate, values[0], values[1]);
				}
			}
			break;
		}
		}
		// Every handled event redraws and is consumed.
		invalidate();
		return true;
	}

	/**
	 * Distance between pointers 0 and 1; the event must carry at least two pointers.
	 */
	private static float calculateSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null != sourceBitmap) {
			// 画原始图像
			canvas.save();

			// 把原点移动到中央
			canvas.translate(getWidth() / 2, getHeight() / 2);
			canvas.scale(imageScale, imageScale);
			canvas.concat(imageMatrix);
			// 动画
			if (isAnimating()) {
				canvas.scale(animScale, animScale);
				canvas.translate(animOffsetX, animOffsetY);
			}

			// 画出图片
			canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), new Rect(
					-sourceBitmap.getWidth() / 2, -sourceBitmap.getHeight() / 2, sourceBitmap.getWidth() / 2,
					sourceBitmap.getHeight() / 2), imagePaint);

			canvas.restore();
		}

		// Drawn last, so the mask multiplies over the transformed image.
		if (null != overlayBitmap) {
			canvas.drawBitmap(overlayBitmap, 0, 0, overlayPaint);
		}
	}
}

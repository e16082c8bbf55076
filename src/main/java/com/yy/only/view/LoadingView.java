package com.yy.only.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yy.only.beauty2.R;

public class LoadingView extends View {

	private Bitmap loadingBitmap;
	private Paint paint;
	private boolean animating = true;
	/**
	 * The rotation angle in degrees used at draw time. Unlike the other fields it is
	 * package-visible, so code outside this class can change it.
	 */
	float rotation = 0.0f;
	private boolean attached = false;
	private final LoadingRotateTask rotateTask = new LoadingRotateTask(this);

	public LoadingView(Context context) {
		super(context);
		initResources();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		switch (visibility) {
		case VISIBLE:
			// Before attachment nothing starts here; onAttachedToWindow starts the spin once the
			// view is in a window.
			if (attached) {
				startSpin();
			}
			break;
		case GONE:
		case INVISIBLE:
			animating = false;
			break;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		if (getVisibility() == VISIBLE) {
			startSpin();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		animating = false;
	}

	public final void startSpin() {
		animating = true;
		rotation = 0.0f;
	}

	public final void stopSpin() {
		animating = false;
	}

	private void initResources() {
		Resources r = this.getContext().getResources();
		loadingBitmap = BitmapFactory.decodeResource(r, R.drawable.loading_60);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		// Each draw posts the next task in place of any pending one, so extra draws start no second
		// loop, and the loop ends by itself once animating is false.
		if (animating) {
			// Translating to the centre and then drawing at minus half the bitmap size centres the
			// image on the rotation pivot.
			c.translate(getWidth() / 2, getHeight() / 2);
			c.rotate(rotation);
			c.drawBitmap(loadingBitmap, -loadingBitmap.getWidth() / 2,
					-loadingBitmap.getHeight() / 2, paint);
			removeCallbacks(rotateTask);
			postDelayed(rotateTask, 30);
		}
	}

}

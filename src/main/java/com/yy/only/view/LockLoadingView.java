package com.yy.only.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.yy.only.beauty2.R;

public class LockLoadingView extends ImageView {

	static int frameCount = 10;
	static int frameDelay = 100;
	/**
	 * initFrames decodes only the first frameCount ids of this list.
	 */
	private static int[] frameResIds = { R.drawable.loading0,
			R.drawable.loading1, R.drawable.loading2, R.drawable.loading3,
			R.drawable.loading4, R.drawable.loading5, R.drawable.loading6,
			R.drawable.loading7, R.drawable.loading8, R.drawable.loading9,
			R.drawable.loading10 };
	static Bitmap[] frames = null;

	private boolean attached = false;
	int currentFrame = 0;
	private Runnable frameTicker;

	// Shows the next frame of the loading animation.
	static void advanceFrame(LockLoadingView view) {
		// The index wraps at frameCount, so for example index 9 steps to 0.
		view.currentFrame = (view.currentFrame + 1) % frameCount;
		view.setImageBitmap(frames[view.currentFrame]);
	}

	public LockLoadingView(Context context) {
		super(context);
		initFrames();
	}

	public LockLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFrames();
	}

	public LockLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFrames();
	}

	private void initFrames() {
		synchronized (this) {
			// The null check means decoding happens once; later instances reuse the shared bitmaps
			// and only reset their own index and task.
			if (frames == null) {
				frames = new Bitmap[frameCount];
				for (int i = 0; i < frameCount; i++) {
					frames[i] = BitmapFactory.decodeResource(getResources(),
							frameResIds[i]);
				}
			}

			currentFrame = 0;
			setImageBitmap(frames[currentFrame]);
			frameTicker = new LockLoadingFrameTask(this);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		if (getVisibility() == View.VISIBLE) {
			startFrames();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		stopFrames();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		switch (visibility) {
		case VISIBLE:
			// Before attachment no ticker is posted; onAttachedToWindow posts it once the view is
			// in a window.
			if (attached) {
				startFrames();
			}
			break;
		case GONE:
		case INVISIBLE:
			stopFrames();
			break;
		}
	}

	public final void startFrames() {
		postDelayed(frameTicker, frameDelay);
	}

	public final void stopFrames() {
		removeCallbacks(frameTicker);
		currentFrame = 0;
	}
}

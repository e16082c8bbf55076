package com.yy.only.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.model.LolModeRecord;
import com.yy.only.model.LolPlayerInfo;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.Element;
import com.yy.only.diy.ElementView;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.ImageUtil;
import com.yy.only.utils.RequestManager;

import java.io.File;
import java.util.List;

public final class LolAchievementPopupWindow {

	/**
	 * The cached popup; null means the next showPopup rebuilds it from stored data.
	 */
	PopupWindow popupWindow;
	private int popupWidth;
	private int popupHeight;

	// Drops the cached popup so that it is built again on the next show.
	static PopupWindow clearPopupWindow(LolAchievementPopupWindow window) {
		window.popupWindow = null;
		return null;
	}

	public final void showPopup(Context context, Element element) {
		if (element == null) {
			return;
		}
		if (popupWindow == null) {
			String playInfoJson = PreferenceStore.getString("KEY_LOL_PLAYER_INFO", "");
			LolPlayerInfo playerInfo = LolboxApi.parsePlayerDetail(playInfoJson);
			if (playerInfo == null || playerInfo.getModeRecords() == null) {
				return;
			}
			View view = LayoutInflater.from(context).inflate(R.layout.lol_popwindow_layout, null);
			View progressContainer = view.findViewById(R.id.progress_container);
			// One LayoutParams object, 30 dp high with 4 dp top and bottom margins, is reused for
			// every mode row added below.
			int height = DisplayUtils.dpToPx(30.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			params.topMargin = DisplayUtils.dpToPx(4.0F);
			params.bottomMargin = DisplayUtils.dpToPx(4.0F);

			TextView level = ((TextView) view.findViewById(R.id.player_level));
			TextView power = ((TextView) view.findViewById(R.id.player_power));
			TextView name = ((TextView) view.findViewById(R.id.player_name));
			LolHeadImageView head = ((LolHeadImageView) view.findViewById(R.id.lol_head));
			name.setText(playerInfo.getName());
			power.setText(String.valueOf(playerInfo.getPower()));
			level.setText("Lv." + String.valueOf(playerInfo.getLevel()));
			if (playerInfo.getImageUrl() != null) {
				String imageUrl = playerInfo.getImageUrl();
				// The cache name is the URL's hashCode, e.g. "-12345.pic" for a negative hash; the
				// same URL always maps to the same file, so a later build reads the file instead
				// of downloading.
				String imageName = String.valueOf(playerInfo.getImageUrl().hashCode());
				String imageCacheRoot = AppStorage.getImageCacheRoot();
				String fileName = String.format("%1s.pic", imageName);
				File file = new File(imageCacheRoot, fileName);
				if (file.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
					head.setHeadBitmap(bitmap);
				} else {
					// Until a bitmap is set, the head view draws its fallback logo.
					RequestManager.download(file.getAbsolutePath(), imageUrl, new HeadDownloadCallback(this, file, head), false);
				}
			}
			String format = context.getString(R.string.lol_mode_fight_count);

			LinearLayout container = (LinearLayout) progressContainer.findViewById(R.id.container);
			List<LolModeRecord> modeRecords = playerInfo.getModeRecords();
			int index = 0;
			for (LolModeRecord record : modeRecords) {
				String modeName = record.getName();
				String fightCount = String.format(format, record.getCount());
				float progress = (float) record.getProgress();
				LolAchievementLayout layout = new LolAchievementLayout(context);
				TextView name2 = (TextView) layout.findViewById(R.id.lol_mode_name);
				TextView count = (TextView) layout.findViewById(R.id.lol_mode_level);
				name2.setText(modeName);
				count.setText(fightCount);
				layout.setProgress(progress);
				// index is the row's position, so rows take colours in list order and cycle after
				// four.
				layout.setMode(index);
				container.addView(layout, params);
				index++;
			}

			// Measuring with UNSPECIFIED gives the content's natural size, which sets the popup
			// width and the height used for vertical placement.
			int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(measureSpec, measureSpec);
			popupWidth = view.getMeasuredWidth();
			popupHeight = view.getMeasuredHeight();

			popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			popupWindow.setWidth(popupWidth);
			// Outside touches are allowed and the window takes no focus, so the screen beneath
			// keeps key input; a background drawable is set as well.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.transparent));

			popupWindow.setOnDismissListener(new PopupDismissListener(this));
			// The analytics event fires only when the popup is built, not on each show.
			MobclickAgent.onEvent(OnlyApplication.getInstance(), "lol_lookup_count");
		}

		ElementView elementView = element.getElementView();
		int[] outLocation = new int[] { elementView.getWidth() / 2, elementView.getHeight() / 2 };
		// getLocationInWindow overwrites both entries with the element's top-left, so n1 and n2
		// below are its centre in window coordinates.
		elementView.getLocationInWindow(outLocation);

		int n1 = outLocation[0] + elementView.getWidth() / 2;
		int n2 = outLocation[1] + elementView.getHeight() / 2;

		// A zero measured width falls back to 160 dp, so the horizontal clamping still has a size
		// to work with.
		if (popupWidth == 0) {
			popupWidth = DisplayUtils.dpToPx(160.0F);
		}
		int screenWidth = DisplayUtils.getScreenWidth();
		int screenHeight = DisplayUtils.getScreenHeight();
		int mw = 1 * screenWidth / 2;
		int mh = 1 * screenHeight / 2;
		float x = 0;
		float y = 0;
		// The popup is centred on the element. In the right half its right edge is kept on screen,
		// e.g. screen 1080, popup 400, centre 900 gives x 680; in the left half it is clamped at 0.
		x = n1 > mw ? Math.min(n1 - popupWidth / 2, mw * 2 - popupWidth) : Math.max(n1 - popupWidth / 2,
				0);
		// In the lower half the popup sits above the element, clamped at 0; otherwise it sits
		// below, kept on screen. For example, screen 1920, element top 1200, height 100 and popup
		// 300 give y 900.
		y = n2 > mh ? Math.max(n2 - elementView.getHeight() / 2 - popupHeight, 0) : Math.min(n2
				+ elementView.getHeight() / 2, mh * 2 - popupHeight);
		float[] location = new float[] { x, y };

		popupWindow.showAtLocation(elementView, Gravity.NO_GRAVITY, (int) location[0],
				(int) location[1]);
	}

	/**
	 * An avatar view that draws a circular head image inset 5 dp inside a border drawable.
	 */
	public static class LolHeadImageView extends View {

		private Drawable borderDrawable;
		private Paint paint;
		private Bitmap headBitmap;
		private Rect srcRect = new Rect();
		private Rect dstRect = new Rect();

		public LolHeadImageView(Context context) {
			super(context);
			initResources();
		}

		public LolHeadImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initResources();
		}

		public LolHeadImageView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			initResources();
		}

		private void initResources() {
			borderDrawable = getResources().getDrawable(R.drawable.lol_window_head_bg);
			paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}

		public final void setHeadBitmap(Bitmap bitmap) {
			// A null bitmap is ignored, so a failed decode leaves the current image in place.
			if (bitmap != null) {
				headBitmap = ImageUtil.toCircleBitmap(bitmap);
				invalidate();
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int m = DisplayUtils.dpToPx(5.0F);
			canvas.drawColor(Color.TRANSPARENT);
			if (headBitmap != null) {
				srcRect.set(0, 0, headBitmap.getWidth(), headBitmap.getHeight());
				dstRect.set(m, m, getWidth() - m, getHeight() - m);
				canvas.drawBitmap(headBitmap, srcRect, dstRect, paint);
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.app_about_logo);
				drawable.setBounds(m, m, getWidth() - m, getHeight() - m);
				drawable.draw(canvas);
			}
			// The border is drawn last over the full bounds, so it sits on top of the head or the
			// fallback logo.
			borderDrawable.setBounds(0, 0, getWidth(), getHeight());
			borderDrawable.draw(canvas);
		}

	}
}

package com.yy.only.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.only.beauty2.R;

public class LolAchievementLayout extends LinearLayout {

	private LolProgressView progressView;
	private String[] modeColors = { "#52b7ff", "#ff9800", "#33cb98", "#7636be" };

	public LolAchievementLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LolAchievementLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LolAchievementLayout(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this as root attaches the layout's views as children, so the findViewById
		// calls in this class can find them.
		LayoutInflater.from(context).inflate(R.layout.lol_achievement_layout, this);
		progressView = (LolProgressView) findViewById(R.id.lol_progress);
	}

	public final void setProgress(float progress) {
		progressView.setRatio(progress);
	}

	public final void setMode(int mode) {
		progressView.setFrameIndex(mode);
		TextView textView = (TextView) findViewById(R.id.lol_mode_name);
		// The mode picks one of four colours in turn, e.g. mode 5 uses index 1, "#ff9800".
		textView.setTextColor(Color.parseColor(modeColors[mode % 4]));
	}

}

/*
 * Builds the entry screen for turning off other lock screens by adding option rows to a container.
 * The rows are an auto-disable checkbox backed by a preference, a manual disable row and, on
 * Chinese locales only, a row for third-party lock settings. Each row's behavior lives in a
 * listener that receives this activity, and the feedback view gets its own click listener.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.LanguageUtil;
import com.yy.only.view.OptionalClickbleComponentView;
import com.yy.only.view.OptionalClickbleComponentView.Type;
import com.yy.only.view.TitleBar;

public class CloseOtherLockScreenEntryActivity extends BasicActivity {
	// opens the feedback page and closes this one
	void openFeedback() {
		Intent intent = new Intent();
		intent.setClass(this, FeedbackActivity.class);
		intent.putExtra("KEY_OF_SPINNER_INDEX", 4);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.close_other_lockscreen_entry_view);
		TitleBar.setTitle(this, getString(R.string.disable_other_lock));

		LinearLayout container = (LinearLayout) findViewById(R.id.container);

		OptionalClickbleComponentView autoDisableView = new OptionalClickbleComponentView(this, Type.CHECKBOX,
				getString(R.string.auto_disable_system_lock_title),
				getString(R.string.auto_disable_system_lock_summary));
		// The checkbox reflects the stored preference and defaults to checked when it has never
		// been saved.
		autoDisableView.setChecked(PreferenceStore.getBoolean("PREFERENCE_AUTO_DISABLE_SYSTEM_LOCK", true));
		autoDisableView.setListener(new SystemLockToggleListener(this, autoDisableView));
		container.addView(autoDisableView);

		OptionalClickbleComponentView disableLockManuallyView = new OptionalClickbleComponentView(this,
				Type.SHARP, getString(R.string.disable_system_lock_manual), null);
		disableLockManuallyView.setListener(new DisableSystemLockListener(this));
		container.addView(disableLockManuallyView);

		// The third-party lock settings row is added only on Chinese locales, so the container
		// holds either two or three rows.
		if (LanguageUtil.isChinese()) {
			OptionalClickbleComponentView openSettingsView = new OptionalClickbleComponentView(this, Type.SHARP,
					getString(R.string.disable_3rd_lock), null);
			openSettingsView.setListener(new OpenLockSettingsListener(this));
			container.addView(openSettingsView);
		}
		findViewById(R.id.feed_back).setOnClickListener(new EntryClickListener(this));
	}
}

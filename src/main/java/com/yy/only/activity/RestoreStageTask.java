/*
 * Restores a theme stage for PasswordSettingActivity. It loads element bitmaps on a background
 * thread, then on the main thread restores the stage, adds its view and runs the lock setup steps.
 */
package com.yy.only.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;

import com.yy.only.diy.model.StageModel;
import com.yy.only.utils.LocalBitmapLoader;

import java.util.ArrayList;

final class RestoreStageTask extends AsyncTask {
	final StageModel stageModel;
	final PasswordSettingActivity activity;
	final ArrayList elements;

	RestoreStageTask(PasswordSettingActivity activity, ArrayList elements, StageModel stageModel) {
		this.activity = activity;
		this.elements = elements;
		this.stageModel = stageModel;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		LocalBitmapLoader bitmapLoader = new LocalBitmapLoader();
		// Bitmaps for the given elements are loaded under the activity's theme id; the filled
		// loader is the result handed to onPostExecute.
		bitmapLoader.loadBitmaps(activity.themeId, elements);
		return bitmapLoader;
	}

	@Override
	protected final void onPostExecute(Object params) {
		LocalBitmapLoader bitmapLoader = (LocalBitmapLoader) params;
		long start = System.currentTimeMillis();
		// If the stage is null, the restore and the adding of its view are skipped, but the four
		// setup steps below still run.
		if (activity.stage != null) {
			activity.stage.restore(stageModel, bitmapLoader);
			long now = System.currentTimeMillis();
			Log.i("restore stage", (now - start) + "");
			activity.contentLayout.addView(activity.stage.getStageView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Runs after the stage view is added, in this order: the LOL plugin, the lock element, the
		// lock mask, then the progress dialog is dismissed.
		PasswordSettingActivity.addLolPluginIfNeeded(activity);
		PasswordSettingActivity.setupLockElement(activity);
		PasswordSettingActivity.addLockMask(activity);
		PasswordSettingActivity.dismissProgressDialog(activity);
	}
}

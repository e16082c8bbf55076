/*
 * Downloads and installs one online theme as a state machine driven by processState. The steps
 * refresh the typeface list, size and fetch the package, unzip and register the theme, then fetch
 * any fonts it needs. Each async step parks the loop until a callback sets the next state and
 * calls processState again. The listeners and runnables in this package read and write the task's
 * fields directly, and the download callbacks check the cancelled flag. restart begins the work,
 * and the loop stops at state 9 after at most one of onSuccess or onFailure.
 */
package com.yy.only.fragment;

import android.view.View;
import android.widget.Toast;

import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.model.LockElementModel;
import com.yy.only.diy.model.StageModel;
import com.yy.only.diy.model.ThemeModel;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.storage.ThemeDao;
import com.yy.only.storage.ThemeHelper;
import com.yy.only.storage.ThemeProvider;
import com.yy.only.manager.ThemeManager;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.Logger;
import com.yy.only.utils.RequestManager;
import com.yy.only.utils.ZipUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

final class ThemeDownloadTask {
    final OnlineThemeListFragment fragment;
    /**
     * Set by cancel; the download callbacks drop their results once it is true.
     */
    boolean cancelled;
    boolean userCancelled;
    /**
     * Set true only after a good unzip and stage load in state 2; state 8 picks onSuccess or
     * onFailure from it.
     */
    boolean installed;
    ThemePackageModel packageModel;
    Runnable onAbort;
    Runnable onFailure;
    Runnable onSuccess;
    /**
     * Handle for the font download in flight, or null when none is running. Cancelling goes
     * through the typeface manager by fontTypefaceId, not through this handle.
     */
    com.duowan.mobile.netroid.toolbox.e fontDownloadRequest;
    com.duowan.mobile.netroid.toolbox.e themeDownloadRequest;
    /**
     * Step for processState: 0 refresh typefaces, 1 start the package download, 2 install, 3
     * download failed, 4 install failed, 5 check fonts, 6 fonts done, 7 font failure, 8 finish, 9
     * stopped.
     */
    int state;
    int fontTypefaceId;
    /**
     * Font size allowance from state 1, added to the package size to form the progress
     * denominator.
     */
    int requiredSpace;
    int themeSize;

    // Downloads the typeface at the given index of the list, then continues with the next one.
    final void downloadTypefaces(int totalSize, int downloadedSize, ArrayList list, int index) {
        // Past the last index every listed font has been handled, so the task moves to state 6.
        // For example, with ids [12, 40], index 0 requests 12 and hands nextIndex 1 to the
        // callback, and index 2 ends the chain.
        if (index >= list.size()) {
            state = 6;
            processState();
        } else {
            int nextIndex = index + 1;
            int typefaceId = (Integer) list.get(index);
            fontDownloadRequest = OnlineThemeListFragment.getTypefaceManager(fragment).downloadTypeface(typefaceId, new ThemeLoadProgressCallback(this, totalSize, downloadedSize, list, nextIndex));
            fontTypefaceId = typefaceId;
            // A null handle means no download was started for this id, so the same continuation
            // arguments are posted to the main handler instead of waiting on a callback.
            if (fontDownloadRequest == null) {
                OnlyApplication.getInstance().getMainHandler().post(new DelayedLoadPageRunnable(this, totalSize, downloadedSize, list, nextIndex));
            }
        }
    }

    /**
     * Nothing runs yet: state keeps the int default 0 until restart starts the loop.
     */
    public ThemeDownloadTask(OnlineThemeListFragment fragment, ThemePackageModel packageModel, Runnable onAbort, Runnable onFailure, Runnable onSuccess) {
        this.fragment = fragment;
        cancelled = false;
        userCancelled = false;
        installed = false;
        this.packageModel = packageModel;
        this.onAbort = onAbort;
        this.onFailure = onFailure;
        this.onSuccess = onSuccess;
    }

    /**
     * Does not step the loop, so neither onSuccess nor onFailure runs from here; onAbort is the
     * only callback run.
     */
    public final void cancel() {
        cancelled = true;
        if (themeDownloadRequest != null) {
            themeDownloadRequest.b();
            themeDownloadRequest = null;
        }
        if (fontDownloadRequest != null) {
            OnlineThemeListFragment.getTypefaceManager(fragment).cancelDownload(fontTypefaceId);
            fontDownloadRequest = null;
        }
        if (onAbort != null) {
            onAbort.run();
        }
    }

    /**
     * Only state is reset; cancelled and installed keep what earlier runs left.
     */
    public final void restart() {
        state = 0;
        processState();
    }

    /**
     * Each pass handles one state. waiting turns true when a step waits on an async callback, which
     * later sets the state and calls back in; otherwise the loop keeps stepping until state 9.
     */
    final void processState() {
        boolean waiting = false;
        do {
            switch (state) {
                case 0:
                    // The loop parks until ThemeDownloadCallback reports the refreshed list and
                    // sets state 1.
                    waiting = true;

                    OnlineThemeListFragment.getTypefaceManager(fragment).updateTypefaces(new ThemeDownloadCallback(this));
                    break;

                case 1:
                    int fontSize;
                    // Estimated font bytes: the summed typeface sizes when the package has extra
                    // info, otherwise a tenth of the package size, so a 4,000,000-byte package
                    // gives 400,000.
                    if (packageModel.getExtraInfo() != null) {
                        fontSize = OnlineThemeListFragment.getTypefaceDownloadSize(fragment, packageModel.getExtraInfo().typefaceIds);
                    } else {
                        fontSize = (int) (((float) packageModel.getSize()) * 0.1f);
                    }
                    // An estimate above the limits prepareFonts also uses (3145728 on wifi, 512000
                    // otherwise) becomes 0, because fonts that large wait for the user's
                    // confirmation and stay out of this progress scale. For example, 600,000 is
                    // dropped off wifi but kept on wifi.
                    fontSize = (fragment.wifiConnected ? fontSize > 3145728 : fontSize > 512000) ? 0 : fontSize;
                    fragment.updatePageState(20);
                    themeSize = packageModel.getSize();
                    requiredSpace = fontSize;
                    // When isThemeFileExists is true for the id, no request is made and install
                    // runs in this same loop.
                    if (!OnlineThemeListFragment.isThemeFileExists(packageModel.getThemeID())) {
                        String themeID = packageModel.getThemeID();
                        String downloadUrl = packageModel.getDownloadUrl();
                        waiting = true;
                        // ThemeDownloadListener moves the task to state 2 on success or to state 3
                        // on error.
                        themeDownloadRequest = RequestManager.download(AppStorage.getThemePackageFile(themeID), downloadUrl, new ThemeDownloadListener(this, fragment.getActivity()));
                    } else {
                        state = 2;
                    }

                    break;
                case 2:
                    Logger.info("downloadsuccess");
                    ThemePackageModel themePackageModel = packageModel;
                    String themeId = themePackageModel.getThemeID();
                    // Both possible theme folders for the id are wiped first, so the unzip starts
                    // from empty directories.
                    AppStorage.deleteRecursively(AppStorage.getInternalThemePath(themeId));
                    AppStorage.deleteRecursively(AppStorage.getThemePath(themeId));
                    ThemeManager.getInstance();
                    // A bare record with this id stands for the old install. If it is the applied
                    // theme, the applied id becomes NO_THEME_ID; then its stored state is updated
                    // and the manager forgets it before new files are written.
                    ThemeModel oldTheme = new ThemeModel();
                    oldTheme.themeID = themeId;
                    oldTheme.downloadSize = 0;
                    oldTheme.packDirType = 0;
                    oldTheme.status = 3;
                    if (ThemeManager.isThemeApplied(oldTheme)) {
                        ThemeManager.onThemeApplied("NO_THEME_ID");
                    }
                    ThemeDao.updateThemeState(OnlyApplication.getInstance(), ThemeProvider.getLocalThemeUri(OnlyApplication.getInstance()), oldTheme);
                    ThemeManager.removeTheme(themeId);
                    boolean externalMounted = AppStorage.isExternalStorageMounted();
                    // The unzip root follows whether external storage is mounted, and the same
                    // flag later sets packDirType to 3 for external or 2 for internal.
                    String themeRootDir = externalMounted ? AppStorage.getThemeRootDir() : AppStorage.getInternalThemeRoot();
                    AppStorage.createThemeDirs(themeId);
                    boolean success = ZipUtils.unzip(AppStorage.getThemePackageFile(themeId), themeRootDir, null);
                    if (success) {
                        // A stage file that fails to load counts as failure even after a good
                        // unzip.
                        StageModel stageModel = StageModel.fromFile(AppStorage.getThemeBinPath(themeId));
                        if (stageModel != null) {
                            LockElementModel lockElementModel = stageModel.getLockElementModel();
                            if (lockElementModel != null) {
                                lockElementModel.updatePassword(null);
                            }
                            ThemeModel theme = ThemeManager.getInstance().createTheme(stageModel, themeId);
                            if (externalMounted) {
                                theme.packDirType = 3;
                            } else {
                                theme.packDirType = 2;
                            }
                            ThemeHelper.saveThemeStage(theme);
                            // Once the stage is saved, the category, the current time in
                            // milliseconds and the package's links, extras and lol flag are copied
                            // onto the theme and written to the local theme record.
                            theme.catagory = 2;
                            theme.updateTime = new Date().getTime();
                            theme.extra = themePackageModel.getExtraInfo();
                            theme.coverURL = themePackageModel.getThumbUrl();
                            theme.thumbURL = themePackageModel.getSmallThumbUrl();
                            theme.downloadURL = themePackageModel.getDownloadUrl();
                            theme.mLol = themePackageModel.isLol();
                            ThemeDao.updateThemeExtras(OnlyApplication.getInstance(), ThemeProvider.getLocalThemeUri(OnlyApplication.getInstance()), theme);
                            Logger.info(new StringBuilder("Install theme success, themeID:").append(theme.themeID).toString());
                        } else {
                            success = false;
                        }
                    }
                    if (!success) {
                        Logger.error(new StringBuilder("Install theme fail, themeID:").append(themeId).toString());
                    }
                    // The downloaded zip is deleted on success and on failure alike.
                    AppStorage.deleteRecursively(AppStorage.getThemePackageFile(themeId));
                    if (!success) {
                        state = 4;
                        break;
                    }
                    installed = true;
                    state = 5;
                    break;

                case 3:
                    // On download failure, state 8 runs onFailure because installed is false.
                    installed = false;
                    state = 8;
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.theme_download_fail), Toast.LENGTH_LONG).show();
                    break;

                case 4:
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.theme_install_fail), Toast.LENGTH_LONG).show();
                    state = 8;
                    break;

                case 5:
                    // prepareFonts sets the next state and returns whether the loop must wait for
                    // fonts or for the dialog.
                    waiting = prepareFonts();
                    break;

                case 6:
                    state = 8;
                    break;

                case 7:
                    // Nothing installed is rolled back; only a short toast is shown before
                    // finishing.
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.font_download_fail_tips), Toast.LENGTH_SHORT).show();
                    state = 8;
                    break;

                case 8:
                    // Full progress is shown only for an installed theme, and at most one callback
                    // runs before state 9 stops the loop.
                    if (installed) {
                        fragment.updatePageState(100);
                    }
                    if (installed) {
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    } else if (onFailure != null) {
                        onFailure.run();
                    }
                    state = 9;
                    break;
            }
        } while (!waiting && state != 9);
    }

    /**
     * Returns true when the loop must park, because the missing fonts are either queued for
     * download or offered in a dialog first.
     */
    private boolean prepareFonts() {
        ThemeModel theme = ThemeManager.getInstance().loadTheme(packageModel.getThemeID());
        boolean waiting;
        if (theme == null) {
            state = 8;
            waiting = false;
        } else {
            Set<Integer> typefaceIdsSet = theme.getStageModel().getTypefaceIdsSet();
            if (typefaceIdsSet == null || typefaceIdsSet.isEmpty()) {
                state = 6;
                waiting = false;
            } else {
                boolean allFontsAvailable = true;
                ArrayList<Integer> typefaceIds = new ArrayList<>();
                ArrayList<Integer> missingIds = new ArrayList<>();
                // The id set is copied into a list so it can be walked by index and handed to the
                // download chain.
                typefaceIds.addAll(typefaceIdsSet);
                int missingSize = 0;
                // Sums the sizes of fonts not yet available. For example, with A present and B at
                // 300,000 and C at 400,000 missing, missingSize is 700,000 and missingIds is [B,
                // C].
                for (int index = 0; index < typefaceIds.size(); index++) {
                    int typefaceId = typefaceIds.get(index);
                    if (!OnlineThemeListFragment.getTypefaceManager(fragment).isFontAvailable(typefaceId)) {
                        allFontsAvailable = false;
                        missingSize += OnlineThemeListFragment.getTypefaceManager(fragment).getTypefaceSize(typefaceId);
                        missingIds.add(Integer.valueOf(typefaceId));
                    }
                }
                if (allFontsAvailable) {
                    state = 6;
                    waiting = false;
                } else {
                    // Large sets ask first: 700,000 is over 512000 off wifi and opens the dialog,
                    // but is under 3145728 on wifi and downloads at once.
                    if (missingSize > (fragment.wifiConnected ? 3145728 : 512000)) {
                        // Progress reads 100 here because the theme itself is already installed
                        // before fonts are asked about.
                        fragment.updatePageState(100);
                        OnlineThemeListFragment.createProgressDialog(fragment);
                        fragment.progressDialog.dialog.setOnCancelListener(new FontDownloadCancelListener(this));
                        fragment.progressDialog.dialog.show();
                        String hint = String.format(fragment.getActivity().getString(R.string.download_font_tips), missingSize / 1024.0f / 1024.0f);
                        DownloadProgressDialog downloadProgressDialog = fragment.progressDialog;
                        Runnable fontDownloadCancelRunnable = new FontDownloadCancelRunnable(this);
                        Runnable loadCompleteRunnable = new LoadCompleteRunnable(this, missingSize, missingIds);
                        // Only the action buttons show. Cancel runs FontDownloadCancelRunnable,
                        // and confirm runs LoadCompleteRunnable with the missing size and ids.
                        downloadProgressDialog.actionContainer.setVisibility(View.VISIBLE);
                        downloadProgressDialog.progressText.setVisibility(View.INVISIBLE);
                        downloadProgressDialog.completeView.setVisibility(View.INVISIBLE);
                        downloadProgressDialog.closeButton.setVisibility(View.INVISIBLE);
                        downloadProgressDialog.hintMessage.setText(hint);
                        downloadProgressDialog.cancelButton.setOnClickListener(new ActionClickListener(downloadProgressDialog, fontDownloadCancelRunnable));
                        downloadProgressDialog.confirmButton.setOnClickListener(new SecondActionClickListener(downloadProgressDialog, loadCompleteRunnable));
                    } else {
                        downloadFonts(missingSize, missingIds);
                    }
                    // Both branches leave further work to the dialog buttons or the posted
                    // download, so the loop parks.
                    waiting = true;
                }
            }
        }
        return waiting;
    }

    final void downloadFonts(int totalSize, ArrayList<Integer> typefaceIds) {
        // Posted rather than run inline, so the current processState pass returns (waiting is true)
        // before fonts start.
        OnlyApplication.getInstance().getMainHandler().post(new LoadPageRunnable(this, totalSize, typefaceIds));
    }
}

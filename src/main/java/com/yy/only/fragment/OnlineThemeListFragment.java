/*
 * Turns a theme list supplied by a subclass into large preview pages and handles their buttons:
 * share, DIY launch, password reset, and "use", which either applies a local theme or downloads
 * it. Using a theme goes through checkPluginAndApply: a theme that loads locally either prompts
 * about the LOL plugin or goes straight to PasswordSettingActivity, and one that does not load is
 * downloaded by a ThemeDownloadTask built with UI-reset, dialog-cleanup and install runnables. The
 * downloader field is the shared state: while it is non-null, further share and use taps are
 * refused, and a back press or onDestroy cancels the task and clears the field. The static helpers
 * take the fragment explicitly and read or write its package-private fields and private methods.
 */
package com.yy.only.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.yy.only.account.AccountManager;
import com.yy.only.activity.LolPlayerChooseActivity;
import com.yy.only.activity.PasswordSettingActivity;
import com.yy.only.beauty2.R;
import com.yy.only.common.OnlyApplication;
import com.yy.only.diy.ElementType;
import com.yy.only.diy.ThemeExtraInfo;
import com.yy.only.diy.model.ThemeModel;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.manager.ThemeManager;
import com.yy.only.share.ShareDialog;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.GuideDialog;
import com.yy.only.utils.ImageLoader;
import com.yy.only.utils.LolAccountHelper;
import com.yy.only.utils.MessageDialog;
import com.yy.only.utils.PackageChecker;
import com.yy.only.utils.TypefaceManager;
import com.yy.only.view.FitScaleImageView;
import com.yy.only.view.GestureTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class OnlineThemeListFragment extends BaseThemeListFragment implements ThemePagerActions {
    /**
     * Progress dialog for the current download; it is created only while the fragment is added and
     * is cleared before each download and by clearProgressDialog.
     */
    DownloadProgressDialog progressDialog;
    protected ImageLoader imageLoader;
    /**
     * Non-null only while a download is running; share and use actions check it to refuse a second
     * download, and the cancel paths reset it to null.
     */
    ThemeDownloadTask downloader;
    /**
     * Set to 2 when onUseCenterClicked starts the download path; no other value is assigned here.
     */
    int downloadState = 0;
    /**
     * Package parked while the LOL account chooser is open; onActivityResult consumes it and
     * clears it for request code 9.
     */
    ThemePackageModel pendingModel;
    boolean dragging = false;
    protected ShareDialog shareDialog;
    int dragStartIndex = -1;
    /**
     * Sampled from the Wi-Fi NetworkInfo each time a download starts, and true while the network
     * is still connecting as well as once it is connected.
     */
    boolean wifiConnected = false;

    /**
     * Backing list for every index-based action; entries may be null, and the actions check for
     * that before use.
     */
    protected abstract ArrayList<ThemePackageModel> getThemeList();

    // 计算尚未下载的字体总大小
    static int getTypefaceDownloadSize(OnlineThemeListFragment fragment, int[] typefaceIds) {
        int size;
        if (typefaceIds == null) {
            size = 0;
        } else {
            size = 0;
            // Only fonts that are not yet available are counted: for ids {3, 7} where 3 is
            // available and 7 reports a size of 204800, the result is 204800; a null array gives
            // 0.
            for (int typefaceId : typefaceIds) {
                if (!TypefaceManager.getInstance(fragment.getActivity()).isFontAvailable(typefaceId)) {
                    size += TypefaceManager.getInstance(fragment.getActivity()).getTypefaceSize(typefaceId);
                }
            }
        }
        return size;
    }

    static void openPasswordSetting(OnlineThemeListFragment fragment, ThemePackageModel packageModel) {
        fragment.startPasswordSetting(packageModel);
    }

    // 按主题id查找列表中的主题并尝试应用
    static boolean applyThemeById(OnlineThemeListFragment fragment, String themeId) {
        // Scans by exact theme id and stops at the first match, returning whatever
        // checkPluginAndApply decides; when nothing matches the result is false.
        for (int i = 0; i < fragment.getThemeList().size(); i++) {
            if (fragment.getThemeList().get(i).getThemeID().equals(themeId)) {
                return fragment.checkPluginAndApply(i);
            }
        }
        return false;
    }

    /**
     * True only if the package file for this id exists at the path AppStorage gives.
     */
    static boolean isThemeFileExists(String themeId) {
        return new File(AppStorage.getThemePackageFile(themeId)).exists();
    }

    /**
     * Drops the fragment's dialog reference and returns null in every case.
     */
    static DownloadProgressDialog clearProgressDialog(OnlineThemeListFragment fragment) {
        fragment.progressDialog = null;
        return null;
    }

    // 没有lol帐号时先选择帐号，否则直接开启插件并应用主题
    static void enableLolPluginAndApply(OnlineThemeListFragment fragment, ThemePackageModel packageModel) {
        if (!LolAccountHelper.hasLolAccount()) {
            fragment.pendingModel = packageModel;
            Intent intent = new Intent(fragment.getActivity(), LolPlayerChooseActivity.class);
            // The chooser uses request code 9, which onActivityResult matches so it can continue
            // with pendingModel.
            intent.putExtra("KEY_OF_REQUEST_TYPE", 2);
            fragment.startActivityForResult(intent, 9);
        } else {
            // When an account already exists, the plugin flag is switched on at once so
            // checkPluginAndApply stops prompting for the plugin preference.
            PreferenceStore.putBoolean("PREFS_KEY_ENABLE_LOL_PLUGIN", true);
            fragment.startPasswordSetting(packageModel);
        }
    }

    static TypefaceManager getTypefaceManager(OnlineThemeListFragment fragment) {
        return TypefaceManager.getInstance(fragment.getActivity());
    }

    static void createProgressDialog(OnlineThemeListFragment fragment) {
        // Skipped when the fragment is not added, because getActivity then gives no usable context
        // for the dialog.
        if (fragment.isAdded()) {
            fragment.progressDialog = new DownloadProgressDialog(fragment, fragment.getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One loader per fragment instance, shared by createPageView for every page thumbnail.
        imageLoader = new ImageLoader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running task so that no download outlives the fragment that owns its
        // runnables.
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }

    /**
     * Forwards progress to the host's pager fragment and does nothing if either the host or the
     * pager fragment is null; onUseCenterClicked sends 10 just before the task starts.
     */
    final void updatePageState(final int progress) {
        if (host != null) {
            if (host.getPagerFragment() != null) {
                host.getPagerFragment().setDownloadProgress(progress);
            }
        }
    }

    /**
     * A theme counts as original when the account's theme collection contains its id; the result
     * travels to PasswordSettingActivity as KEY_ORIGINAL_THEME.
     */
    private static boolean isOriginalTheme(String themeId) {
        return AccountManager.getInstance().getThemeCollection().containsTheme(themeId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The plugin flag is set only on RESULT_OK, but the parked theme moves on to password
        // setting whether or not the user chose an account.
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                PreferenceStore.putBoolean("PREFS_KEY_ENABLE_LOL_PLUGIN", true);
            }
            if (pendingModel != null) {
                startPasswordSetting(pendingModel);
                pendingModel = null;
            }
        }
    }

    private void startPasswordSetting(ThemePackageModel packageModel) {
        // The activity starts PasswordSettingActivity with request code 2, so the result goes to
        // the hosting activity's onActivityResult and not to this fragment's.
        Intent intent = new Intent(getActivity(), PasswordSettingActivity.class);
        intent.putExtra("KEY_THEME_PACKAGE_MODEL", packageModel);
        intent.putExtra("KEY_ORIGINAL_THEME", isOriginalTheme(packageModel.getThemeID()));
        intent.putExtra("KEY_THEME_ID", packageModel.getThemeID());
        intent.putExtra("KEY_SERVER_ID", packageModel.getServerID());
        getActivity().startActivityForResult(intent, 2);

    }

    /**
     * 检查主题是否需要插件
     *
     * @param index 主题在列表中的位置
     * @return 主题已在本地并已处理时返回true，需要下载时返回false。
     */
    final boolean checkPluginAndApply(int index) {
        if (index < 0 || index >= getThemeList().size()) {
            // 主题数组越界
            return false;
        }
        ThemePackageModel packageModel = getThemeList().get(index);
        if (packageModel == null) {
            return false;
        }
        // Loading the theme locally tests whether it is already present; a null theme or null
        // stage model returns false, which onUseCenterClicked treats as needing a download.
        ThemeModel theme = ThemeManager.getInstance().loadTheme(packageModel.getThemeID());
        if (theme == null || theme.getStageModel() == null) {
            return false;
        }
        // The plugin prompt applies when the package is flagged LOL, its stage has no LOL plugin
        // element, and the plugin preference is still off.
        boolean lolPlugin = (packageModel.isLol() && !theme.getStageModel().hasType(ElementType.LOL_PLUGIN) && !PreferenceStore
                .getBoolean("PREFS_KEY_ENABLE_LOL_PLUGIN", false));
        // 主题使用了lol帐号，但是没有申请帐号授权
        boolean lolAccount = (theme.getStageModel().hasType(ElementType.LOL_PLUGIN) && !LolAccountHelper.hasLolAccount());
        // Either condition shows the prompt, whose positive button gets ThemeRemoveClickListener
        // and negative button ThemeApplyClickListener for this package; both branches return true
        // because the theme is already local.
        if (lolPlugin || lolAccount) {
            MessageDialog messageDialog = new MessageDialog(getActivity());
            messageDialog.setMessage(getString(R.string.enable_lol_plugin))
                    .setPositiveButton(getString(R.string.lol_open_atonce), new ThemeRemoveClickListener(this, packageModel))
                    .setNegativeButton(getString(R.string.cancel), new ThemeApplyClickListener(this, packageModel)).setButtonColors(0);
            messageDialog.getDialog().show();
        } else {
            startPasswordSetting(packageModel);
        }
        return true;
    }

    @Override
    public final void onShareClicked(int index) {
        if (index < 0 || index >= getThemeList().size() || getThemeList().get(index) == null) {
            return;
        }
        // While a download runs, a share tap shows a toast and highlights the pager's progress
        // indicator instead of sharing.
        if (downloader != null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.loading_theme_tips), Toast.LENGTH_SHORT).show();
            if (host != null) {
                if (host.getPagerFragment() != null) {
                    host.getPagerFragment().highlightProgress();
                }
            }
            return;
        }

        if (!isAdded() || index < 0 || index >= getThemeList().size()) {
            return;
        }
        ThemePackageModel themePackageModel = getThemeList().get(index);
        if (themePackageModel == null) {
            // 数据异常
            return;
        }

        // The share dialog is created once and rebound to the tapped package on every show.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity());
        }
        shareDialog.bindThemePackage(themePackageModel);
        shareDialog.show();
    }

    @Override
    public final void onDiyClicked() {
        // Both analytics events are logged on every tap, before the installed-package check.
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "large_page_diy_button_click");
        MobclickAgent.onEvent(OnlyApplication.getInstance(), "diy_button_click");
        // Launches that package's launcher activity when it is installed; otherwise a guide dialog
        // is shown.
        if (PackageChecker.isPackageInstalled("com.yy.only")) {
            startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.yy.only"));
        } else {
            new GuideDialog(getActivity()).show();
        }
    }

    @Override
    public final void onResetPasswordClicked(int index) {
        ArrayList<ThemePackageModel> list = getThemeList();
        if (index < 0 || index >= list.size()) {
            return;
        }

        ThemePackageModel packageModel = list.get(index);
        if (packageModel == null) {
            return;
        }
        String themeId = packageModel.getThemeID();
        // A null or empty id skips the launch; otherwise the extras match startPasswordSetting
        // plus REASON set to REASON_RESET, again with request code 2 through the activity.
        if (TextUtils.isEmpty(themeId) == false) {
            Intent intent = new Intent(getActivity(), PasswordSettingActivity.class);
            intent.putExtra("KEY_THEME_PACKAGE_MODEL", packageModel);
            intent.putExtra("KEY_ORIGINAL_THEME", isOriginalTheme(packageModel.getThemeID()));
            intent.putExtra("KEY_THEME_ID", themeId);
            intent.putExtra("REASON", "REASON_RESET");
            intent.putExtra("KEY_SERVER_ID", packageModel.getServerID());
            getActivity().startActivityForResult(intent, 2);
        }
    }

    @Override
    public final void onUseCenterClicked(int index) {
        if (index < 0 || index >= getThemeList().size()) {
            return;
        }

        ThemePackageModel packageModel = getThemeList().get(index);
        if (packageModel == null) {
            return;
        }
        // As with share, a tap during a download only shows a toast and highlights the existing
        // progress.
        if (downloader != null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.loading_theme_tips), Toast.LENGTH_SHORT).show();
            if (host != null) {
                if (host.getPagerFragment() != null) {
                    host.getPagerFragment().highlightProgress();
                }
            }
            return;
        }
        // 检查插件和帐号
        if (!checkPluginAndApply(index)) {
            // 当前处于主题下载阶段
            downloadState = 2;

            String themeID = packageModel.getThemeID();
            HashMap<String, String> themeIdMap = new HashMap<String, String>();
            themeIdMap.put("theme_id", themeID);
            MobclickAgent.onEvent(getActivity(), "theme_download", themeIdMap);
            // The Wi-Fi state is read once here and kept in wifiConnected for this download.
            ConnectivityManager cn = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifiConnected = (wifiInfo != null && wifiInfo.isConnectedOrConnecting());
            if (index < 0 || index >= getThemeList().size()) {
                return;
            }

            ThemePackageModel packageModel2 = getThemeList().get(index);
            if (packageModel2 == null) {
                return;
            }
            // This early return leaves downloadState at 2 and downloader null, so another tap
            // starts the check again.
            if (packageModel2.getExtraInfo() != null && packageModel2.getExtraInfo().minVersion > 5) {
                // theme version is larger than app version, force upgrade
                Log.v("OnlineThemeListFragment", "theme version is larger than app version, forceUpgrade");
                return;
            }

            String themeId = packageModel2.getThemeID();
            ThemeUiResetRunnable uiResetRunnable = new ThemeUiResetRunnable(this);
            ThemeDialogCleanupRunnable dismissDialogRunnable = new ThemeDialogCleanupRunnable(this);
            ThemeInstallRunnable installRunnable = new ThemeInstallRunnable(this, themeId);
            // The task receives this fragment, the package and three runnables bound to this
            // fragment; only the install runnable also receives the theme id.
            downloader = new ThemeDownloadTask(this, packageModel2, uiResetRunnable, dismissDialogRunnable, installRunnable);
            // Paging is disabled and progress is shown at 10 before the task starts; switchPage
            // later turns paging back on and resets the progress.
            if (host != null) {
                if (host.getPagerFragment() != null) {
                    host.getPagerFragment().disablePaging();
                    host.getPagerFragment().showDownloadProgress();
                    updatePageState(10);
                }
            }
            // Each download starts with no dialog reference; createProgressDialog builds a fresh
            // one when it is called.
            progressDialog = null;
            downloader.restart();
        }
    }

    protected final View createPageView(int index) {
        ViewGroup view;
        // An index at or beyond the list size gives null instead of a page.
        if (index < getThemeList().size()) {
            ThemePackageModel packageModel = getThemeList().get(index);
            String themeID = packageModel.getThemeID();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            view = (ViewGroup) inflater.inflate(R.layout.large_view_pager_item, null);
            FitScaleImageView thumbnail = (FitScaleImageView) view.findViewById(R.id.large_thumbnail);
            thumbnail.enablePaddingAdjust();
            // The thumbnail takes the screen's width-to-height ratio.
            thumbnail.setAspectRatio(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());

            View vipFlag = view.findViewById(R.id.vip_flag);
            // The VIP flag and the remove button are always hidden on these pages.
            vipFlag.setVisibility(View.INVISIBLE);

            View infoView = view.findViewById(R.id.view_info);
            infoView.setOnClickListener(new ThemeItemClickListener(this, index));
            // The info button appears only when extra info exists, matching showThemeInfo, which
            // returns early without it.
            infoView.setVisibility(packageModel.getExtraInfo() != null ? View.VISIBLE : View.GONE);

            View thumbnailLoading = view.findViewById(R.id.thumbnail_loading);
            String thumbUrl = packageModel.getThumbUrl();
            String snapshotPath = AppStorage.getSnapshotPath(packageModel.getThemeID());
            // The remote thumbnail URL is preferred and an empty URL falls back to the local
            // snapshot path, which is also passed as the second path; BlurCoverCallback receives
            // the thumbnail, the theme id and the page view.
            imageLoader.display(thumbnail, thumbnailLoading,
                    TextUtils.isEmpty(thumbUrl) ? snapshotPath : thumbUrl, snapshotPath, new BlurCoverCallback(this, thumbnail, themeID,
                    view), true);

            ThemeReloadRunnable thumbnailTouchListener = new ThemeReloadRunnable(this);
            // Touches on the thumbnail go through GestureTouchListener, which wraps a
            // ThemeReloadRunnable.
            thumbnail.setOnTouchListener(new GestureTouchListener(thumbnailTouchListener));
            View removeBtn = view.findViewById(R.id.remove_btn);
            removeBtn.setVisibility(View.GONE);
        } else {
            view = null;
        }
        return view;
    }

    @Override
    public final ThemeViewPagerAdapter getPagerAdapter() {
        // Each call builds a new adapter and replaces the one stored in pagerAdapter.
        pagerAdapter = new ThemePagerAdapter(this);
        return pagerAdapter;
    }

    @Override
    public final OnPageChangeListener getPageListener() {
        return new ThemePageChangeListener2(this);
    }

    @Override
    public final ThemePagerActions getPagerActions() {
        return this;
    }

    /**
     * Hook that does nothing by default; subclasses may override it.
     */
    protected void onItemSelected(int position) {
    }

    @Override
    protected final void switchPage(int newIndex) {
        super.switchPage(newIndex);
        if (host != null) {
            if (host.getPagerFragment() != null) {
                // The pager's state is reset after every page switch so no progress or paging
                // state from the previous theme is left behind.
                host.getPagerFragment().enablePaging();
                host.getPagerFragment().resetDownloadProgress();
            }
        }
    }

    @Override
    public final boolean handleBackPress() {
        // A back press during a download cancels it, shows a toast and consumes the event;
        // otherwise the base class decides.
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
            Toast.makeText(getActivity(), getActivity().getString(R.string.already_cancel_download), Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.handleBackPress();
    }

    public final void showThemeInfo(View view, int position) {
        ThemePackageModel packageModel = getThemeList().get(position);
        ThemeExtraInfo info = packageModel.getExtraInfo();
        if (info == null) {
            return;
        }

        View container = LayoutInflater.from(getActivity()).inflate(R.layout.theme_info_popup, null);

        View authorContainer = container.findViewById(R.id.author_container);
        // An empty or null author or title hides its whole row rather than showing a blank.
        if (TextUtils.isEmpty(info.author)) {
            authorContainer.setVisibility(View.GONE);
        } else {
            authorContainer.setVisibility(View.VISIBLE);
            TextView authorText = (TextView) authorContainer.findViewById(R.id.author);
            authorText.setText(info.author);
        }

        View titleContainer = container.findViewById(R.id.title_container);
        if (TextUtils.isEmpty(info.title)) {
            titleContainer.setVisibility(View.GONE);
        } else {
            titleContainer.setVisibility(View.VISIBLE);
            TextView title = (TextView) titleContainer.findViewById(R.id.title);
            title.setText(info.title);
        }

        TextView size = (TextView) container.findViewById(R.id.theme_size);
        // The byte size is shown in megabytes to two decimals: 3145728 bytes prints 3.00MB.
        size.setText(String.format("%.2fMB", (float) packageModel.getSize() / 1024 / 1024));

        TextView typeface = (TextView) container.findViewById(R.id.theme_typeface);
        TypefaceManager typefaceManager = TypefaceManager.getInstance(getActivity());
        boolean typefacesReady = true;
        // A single unavailable font switches the label to the download message; a null id list
        // counts as ready.
        if (info.typefaceIds != null) {
            for (int typefaceId : info.typefaceIds) {
                if (!typefaceManager.isFontAvailable(typefaceId)) {
                    typefacesReady = false;
                    break;
                }
            }
        }
        typeface.setText(typefacesReady ? R.string.noneed_download_typeface
                : R.string.need_download_typeface);

        PopupWindow window = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside dismiss the popup, and older Android
        // versions only dismiss this way when a background drawable is set.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        //透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Placed at the top-right of the anchor's window, 20dp in from the right edge and 40dp
        // down.
        int gravity = Gravity.TOP | Gravity.RIGHT;
        int x = DisplayUtils.dpToPx(20);
        int y = DisplayUtils.dpToPx(40);
        window.showAtLocation(view, gravity, x, y);
    }
}

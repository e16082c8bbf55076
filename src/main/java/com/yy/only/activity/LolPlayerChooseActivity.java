/*
 * Lets the user search LOL players by name and pick one, using dialogs and a paged list inside one
 * activity. onCreate reads the request-type extra and shows either an open dialog or a name
 * dialog, and showPlayerList then builds the list screen and starts the search. The fields page,
 * loading, canLoadMore and retryCount are the paging state. loadPlayers reads them, and the static
 * helpers update them when a page arrives or fails, so at most one search request is pending at a
 * time. releaseResources nulls the views, so helpers that run after destruction fall through their
 * null guards.
 */
package com.yy.only.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.model.LolPlayer;
import com.yy.only.storage.PreferenceStore;
import com.yy.only.utils.LolAccountHelper;
import com.yy.only.view.RotationImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * LOL的玩家选择界面
 */
public class LolPlayerChooseActivity extends BasicActivity implements AdapterView.OnItemClickListener {

    /**
     * Zero-based index of the next page to request; it goes up by one for each non-empty page
     * received.
     */
    int page = 0;
    RotationImageView loadingView;
    View loadingLayout;

    /**
     * True while a search request is pending; loadPlayers ignores calls while it is set, and
     * hideLoading keeps the spinner up.
     */
    boolean loading;
    /**
     * Cleared once a page comes back empty, which stops further paging until something sets it
     * again.
     */
    boolean canLoadMore;
    String searchName;
    ListView playerList;

    List<LolPlayer> players;

    PlayerListAdapter adapter;
    LolPlayer selectedPlayer;

    View errorLayout;

    /**
     * Retries already spent on failed page loads. Only showPlayerList and releaseResources reset
     * it, so failures on every page of one search share the same budget.
     */
    int retryCount;
    int maxRetry = 5;

    /**
     * Takes one page of results: a non-empty page is appended and the next request chained, and an
     * empty page ends paging.
     */
    static void onPlayersLoaded(LolPlayerChooseActivity activity, String response) {
        // Both views are null after releaseResources, so a response that arrives after destruction
        // is dropped here.
        if (activity.errorLayout != null && activity.playerList != null) {
            // Cleared before the chained loadPlayers call below, which would otherwise return at
            // once.
            activity.loading = false;
            List<LolPlayer> result = LolboxApi.parsePlayerList(response);
            if (!result.isEmpty()) {
                activity.canLoadMore = true;
                // A non-empty page moves to the next index and asks for it at once, so pages are
                // fetched back to back until one is empty. For example, pages 0 and 1 with results
                // and an empty page 2 end with page at 2 and canLoadMore false.
                activity.page++;
                activity.players.addAll(result);
                activity.adapter.notifyDataSetChanged();
                // 继续加载下一页
                activity.loadPlayers(false);
            } else {
                activity.canLoadMore = false;
                // An empty first page means the name matched nobody. The no-player message is
                // shown and the error view's click handler is removed, so tapping it does not
                // retry a search that found nothing.
                if (activity.players == null || activity.players.isEmpty()) {
                    activity.errorLayout.setVisibility(View.VISIBLE);
                    activity.playerList.setVisibility(View.GONE);
                    TextView retryText = (TextView) activity.errorLayout.findViewById(R.id.retry_text_layout);
                    activity.errorLayout.setOnClickListener(null);
                    retryText.setText(R.string.no_player_info_be_fond);
                    activity.hideLoading();
                    return;
                }
            }
            activity.errorLayout.setVisibility(View.GONE);
            activity.playerList.setVisibility(View.VISIBLE);
            // After a chained request, loading is true again, so this call leaves the spinner
            // running until the last, empty page arrives.
            activity.hideLoading();
        }
    }

    /**
     * Builds the result list screen and resets all paging state to page 0 before the first
     * request. It must run before loadPlayers or showLoading, which use the views it looks up.
     */
    static void showPlayerList(LolPlayerChooseActivity activity) {
        activity.setContentView(R.layout.activity_gamer_info_choose_layout);
        activity.canLoadMore = true;
        activity.loading = false;
        activity.page = 0;
        activity.retryCount = 0;
        activity.players = new ArrayList<LolPlayer>();
        activity.loadingView = (RotationImageView) activity.findViewById(R.id.loading);
        activity.loadingView.useLoadingDrawable();
        activity.loadingLayout = activity.findViewById(R.id.loading_layout);
        activity.playerList = (ListView) activity.findViewById(R.id.game_players);
        activity.playerList.setOnItemClickListener(activity);
        activity.adapter = new PlayerListAdapter(activity);
        activity.playerList.setAdapter(activity.adapter);
        activity.findViewById(R.id.lol_previos).setOnClickListener(new PlayerChooseRetryClickListener(activity));
        activity.findViewById(R.id.lol_ok).setOnClickListener(new PlayerChooseSubmitClickListener(activity));
        activity.errorLayout = activity.findViewById(R.id.error_layout);
        activity.errorLayout.setOnClickListener(new PlayerChooseRefreshClickListener(activity));
        String failedText = activity.getString(R.string.lol_player_list_request_failed);
        // The span covers the last two characters, so the string resource needs at least two
        // characters for the range to be valid.
        SpannableStringBuilder builder = new SpannableStringBuilder(failedText);
        // 最后两个字高亮
        builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.highlight)),
                failedText.length() - 2, failedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) activity.errorLayout.findViewById(R.id.retry_text_layout)).setText(builder);
        activity.loadPlayers(true);
    }

    /**
     * With no row chosen, confirming cancels the activity; otherwise it shows the spinner and
     * requests the chosen player's detail by server and name.
     */
    static void confirmSelection(LolPlayerChooseActivity activity) {
        if (activity.selectedPlayer != null) {
            activity.showLoading();
            LolboxApi.fetchPlayerDetail(activity.selectedPlayer.getServer(), activity.selectedPlayer.getName(),
                    new PlayerDetailRequestListener(activity));
        } else {
            activity.cancelAndFinish();
        }
    }

    static boolean enableLoadMore(LolPlayerChooseActivity activity) {
        activity.canLoadMore = true;
        return true;
    }

    /**
     * Returns false whatever the previous state was.
     */
    static boolean resetLoading(LolPlayerChooseActivity activity) {
        activity.loading = false;
        return false;
    }

    static void reloadPlayers(LolPlayerChooseActivity activity) {
        activity.loadPlayers(true);
    }

    static void onLoadFailed(LolPlayerChooseActivity activity) {
        if (activity.errorLayout != null && activity.playerList != null && activity.players != null) {
            // canLoadMore is forced back on because loadPlayers would otherwise ignore the retry.
            activity.canLoadMore = true;
            activity.loading = false;
            // The comparison is strict, so with maxRetry at 5 a retry happens at counts 0 through
            // 5. The error view appears only on the seventh failure since the last reset, when the
            // count is 6.
            if (activity.retryCount > activity.maxRetry) {
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.playerList.setVisibility(View.GONE);
                activity.hideLoading();
            } else {
                // With no rows shown yet, the retry brings up the spinner; with rows already
                // listed, it retries in the background.
                if (activity.players.isEmpty()) {
                    activity.loadPlayers(true);
                } else {
                    activity.loadPlayers(false);
                }
                activity.retryCount++;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra gives 0, which matches neither case and leaves the activity with no
        // content view.
        int requestType = intent.getIntExtra("KEY_OF_REQUEST_TYPE", 0);

        switch (requestType) {
        case 2:
            showNameDialog();
            break;
        case 1:
            setContentView(R.layout.dialog_lol_open_layout);
            findViewById(R.id.cancel).setOnClickListener(new PlayerChooseCancelClickListener(this));
            findViewById(R.id.ok).setOnClickListener(new PlayerChooseAddClickListener(this));
            break;
        default:
            break;
        }

    }

    /**
     * Prefers the name from the previous search, then the name parsed from the stored account. The
     * field stays empty if no account exists or parsing returns null.
     */
    final void showNameDialog() {
        setContentView(R.layout.dialog_modify_name_layout);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.lol_title_open_with_name);
        EditText nameInput = (EditText) findViewById(R.id.modify_name);

        if (!TextUtils.isEmpty(searchName)) {
            nameInput.setText(searchName);
        } else {
            if (LolAccountHelper.hasLolAccount()) {
                String lolInfo = PreferenceStore.getString("KEY_OF_LOL_ACCOUNT", "");
                LolPlayer player = LolboxApi.parseServerInfo(lolInfo);
                if (player != null) {
                    searchName = player.getName();
                    nameInput.setText(searchName);
                }
            }
        }
        findViewById(R.id.cancel).setOnClickListener(new PlayerChooseDialogCancelClickListener(this, nameInput));
        findViewById(R.id.modify_name_clear).setOnClickListener(new PlayerNameClearClickListener(this, nameInput));
        TextView ok = (TextView) findViewById(R.id.ok);
        ok.setText(R.string.lol_search_text);
        ok.setOnClickListener(new PlayerSearchClickListener(this, nameInput));

        // Focus is requested before the soft keyboard is shown, so typing goes into the name
        // field.
        nameInput.setFocusableInTouchMode(true);
        nameInput.requestFocus();
        showSoftInputMethod(nameInput);

    }

    /**
     * Requests the current page for searchName. Calls made while a request is pending, or after
     * paging has ended, return without doing anything.
     */
    final void loadPlayers(boolean showLoadingView) {
        if (loading) {
            // 正在加载了
            return;
        }
        if (!canLoadMore) {
            return;
        }

        if (showLoadingView) {
            showLoading();
        }
        loading = true;
        LolboxApi.searchPlayers(searchName, page, new NetroidActivityListener(this));
    }

    final void showLoading() {
        // The visibility check keeps repeated calls from restarting the rotation.
        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingView.startRotation();
        }
    }

    final void hideLoading() {
        // The views are null once releaseResources has run.
        if (loadingLayout == null) {
            return;
        }

        // While a request is still pending, the spinner stays visible.
        if (!loading) {
            loadingLayout.setVisibility(View.GONE);
            loadingView.stopRotation();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            LolPlayer player = adapter.getPlayerAt(position);
            // Records the tapped row as the pick for confirmSelection and refreshes the list rows.
            selectedPlayer = player;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 防止内存泄露
        releaseResources();
    }

    final void cancelAndFinish() {
        Intent intent = getIntent();
        // Hands back the launching intent unchanged as the cancelled result.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Resets paging state and drops the references to views, the list and the adapter. Detaching
     * the adapter and the error click listener removes their links back to this activity.
     */
    final void releaseResources() {
        canLoadMore = true;
        loading = false;
        page = 0;
        retryCount = 0;
        if (loadingView != null) {
            loadingView.stopRotation();
            loadingView.clearDrawable();
            loadingView = null;
        }

        if (players != null) {
            players.clear();
            players = null;
        }

        if (playerList != null) {
            playerList.setAdapter(null);
            playerList = null;
        }

        adapter = null;

        if (errorLayout != null) {
            errorLayout.setOnClickListener(null);
            errorLayout = null;
        }

        loadingLayout = null;
        selectedPlayer = null;
    }

}

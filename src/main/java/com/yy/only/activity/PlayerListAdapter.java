/*
 * Feeds the chooser's players list into a ListView. Each row shows a player's name and server, and
 * the selected player gets a different icon. The adapter keeps no data of its own: count, items
 * and selection are read live from the activity's players and selectedPlayer fields on each call.
 */
package com.yy.only.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.only.beauty2.R;
import com.yy.only.model.LolPlayer;

final class PlayerListAdapter extends BaseAdapter {

    final LolPlayerChooseActivity activity;

    PlayerListAdapter(LolPlayerChooseActivity activity) {
        super();
        this.activity = activity;
    }

    PlayerListAdapter(LolPlayerChooseActivity lolplayerchooseactivity, byte b) {
        this(lolplayerchooseactivity);
    }

    public Object getItem(int i) {
        return getPlayerAt(i);
    }

    public int getCount() {
        // A null or an empty list both give a count of 0, so the list shows no rows rather than
        // failing on null.
        if (activity.players != null && !activity.players.isEmpty()) {
            return activity.players.size();
        } else {
            return 0;
        }
    }

    /**
     * No range check here; callers rely on getCount to bound i.
     */
    public LolPlayer getPlayerAt(int i) {
        return activity.players.get(i);
    }

    public long getItemId(int i) {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        PlayerViewHolder playerviewholder;
        // The row and its view holder are built only when no recycled view is offered; recycled
        // rows carry their holder in the view tag.
        if (view == null) {
            playerviewholder = new PlayerViewHolder(activity);
            view = LayoutInflater.from(activity).inflate(R.layout.item_lol_list_layout, viewgroup, false);
            playerviewholder.nameView = (TextView) view.findViewById(R.id.lol_game_player);
            // timeView is bound to the lol_game_server view and receives the player's server
            // below.
            playerviewholder.timeView = (TextView) view.findViewById(R.id.lol_game_server);
            playerviewholder.iconView = (ImageView) view.findViewById(R.id.icon_status);
            view.setTag(playerviewholder);
        } else {
            playerviewholder = (PlayerViewHolder) view.getTag();
        }
        LolPlayer player = getPlayerAt(i);
        playerviewholder.nameView.setText(player.getName());
        playerviewholder.timeView.setText(player.getServer());
        // Compares by reference, so only the exact object held in selectedPlayer is marked, not an
        // equal copy.
        if (activity.selectedPlayer == player)
            playerviewholder.iconView.setImageResource(R.drawable.icon_choice_select);
        else
            playerviewholder.iconView.setImageResource(R.drawable.icon_choice_default);

        return view;
    }

}

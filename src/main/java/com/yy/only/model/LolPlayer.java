package com.yy.only.model;

/**
 * A LoL player found on a server. Gson writes it with the keys playerName and serverName, the
 * keys LolboxApi.parseServerInfo reads back.
 */
public class LolPlayer {
    private String playerName;
    private String serverName;

    public String getName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getServer() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}

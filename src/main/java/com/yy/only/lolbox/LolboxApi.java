/*
 * Builds player-search and player-detail URLs and queues requests for them through RequestManager,
 * each with a callback that forwards the fetched page to a second endpoint. It also parses JSON
 * replies into player, theme, font, app and image-URL results. Each parser catches JSON errors and
 * prints the stack trace instead of throwing. Depending on the method, it then returns an empty or
 * partly filled list, an empty string, a partly filled model or null.
 */
package com.yy.only.lolbox;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.duowan.mobile.netroid.b.e;
import com.duowan.mobile.netroid.p;
import com.google.gson.Gson;
import com.yy.only.ad.model.AppModel;
import com.yy.only.model.LolModeRecord;
import com.yy.only.model.LolPlayerInfo;
import com.yy.only.model.LolPlayer;
import com.yy.only.game.GameAppManager;
import com.yy.only.diy.ThemeExtraInfo;
import com.yy.only.diy.model.FontModel;
import com.yy.only.diy.model.ThemePackageModel;
import com.yy.only.utils.LanguageUtil;
import com.yy.only.utils.Logger;
import com.yy.only.utils.RequestManager;
import com.yy.only.utils.ValueHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public final class LolboxApi {

	public static String getLanguageCode() {
		return LanguageUtil.isChinese() ? "zh-cn" : "en";
	}

	/**
	 * 查找KEY所在的服务器和游戏角色名称
	 */
	public static void searchPlayers(String keyword, int pageNum,
			p<String> listener) {
		// If encoding fails, the raw keyword is used unchanged, though Java always supports UTF-8.
		// Spaces become "+" and non-ASCII text becomes percent escapes.
		try {
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Locale.US keeps the page number in ASCII digits whatever the device locale, e.g. page 2
		// gives "page=2". The class-level DefaultLocale suppression relates to this formatting.
		String url = String.format(Locale.US,
				"http://lolbox.duowan.com/playerList.php?keyWords=%s&page=%d",
				keyword, pageNum);
		// The callback posts the fetched body on to a second endpoint and hands the caller's
		// listener to that second request.
		ServerListCallback serverListCallback = new ServerListCallback(listener);
		e request = new e(url, serverListCallback);
		request.e();
		RequestManager.getRequestQueue().a(request);
	}

	/**
	 * Reads data.serverInfo and builds one LolPlayer per entry from playerName and serverName, in
	 * array order. A missing data, serverInfo or field stops parsing, and the players added so far
	 * are returned.
	 */
	public static List<LolPlayer> parsePlayerList(String json) {
		List<LolPlayer> players = new ArrayList<>();
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			if (data != null) {
				JSONArray serverInfoAry = data.getJSONArray("serverInfo");
				if (serverInfoAry != null) {
					int index = 0;
					// isNull is true past the end of the array, which ends the loop. A JSON null
					// entry in the middle also ends it, dropping every later entry.
					while (!serverInfoAry.isNull(index)) {
						JSONObject info = serverInfoAry.getJSONObject(index);
						String playerName = info.getString("playerName");
						String serverName = info.getString("serverName");
						LolPlayer player = new LolPlayer();
						player.setPlayerName(playerName);
						player.setServerName(serverName);
						players.add(player);
						index++;
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return players;
	}

	/**
	 * 取游戏基情信息
	 */
	public static void fetchPlayerDetail(String serverName, String playerName,
			p<String> listener) {
		if (!TextUtils.isEmpty(serverName)) {
			serverName = serverName.trim();
		}
		int index = serverName == null ? -1 : serverName.indexOf(" ");
		if (index != -1) {
			serverName = serverName.substring(index);
		}
		try {
			// Both names are encoded in one try block, so if the player name fails, the server
			// name is already encoded.
			serverName = URLEncoder.encode(serverName == null ? "" : serverName.trim(), "UTF-8");
			playerName = URLEncoder.encode(playerName, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = String
				.format(Locale.US,
						"http://lolbox.duowan.com/playerDetail.php?serverName=%s&playerName=%s",
						serverName, playerName);
		PlayerDetailCallback playerDetailCallback = new PlayerDetailCallback(
				listener);
		e request = new e(url, playerDetailCallback);
		request.e();
		RequestManager.getRequestQueue().a(request);
	}

	/**
	 * Returns a model only if data.playerInfo and every field read from it parse. Any
	 * JSONException discards the partly built object and returns null.
	 */
	public static LolPlayerInfo parsePlayerDetail(String json) {
		LolPlayerInfo playerInfo = null;
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			if (data == null) {
				return playerInfo;
			}
			JSONObject playerInfoObj = data.getJSONObject("playerInfo");
			if (playerInfoObj == null) {
				return playerInfo;
			}
			playerInfo = new LolPlayerInfo();
			playerInfo.setName(playerInfoObj.getString("name"));
			playerInfo.setHeadImage(playerInfoObj.getString("headImage"));
			playerInfo.setLevel(playerInfoObj.getInt("level"));
			playerInfo.setPower(playerInfoObj.getInt("power"));
			JSONArray battles = playerInfoObj.getJSONArray("battleInfos");
			List<LolModeRecord> records = new ArrayList<>();
			int index = 0;
			// Uses the same stopping rule as parsePlayerList: the first null or out-of-range index
			// ends the battle records.
			while (!battles.isNull(index)) {
				JSONObject battleInfo = battles.getJSONObject(index);
				LolModeRecord record = new LolModeRecord();
				record.setBattleModel(battleInfo.getString("battleModel"));
				record.setWinRatio(battleInfo.getDouble("winRatio"));
				record.setRoundCount(battleInfo.getInt("roundCount"));
				records.add(record);
				index++;
			}
			playerInfo.setModeRecords(records);
		} catch (JSONException e) {
			e.printStackTrace();
			playerInfo = null;
		}
		return playerInfo;
	}

	/**
	 * Expects playerName and serverName at the top level, not inside data.serverInfo as in
	 * parsePlayerList. Any failure, including a malformed string, returns null.
	 */
	public static LolPlayer parseServerInfo(String json) {
		LolPlayer result = null;
		try {
			JSONObject obj = new JSONObject(json);
			String playerName = obj.getString("playerName");
			String serverName = obj.getString("serverName");
			result = new LolPlayer();
			result.setPlayerName(playerName);
			result.setServerName(serverName);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	public static ArrayList<ThemePackageModel> parseThemePackages(
			JSONObject jsonObj, ValueHolder<Long> timeVH) {
		ArrayList<ThemePackageModel> models = new ArrayList<ThemePackageModel>();
		if (jsonObj != null) {
			try {
				JSONObject data = jsonObj.getJSONObject("data");
				JSONArray dataArray = data.getJSONArray("themeList");
				// optLong yields 0 when operationTime is absent. It is stored in timeVH before any
				// item is read, so it stays set even if a later item fails.
				long operationTime = data.optLong("operationTime");
				if (timeVH != null) {
					timeVH.value = operationTime;
				}
				Gson gson = new Gson();
				for (int i = 0; i < dataArray.length(); i++) {
					ThemePackageModel item = new ThemePackageModel();
					// A non-object entry throws ClassCastException, which the outer catch handles
					// like a missing field.
					JSONObject itemJsoObj = (JSONObject) dataArray.get(i);
					item.setServerID(itemJsoObj.getLong("id"));
					item.setThemeID(itemJsoObj.getString("themeId"));
					item.setThumbUrl(itemJsoObj.getString("thumbUrl"));
					item.setSmallThumbUrl(itemJsoObj.getString("smallThumbUrl"));
					item.setDownloadUrl(itemJsoObj.getString("downloadUrl"));
					item.setSize(itemJsoObj.getInt("size"));
					// vip and lol are optional and default to false. The other fields are
					// required: a missing one stops the loop, and only the items added before it
					// are returned.
					item.setIsVip(itemJsoObj.has("vip") ? itemJsoObj
							.getBoolean("vip") : false);
					item.setIsLol(itemJsoObj.has("lol") ? itemJsoObj
							.getBoolean("lol") : false);
					// extra holds a JSON string that Gson turns into ThemeExtraInfo. If it is
					// malformed, a warning is logged and the item is still kept, without extra
					// info.
					if (itemJsoObj.has("extra")) {
						String extra = itemJsoObj.getString("extra");
						if (!TextUtils.isEmpty(extra)) {
							try {
								item.setExtraInfo(gson.fromJson(extra,
										ThemeExtraInfo.class));
							} catch (Exception e) {
								Logger.warn("theme extra parse fail:" + extra);
							}
						}
					}
					models.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return models;
	}

	/**
	 * Unlike themes, fonts are read from a top-level data array. A failure on any entry returns
	 * only the fonts parsed before it.
	 */
	public static ArrayList<FontModel> parseFonts(JSONObject jsonObj) {
		ArrayList<FontModel> models = new ArrayList<FontModel>();
		if (jsonObj != null) {
			try {
				jsonObj.getLong("operationTime");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONArray dataArray = jsonObj.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					FontModel item = new FontModel();
					JSONObject itemJsoObj = (JSONObject) dataArray.get(i);
					item.setId(itemJsoObj.getInt("id"));
					item.setName(itemJsoObj.getString("name"));
					item.setThumbUrl(itemJsoObj.getString("thumbUrl"));
					item.setDownloadUrl(itemJsoObj.getString("downloadUrl"));
					item.setSize(itemJsoObj.getInt("size"));
					models.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return models;
	}

	/**
	 * Returns "" when the string cannot be parsed or data.imageUrl is missing.
	 */
	public static String parseImageUrl(String jsonStr) {
		String result = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			jsonObj = jsonObj.getJSONObject("data");
			result = jsonObj.getString("imageUrl");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Always returns an AppModel. If a key fails, fields set before it are kept, and every later
	 * field, including the snapshots, is left unset.
	 */
	private static AppModel parseAppModel(JSONObject jsonObj) {
		AppModel localApp = new AppModel();
		try {
			localApp.setAppName(jsonObj.getString("appName"));
			localApp.setPackageName(jsonObj.getString("packageName"));
			localApp.setAppIconUrl(jsonObj.getString("appIconUrl"));
			localApp.setAppDownloadUrl(jsonObj.getString("appDownloadUrl"));
			localApp.setAppSize(jsonObj.getInt("appSize"));
			localApp.setAppSimpleDesp(jsonObj.getString("appSimpleDesp"));
			localApp.setAppDesp(jsonObj.getString("appDesp"));
			localApp.setAppTypeCode(jsonObj.getInt("appType"));
			// appBgImgUrl is optional and is skipped when absent or JSON null.
			if (jsonObj.has("appBgImgUrl") && !jsonObj.isNull("appBgImgUrl")) {
				localApp.setAppBgImage(jsonObj.getString("appBgImgUrl"));
			}
			ArrayList<String> tpArray = new ArrayList<String>();
			JSONArray img = jsonObj.getJSONArray("appSnapShot");
			for (int j = 0; j < img.length(); j++) {
				tpArray.add(img.getString(j));
			}
			localApp.setAppSnapshots(tpArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localApp;
	}

	public static ArrayList<AppModel> parseAppList(JSONObject jsonObj) {
		ArrayList<AppModel> apps = new ArrayList<AppModel>();
		try {
			JSONArray dataArray = jsonObj.getJSONArray("data");
			GameAppManager.getInstance();
			String vipPn = GameAppManager.getPackageName();
			String vipUrl = GameAppManager.getInstance().getApkUrl();
			// An entry whose package name equals GameAppManager's package name gets its download
			// URL replaced by the manager's APK URL, but only when that URL is non-empty.
			for (int i = 0; i < dataArray.length(); i++) {
				AppModel localApp = parseAppModel(dataArray.getJSONObject(i));
				if (vipPn.equals(localApp.getPackageName())
						&& !TextUtils.isEmpty(vipUrl)) {
					localApp.setAppDownloadUrl(vipUrl);
				}
				apps.add(localApp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apps;
	}

	/**
	 * Returns the data value as a string only when status is exactly 200. Any other status or a
	 * missing key gives "". If data is an object or array, getString returns its JSON text.
	 */
	public static String extractData(JSONObject jsonObj) {
		String result = "";
		try {
			int status = jsonObj.getInt("status");
			if (status == 200) {
				result = jsonObj.getString("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

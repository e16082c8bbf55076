package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's servers: the LoL box pages (playerList.php, playerDetail.php) built as
 * HTML from the server's players, and the readers that turn such a page, posted back as the field
 * "html", into the JSON the app reads.
 */
final class LolPages {
    private static final Pattern ROW = Pattern.compile(
            "<tr class=\"player\"><td class=\"name\">(.*?)</td><td class=\"server\">(.*?)</td></tr>");
    private static final Pattern DETAIL = Pattern.compile(
            "<div class=\"player\"><img class=\"head\" src=\"(.*?)\"><span class=\"name\">(.*?)</span>"
            + "<span class=\"level\">(\\d+)</span><span class=\"power\">(\\d+)</span>");
    private static final Pattern BATTLE = Pattern.compile(
            "<tr class=\"battle\"><td class=\"mode\">(.*?)</td><td class=\"win\">([0-9.]+)%</td>"
            + "<td class=\"rounds\">(\\d+)</td></tr>");

    /** One page of the players whose name holds the keyword; a page past the end lists none. */
    static String playerList(String keyword, int page) {
        List<ServerData.Player> found = new ArrayList<>();
        for (ServerData.Player player : ServerData.PLAYERS) {
            if (player.name.toLowerCase().contains(keyword.toLowerCase())) {
                found.add(player);
            }
        }
        StringBuilder html = new StringBuilder(head("搜索: " + keyword));
        html.append("<table class=\"players\">\n");
        int from = page * ServerData.PLAYERS_PER_PAGE;
        for (int i = Math.max(from, 0); i < found.size() && i < from + ServerData.PLAYERS_PER_PAGE; i++) {
            ServerData.Player player = found.get(i);
            html.append("<tr class=\"player\"><td class=\"name\">").append(escape(player.name))
                    .append("</td><td class=\"server\">").append(escape(player.server)).append("</td></tr>\n");
        }
        return html.append("</table>\n</body></html>\n").toString();
    }

    /**
     * The detail page of a player. The app sends only the text after the first space of the server
     * name, so either form names the server. No such player gives a page without a player.
     */
    static String playerDetail(String serverName, String playerName, String headImageBase) {
        StringBuilder html = new StringBuilder(head(playerName));
        for (int i = 0; i < ServerData.PLAYERS.length; i++) {
            ServerData.Player player = ServerData.PLAYERS[i];
            String shortServer = player.server.substring(player.server.indexOf(' ') + 1);
            if (player.name.equals(playerName)
                    && (player.server.equals(serverName) || shortServer.equals(serverName))) {
                html.append("<div class=\"player\"><img class=\"head\" src=\"").append(headImageBase).append(i)
                        .append(".png\"><span class=\"name\">").append(escape(player.name))
                        .append("</span><span class=\"level\">").append(player.level)
                        .append("</span><span class=\"power\">").append(player.power).append("</span>\n");
                html.append("<table class=\"battles\">\n");
                for (Object[] battle : player.battles) {
                    html.append("<tr class=\"battle\"><td class=\"mode\">").append(escape((String) battle[0]))
                            .append("</td><td class=\"win\">").append(battle[1])
                            .append("%</td><td class=\"rounds\">").append(battle[2]).append("</td></tr>\n");
                }
                html.append("</table></div>\n");
                break;
            }
        }
        return html.append("</body></html>\n").toString();
    }

    /** getLOLServerInfo.do: {"status":200,"data":{"serverInfo":[{playerName,serverName}]}}. */
    static Map<String, Object> readServerInfo(String html) {
        List<Map<String, Object>> list = new ArrayList<>();
        Matcher m = ROW.matcher(html == null ? "" : html);
        while (m.find()) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("playerName", unescape(m.group(1)));
            info.put("serverName", unescape(m.group(2)));
            list.add(info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serverInfo", list);
        return StubServer.reply(200, data);
    }

    /** getLOLPlayerInfo.do: {"status":200,"data":{"playerInfo":{...}}}, or status 404 and no playerInfo. */
    static Map<String, Object> readPlayerInfo(String html) {
        String page = html == null ? "" : html;
        Matcher m = DETAIL.matcher(page);
        Map<String, Object> data = new LinkedHashMap<>();
        if (!m.find()) {
            return StubServer.reply(404, data);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", unescape(m.group(2)));
        info.put("headImage", unescape(m.group(1)));
        info.put("level", Integer.parseInt(m.group(3)));
        info.put("power", Integer.parseInt(m.group(4)));
        List<Map<String, Object>> battles = new ArrayList<>();
        Matcher b = BATTLE.matcher(page);
        while (b.find()) {
            Map<String, Object> battle = new LinkedHashMap<>();
            battle.put("battleModel", unescape(b.group(1)));
            battle.put("winRatio", Double.parseDouble(b.group(2)));
            battle.put("roundCount", Integer.parseInt(b.group(3)));
            battles.add(battle);
        }
        info.put("battleInfos", battles);
        data.put("playerInfo", info);
        return StubServer.reply(200, data);
    }

    private static String head(String title) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&");
    }

    private LolPages() {
    }
}

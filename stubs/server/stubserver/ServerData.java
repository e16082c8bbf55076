package stubserver;

/**
 * Stands in for the app's servers: the data the stand-in server holds besides the theme folders
 * (accounts with their sign-in tokens, LoL players, apps, weather readings).
 */
final class ServerData {

    /** A signed-in account. Its own themes are the catalogue themes whose author is its nickName. */
    static final class Account {
        final String token;
        final long userId;
        final String nickName;

        Account(String token, long userId, String nickName) {
            this.token = token;
            this.userId = userId;
            this.nickName = nickName;
        }
    }

    static final Account[] ACCOUNTS = {
        new Account("token-alice", 1001L, "Alice"),
        new Account("token-bob", 1002L, "Bob"),
        new Account("token-carol", 1003L, "Carol"),
    };

    /** A LoL player: server name "<area> <server>", level, power and battle rows. */
    static final class Player {
        final String name;
        final String server;
        final int level;
        final int power;
        /** {mode, win ratio in percent, round count} per row. */
        final Object[][] battles;

        Player(String name, String server, int level, int power, Object[][] battles) {
            this.name = name;
            this.server = server;
            this.level = level;
            this.power = power;
            this.battles = battles;
        }
    }

    static final Player[] PLAYERS = {
        new Player("Teemo", "电信一 艾欧尼亚", 30, 5210, new Object[][] {{"排位赛", 53.5, 412}, {"匹配赛", 50.2, 1310}}),
        new Player("TeemoMain", "电信二 祖安", 30, 4480, new Object[][] {{"匹配赛", 48.1, 860}}),
        new Player("Teemo Jr", "网通一 比尔吉沃特", 22, 1905, new Object[][] {{"匹配赛", 55.0, 120}}),
        new Player("LittleTeemo", "电信三 诺克萨斯", 27, 3120, new Object[][] {{"排位赛", 47.9, 96}, {"大乱斗", 61.3, 240}}),
        new Player("TeemoFan", "网通二 德玛西亚", 30, 6033, new Object[][] {{"排位赛", 58.2, 702}}),
        new Player("BigTeemo", "电信一 艾欧尼亚", 18, 870, new Object[][] {{"匹配赛", 44.4, 45}}),
        new Player("Ashe", "电信二 祖安", 30, 3900, new Object[][] {{"排位赛", 51.0, 300}, {"匹配赛", 49.5, 980}}),
        new Player("Annie", "网通一 比尔吉沃特", 25, 2211, new Object[][] {{"匹配赛", 52.7, 410}}),
    };

    /** Players per page of playerList.php. */
    static final int PLAYERS_PER_PAGE = 5;

    /** An app of the app list; type 0 is the game list the code asks for. */
    static final class App {
        final String packageName;
        final int type;
        final int codeVersion;
        final String nameZh;
        final String nameEn;
        final String despZh;
        final String despEn;

        App(String packageName, int type, int codeVersion, String nameZh, String nameEn, String despZh, String despEn) {
            this.packageName = packageName;
            this.type = type;
            this.codeVersion = codeVersion;
            this.nameZh = nameZh;
            this.nameEn = nameEn;
            this.despZh = despZh;
            this.despEn = despEn;
        }
    }

    static final App[] APPS = {
        new App("com.duowan.android.mminer", 0, 12, "矿工", "Miner", "挖矿小游戏", "A small mining game"),
        new App("com.example.blocks", 0, 3, "方块", "Blocks", "消除方块", "Clear the blocks"),
        new App("com.example.runner", 0, 7, "跑酷", "Runner", "一直跑下去", "Keep on running"),
        new App("com.example.notes", 1, 2, "便签", "Notes", "记事本", "A notepad"),
    };

    /** game code of gameDetail.do -> package name of the game in APPS. */
    static final String[][] GAMES = {
        {"MMINER", "com.duowan.android.mminer"},
    };

    /** The companion (DIY) app that getChannelUrl.do names. */
    static final String COMPANION_PACKAGE = "com.yy.only";

    /** Live weather readings, handed out in turn: {weather, temperature}. */
    static final String[][] WEATHER = {
        {"晴", "26"},
        {"多云", "22"},
        {"阴", "18"},
        {"小雨", "15"},
        {"小雪", "-2"},
        {"雾", "8"},
    };

    /** The fonts the font list offers: the DejaVu fonts of Debian's fonts-dejavu-core, by id. */
    static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu";
    static final String[][] FONTS = {
        {"2", "DejaVuSans-Bold"},
        {"6", "DejaVuSans"},
        {"11", "DejaVuSansMono-Bold"},
        {"14", "DejaVuSansMono"},
        {"15", "DejaVuSerif-Bold"},
        {"18", "DejaVuSerif"},
    };

    private ServerData() {
    }
}

package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the app's servers (themes.example, api.example, appres.example,
 * resources.example, portal.example, appstore.example, lolbox.duowan.com, appres.game.yy.com and
 * the weather service restapi.amap.com). One loopback listener is the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort): it reads each request's host and path and does the work from
 * its own data: the theme folders under the root given at start, and {@link ServerData}. A second
 * loopback listener is the https proxy: it tunnels each CONNECT to a third, TLS listener with a
 * self-signed certificate for appres.example (the one https host the app names), whose context
 * {@link #tls()} a client trusts.
 */
public final class StubServer {
    private static final String FILES = "http://resources.example";

    private final File themesRoot;
    private final HttpServer http;
    private final ServerSocket connect;
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    private final SSLContext tls;
    private final HttpsServer https;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();

    private final Set<String> liveTokens = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Map<String, Set<Long>> favourites = new ConcurrentHashMap<>();
    private final Map<String, String> lolAccounts = new ConcurrentHashMap<>();
    private final Map<Long, Integer> useCounts = new ConcurrentHashMap<>();
    private final Map<String, Integer> shareCounts = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> fontZips = new ConcurrentHashMap<>();
    private int weatherIndex;

    /** The fields read from <root>/Theme/<themeId>.json. */
    static final class ThemeMeta {
        String title;
        String author;
        String authorContact = "";
        String clientVersion = "";
        int minVersion = 1;
        boolean lol;
        boolean vip;
        int[] typefaceIds = new int[0];
    }

    /** A catalogue theme: server id, theme id, its folder and metadata. */
    static final class Theme {
        long id;
        String themeId;
        ThemeMeta meta;
        File metaFile;
    }

    private StubServer(int port, File themesRoot) throws IOException {
        this.themesRoot = themesRoot;
        for (ServerData.Account account : ServerData.ACCOUNTS) {
            liveTokens.add(account.token);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        tls = selfSigned();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.setExecutor(executor);
        connect = new ServerSocket(port == 0 ? 0 : port + 1, 50, loopback);
    }

    /** Starts the server on the given loopback port (0 = a free one); the https proxy is on port + 1 (or a free port). */
    public static StubServer start(int port, File themesRoot) throws IOException {
        StubServer server = new StubServer(port, themesRoot);
        server.http.start();
        server.https.start();
        server.executor.execute(server::tunnelConnects);
        return server;
    }

    /** The http proxy port. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The https proxy port, where each CONNECT is tunnelled to the TLS listener. */
    public int connectPort() {
        return connect.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            connect.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        executor.shutdownNow();
    }

    /** Usage: StubServer [port [themesRoot]]; prints the ports. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File root = new File(args.length > 1 ? args[1] : "themes");
        StubServer server = start(port, root);
        System.out.println("stub server: http proxy 127.0.0.1:" + server.port()
                + ", https proxy 127.0.0.1:" + server.connectPort() + ", themes " + root.getAbsolutePath());
    }

    // What the server took in, for the tests to read.

    public int useCount(long themeServerId) {
        return useCounts.getOrDefault(themeServerId, 0);
    }

    public int shareCount(String mid) {
        return shareCounts.getOrDefault(mid, 0);
    }

    public List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public String lolAccount(String token) {
        return lolAccounts.get(token);
    }

    public Set<String> uploadedImages() {
        return new LinkedHashSet<>(uploads.keySet());
    }

    /** Answers each CONNECT by tunnelling it to the https listener, which speaks TLS as the host. */
    private void tunnelConnects() {
        while (!connect.isClosed()) {
            try {
                Socket socket = connect.accept();
                InputStream in = socket.getInputStream();
                // read the request head up to the empty line
                int state = 0;
                while (state < 4) {
                    int c = in.read();
                    if (c < 0) {
                        break;
                    }
                    state = (c == '\r' || c == '\n') ? state + 1 : 0;
                }
                socket.getOutputStream().write(
                        "HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                Socket tls = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
                executor.execute(() -> pipe(in, tls));
                executor.execute(() -> {
                    try {
                        pipe(tls.getInputStream(), socket);
                    } catch (IOException e) {
                        // the tunnel closed
                    }
                });
            } catch (IOException e) {
                // closed by stop(), or the client went away
            }
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try (Socket closing = to) {
            in.transferTo(closing.getOutputStream());
        } catch (IOException e) {
            // one side closed
        }
    }

    /** A self-signed certificate for the https host the app names, made with the JDK's keytool. */
    private static SSLContext selfSigned() throws IOException {
        try {
            File store = File.createTempFile("stub-tls", ".p12");
            store.delete();
            char[] pass = "stubpass".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=appres.example", "-ext", "SAN=dns:appres.example", "-keystore", store.getPath(),
                    "-storetype", "PKCS12", "-storepass", "stubpass", "-keypass", "stubpass").inheritIO().start();
            keytool.waitFor();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store.toPath())) {
                keys.load(in, pass);
            }
            store.delete();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The TLS context of the https listener; a client that trusts it reaches the https host. */
    public SSLContext tls() {
        return tls;
    }

    /** True while a request is being answered. */
    public static boolean busy() {
        return IN_FLIGHT.get() > 0;
    }

    private void handle(HttpExchange ex) throws IOException {
        IN_FLIGHT.incrementAndGet();
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            }
            String path = uri.getRawPath();
            Map<String, String> q = query(uri.getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            Multipart form = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            route(ex, host + path, q, form);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            IN_FLIGHT.decrementAndGet();
        }
    }

    private void route(HttpExchange ex, String target, Map<String, String> q, Multipart form) throws IOException {
        switch (target) {
            case "themes.example/resourcePackage/getPackageThemeList.do":
            case "api.example/resourcePackage/getThemeList.do":
                json(ex, catalogue(themes(), num(q, "index", 0), num(q, "count", Integer.MAX_VALUE)));
                return;
            case "api.example/resourcePackage/interestByTheme.do":
                json(ex, catalogue(related(num(q, "themeId", -1)), 0, num(q, "count", Integer.MAX_VALUE)));
                return;
            case "themes.example/favorite/getThemeList.do":
            case "themes.example/favorite/addTheme.do":
            case "themes.example/favorite/deleteTheme.do":
            case "themes.example/userTheme/getThemeList.do":
            case "themes.example/user/logout.do":
                json(ex, account(target.substring(target.indexOf('/')), q));
                return;
            case "appres.example/user/setLOLAccount.do":
                json(ex, setLolAccount(form.texts.get("tokenId"), form.texts.get("lolAccount")));
                return;
            case "resources.example/resourcePackage/incrUseCount.do": {
                long id = num(q, "id", -1);
                if (findTheme(id) == null) {
                    json(ex, reply(404, null));
                } else {
                    json(ex, reply(200, useCounts.merge(id, 1, Integer::sum)));
                }
                return;
            }
            case "api.example/user/incrShareCount.do":
                json(ex, reply(200, shareCounts.merge(q.getOrDefault("mid", ""), 1, Integer::sum)));
                return;
            case "appres.example/image/upload.do":
                json(ex, uploadImage(form.files.get("image")));
                return;
            case "appres.example/feedback/add.do":
                if (form.texts.get("content") == null) {
                    json(ex, reply(400, false));
                } else {
                    feedbacks.add(new LinkedHashMap<>(form.texts));
                    json(ex, reply(200, true));
                }
                return;
            case "resources.example/font/getFontList.do":
                json(ex, fontList(num(q, "index", 0), num(q, "count", Integer.MAX_VALUE)));
                return;
            case "portal.example/client/gameDetail.do":
                json(ex, gameDetail(q.get("game")));
                return;
            case "appstore.example/app/getAppList.do":
                json(ex, appList(num(q, "type", 0), num(q, "index", 0), num(q, "count", Integer.MAX_VALUE),
                        q.get("lang")));
                return;
            case "appstore.example/app/getChannelUrl.do":
                json(ex, reply(200, apkUrl(ServerData.COMPANION_PACKAGE)));
                return;
            case "lolbox.duowan.com/playerList.php":
                html(ex, LolPages.playerList(q.getOrDefault("keyWords", ""), (int) num(q, "page", 0)));
                return;
            case "lolbox.duowan.com/playerDetail.php":
                html(ex, LolPages.playerDetail(q.getOrDefault("serverName", ""), q.getOrDefault("playerName", ""),
                        FILES + "/lol/head/"));
                return;
            case "appres.game.yy.com/user/getLOLServerInfo.do":
                json(ex, LolPages.readServerInfo(form.texts.get("html")));
                return;
            case "appres.game.yy.com/user/getLOLPlayerInfo.do":
                json(ex, LolPages.readPlayerInfo(form.texts.get("html")));
                return;
            case "restapi.amap.com/v3/weather/weatherInfo":
                json(ex, weather());
                return;
            default:
                file(ex, target);
        }
    }

    /** The files the replies name, all on resources.example. */
    private void file(HttpExchange ex, String target) throws IOException {
        String prefix = "resources.example/";
        String name = target.startsWith(prefix) ? target.substring(prefix.length()) : "";
        byte[] data = null;
        if (name.startsWith("theme/") && name.endsWith(".zip")) {
            String themeId = name.substring(6, name.length() - 4);
            for (Theme theme : themes()) {
                if (theme.themeId.equals(themeId)) {
                    data = themeZip(theme);
                }
            }
        } else if (name.startsWith("snapshot/")) {
            data = readFile(snapshot("Snapshot", name.substring(9)));
        } else if (name.startsWith("smallSnapshot/")) {
            data = readFile(snapshot("SmallSnapshot", name.substring(14)));
        } else if (name.startsWith("font/") && name.endsWith(".zip")) {
            File font = new File(ServerData.FONT_DIR, name.substring(5, name.length() - 4) + ".ttf");
            data = font.isFile() ? fontZip(font) : null;
        } else if (name.startsWith("upload/")) {
            data = uploads.get(name.substring(7));
        } else if (name.startsWith("apk/") && name.endsWith(".apk")) {
            data = apk(name.substring(4, name.length() - 4));
        } else if ((name.startsWith("icon/") || name.startsWith("lol/head/")) && name.endsWith(".png")) {
            data = png(name);
        }
        if (data == null) {
            json(ex, 404, reply(404, null));
        } else {
            send(ex, 200, contentType(name, data), data);
        }
    }

    // Themes

    /** The themes: each <root>/Theme/<themeId>.json whose folder holds Theme.bin, by theme id; ids count from 1. */
    List<Theme> themes() {
        List<Theme> list = new ArrayList<>();
        File[] files = new File(themesRoot, "Theme").listFiles((dir, n) -> n.endsWith(".json"));
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File metaFile : files) {
            String themeId = metaFile.getName().substring(0, metaFile.getName().length() - 5);
            if (!new File(themeFolder(themeId), "Theme.bin").isFile()) {
                continue;
            }
            Theme theme = new Theme();
            theme.id = list.size() + 1;
            theme.themeId = themeId;
            theme.metaFile = metaFile;
            try (Reader reader = Files.newBufferedReader(metaFile.toPath(), StandardCharsets.UTF_8)) {
                theme.meta = gson.fromJson(reader, ThemeMeta.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            list.add(theme);
        }
        return list;
    }

    private Theme findTheme(long id) {
        for (Theme theme : themes()) {
            if (theme.id == id) {
                return theme;
            }
        }
        return null;
    }

    /** The other themes that share the author, the LoL flag or a typeface with the given one. */
    private List<Theme> related(long id) {
        List<Theme> list = new ArrayList<>();
        Theme base = findTheme(id);
        if (base == null) {
            return list;
        }
        for (Theme theme : themes()) {
            boolean sharesFont = false;
            for (int font : theme.meta.typefaceIds) {
                for (int baseFont : base.meta.typefaceIds) {
                    sharesFont |= font == baseFont;
                }
            }
            if (theme.id != id && (sharesFont || theme.meta.lol == base.meta.lol
                    || String.valueOf(theme.meta.author).equals(base.meta.author))) {
                list.add(theme);
            }
        }
        return list;
    }

    /** {"status":200,"data":{"operationTime":newest file time,"themeList":[page]}}. */
    private Map<String, Object> catalogue(List<Theme> themes, long index, long count) {
        long operationTime = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Theme theme : themes) {
            operationTime = Math.max(operationTime, Math.max(theme.metaFile.lastModified(),
                    new File(themeFolder(theme.themeId), "Theme.bin").lastModified()));
        }
        for (long i = Math.max(index, 0); i < themes.size() && i < index + count; i++) {
            items.add(item(themes.get((int) i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("operationTime", operationTime);
        data.put("themeList", items);
        return reply(200, data);
    }

    private Map<String, Object> item(Theme theme) {
        ThemeMeta meta = theme.meta;
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("title", meta.title);
        extra.put("author", meta.author);
        extra.put("authorContact", meta.authorContact);
        extra.put("clientVersion", meta.clientVersion);
        extra.put("minVersion", meta.minVersion);
        extra.put("hasLolPlugin", meta.lol);
        extra.put("typefaceIds", meta.typefaceIds);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", theme.id);
        item.put("themeId", theme.themeId);
        item.put("thumbUrl", snapshot("Snapshot", theme.themeId).isFile() ? FILES + "/snapshot/" + theme.themeId : "");
        item.put("smallThumbUrl", snapshot("SmallSnapshot", theme.themeId).isFile()
                ? FILES + "/smallSnapshot/" + theme.themeId : "");
        item.put("downloadUrl", FILES + "/theme/" + theme.themeId + ".zip");
        item.put("size", themeZip(theme).length);
        item.put("vip", meta.vip);
        item.put("lol", meta.lol);
        item.put("extra", gson.toJson(extra));
        return item;
    }

    private File themeFolder(String themeId) {
        return new File(new File(themesRoot, "Theme"), themeId);
    }

    private File snapshot(String dir, String themeId) {
        return new File(new File(themesRoot, dir), themeId + "_snapshot");
    }

    /** The theme folder zipped under its top folder <themeId>/, as the app unzips it into <root>/Theme/. */
    private byte[] themeZip(Theme theme) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, themeFolder(theme.themeId), theme.themeId + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        zip.putNextEntry(new ZipEntry(prefix));
        zip.closeEntry();
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    // Accounts

    /** Favourites and own themes per token; 300 for a token the server doesn't know (or that logged out). */
    private Map<String, Object> account(String path, Map<String, String> q) {
        String token = q.get("tokenId");
        if (token == null || !liveTokens.contains(token)) {
            return reply(300, null);
        }
        Set<Long> favs = favourites.computeIfAbsent(token, t -> Collections.synchronizedSet(new LinkedHashSet<Long>()));
        long themeId = num(q, "themeId", -1);
        switch (path) {
            case "/favorite/addTheme.do":
                return reply(200, findTheme(themeId) != null && favs.add(themeId));
            case "/favorite/deleteTheme.do":
                return reply(200, favs.remove(themeId));
            case "/user/logout.do":
                return reply(200, liveTokens.remove(token));
            case "/favorite/getThemeList.do": {
                List<Theme> list = new ArrayList<>();
                for (Theme theme : themes()) {
                    if (favs.contains(theme.id)) {
                        list.add(theme);
                    }
                }
                return catalogue(list, num(q, "index", 0), num(q, "count", Integer.MAX_VALUE));
            }
            default: {
                List<Theme> list = new ArrayList<>();
                String nickName = accountOf(token).nickName;
                for (Theme theme : themes()) {
                    if (nickName.equals(theme.meta.author)) {
                        list.add(theme);
                    }
                }
                return catalogue(list, num(q, "index", 0), num(q, "count", Integer.MAX_VALUE));
            }
        }
    }

    private static ServerData.Account accountOf(String token) {
        for (ServerData.Account account : ServerData.ACCOUNTS) {
            if (account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    private Map<String, Object> setLolAccount(String token, String lolAccount) {
        if (token == null || !liveTokens.contains(token)) {
            return reply(300, null);
        }
        if (lolAccount == null) {
            return reply(400, false);
        }
        lolAccounts.put(token, lolAccount);
        return reply(200, true);
    }

    private Map<String, Object> uploadImage(byte[] image) {
        if (image == null) {
            return reply(400, null);
        }
        String name = UUID.randomUUID() + ".jpg";
        uploads.put(name, image);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("imageUrl", FILES + "/upload/" + name);
        return reply(200, data);
    }

    // Fonts, apps, weather

    /** {"status":200,"operationTime":..,"data":[{id,name,thumbUrl,downloadUrl,size}]}. */
    private Map<String, Object> fontList(long index, long count) {
        long operationTime = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < ServerData.FONTS.length; i++) {
            File font = new File(ServerData.FONT_DIR, ServerData.FONTS[i][1] + ".ttf");
            operationTime = Math.max(operationTime, font.lastModified());
            if (i >= index && i < index + count) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", Integer.parseInt(ServerData.FONTS[i][0]));
                item.put("name", ServerData.FONTS[i][1]);
                item.put("thumbUrl", "");
                item.put("downloadUrl", FILES + "/font/" + ServerData.FONTS[i][1] + ".zip");
                item.put("size", fontZip(font).length);
                items.add(item);
            }
        }
        Map<String, Object> reply = reply(200, items);
        reply.put("operationTime", operationTime);
        return reply;
    }

    /** A zip holding the one font file. */
    private byte[] fontZip(File font) {
        return fontZips.computeIfAbsent(font.getName(), n -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(font.getName()));
                zip.write(Files.readAllBytes(font.toPath()));
                zip.closeEntry();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        });
    }

    private static ServerData.App app(String packageName) {
        for (ServerData.App app : ServerData.APPS) {
            if (app.packageName.equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    private Map<String, Object> gameDetail(String game) {
        for (String[] entry : ServerData.GAMES) {
            if (entry[0].equals(game)) {
                ServerData.App app = app(entry[1]);
                Map<String, Object> reply = reply(200, null);
                reply.put("apkUrl", apkUrl(app.packageName));
                reply.put("apkCodeVersion", app.codeVersion);
                reply.put("packageName", app.packageName);
                return reply;
            }
        }
        return reply(404, null);
    }

    private Map<String, Object> appList(long type, long index, long count, String lang) {
        boolean zh = !"en".equals(lang);
        List<Map<String, Object>> items = new ArrayList<>();
        int position = 0;
        for (ServerData.App app : ServerData.APPS) {
            if (app.type != type) {
                continue;
            }
            if (position >= index && position < index + count) {
                String name = zh ? app.nameZh : app.nameEn;
                String desp = zh ? app.despZh : app.despEn;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("appName", name);
                item.put("packageName", app.packageName);
                item.put("appIconUrl", FILES + "/icon/" + app.packageName + ".png");
                item.put("appDownloadUrl", apkUrl(app.packageName));
                item.put("appSize", apk(app.packageName).length);
                item.put("appSimpleDesp", desp);
                item.put("appDesp", name + ": " + desp);
                item.put("appType", app.type);
                item.put("appSnapShot", new ArrayList<String>());
                items.add(item);
            }
            position++;
        }
        return reply(200, items);
    }

    private static String apkUrl(String packageName) {
        return FILES + "/apk/" + packageName + ".apk";
    }

    /** The "apk" of a known app: a zip holding one text entry that names the package. */
    private static byte[] apk(String packageName) {
        if (app(packageName) == null && !ServerData.COMPANION_PACKAGE.equals(packageName)) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("stand-in.txt"));
            zip.write(("package " + packageName + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A 96x96 PNG in one colour taken from the name: app icons and LoL head images. */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The next reading of ServerData.WEATHER, in turn. */
    private synchronized Map<String, Object> weather() {
        String[] reading = ServerData.WEATHER[weatherIndex++ % ServerData.WEATHER.length];
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("weather", reading[0]);
        live.put("temperature", reading[1]);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "1");
        reply.put("lives", Collections.singletonList(live));
        return reply;
    }

    // Plumbing

    static Map<String, Object> reply(int status, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static long num(Map<String, String> q, String key, long fallback) {
        try {
            return Long.parseLong(q.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static byte[] readFile(File file) throws IOException {
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static String contentType(String name, byte[] data) {
        if (name.endsWith(".zip") || name.endsWith(".apk")) {
            return name.endsWith(".zip") ? "application/zip" : "application/vnd.android.package-archive";
        }
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "image/png";
        }
        if (data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private void json(HttpExchange ex, Map<String, Object> reply) throws IOException {
        json(ex, 200, reply);
    }

    private void json(HttpExchange ex, int code, Map<String, Object> reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String page) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}

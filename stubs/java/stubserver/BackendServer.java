/*
 * Stand-in for the app's own backend (user, video and category services, the image host, the clip
 * host that the QuPai upload replacement sends to, and the content pages): a small working server
 * on 127.0.0.1:80 (http) and 127.0.0.1:443 (https). Records live in memory; thumbnails, avatars and
 * clips are files under a data folder. Every answer is computed from what it stored.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #main} (arguments: [data folder [key store]], or the system properties
 * stubserver.data and stubserver.keystore) or in-process with {@link #start(File, File)}.
 */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int VIDEOS_PAGE = 30;
    private static final int CATEGORIES_PAGE = 20;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter LOOSE_DAY = DateTimeFormatter.ofPattern("y-M-d");
    private static final Map<String, String[]> PAGES = Map.of(
            "574e98627ba0256d688b45ba", new String[]{"软件许可协议", "使用本软件即表示您同意遵守本协议。您录制的视频归您所有，请勿上传违法内容。"},
            "574e98287ba0256d688b45b9", new String[]{"隐私政策", "我们只保存您主动上传的视频、头像和昵称，不会向第三方提供您的个人信息。"});

    private final File mDataDir;
    private final List<HttpServer> mServers = new ArrayList<>();
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final List<Clip> mClips = new ArrayList<>();
    private final List<Cate> mCates = new ArrayList<>();
    private int mNextId = 10001;

    static class User {
        String uid, key, password, nickname, avatar = "", recordQuality = "normal";
        int wifiStatus = 1;
    }

    static class Clip {
        String id, uid, deviceId, localId, remoteId = "", thumbnail = "", smallImage = "", place, address;
        float time;
        long createTime;
        double latitude, longitude;
    }

    static class Cate {
        String id, name, type;
        long updated;
        final Map<String, Long> added = new LinkedHashMap<>();
    }

    /** A business failure answered as {"code":code,"message":message}. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : System.getProperty("stubserver.data", "target/stubs/data")),
                new File(args.length > 1 ? args[1] : System.getProperty("stubserver.keystore", "target/stubs/server.p12")));
        System.out.println("Backend replacement listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    /** Binds 127.0.0.1:80 and :443 and returns the running server; {@link #stop()} ends it. */
    public static BackendServer start(File dataDir, File keyStore) throws Exception {
        BackendServer server = new BackendServer(dataDir);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.mServers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
        server.mServers.add(https);
        for (HttpServer s : server.mServers) {
            s.createContext("/", server::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        return server;
    }

    private BackendServer(File dataDir) {
        mDataDir = dataDir;
        for (String dir : new String[]{"thumbnail", "avatar", "clips"}) {
            new File(dataDir, dir).mkdirs();
        }
    }

    public void stop() {
        for (HttpServer s : mServers) {
            s.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            readBody(ex, form, files);
            Object answer;
            if ("/v/upload".equals(path)) {
                answer = uploadClip(files.get("file"));
            } else {
                synchronized (this) {
                    answer = call(path, form, files);
                }
            }
            if (answer != null) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object call(String path, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        try {
            switch (path) {
                case "/user/login": return login(p);
                case "/user/socialLogin": return socialLogin(p);
                case "/user/getInfo": return getInfo(user(p));
                case "/user/editInfo": return editInfo(user(p), p, files.get("avatar"));
                case "/video/record": return record(user(p), p, files.get("thumbnail"));
                case "/video/getVidelListByTime": return videosByTime(user(p), (long) num(p, "beginTime"));
                case "/video/getVidelListByLocation": return videosByLocation(user(p), p);
                case "/video/delete": return delete(user(p), p.getOrDefault("ids", ""));
                case "/video/upload": return upload(user(p), p);
                case "/video/getAllVideos": return allVideos(user(p), p);
                case "/video/cleanCache": return cleanCache(user(p), p.get("deviceId"));
                case "/video/getCateVideos": return cateVideos(user(p), p);
                case "/category/index": return categories(user(p), (int) Math.max(1, num(p, "page")));
                case "/category/search": return search(user(p), need(p, "cateName"));
                case "/category/create": return createCategory(user(p), p);
                case "/category/videoAdd": return addToCategory(user(p), p);
                default: return null;
            }
        } catch (Fail f) {
            return obj("code", f.code, "message", f.getMessage());
        }
    }

    // ---- users ----

    private Map<String, Object> login(Map<String, String> p) throws Fail {
        boolean tourist = "1".equals(p.get("isTourist"));
        String name = need(p, "userName");
        User u = mUsers.values().stream().filter(x -> x.key.equals((tourist ? "t:" : "n:") + name)).findFirst().orElse(null);
        if (u == null) {
            u = newUser((tourist ? "t:" : "n:") + name, tourist ? "游客" : name);
            u.password = p.get("password");
        } else if (!tourist && !String.valueOf(u.password).equals(p.get("password"))) {
            throw new Fail(2, "用户名或密码错误");
        }
        return ok("token", newToken(u), "uid", u.uid);
    }

    private Map<String, Object> socialLogin(Map<String, String> p) throws Fail {
        String type = need(p, "type");
        JsonObject data;
        try {
            data = GSON.fromJson(need(p, "data"), JsonObject.class);
        } catch (RuntimeException e) {
            throw new Fail(3, "授权信息格式错误");
        }
        String id = data.has("openid") ? data.get("openid").getAsString() : data.has("accesstoken") ? data.get("accesstoken").getAsString() : "";
        if (id.isEmpty() || "null".equals(id)) {
            throw new Fail(2, "第三方授权无效");
        }
        String key = "s:" + type + ":" + id;
        User u = mUsers.values().stream().filter(x -> x.key.equals(key)).findFirst().orElse(null);
        int newUser = u == null ? 1 : 0;
        if (u == null) {
            u = newUser(key, "用户");
        }
        return ok("token", newToken(u), "uid", u.uid, "newUser", newUser);
    }

    private User newUser(String key, String nickname) {
        User u = new User();
        u.uid = String.valueOf(mNextId++);
        u.key = key;
        u.nickname = nickname + u.uid;
        mUsers.put(u.uid, u);
        return u;
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, u.uid);
        return token;
    }

    private User user(Map<String, String> p) throws Fail {
        User u = mUsers.get(mTokens.get(p.get("token")));
        if (u == null) {
            throw new Fail(6, "登录已失效，请重新登录");
        }
        return u;
    }

    private Map<String, Object> getInfo(User u) {
        return ok("userInfo", obj("nickname", u.nickname, "avatar", u.avatar,
                "recordQuality", u.recordQuality, "wifiStatus", u.wifiStatus,
                "androidUrl", "http://www.app-server.example/app/download?from=" + u.uid));
    }

    private Map<String, Object> editInfo(User u, Map<String, String> p, byte[] avatar) throws Fail, IOException {
        String quality = p.get("recordQuality");
        if (quality != null && !Arrays.asList("low", "normal", "high").contains(quality)) {
            throw new Fail(3, "不支持的清晰度");
        }
        String nickname = p.get("nickname");
        if (nickname != null && nickname.trim().isEmpty()) {
            throw new Fail(2, "昵称不能为空");
        }
        if (nickname != null) {
            u.nickname = nickname.trim();
        }
        if (quality != null) {
            u.recordQuality = quality;
        }
        if (p.get("wifiStatus") != null) {
            u.wifiStatus = "1".equals(p.get("wifiStatus")) ? 1 : 0;
        }
        if (avatar != null) {
            deleteStored(u.avatar);
            u.avatar = store("avatar", u.uid + "_" + System.currentTimeMillis(), avatar);
        }
        return ok();
    }

    // ---- videos ----

    private Map<String, Object> record(User u, Map<String, String> p, byte[] thumbnail) throws Fail, IOException {
        String localId = need(p, "localId");
        Clip c = mClips.stream().filter(x -> x.uid.equals(u.uid) && x.localId.equals(localId)).findFirst().orElse(null);
        if (c == null) {
            c = new Clip();
            c.id = String.valueOf(mNextId++);
            c.uid = u.uid;
            c.localId = localId;
            mClips.add(c);
        }
        c.deviceId = p.get("deviceId");
        c.time = (float) num(p, "time");
        c.createTime = num(p, "createTime") > 0 ? (long) num(p, "createTime") : System.currentTimeMillis() / 1000;
        c.latitude = num(p, "latitude");
        c.longitude = num(p, "longitude");
        JsonObject loc = null;
        try {
            loc = GSON.fromJson(p.get("location"), JsonObject.class);
        } catch (RuntimeException ignored) {
        }
        c.place = String.join("", part(loc, "city"), part(loc, "district"), part(loc, "road"));
        c.address = part(loc, "address");
        if (c.place.isEmpty()) {
            c.place = c.address.isEmpty() ? "未知地点" : c.address;
        }
        if (c.address.isEmpty()) {
            c.address = c.place;
        }
        if (thumbnail != null) {
            deleteStored(c.thumbnail);
            deleteStored(c.smallImage);
            c.thumbnail = store("thumbnail", c.id, thumbnail);
            c.smallImage = store("thumbnail", c.id + "_s", smaller(thumbnail));
        }
        return ok("id", c.id);
    }

    private Map<String, Object> videosByTime(User u, long beginTime) {
        List<Clip> mine = byTime(u);
        List<Clip> page = new ArrayList<>();
        for (Clip c : mine) {
            boolean full = page.size() >= VIDEOS_PAGE && page.get(page.size() - 1).createTime != c.createTime;
            if (full) {
                break;
            }
            if (beginTime <= 0 || c.createTime < beginTime) {
                page.add(c);
            }
        }
        Map<String, List<Clip>> days = mine.stream().collect(Collectors.groupingBy(this::day));
        List<Object> groups = group(page, this::day).stream()
                .map(g -> dayOrPlace(day(g.get(0)), day(g.get(0)), days.get(day(g.get(0))), g))
                .collect(Collectors.toList());
        long next = page.isEmpty() ? beginTime : page.get(page.size() - 1).createTime;
        Map<String, Object> data = listData(mine, page, groups);
        data.put("nextBeginTime", next);
        return ok("data", data);
    }

    private Map<String, Object> videosByLocation(User u, Map<String, String> p) {
        List<Clip> mine = byPlace(u, num(p, "latitude"), num(p, "longitude"));
        int pageNo = (int) Math.max(1, num(p, "page"));
        int from = (pageNo - 1) * VIDEOS_PAGE;
        List<Clip> page = mine.subList(Math.min(from, mine.size()), Math.min(from + VIDEOS_PAGE, mine.size()));
        Map<String, List<Clip>> places = mine.stream().collect(Collectors.groupingBy(c -> c.place));
        List<Object> groups = group(page, c -> c.place).stream()
                .map(g -> dayOrPlace(g.get(0).place, "", places.get(g.get(0).place), g))
                .collect(Collectors.toList());
        return ok("data", listData(mine, page, groups));
    }

    private Map<String, Object> listData(List<Clip> mine, List<Clip> page, List<Object> groups) {
        return obj("total", page.size(), "allTotal", mine.size(), "allTimes", seconds(mine), "dataList", groups);
    }

    /** One day or place group: totals over the whole group, clips of this page only. */
    private Map<String, Object> dayOrPlace(String title, String day, List<Clip> whole, List<Clip> inPage) {
        return obj("title", title, "day", day, "count", whole.size(), "secends", seconds(whole),
                "videoList", inPage.stream().map(this::video).collect(Collectors.toList()));
    }

    private Map<String, Object> delete(User u, String ids) throws Fail {
        List<String> wanted = Arrays.asList(ids.split(","));
        List<Clip> gone = mClips.stream().filter(c -> c.uid.equals(u.uid) && wanted.contains(c.id)).collect(Collectors.toList());
        if (gone.isEmpty()) {
            throw new Fail(3, "视频不存在");
        }
        remove(gone);
        return ok();
    }

    private Map<String, Object> upload(User u, Map<String, String> p) throws Fail {
        String localId = need(p, "localId");
        String remoteId = need(p, "remoteId");
        Clip c = mClips.stream().filter(x -> x.uid.equals(u.uid) && x.localId.equals(localId)).findFirst()
                .orElseThrow(() -> new Fail(3, "视频未反馈"));
        if (!remoteId.matches("[0-9a-f]+") || !new File(mDataDir, "clips/" + remoteId + ".mp4").isFile()) {
            throw new Fail(3, "云端没有该视频文件");
        }
        c.remoteId = remoteId;
        return ok();
    }

    private Map<String, Object> allVideos(User u, Map<String, String> p) {
        List<Clip> list;
        if (p.get("date") != null) {
            list = byTime(u).stream().filter(c -> day(c).equals(p.get("date"))).collect(Collectors.toList());
        } else if (p.get("location") != null) {
            list = byTime(u).stream().filter(c -> c.place.equals(p.get("location"))).collect(Collectors.toList());
        } else {
            list = "1".equals(p.get("sort")) ? byPlace(u, 0, 0) : byTime(u);
        }
        return ok("data", obj("dataList", list.stream().map(this::video).collect(Collectors.toList())));
    }

    private Map<String, Object> cleanCache(User u, String deviceId) {
        List<Clip> gone = mClips.stream().filter(c -> c.uid.equals(u.uid) && c.remoteId.isEmpty()
                && (deviceId == null || deviceId.equals(c.deviceId))).collect(Collectors.toList());
        remove(gone);
        return ok();
    }

    private void remove(List<Clip> gone) {
        for (Clip c : gone) {
            mClips.remove(c);
            deleteStored(c.thumbnail);
            deleteStored(c.smallImage);
            mCates.forEach(cate -> cate.added.remove(c.id));
        }
    }

    private Map<String, Object> cateVideos(User u, Map<String, String> p) throws Fail {
        Cate cate = cate(need(p, "cateId"));
        LocalDate today = LocalDate.now();
        String period;
        try {
            if (p.get("date") != null) {
                period = "date:" + LocalDate.parse(p.get("date"), LOOSE_DAY);
            } else if (p.get("week") != null) {
                String[] yw = p.get("week").split("-");
                period = "week:" + Integer.parseInt(yw[0]) + "-" + Integer.parseInt(yw[1]);
            } else if (p.get("month") != null) {
                String[] ym = p.get("month").split("-");
                period = "month:" + Integer.parseInt(ym[0]) + "-" + Integer.parseInt(ym[1]);
            } else {
                period = period(cate.type, today);
            }
        } catch (RuntimeException e) {
            throw new Fail(3, "时间格式错误");
        }
        String type = period.substring(0, period.indexOf(':'));
        List<Object> videos = new ArrayList<>();
        cate.added.forEach((vid, at) -> {
            if (period.equals(period(type, date(at)))) {
                mClips.stream().filter(c -> c.id.equals(vid)).findFirst().ifPresent(c -> videos.add(video(c)));
            }
        });
        return ok("data", obj("type", cate.type, "dataList", videos));
    }

    private static String period(String type, LocalDate d) {
        switch (type) {
            // The app names a week by its ISO week-based year and week number (Calendar with
            // Monday first and four days in week one).
            case "week": return "week:" + d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            case "month": return "month:" + d.getYear() + "-" + d.getMonthValue();
            default: return "date:" + d;
        }
    }

    private Map<String, Object> video(Clip c) {
        return obj("id", c.id, "localId", c.localId, "remoteId", c.remoteId, "time", c.time,
                "thumbnail", c.thumbnail, "smallImage", c.smallImage, "address", c.address,
                "createData", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.createTime * 1000)));
    }

    /** The user's clips, newest first. */
    private List<Clip> byTime(User u) {
        return mClips.stream().filter(c -> c.uid.equals(u.uid))
                .sorted(Comparator.comparingLong((Clip c) -> c.createTime).thenComparing(c -> Long.parseLong(c.id)).reversed())
                .collect(Collectors.toList());
    }

    /**
     * The user's clips by place: the place nearest to the given point first (the most recent place
     * first without a point), newest first inside a place.
     */
    private List<Clip> byPlace(User u, double lat, double lng) {
        Map<String, Clip> newest = new LinkedHashMap<>();
        for (Clip c : byTime(u)) {
            newest.putIfAbsent(c.place, c);
        }
        List<String> order = new ArrayList<>(newest.keySet());
        if (lat != 0 || lng != 0) {
            order.sort(Comparator.comparingDouble(pl -> Math.hypot(newest.get(pl).latitude - lat, newest.get(pl).longitude - lng)));
        }
        return byTime(u).stream().sorted(Comparator.comparingInt(c -> order.indexOf(c.place))).collect(Collectors.toList());
    }

    private static <K> List<List<Clip>> group(List<Clip> clips, java.util.function.Function<Clip, K> key) {
        List<List<Clip>> groups = new ArrayList<>();
        for (Clip c : clips) {
            if (groups.isEmpty() || !key.apply(groups.get(groups.size() - 1).get(0)).equals(key.apply(c))) {
                groups.add(new ArrayList<>());
            }
            groups.get(groups.size() - 1).add(c);
        }
        return groups;
    }

    private String day(Clip c) {
        return date(c.createTime * 1000).format(DAY);
    }

    private static LocalDate date(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static float seconds(List<Clip> clips) {
        float s = 0;
        for (Clip c : clips) {
            s += c.time;
        }
        return s;
    }

    // ---- categories ----

    private Map<String, Object> categories(User u, int page) {
        List<Cate> sorted = mCates.stream().sorted(Comparator.comparingLong((Cate c) -> c.updated).reversed()).collect(Collectors.toList());
        int from = Math.min((page - 1) * CATEGORIES_PAGE, sorted.size());
        List<Cate> inPage = sorted.subList(from, Math.min(from + CATEGORIES_PAGE, sorted.size()));
        return ok("data", obj("total", inPage.size(), "dataList", inPage.stream().map(c -> category(u, c)).collect(Collectors.toList())));
    }

    private Map<String, Object> search(User u, String name) {
        String key = name.trim().toLowerCase();
        List<Object> found = mCates.stream().filter(c -> c.name.toLowerCase().contains(key))
                .sorted(Comparator.comparing((Cate c) -> !c.name.equals(name)).thenComparing(c -> -c.updated))
                .map(c -> category(u, c)).collect(Collectors.toList());
        return ok("data", obj("dataList", found));
    }

    private Map<String, Object> createCategory(User u, Map<String, String> p) throws Fail {
        String name = need(p, "cateName").trim();
        String type = p.getOrDefault("type", "date");
        if (name.isEmpty()) {
            throw new Fail(2, "分类名称不能为空");
        }
        if (!Arrays.asList("date", "week", "month").contains(type)) {
            throw new Fail(3, "分类类型无效");
        }
        if (mCates.stream().anyMatch(c -> c.name.equals(name))) {
            throw new Fail(2, "分类已存在");
        }
        Cate c = new Cate();
        c.id = String.valueOf(mNextId++);
        c.name = name;
        c.type = type;
        c.updated = System.currentTimeMillis();
        mCates.add(c);
        return ok("data", obj("cateId", c.id));
    }

    private Map<String, Object> addToCategory(User u, Map<String, String> p) throws Fail {
        Cate cate = cate(need(p, "cateId"));
        String vid = need(p, "vid");
        if (mClips.stream().noneMatch(c -> c.id.equals(vid) && c.uid.equals(u.uid))) {
            throw new Fail(3, "视频不存在");
        }
        if (cate.added.containsKey(vid)) {
            throw new Fail(2, "该视频已投稿到这个分类");
        }
        cate.updated = System.currentTimeMillis();
        cate.added.put(vid, cate.updated);
        return ok();
    }

    private Cate cate(String id) throws Fail {
        return mCates.stream().filter(c -> c.id.equals(id)).findFirst().orElseThrow(() -> new Fail(3, "分类不存在"));
    }

    /**
     * selected is 1 when every clip of the user is already in the category, so that any
     * contribution to it would be one again.
     */
    private Map<String, Object> category(User u, Cate cate) {
        List<Clip> clips = mClips.stream().filter(c -> cate.added.containsKey(c.id)).collect(Collectors.toList());
        List<Clip> mine = byTime(u);
        String cover = clips.stream().max(Comparator.comparingLong(c -> cate.added.get(c.id))).map(c -> c.thumbnail).orElse("");
        return obj("id", cate.id, "name", cate.name, "videosNum", clips.size(),
                "videosTimes", seconds(clips), "coverImg", cover,
                "selected", !mine.isEmpty() && clips.containsAll(mine) ? 1 : 0);
    }

    // ---- files ----

    private Object uploadClip(byte[] clip) throws IOException {
        if (clip == null || clip.length == 0) {
            return obj("code", 3, "message", "没有视频文件");
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        Files.write(new File(mDataDir, "clips/" + id + ".mp4").toPath(), clip);
        return obj("id", id);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        File file = null;
        String type = "text/html; charset=utf-8";
        byte[] body = null;
        Matcher m = Pattern.compile("/(thumbnail|avatar)/([\\w.-]+)|/v/(\\w+)\\.mp4|/content/show/(\\w+)").matcher(path);
        if (m.matches() && m.group(1) != null) {
            file = new File(mDataDir, m.group(1) + "/" + m.group(2));
        } else if (m.matches() && m.group(3) != null) {
            file = new File(mDataDir, "clips/" + m.group(3) + ".mp4");
            type = "video/mp4";
        } else if (m.matches() && PAGES.containsKey(m.group(4))) {
            String[] page = PAGES.get(m.group(4));
            body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head><body><h1>"
                    + page[0] + "</h1><p>" + page[1] + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        if (file != null && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            if (!type.startsWith("video")) {
                type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type == null ? "application/octet-stream" : type, body);
        }
    }

    /** Saves a file under folder/ and returns the path the image host serves it at. */
    private String store(String folder, String name, byte[] data) throws IOException {
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(data));
        String file = name + "." + (type != null && type.startsWith("image/") ? type.substring(6) : "bin");
        Files.write(new File(mDataDir, folder + "/" + file).toPath(), data);
        return "/" + folder + "/" + file;
    }

    private void deleteStored(String path) {
        if (path != null && !path.isEmpty()) {
            new File(mDataDir, path).delete();
        }
    }

    /** A half-size PNG of the image, or the same bytes when they are no image. */
    private static byte[] smaller(byte[] image) throws IOException {
        BufferedImage in = ImageIO.read(new ByteArrayInputStream(image));
        if (in == null) {
            return image;
        }
        int w = Math.max(1, in.getWidth() / 2), h = Math.max(1, in.getHeight() / 2);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(in, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "png", bytes);
        return bytes.toByteArray();
    }

    // ---- plumbing ----

    private static void readBody(HttpExchange ex, Map<String, String> form, Map<String, byte[]> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            byte[] delim = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] all = new byte[body.length + 2];
            all[0] = '\r';
            all[1] = '\n';
            System.arraycopy(body, 0, all, 2, body.length);
            for (int at = indexOf(all, delim, 0); at >= 0; ) {
                int start = at + delim.length + 2;
                int next = indexOf(all, delim, start);
                int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
                byte[] data = Arrays.copyOfRange(all, headEnd + 4, next);
                if (name.find()) {
                    if (head.contains("filename=")) {
                        files.put(name.group(1), data);
                    } else {
                        form.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        }
    }

    private static void parseForm(String raw, Map<String, String> form) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String need(Map<String, String> p, String key) throws Fail {
        String value = p.get(key);
        if (value == null) {
            throw new Fail(3, "缺少参数 " + key);
        }
        return value;
    }

    private static double num(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(p.getOrDefault(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String part(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> map = obj("code", 0, "message", "成功");
        map.putAll(obj(kv));
        return map;
    }
}

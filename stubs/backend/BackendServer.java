// Working replacement of the app's own backend (the server behind app.api2.ApiService): an
// in-memory HTTP server on loopback that answers the endpoints the app's jobs call with the
// {"code","msg","data"} envelope, stores uploaded media under /media/ (a signed upload must carry
// the OSS signature of the object-storage settings) and serves tiny local pages under /web/.
// Tests and the launcher create what they need through the methods below.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store db = new Store();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();

    private BackendServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            });
            BackendServer server = new BackendServer(http, executor);
            http.createContext("/", server::serve);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/media/")) {
                serveMedia(ex, path.substring("/media/".length()), body);
            } else if (path.startsWith("/web/")) {
                String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.html?$", "");
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(name)
                        + "</title></head><body><h3>" + escape(name) + "</h3><a href=\"mlt://back\">返回</a></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                serveApi(ex, path.startsWith("/") ? path.substring(1) : path, new String(body, StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void serveMedia(HttpExchange ex, String key, byte[] body) throws IOException {
        String m = ex.getRequestMethod();
        if ("PUT".equals(m) || "POST".equals(m)) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // The string signed here leaves the Content-MD5 line empty and adds no x-oss-* headers
            // or query subresources, unlike the OSS V1 scheme, which signs all of these. A client
            // that sends Content-MD5 or x-oss-* headers is therefore answered 403 here even when
            // its signature is correct for OSS. An upload with no Authorization header at all is
            // stored unchecked, whereas OSS accepts anonymous writes only on a public-read-write
            // bucket.
            if (auth != null && !auth.equals(ossSignature(m, ex.getRequestHeaders(), key))) {
                // OSS reports this error as an XML error document with an error code. This server
                // answers with the bare code as plain text.
                send(ex, 403, "text/plain", "SignatureDoesNotMatch".getBytes(StandardCharsets.UTF_8));
                return;
            }
            media.put(key, body);
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data = media.get(key);
        if (data == null) {
            // A missing object here gets a plain-text body, whereas OSS answers NoSuchKey in an
            // XML error document.
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if ("HEAD".equals(m)) {
            ex.getResponseHeaders().set("Content-Type", contentType(key));
            ex.sendResponseHeaders(200, -1);
        } else {
            send(ex, 200, contentType(key), data);
        }
    }

    /**
     * The Authorization an OSS client gives an upload of the object, signed with this server's
     * settings: "OSS accessKeyId:base64(HMAC-SHA1(accessKeySecret, method\n\ncontent-type\ndate\n/bucket/key))".
     */
    private String ossSignature(String method, com.sun.net.httpserver.Headers h, String key) {
        String bucket;
        String id;
        String secret;
        synchronized (db) {
            bucket = db.oss("bucketName");
            id = db.oss("accessKeyId");
            secret = db.oss("accessKeySecret");
        }
        String type = h.getFirst("Content-Type");
        String date = h.getFirst("Date");
        // Only the Content-Type and Date headers of the request enter the signed string. A missing
        // header contributes an empty line, so an upload without Date still verifies if the client
        // signed it the same way.
        String content = method + "\n\n" + (type == null ? "" : type) + "\n" + (date == null ? "" : date) + "\n/" + bucket + "/" + key;
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return "OSS " + id + ":" + java.util.Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveApi(HttpExchange ex, String path, String body) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, q);
        }
        Req r = new Req(ex.getRequestMethod(), path, q, body, ex.getRequestHeaders(), db);
        Map<String, Object> env = new LinkedHashMap<>();
        int status = 200;
        List<String[]> im;
        synchronized (db) {
            try {
                Object data = dispatch(r);
                env.put("code", 1);
                env.put("msg", "success");
                env.put("data", data);
            } catch (Store.ApiError e) {
                env.put("code", e.code);
                env.put("msg", e.getMessage());
                if (e.code == 404) {
                    status = 404;
                }
            } catch (RuntimeException e) {
                env.put("code", 0);
                env.put("msg", "服务器错误：" + e);
                status = 500;
            }
            im = db.drainOutbox();
        }
        send(ex, status, "application/json; charset=utf-8", Store.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        deliver(im);
    }

    private Object dispatch(Req r) {
        String group = r.path.contains("/") ? r.path.substring(0, r.path.indexOf('/')) : r.path;
        switch (group) {
            case "verfications":
            case "users":
            case "certifications":
            case "faces":
            case "version":
            case "event":
            case "redpoints":
            case "cards":
            case "talks":
            case "remarks":
            case "talkblacklist":
            case "reportTemplates":
            case "reports":
            case "tagTemplates":
            case "censors":
            case "incomePercents":
                return AccountApi.handle(r);
            case "dynamics":
            case "comments":
            case "dynamicDetails":
            case "activities":
            case "ranks":
            case "singers":
            case "songorders":
            case "songordercomments":
                return CommunityApi.handle(r);
            case "pms":
            case "giftTemplates":
            case "skillTemplates":
            case "giftDetails":
            case "chatTypes":
            case "chatOrders":
            case "chatReplys":
            case "accosts":
            case "accosttemplates":
            case "pubs":
            case "wishlists":
            case "guards":
                return ChatApi.handle(r);
            case "voices":
            case "videoorders":
            case "videochecks":
            case "games":
                return CallApi.handle(r);
            case "payTemplates":
            case "orders":
            case "diamondDetails":
            case "withdraws":
            case "invites":
            case "underagerefunds":
            case "decorations":
                return MoneyApi.handle(r);
            default:
                throw notFound(r);
        }
    }

    /** Runs queued IM calls outside the store's lock; a failing call is noted in the IM log. */
    private void deliver(List<String[]> calls) {
        for (String[] c : calls) {
            try {
                Store.send(java.util.Collections.singletonList(c));
            } catch (RuntimeException | LinkageError e) {
                synchronized (db) {
                    db.imLog.add(new String[]{"failed:" + c[0], c[2], String.valueOf(e)});
                }
            }
        }
    }

    static Store.ApiError notFound(Req r) {
        return new Store.ApiError(404, "接口不存在：" + r.route());
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        String ext = k.contains(".") ? k.substring(k.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "amr":
                return "audio/amr";
            case "mp3":
                return "audio/mpeg";
            case "aac":
            case "m4a":
                return "audio/mp4";
            case "svga":
            case "zip":
                return "application/octet-stream";
            default:
                return "application/octet-stream";
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- methods for tests and the launcher ----

    /** The last SMS code issued for this number (GET verfications), or null. */
    public String lastCode(String mobile) {
        synchronized (db) {
            return db.codes.get(mobile);
        }
    }

    /** Issues a code for a number without a request (numbers with "10000" get no SMS in the app). */
    public String issueCode(String mobile) {
        synchronized (db) {
            return AccountApi.issueCode(db, mobile);
        }
    }

    /** A registered user (type 1) with this number, sex (1 man, 2 woman) and nickname; its id. */
    public long createUser(String mobile, int sex, String nickname) {
        synchronized (db) {
            if (db.byMobile.containsKey(mobile)) {
                throw new IllegalArgumentException("mobile in use: " + mobile);
            }
            Store.User u = db.createUser(mobile);
            u.registered = true;
            u.p.put("sex", sex);
            u.p.put("nickname", nickname);
            return u.id;
        }
    }

    /** Opens a session for the user as a code login would; returns its token. */
    public String login(long userId) {
        String token;
        List<String[]> im;
        synchronized (db) {
            Store.User u = existing(userId);
            db.newSession(u);
            token = u.token;
            im = db.drainOutbox();
        }
        deliver(im);
        return token;
    }

    public String token(long userId) {
        synchronized (db) {
            return existing(userId).token;
        }
    }

    public String userSig(long userId) {
        synchronized (db) {
            return existing(userId).userSig;
        }
    }

    /** The user's id for a mobile number, or -1. */
    public long userIdOf(String mobile) {
        synchronized (db) {
            Long id = db.byMobile.get(mobile);
            return id == null ? -1 : id;
        }
    }

    /** Sets a profile field under its UserInfo name (vip, charmLevel, voicePrice, isVoiceOpen ...). */
    public void setProfile(long userId, String field, Object value) {
        synchronized (db) {
            existing(userId).p.put(field, value);
        }
    }

    /** Sets the user's diamond balance (assetDiamond). */
    public void setBalance(long userId, long diamonds) {
        synchronized (db) {
            existing(userId).asset = diamonds;
        }
    }

    public long balance(long userId) {
        synchronized (db) {
            return existing(userId).asset;
        }
    }

    /** A man's club income (joinOpenClub.incomeDiamond), cashed out with POST withdraws/v2. */
    public long income(long userId) {
        synchronized (db) {
            return existing(userId).income;
        }
    }

    /** Marks a recharge order (orderNum from POST orders/v2) paid: credits its diamonds once. */
    public boolean markOrderPaid(String orderNum) {
        boolean paid;
        List<String[]> im;
        synchronized (db) {
            paid = MoneyApi.markPaid(db, orderNum);
            im = db.drainOutbox();
        }
        deliver(im);
        return paid;
    }

    /**
     * The user's recharge orders (POST orders/v2), oldest first, each with orderNum, payTemplateId,
     * money, diamond, payType and payStatus (0 unpaid, 1 paid).
     */
    public List<Map<String, Object>> rechargeOrders(long userId) {
        synchronized (db) {
            List<Map<String, Object>> out = new java.util.ArrayList<>();
            for (Map<String, Object> o : db.select("rechargeOrders", m -> Store.lnum(m.get("userId")) == userId)) {
                out.add(Store.out(o));
            }
            return out;
        }
    }

    /** Certifies the user's real name as POST certifications does for a valid ID card number. */
    public void certify(long userId, String realName, String cardNo) {
        synchronized (db) {
            Store.User u = existing(userId);
            u.cert.put("certificationId", db.nextId());
            u.cert.put("realName", realName);
            u.cert.put("cardNo", cardNo);
            u.verify.put("idCardPass", 1);
        }
    }

    /**
     * Adds a catalogue entry and returns its id. Catalogues and their fields (bean field names):
     * giftTemplates (name, diamond, logo, cartoonUrl, labelUrl, scene, isLuck), payTemplates (money,
     * diamond, plusDiamond, isFirst, underlinedPrice, invitePrivilege), reportTemplates (name),
     * selfTags / interestTags (name, logo), avatarFrames (name, diamond, expireDays, image, labelUrl,
     * descNote, type, activityUrl, activityDesc), games (name, icon, desc, voicePrice, packageUrl,
     * packageMd5, packageBytes, versionCode, rewards), chatTypes (title, layoutType, entryType,
     * background, diamond, topics), skillTemplates (name, title, content, description, diamond, unit),
     * incomePercents (charmValue, voicePrice, videoPrice, songOrderPrice), activities (url, image),
     * thanksWays (name), collectionRewards (collectionName, rewardDesc, needCount).
     */
    public long addItem(String catalog, Map<String, Object> fields) {
        synchronized (db) {
            return AccountApi.addItem(db, catalog, fields);
        }
    }

    /**
     * Plain catalogues for a session started by hand (the launcher), whose recharge, gift, report
     * and call-price screens need entries to show: recharge packages, gifts in two scenes (the
     * first also the pub open-invite gift), report reasons and income tiers (the first is the
     * default price; the call settings list the tiers after it).
     */
    public void seedCatalogs() {
        int[][] pay = {{6, 60, 0}, {30, 300, 10}, {68, 680, 30}, {128, 1280, 80}, {328, 3280, 260}, {648, 6480, 600}};
        for (int[] p : pay) {
            addItem("payTemplates", Map.of("money", p[0], "diamond", p[1], "plusDiamond", p[2]));
        }
        Object[][] gifts = {{"玫瑰", 1, "热门"}, {"棒棒糖", 5, "热门"}, {"爱心", 10, "热门"}, {"香水", 52, "热门"},
                {"跑车", 520, "豪华"}, {"城堡", 1314, "豪华"}};
        long first = 0;
        for (Object[] g : gifts) {
            long id = addItem("giftTemplates", Map.of("name", g[0], "diamond", g[1], "scene", g[2], "isLuck", 0));
            first = first == 0 ? id : first;
        }
        setConfig("pubOpenInviteGiftTemplateId", first);
        for (String name : new String[]{"色情低俗", "政治敏感", "诈骗", "广告骚扰", "人身攻击", "其他"}) {
            addItem("reportTemplates", Map.of("name", name));
        }
        int[][] tiers = {{0, 30, 60, 20}, {0, 40, 80, 30}, {100, 50, 100, 40}, {500, 60, 120, 50}};
        for (int[] t : tiers) {
            addItem("incomePercents", Map.of("charmValue", t[0], "voicePrice", t[1], "videoPrice", t[2], "songOrderPrice", t[3]));
        }
    }

    /**
     * A server setting; VersionData fields are answered by GET version. Settings left unset answer
     * with these defaults (which the server's own rules use too): intimacyConfig becomeFriendValue
     * 10, becomeCloseFriendValue 100, voice/image/videoMsgUnlockValue 0, overrideMinVip 0 (a
     * partial map overrides only its keys); withdrawConfig diamondExchangeRatio 12,
     * firstTimeWithdrawMoney 50, normalWithdrawMoney 100 (a cash-out is a multiple of money x
     * ratio diamonds); androidLatestVersion "0" (no newer release), androidIsForce 0;
     * androidAllCheckVersion {"yingyongbaoVersion":"0"} as a string (no release under store review);
     * voiceIntroduce a few texts to read aloud, split by ';'; shareRule {} and shareUrl
     * club.web.base_url + "share"; systemNotificationBarContent the JSON of closed bars;
     * registerGiving* / vipEverydayGiving* card counts "0"; deleteRelationBlockHours,
     * videoChatMinVip 0; voiceChampionMinutes 60 (a day's call minutes that make a voice champion); prices in diamonds: pmDiamonds 2 (a man's private
     * message without a chat card), heartBlindBoxDiamonds 2 (past the free draws),
     * chatOrderDiamonds0/1/2 6 (a summon whose chat type names no price). A user's voicePrice / videoPrice not set is
     * defaultVoicePrice / defaultVideoPrice, else the first incomePercents tier's price, else 30 /
     * 60 diamonds a minute; the callee earns the full price (voiceIncomeSharing "1").
     * bucketName ("club"), accessKeyId ("club-media") and accessKeySecret (random per run) go out
     * DES-encrypted as the app decrypts them, and a signed PUT /media/ must match them.
     */
    public void setConfig(String key, Object value) {
        synchronized (db) {
            db.config.put(key, value);
        }
    }

    /** Gives a card (1 talk, 3 dynamic, 5 voice summon, ...) valid for some days; its cardId. */
    public String giveCard(long userId, int type, int days) {
        synchronized (db) {
            return (String) db.giveCard(existing(userId), type, days, 1).get("cardId");
        }
    }

    /** Gives the user an unused level-up experience card (POST users/useLevelUpCard uses it). */
    public void giveLevelUpCard(long userId, int level) {
        synchronized (db) {
            Store.User u = existing(userId);
            u.ext.put("levelUpCardStatus", 1);
            u.ext.put("levelUpLevel", level);
        }
    }

    /**
     * Decides a pending review and tells the user over IM as the server does: what is one of face,
     * voice, voiceIntro, avatar, community, singer, singerSong, videoCheck, videoAvatar,
     * accostTemplates.
     */
    public void audit(long userId, String what, boolean pass, String reason) {
        List<String[]> im;
        synchronized (db) {
            AccountApi.audit(db, existing(userId), what, pass, reason);
            im = db.drainOutbox();
        }
        deliver(im);
    }

    /** The IM messages the server sent so far, each {from, to, body}. */
    public List<String[]> sentMessages() {
        synchronized (db) {
            return new java.util.ArrayList<>(db.imLog);
        }
    }

    /** Uploaded media bytes by object key (null when absent). */
    public byte[] mediaObject(String key) {
        return media.get(key);
    }

    private Store.User existing(long userId) {
        Store.User u = db.user(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return u;
    }
}

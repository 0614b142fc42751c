// Working replacement of the app's backend (part of backend.BackendServer): voice and video
// squares, call channel tokens, per-minute call billing, video-goddess checks and games.
package backend;

import backend.Store.ApiError;
import backend.Store.User;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Store.lnum;
import static backend.Store.map;
import static backend.Store.num;

final class CallApi {

    private CallApi() {
    }

    static Object handle(Req r) {
        Store db = r.db;
        switch (r.route()) {
            case "GET voices/voiceGirls":
            case "GET voices/voiceChampions": {
                User me = r.me();
                boolean champions = r.path.endsWith("Champions");
                List<Object> out = new ArrayList<>();
                for (User u : Store.page(women(db, me, u -> u.flag("isVoiceOpen") == 1 && u.p.get("voiceIntroduce") != null && (!champions || champion(db, u))), r.i("page", 1))) {
                    out.add(map("userId", u.id, "uniqueCode", u.sid(), "avatar", u.p.get("avatar"), "nickname", u.nick(),
                            "voiceIntroduce", u.p.get("voiceIntroduce"), "voiceStatus", inCall(db, u) ? 1 : 0,
                            "voicePrice", db.callPrice(u, "voicePrice"), "charmLevel", u.flag("charmLevel"),
                            "isVoiceChampion", champion(db, u) ? 1 : 0, "newCharmValue", String.valueOf(u.flag("charmValue"))));
                }
                return out;
            }
            case "GET videoorders/videoGirls": {
                User me = r.me();
                List<Object> out = new ArrayList<>();
                for (User u : women(db, me, u -> u.flag("isAcceptVideoChat") == 1 && u.p.get("videoAvatar") != null)) {
                    out.add(map("userId", u.id, "uniqueCode", u.sid(), "avatar", u.p.get("avatar"), "nickname", u.nick(),
                            "videoAvatar", u.p.get("videoAvatar"), "videoAvatarCover", u.p.get("avatar"),
                            "videoStatus", inCall(db, u) ? 1 : 0, "videoPrice", db.callPrice(u, "videoPrice"),
                            "charmLevel", u.flag("charmLevel")));
                }
                return out;
            }
            case "GET voices/buildTokenWithUserAccount":
                return token(r, r.me(), false);
            case "GET videoorders/buildToken":
                return token(r, r.me(), true);
            case "PUT voices": {
                Map<String, Object> o = charge(r, r.me(), "voiceOrders");
                return map("orderNum", o.get("orderNum"), "voiceId", o.get("voiceId"));
            }
            case "PUT videoorders/update":
                return view(charge(r, r.me(), "videoOrders"));
            case "GET voices/inProcess": {
                Map<String, Object> o = ongoing(db, r.me(), "voiceOrders");
                return map("voiceOrder", o == null ? null : view(o));
            }
            case "GET videoorders/inProcess": {
                Map<String, Object> o = ongoing(db, r.me(), "videoOrders");
                return map("videoOrder", o == null ? null : view(o));
            }
            case "PUT voices/over":
                over(db, r.me(), "voiceOrders", r.need("orderNum", "参数错误"));
                return null;
            case "PUT videoorders/over":
                over(db, r.me(), "videoOrders", r.need("orderNum", "参数错误"));
                return null;
            case "POST voices/uploadCallNoAnswer": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                db.insert("missedCalls", "missedCallId", map("userId", me.id, "targetUserId", t.id, "type", r.i("type", 0)));
                return null;
            }
            case "POST videochecks/submit": {
                User me = r.me();
                String video = r.need("video", "请录制视频");
                if (num(me.verify.get("faceStatus")) != 2 || num(me.verify.get("voiceStatus")) != 2) {
                    throw new ApiError("请先完成真人认证和语音认证");
                }
                if (num(me.videoCheck.get("status")) == 1) {
                    throw new ApiError("审核中，请耐心等待");
                }
                me.videoCheck.put("status", 1);
                me.videoCheck.put("video", video);
                me.videoCheck.put("reason", null);
                return null;
            }
            case "GET videochecks/status": {
                User me = r.me();
                return map("status", num(me.videoCheck.get("status")), "reason", me.videoCheck.get("reason"),
                        "videoAvatar", me.videoCheck.get("videoAvatar"), "videoAvatarStatus", num(me.videoCheck.get("videoAvatarStatus")),
                        "videoAvatarFailReason", me.videoCheck.get("videoAvatarFailReason"));
            }
            case "POST videochecks/submitVideoAvatar": {
                User me = r.me();
                String video = r.need("videoAvatar", "请上传视频");
                if (num(me.videoCheck.get("status")) != 2) {
                    throw new ApiError("请先通过视频认证");
                }
                me.videoCheck.put("pendingVideoAvatar", video);
                me.videoCheck.put("videoAvatarStatus", 1);
                me.videoCheck.put("videoAvatarFailReason", null);
                return null;
            }
            case "POST videochecks/updateVideoPrice": {
                User me = r.me();
                int price = r.i("videoPrice", 0);
                checkTier(db, me, "videoPrice", price);
                me.p.put("videoPrice", String.valueOf(price));
                return null;
            }
            case "POST videochecks/updateVideoOpenStatus": {
                User me = r.me();
                me.p.put("isAcceptVideoChat", r.i("isAcceptVideoChat", 0));
                me.p.put("isAcceptVideoOrder", r.i("isAcceptVideoOrder", 0));
                return null;
            }
            case "GET games/list": {
                r.me();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> g : db.catalog("games").values()) {
                    Map<String, Object> m = Store.out(g);
                    m.remove("rewards");
                    m.remove("desc");
                    out.add(m);
                }
                return out;
            }
            case "GET games/detail": {
                r.me();
                Map<String, Object> g = Store.out(db.item("games", r.l("gameId", -1), "游戏"));
                List<Object> rewards = new ArrayList<>();
                if (g.get("rewards") instanceof List) {
                    for (Object t : (List<?>) g.get("rewards")) {
                        rewards.add(t instanceof Map ? t : map("title", t));
                    }
                }
                g.put("rewards", rewards);
                g.put("voicePrice", lnum(g.get("voicePrice")));
                return g;
            }
            case "POST games/updateAcceptGameStatus": {
                User me = r.me();
                me.p.put("isAcceptGameChat", r.i("isAcceptGameChat", 0));
                me.p.put("isAcceptGameMatch", r.i("isAcceptGameMatch", 0));
                return null;
            }
            case "GET games/gameMatchGirls": {
                User me = r.me();
                db.item("games", r.l("gameId", -1), "游戏");
                List<Object> out = new ArrayList<>();
                for (User u : women(db, me, u -> u.flag("isAcceptGameMatch") == 1 && !inCall(db, u))) {
                    out.add(db.userBox(u, me));
                }
                return out;
            }
            default:
                throw BackendServer.notFound(r);
        }
    }

    private static List<User> women(Store db, User me, java.util.function.Predicate<User> where) {
        List<User> out = new ArrayList<>();
        for (User u : db.users.values()) {
            if (!u.deleted && u.registered && u.sex() == 2 && u.id != me.id && !CommunityApi.blocked(me, u) && where.test(u)) {
                out.add(u);
            }
        }
        out.sort((a, b) -> Long.compare(b.lastLogin, a.lastLogin));
        return out;
    }

    private static boolean champion(Store db, User u) {
        int need = db.rule("voiceChampionMinutes", 60);
        if (u.flag("isVoiceChampion") == 1) {
            return true;
        }
        if (need <= 0) {
            return false;
        }
        long since = Store.startOfDay(0);
        int minutes = 0;
        for (Map<String, Object> o : db.select("voiceOrders", m -> num(m.get("targetUserId")) == u.id && lnum(m.get("startTime")) >= since)) {
            minutes += num(o.get("min"));
        }
        return minutes >= need;
    }

    static boolean inCall(Store db, User u) {
        return ongoing(db, u, "voiceOrders") != null || ongoing(db, u, "videoOrders") != null;
    }

    /** Price tiers of incomePercents: the price must be one the user's charm value unlocks. */
    static void checkTier(Store db, User me, String field, int price) {
        if (price <= 0) {
            throw new ApiError("价格不正确");
        }
        if (db.catalog("incomePercents").isEmpty()) {
            return;
        }
        for (Map<String, Object> t : db.catalog("incomePercents").values()) {
            if (num(t.get(field)) == price && num(t.get("charmValue")) <= me.flag("charmValue")) {
                return;
            }
        }
        throw new ApiError("魅力值不足，无法设置该价格");
    }

    private static long price(Store db, User target, boolean video, long gameId) {
        if (gameId > 0) {
            Map<String, Object> g = db.catalog("games").get(gameId);
            if (g != null && g.get("voicePrice") != null) {
                return lnum(g.get("voicePrice"));
            }
        }
        return Long.parseLong(db.callPrice(target, video ? "videoPrice" : "voicePrice"));
    }

    /**
     * Channel token. The callee's request names the channel of the invite and gets it back. The
     * caller's request (targetUserId, and channelName for a video call) opens the channel, and its
     * easemobContent, the invite the caller's screen built, is sent to the callee with the channel
     * written into message_content.channelName.
     */
    private static Object token(Req r, User me, boolean video) {
        Store db = r.db;
        String channel = r.s("channelName");
        Map<String, Object> ch = channel == null ? null : channelRow(db, channel);
        boolean answering = ch != null && lnum(ch.get("callee")) == me.id;
        int userAccost = 0;
        if (!answering) {
            User t = db.needUser(r.need("targetUserId", "参数错误"));
            if (t.id == me.id) {
                throw new ApiError("不能呼叫自己");
            }
            db.checkBlock(me, t);
            JsonObject invite = invite(r.s("easemobContent"));
            // a pub invite (is_pub_message 1) comes from the caller's pub identity in the pub chat
            // with the callee, the id the callee's pub chat knows the caller by
            com.google.gson.JsonElement pub = invite == null ? null : invite.getAsJsonObject("message_content").get("is_pub_message");
            long from = pub != null && "1".equals(pub.getAsString()) ? ChatApi.pubIdentity(ChatApi.pub(db, me, t), me) : me.id;
            if (video && t.sex() == 2 && t.flag("isAcceptVideoChat") != 1) {
                throw new ApiError("对方未开启视频通话");
            }
            boolean game = r.l("gameId", 0) > 0;
            if (!video && !game && t.sex() == 2 && t.flag("isVoiceOpen") != 1) {
                throw new ApiError("对方未开启语音通话");
            }
            // a game call (type 6 with a chosen user, 7 from matching) needs the callee's game switch
            if (game && t.sex() == 2 && t.flag(r.i("type", 0) == 7 ? "isAcceptGameMatch" : "isAcceptGameChat") != 1) {
                throw new ApiError("对方未开启游戏连麦");
            }
            int minVip = num(db.config.getOrDefault("videoChatMinVip", 0));
            if (video && me.sex() == 1 && me.flag("vip") < minVip) {
                throw new ApiError("VIP" + minVip + "及以上才能发起视频通话");
            }
            if (me.sex() == 1 && me.asset < price(db, t, video, r.l("gameId", 0))) {
                throw new ApiError("余额不足，请先充值");
            }
            Store.Pair pair = db.pair(me.id, t.id, false);
            if (me.sex() == 2 && t.sex() == 1 && (pair == null || !pair.talk)) {
                if (me.today("accost") >= db.rule("dailyAccostCount", 20)) {
                    throw new ApiError("今日搭讪次数已用完");
                }
                me.countToday("accost");
                me.countToday("accost:" + t.id);
                userAccost = 1;
            }
            if (channel == null) {
                channel = "ch" + me.id + "x" + t.id + "x" + System.currentTimeMillis();
            }
            if (ch == null) {
                db.insert("channels", "channelId", map("channelName", channel, "caller", me.id, "callee", t.id, "video", video ? 1 : 0,
                        "type", r.i("type", 0), "gameId", r.l("gameId", 0)));
            }
            if (invite != null) {
                invite.getAsJsonObject("message_content").addProperty("channelName", channel);
                db.imJson("co.user." + from, t.id, invite.toString());
            }
        }
        return map("channelName", channel, "uid", me.sid(), "userAccost", userAccost,
                "token", "rtc." + channel + "." + me.id + "." + UUID.randomUUID().toString().replace("-", ""));
    }

    /** The invite JSON the caller's screen built ({"message_content": {...}}), or null. */
    private static JsonObject invite(String json) {
        if (json == null) {
            return null;
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError("参数错误");
        }
        if (!(body.get("message_content") instanceof JsonObject)) {
            throw new ApiError("参数错误");
        }
        return body;
    }

    private static Map<String, Object> channelRow(Store db, String name) {
        for (Map<String, Object> c : db.select("channels", m -> name.equals(m.get("channelName")))) {
            return c;
        }
        return null;
    }

    /**
     * The paying side's per-minute charge: the first call opens the order, each later one adds a
     * minute; a short balance ends the order and refuses.
     */
    private static Map<String, Object> charge(Req r, User me, String kind) {
        Store db = r.db;
        boolean video = "videoOrders".equals(kind);
        User t = db.needUser(r.need("targetUserId", "参数错误"));
        db.checkBlock(me, t);
        String orderNum = r.s("orderNum");
        Map<String, Object> o;
        long now = System.currentTimeMillis();
        if (orderNum == null) {
            Map<String, Object> open = ongoing(db, me, kind);
            if (open != null && num(open.get("userId")) == me.id && num(open.get("targetUserId")) == t.id) {
                o = open;
            } else {
                long gameId = r.l("gameId", 0);
                o = new LinkedHashMap<>();
                o.put("orderNum", (video ? "VD" : "VC") + now + me.id);
                o.put(video ? "videoId" : "voiceId", String.valueOf(db.nextId()));
                o.put("userId", me.sid());
                o.put("targetUserId", t.sid());
                o.put("type", r.i("type", 1));
                o.put("channelName", r.s("channelName"));
                o.put("sourceType", r.i("sourceType", 0));
                o.put("chatOrderId", r.l("chatOrderId", 0));
                o.put("_gameId", gameId);
                o.put("startTime", now);
                o.put("endTime", 0L);
                o.put("min", 0);
                o.put("minDiamond", String.valueOf(price(db, t, video, gameId)));
                o.put("totalDiamond", "0");
                o.put("isSettlement", 0);
                db.insert(kind, "_orderId", o);
            }
        } else {
            o = null;
            for (Map<String, Object> m : db.select(kind, m -> orderNum.equals(m.get("orderNum")))) {
                o = m;
            }
            if (o == null || num(o.get("userId")) != me.id) {
                throw new ApiError("订单不存在");
            }
            if (num(o.get("isSettlement")) == 1) {
                throw new ApiError("通话已结束");
            }
        }
        long price = lnum(o.get("minDiamond"));
        long gameId = lnum(o.get("_gameId"));
        try {
            db.transfer(me, t, price, gameId > 0 ? "game" : video ? "video" : "voice", video ? 8 : 7,
                    video ? "视频通话" : "语音通话", gameId);
        } catch (ApiError e) {
            o.put("endTime", now);
            o.put("isSettlement", 1);
            throw new ApiError("余额不足，通话已结束");
        }
        o.put("min", num(o.get("min")) + 1);
        o.put("totalDiamond", String.valueOf(lnum(o.get("totalDiamond")) + price));
        if (price > 0 && me.asset < price) {
            db.action(me.id, "ETM_VideoChatAlert", "余额不足一分钟，请及时充值");
        }
        return o;
    }

    static Map<String, Object> ongoing(Store db, User u, String kind) {
        Map<String, Object> found = null;
        for (Map<String, Object> m : db.select(kind, m -> num(m.get("isSettlement")) == 0
                && (num(m.get("userId")) == u.id || num(m.get("targetUserId")) == u.id))) {
            found = m;
        }
        return found;
    }

    private static void over(Store db, User me, String kind, String orderNum) {
        for (Map<String, Object> m : db.select(kind, m -> orderNum.equals(m.get("orderNum")))) {
            if (num(m.get("userId")) != me.id && num(m.get("targetUserId")) != me.id) {
                throw new ApiError("订单不存在");
            }
            if (num(m.get("isSettlement")) == 0) {
                m.put("isSettlement", 1);
                m.put("endTime", System.currentTimeMillis());
            }
            return;
        }
        throw new ApiError("订单不存在");
    }

    private static Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v = Store.out(o);
        v.remove("chatOrderId");
        v.remove("sourceType");
        return v;
    }
}

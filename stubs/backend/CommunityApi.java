// Working replacement of the app's backend (part of backend.BackendServer): dynamics (posts) and
// their comments and interactions, activities, rank boards, singers and song orders.
package backend;

import backend.Store.ApiError;
import backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.Store.lnum;
import static backend.Store.map;
import static backend.Store.num;

final class CommunityApi {

    private CommunityApi() {
    }

    static Object handle(Req r) {
        Store db = r.db;
        switch (r.route()) {
            case "GET dynamics/top": {
                User me = r.me();
                List<Map<String, Object>> top = visibleDynamics(db, me, m -> num(m.get("isTop")) == 1);
                top.sort(Comparator.comparingLong((Map<String, Object> m) -> lnum(m.get("_pinnedAt"))).reversed());
                return views(db, top, me);
            }
            case "GET dynamics/byTime": {
                User me = r.me();
                String target = r.s("targetUserId");
                long before = r.l("topTimestamp", Long.MAX_VALUE);
                boolean video = r.i("isVideo", 0) == 1;
                List<Map<String, Object>> l = visibleDynamics(db, me, m -> (target == null || target.equals(m.get("userId")))
                        && (!video || num(m.get("contentType")) == 3) && lnum(m.get("topTimestamp")) < (before <= 0 ? Long.MAX_VALUE : before));
                l.sort(Comparator.comparingLong((Map<String, Object> m) -> lnum(m.get("topTimestamp"))).reversed());
                return views(db, Store.page(l, 1), me);
            }
            case "GET dynamics/recommends":
                return after(r, m -> num(m.get("isRecommend")) == 1);
            case "GET dynamics/videos":
                return after(r, m -> num(m.get("contentType")) == 3);
            case "GET dynamics/friends": {
                User me = r.me();
                return after(r, m -> {
                    User owner = db.user(String.valueOf(m.get("userId")));
                    return owner != null && db.isFriend(me, owner);
                });
            }
            case "GET dynamics/v6": {
                User me = r.me();
                Map<String, Object> d = visibleDynamic(db, me, r.need("dynamicId", "动态不存在"));
                Map<String, Object> v = dynamicView(db, d, me);
                v.put("commentList", comments(db, me, "comments", "dynamicId", d.get("dynamicId"), 1));
                return v;
            }
            case "POST dynamics/v2":
                return publish(r, r.me());
            case "PUT dynamics": {
                User me = r.me();
                Map<String, Object> d = own(db, me, r.need("dynamicId", "动态不存在"));
                boolean pin = num(d.get("isTop")) != 1;
                if (pin) {
                    for (Map<String, Object> o : db.select("dynamics", m -> me.sid().equals(m.get("userId")))) {
                        o.put("isTop", 0);
                        o.put("topTimestamp", String.valueOf(o.get("_time")));
                    }
                }
                long now = System.currentTimeMillis();
                d.put("isTop", pin ? 1 : 0);
                d.put("_pinnedAt", now);
                // a pinned dynamic's topTimestamp is "9" + the pin time (read as pinned, ordered
                // first); unpinned it is its creation time again
                d.put("topTimestamp", pin ? "9" + now : String.valueOf(d.get("_time")));
                return null;
            }
            case "DELETE dynamics": {
                User me = r.me();
                own(db, me, r.need("dynamicId", "动态不存在")).put("deleted", 1);
                return null;
            }
            case "POST dynamics/likes": {
                User me = r.me();
                Map<String, Object> d = visibleDynamic(db, me, r.need("dynamicId", "动态不存在"));
                User owner = db.users.get(lnum(d.get("userId")));
                if (owner.id == me.id) {
                    throw new ApiError("不能对自己点赞");
                }
                if (likers(d).add(me.id)) {
                    interact(db, owner, me, 1, "dynamics", d, null, map());
                    notifyInteraction(db, me, owner, null, "点赞了你的动态");
                }
                return dynamicView(db, d, me);
            }
            case "POST dynamics/dynamicStatus": {
                User me = r.me();
                Map<String, Object> d = db.row("dynamics", Store.parseLong(r.need("dynamicId", "动态不存在"), -1), "动态");
                if (!me.sid().equals(d.get("userId")) && me.flag("isCheckAccount") != 1) {
                    throw new ApiError("无权操作");
                }
                for (String f : new String[]{"isVisible", "isOnlyVisibleToFriend", "isVisibleToCheckAccount", "isRecommend"}) {
                    if (r.s(f) != null) {
                        d.put(f, r.i(f, 0));
                    }
                }
                return dynamicView(db, d, me);
            }
            case "GET comments": {
                User me = r.me();
                Map<String, Object> d = visibleDynamic(db, me, r.need("dynamicId", "动态不存在"));
                return comments(db, me, "comments", "dynamicId", d.get("dynamicId"), r.i("page", 1));
            }
            case "POST comments/v2":
                return map("comment", comment(r, r.me()));
            case "DELETE comments": {
                User me = r.me();
                Map<String, Object> c = db.row("comments", Store.parseLong(r.need("commentId", "评论不存在"), -1), "评论");
                Map<String, Object> d = db.table("dynamics").get(lnum(c.get("dynamicId")));
                if (!me.sid().equals(c.get("userId")) && (d == null || !me.sid().equals(d.get("userId")))) {
                    throw new ApiError("无权删除该评论");
                }
                c.put("deleted", 1);
                return null;
            }
            case "GET dynamicDetails":
                return interactions(db, r.me(), r.i("page", 1));
            case "GET activities": {
                r.me();
                return AccountApi.items(db, "activities");
            }
            case "GET ranks/rankByType":
                return rank(db, r.me(), rankCategory(r.i("type", 1)), Store.startOfDay(0), Store.startOfDay(1), Store.startOfDay(-1), true);
            case "GET ranks/weeklyRankByType": {
                User me = r.me();
                Map<String, Object> m = rank(db, me, rankCategory(r.i("type", 1)), Store.startOfWeek(0), Store.startOfWeek(1),
                        Store.startOfWeek(-1), false);
                return map("thisWeekRankList", m.get("todayRankList"), "lastWeekRankList", m.get("yesterdayRankList"),
                        "thisWeekUserValue", m.get("todayUserValue"), "rankDesc", "统计本周一0点至今收到的礼物");
            }
            case "GET ranks/gameRankList": {
                User me = r.me();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> g : db.catalog("games").values()) {
                    long gameId = lnum(g.get("gameId"));
                    out.add(map("gameId", gameId, "gameName", g.get("name"), "rewardImage", g.get("rewardImage"),
                            "todayRankList", rankList(db, me, totals(db, "game", Store.startOfDay(0), Store.startOfDay(1), gameId)),
                            "yesterdayRankList", rankList(db, me, totals(db, "game", Store.startOfDay(-1), Store.startOfDay(0), gameId)),
                            "todayUserValue", String.valueOf(sumGame(db, me.id, gameId))));
                }
                return out;
            }
            case "GET ranks/giftCollectionRank": {
                User me = r.me();
                Map<Long, Long> counts = new HashMap<>();
                for (User u : db.users.values()) {
                    if (!u.deleted && u.registered) {
                        long n = unlocked(db, u.id).size();
                        if (n > 0) {
                            counts.put(u.id, n);
                        }
                    }
                }
                List<Map.Entry<Long, Long>> sorted = new ArrayList<>(counts.entrySet());
                sorted.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
                return map("rankDesc", "按点亮礼物数排名", "todayRankList", rankList(db, me, sorted),
                        "yesterdayRankList", new ArrayList<>(), "todayUserValue", String.valueOf(unlocked(db, me.id).size()));
            }
            case "POST singers/apply": {
                User me = r.me();
                int st = num(me.singer.get("singerStatus"));
                if (st == 1 || st == 2) {
                    throw new ApiError(st == 1 ? "申请审核中，请耐心等待" : "你已是歌手");
                }
                me.singer.put("userId", me.sid());
                me.singer.put("songName", r.need("songName", "请输入歌名"));
                me.singer.put("songRecording", r.need("songRecording", "请录制歌曲"));
                me.singer.put("songList", r.s("songList"));
                me.singer.put("singerStatus", 1);
                me.singer.put("failReason", null);
                me.singer.putIfAbsent("isSongOrder", 1);
                me.singer.putIfAbsent("songOrderPrice", db.rule("defaultSongOrderPrice", 0));
                return null;
            }
            case "GET singers/info": {
                User me = r.me();
                Map<String, Object> m = new LinkedHashMap<>(me.singer);
                m.remove("pendingSongName");
                m.remove("pendingSongRecording");
                m.put("userId", me.sid());
                m.put("singerStatus", num(me.singer.get("singerStatus")));
                return m;
            }
            case "GET singers/singerList": {
                // the guest home lists the singers too, without a session
                User me = r.meOrNull();
                List<Object> out = new ArrayList<>();
                List<User> singers = new ArrayList<>();
                for (User u : db.users.values()) {
                    if (!u.deleted && num(u.singer.get("singerStatus")) == 2 && (me == null || !blocked(me, u))) {
                        singers.add(u);
                    }
                }
                for (User u : Store.page(singers, r.i("page", 1))) {
                    Map<String, Object> m = db.brief(u);
                    m.putAll(Store.out(u.singer));
                    m.put("uniqueCode", u.sid());
                    m.put("voiceMsgSkin", u.p.get("voiceMsgSkin"));
                    m.put("isVoiceChampion", u.flag("isVoiceChampion"));
                    m.put("ipLocationName", u.p.get("ipLocationName"));
                    m.put("orderTimes", db.select("songorders", o -> num(o.get("singerUserId")) == u.id && num(o.get("status")) == 2).size());
                    m.remove("pendingSongName");
                    m.remove("pendingSongRecording");
                    m.remove("failReason");
                    out.add(m);
                }
                return out;
            }
            case "POST singers/updateSongList":
                singer(r.me()).put("songList", r.need("songList", "请上传歌单"));
                return null;
            case "POST singers/updateSongRecording": {
                Map<String, Object> s = singer(r.me());
                s.put("pendingSongName", r.need("songName", "请输入歌名"));
                s.put("pendingSongRecording", r.need("songRecording", "请录制歌曲"));
                return null;
            }
            case "POST singers/updateSongOrderPrice": {
                User me = r.me();
                int price = r.i("songOrderPrice", 0);
                if (price <= 0) {
                    throw new ApiError("价格不正确");
                }
                if (!db.catalog("incomePercents").isEmpty()) {
                    boolean allowed = false;
                    for (Map<String, Object> t : db.catalog("incomePercents").values()) {
                        // the app offers a tier's price to a singer whose level reaches the tier
                        allowed |= num(t.get("songOrderPrice")) == price && num(t.get("charmValue")) <= num(singer(me).get("singerLevel"));
                    }
                    if (!allowed) {
                        throw new ApiError("歌手等级不足，无法设置该价格");
                    }
                }
                singer(me).put("songOrderPrice", price);
                return null;
            }
            case "POST singers/updateIsSongOrder":
                singer(r.me()).put("isSongOrder", r.i("isSongOrder", 0));
                return null;
            case "POST songorders/pub":
                return publishSongOrder(r, r.me());
            case "GET songorders/pubedOrders": {
                User me = r.me();
                expireSongOrders(db);
                int status = r.i("status", 0);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : Store.page(newest(db.select("songorders", m -> num(m.get("userId")) == me.id
                        && (status == 0 || num(m.get("status")) == status))), r.i("page", 1))) {
                    User s = db.users.get(lnum(o.get("singerUserId")));
                    Map<String, Object> m = songOrder(o);
                    m.put("singerUserId", s.id);
                    m.put("singerNickname", s.nick());
                    m.put("singerAvatar", s.p.get("avatar"));
                    m.put("singerSex", s.sex());
                    m.put("singerVip", s.flag("vip"));
                    m.put("singerCharmLevel", s.flag("charmLevel"));
                    m.put("singerLevel", num(s.singer.get("singerLevel")));
                    m.put("singerVoiceMsgSkin", s.p.get("voiceMsgSkin"));
                    out.add(m);
                }
                return out;
            }
            case "GET songorders/receivedOrders": {
                User me = r.me();
                expireSongOrders(db);
                int status = r.i("status", 0);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : Store.page(newest(db.select("songorders", m -> num(m.get("singerUserId")) == me.id
                        && (status == 0 || num(m.get("status")) == status))), r.i("page", 1))) {
                    User u = db.users.get(lnum(o.get("userId")));
                    Map<String, Object> m = songOrder(o);
                    m.put("userId", u.sid());
                    m.put("nickname", u.nick());
                    m.put("avatar", u.p.get("avatar"));
                    m.put("sex", u.sex());
                    m.put("vip", u.flag("vip"));
                    m.put("charmLevel", u.flag("charmLevel"));
                    m.put("singerVoiceMsgSkin", me.p.get("voiceMsgSkin"));
                    out.add(m);
                }
                return out;
            }
            case "POST songorders/accept": {
                User me = r.me();
                expireSongOrders(db);
                Map<String, Object> o = db.row("songorders", r.l("songOrderId", -1), "点唱订单");
                if (num(o.get("singerUserId")) != me.id) {
                    throw new ApiError("无权操作");
                }
                if (num(o.get("status")) != 1) {
                    throw new ApiError("订单已失效");
                }
                o.put("songRecording", r.need("songRecording", "请录制歌曲"));
                o.put("status", 2);
                o.put("uploadTime", Store.time(System.currentTimeMillis()));
                o.put("_acceptedAt", System.currentTimeMillis());
                User buyer = db.users.get(lnum(o.get("userId")));
                db.earn(me, buyer, lnum(o.get("songOrderPrice")), "song", 6, "点唱收入 - " + buyer.nick(), 0);
                buyer.redPoints.merge("pubed_song_order:bean_accept", 1, Integer::sum);
                return map("assetDiamond", String.valueOf(me.asset));
            }
            case "POST songorders/reject": {
                User me = r.me();
                expireSongOrders(db);
                Map<String, Object> o = db.row("songorders", r.l("songOrderId", -1), "点唱订单");
                if (num(o.get("singerUserId")) != me.id) {
                    throw new ApiError("无权操作");
                }
                if (num(o.get("status")) != 1) {
                    throw new ApiError("订单已失效");
                }
                refundSongOrder(db, o);
                return map("assetDiamond", String.valueOf(me.asset));
            }
            case "POST songorders/hide": {
                User me = r.me();
                Map<String, Object> o = db.row("songorders", r.l("songOrderId", -1), "点唱订单");
                if (num(o.get("singerUserId")) != me.id && num(o.get("userId")) != me.id) {
                    throw new ApiError("无权操作");
                }
                o.put("isHide", 1);
                return null;
            }
            case "GET songorders/plaza": {
                User me = r.me();
                long before = r.l("songOrderId", 0);
                List<Map<String, Object>> done = db.select("songorders", m -> num(m.get("status")) == 2 && num(m.get("isHide")) != 1
                        && (before <= 0 || lnum(m.get("songOrderId")) < before) && !blocked(db, me, m));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : Store.page(newest(done), 1)) {
                    out.add(songDynamic(db, o, me));
                }
                return out;
            }
            case "GET songorders/detail": {
                User me = r.me();
                Map<String, Object> o = db.row("songorders", r.l("songOrderId", -1), "点唱订单");
                Map<String, Object> m = songDynamic(db, o, me);
                m.put("orderUserId", String.valueOf(m.get("orderUserId")));
                return m;
            }
            case "GET songordercomments/list": {
                User me = r.me();
                Map<String, Object> o = db.row("songorders", r.l("songOrderId", -1), "点唱订单");
                return comments(db, me, "songcomments", "songOrderId", o.get("songOrderId"), r.i("page", 1));
            }
            case "POST songordercomments/pubComment":
                return map("comment", songComment(r, r.me()));
            case "POST songordercomments/delete": {
                User me = r.me();
                Map<String, Object> c = db.row("songcomments", r.l("commentId", -1), "评论");
                Map<String, Object> o = db.table("songorders").get(lnum(c.get("songOrderId")));
                if (!me.sid().equals(c.get("userId")) && (o == null || num(o.get("singerUserId")) != me.id)) {
                    throw new ApiError("无权删除该评论");
                }
                c.put("deleted", 1);
                return null;
            }
            default:
                throw BackendServer.notFound(r);
        }
    }

    // ---- dynamics ----

    static boolean blocked(User me, User other) {
        return me.blacklist.contains(other.id) || other.blacklist.contains(me.id);
    }

    private static boolean blocked(Store db, User me, Map<String, Object> row) {
        User a = db.users.get(lnum(row.get("userId")));
        User b = row.containsKey("singerUserId") ? db.users.get(lnum(row.get("singerUserId"))) : null;
        return a == null || a.deleted || blocked(me, a) || (b != null && blocked(me, b));
    }

    /** Dynamics viewer may see (not deleted, visible, not blocked either way), newest first. */
    static List<Map<String, Object>> visibleDynamics(Store db, User viewer, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> out = db.select("dynamics", m -> {
            User owner = db.user(String.valueOf(m.get("userId")));
            if (owner == null || !where.test(m)) {
                return false;
            }
            if (owner.id == viewer.id) {
                return true;
            }
            return !blocked(viewer, owner) && num(m.get("isVisible")) == 1
                    && (num(m.get("isOnlyVisibleToFriend")) != 1 || db.isFriend(viewer, owner));
        });
        return newest(out);
    }

    private static Map<String, Object> visibleDynamic(Store db, User me, String id) {
        long v = Store.parseLong(id, -1);
        List<Map<String, Object>> l = visibleDynamics(db, me, m -> lnum(m.get("dynamicId")) == v);
        if (l.isEmpty()) {
            throw new ApiError("动态不存在或已删除");
        }
        return l.get(0);
    }

    private static Map<String, Object> own(Store db, User me, String id) {
        Map<String, Object> d = db.row("dynamics", Store.parseLong(id, -1), "动态");
        if (!me.sid().equals(d.get("userId"))) {
            throw new ApiError("只能操作自己的动态");
        }
        return d;
    }

    static List<Map<String, Object>> newest(List<Map<String, Object>> l) {
        l.sort(Comparator.comparingLong((Map<String, Object> m) -> lnum(m.get("_id"))).reversed());
        return l;
    }

    private static List<Object> views(Store db, List<Map<String, Object>> l, User me) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : l) {
            out.add(dynamicView(db, d, me));
        }
        return out;
    }

    /** Feeds paged by the last dynamicId seen. */
    private static Object after(Req r, Predicate<Map<String, Object>> where) {
        User me = r.me();
        long last = r.l("dynamicId", 0);
        return views(r.db, Store.page(visibleDynamics(r.db, me, m -> where.test(m)
                && (last <= 0 || lnum(m.get("dynamicId")) < last)), 1), me);
    }

    /** DynamicData of a stored dynamic as viewer sees it. */
    static Map<String, Object> dynamicView(Store db, Map<String, Object> d, User viewer) {
        User owner = db.users.get(lnum(d.get("userId")));
        Map<String, Object> v = Store.out(d);
        v.remove("giftSenders");
        v.remove("likers");
        Map<String, Object> box = db.userBox(owner, viewer);
        v.put("userBox", box);
        for (String f : new String[]{"nickname", "avatar", "sex", "age", "vip", "charmLevel", "charmValue", "cityCode",
                "cityName", "ipLocationName", "profession", "isHideIdentity", "selfTagList", "interestTagList"}) {
            v.put(f, box.get(f));
        }
        v.put("remark", viewer.remarks.get(owner.id));
        v.put("receiveDiamond", String.valueOf(lnum(d.get("receiveDiamond"))));
        v.put("isSendGift", senders(d).contains(viewer.id) ? 1 : 0);
        List<Map<String, Object>> cs = db.select("comments", c -> lnum(c.get("dynamicId")) == lnum(d.get("dynamicId")));
        v.put("commentCount", cs.size());
        List<Object> hot = new ArrayList<>();
        for (Map<String, Object> c : newest(cs)) {
            if (hot.size() < 3 && lnum(c.get("parentId")) == 0) {
                hot.add(commentView(db, c, viewer));
            }
        }
        v.put("hotCommentList", hot);
        v.put("likeCount", likers(d).size());
        v.put("isLike", likers(d).contains(viewer.id) ? 1 : 0);
        v.put("onlyVisibleToFriend", num(d.get("isOnlyVisibleToFriend")));
        v.put("dynamicStatus", map("isVisible", num(d.get("isVisible")), "isOnlyVisibleToFriend", num(d.get("isOnlyVisibleToFriend")),
                "isVisibleToCheckAccount", num(d.get("isVisibleToCheckAccount")), "isRecommend", num(d.get("isRecommend"))));
        v.put("showCheck", viewer.flag("isCheckAccount") == 1);
        return v;
    }

    @SuppressWarnings("unchecked")
    static Set<Long> likers(Map<String, Object> row) {
        return (Set<Long>) row.computeIfAbsent("likers", k -> new LinkedHashSet<Long>());
    }

    @SuppressWarnings("unchecked")
    static Set<Long> senders(Map<String, Object> row) {
        return (Set<Long>) row.computeIfAbsent("giftSenders", k -> new LinkedHashSet<Long>());
    }

    private static Object publish(Req r, User me) {
        Store db = r.db;
        String content = r.s("content");
        String photo = r.s("photo");
        if ((content == null || content.trim().isEmpty()) && photo == null) {
            throw new ApiError(r.s("redpacketAssignId") != null ? "红包不存在" : "请输入动态内容");
        }
        int contentType = r.i("contentType", 1);
        if (!db.useCard(me, r.s("cardId"), 3) && me.sex() == 1) {
            db.spend(me, db.rule("dynamicPublishDiamonds", 6), 22, "发布动态", null);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        d.put("userId", me.sid());
        d.put("content", content == null ? "" : content.trim());
        d.put("photo", photo == null ? "null" : photo);
        d.put("contentType", contentType);
        d.put("topicId", r.s("topicId") == null ? "0" : r.s("topicId"));
        d.put("isVisible", 1);
        d.put("isOnlyVisibleToFriend", 0);
        d.put("isVisibleToCheckAccount", 1);
        d.put("isRecommend", r.i("allowRecommend", 1) == 1 ? 1 : 0);
        d.put("isTop", 0);
        d.put("type", 1);
        d.put("receiveDiamond", 0L);
        d.put("gmtCreate", Store.time(now));
        db.insert("dynamics", "dynamicId", d);
        d.put("dynamicId", String.valueOf(d.get("dynamicId")));
        d.put("topTimestamp", String.valueOf(d.get("_time")));
        return map("dynamicId", lnum(d.get("dynamicId")), "userId", me.id, "content", d.get("content"), "photo", d.get("photo"),
                "gmtCreate", d.get("gmtCreate"), "gmtModified", d.get("gmtCreate"), "isDeleted", 0, "likeCount", 0,
                "citycode", me.p.get("cityCode"));
    }

    // ---- comments (dynamics and song orders share the shape) ----

    private static List<Object> comments(Store db, User me, String kind, String key, Object ownerId, int page) {
        long oid = lnum(ownerId);
        List<Map<String, Object>> all = db.select(kind, c -> lnum(c.get(key)) == oid);
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> c : newest(new ArrayList<>(all))) {
            if (lnum(c.get("parentId")) == 0) {
                User u = db.users.get(lnum(c.get("userId")));
                if (u != null && !u.deleted && !blocked(me, u)) {
                    top.add(c);
                }
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : Store.page(top, page)) {
            Map<String, Object> v = commentView(db, c, me);
            List<Object> replies = new ArrayList<>();
            for (Map<String, Object> rep : all) {
                User u = db.users.get(lnum(rep.get("userId")));
                if (lnum(rep.get("parentId")) == lnum(c.get("commentId")) && u != null && !u.deleted && !blocked(me, u)) {
                    replies.add(commentView(db, rep, me));
                }
            }
            v.put("commentCount", replies.size());
            v.put("songOrderId".equals(key) ? "secondLevelComments" : "secondCommentList", replies);
            out.add(v);
        }
        return out;
    }

    static Map<String, Object> commentView(Store db, Map<String, Object> c, User viewer) {
        User u = db.users.get(lnum(c.get("userId")));
        Map<String, Object> v = Store.out(c);
        v.remove("giftSenders");
        v.remove("likers");
        Map<String, Object> box = db.userBox(u, viewer);
        v.put("userBox", box);
        for (String f : new String[]{"nickname", "avatar", "sex", "age", "vip", "charmLevel", "charmValue", "cityName",
                "profession", "isHideIdentity", "selfTagList"}) {
            v.put(f, box.get(f));
        }
        v.put("remark", viewer.remarks.get(u.id));
        v.put("receiveDiamond", String.valueOf(lnum(c.get("receiveDiamond"))));
        v.put("isSendGift", senders(c).contains(viewer.id) ? 1 : 0);
        v.putIfAbsent("secondCommentList", new ArrayList<>());
        if (c.containsKey("songOrderId")) {
            v.put("commentId", lnum(c.get("commentId")));
            v.put("songOrderId", lnum(c.get("songOrderId")));
            v.remove("secondCommentList");
            v.putIfAbsent("secondLevelComments", new ArrayList<>());
        }
        return v;
    }

    private static Map<String, Object> comment(Req r, User me) {
        Store db = r.db;
        int type = r.i("type", 1);
        String targetId = r.need("targetId", "参数错误");
        Map<String, Object> dyn;
        Map<String, Object> parent = null;
        if (type == 2) {
            parent = db.row("comments", Store.parseLong(targetId, -1), "评论");
            dyn = visibleDynamic(db, me, String.valueOf(parent.get("dynamicId")));
        } else {
            dyn = visibleDynamic(db, me, targetId);
        }
        int contentType = r.i("contentType", 1);
        String content = r.s("content");
        if ((content == null || content.trim().isEmpty()) && r.s("photo") == null) {
            throw new ApiError("请输入评论内容");
        }
        User owner = db.users.get(lnum(dyn.get("userId")));
        User to = parent == null ? owner : db.users.get(lnum(parent.get("userId")));
        if (blocked(me, to)) {
            throw new ApiError("对方已将你拉黑");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userId", me.sid());
        c.put("dynamicId", String.valueOf(dyn.get("dynamicId")));
        c.put("content", content);
        c.put("contentType", contentType);
        c.put("photo", r.s("photo"));
        c.put("commentType", 1);
        c.put("targetType", type);
        c.put("targetId", targetId);
        c.put("targetUserId", to.sid());
        c.put("targetNickname", to.nick());
        c.put("parentId", parent == null ? 0L : (lnum(parent.get("parentId")) == 0 ? lnum(parent.get("commentId")) : lnum(parent.get("parentId"))));
        c.put("targetCommentId", parent == null ? null : String.valueOf(parent.get("commentId")));
        c.put("receiveDiamond", 0L);
        db.insert("comments", "commentId", c);
        c.put("commentId", String.valueOf(c.get("commentId")));
        if (to.id != me.id) {
            interact(db, to, me, parent == null ? 4 : 5, "dynamics", dyn, String.valueOf(c.get("commentId")),
                    map("commentContent", content, "contentType", String.valueOf(contentType)));
            notifyInteraction(db, me, to, r.s("easemobContent"), content);
        }
        return commentView(db, c, me);
    }

    private static Map<String, Object> songComment(Req r, User me) {
        Store db = r.db;
        Map<String, Object> o = db.row("songorders", r.l("songOrderId", -1), "点唱订单");
        long targetCommentId = r.l("targetCommentId", 0);
        Map<String, Object> parent = targetCommentId > 0 ? db.row("songcomments", targetCommentId, "评论") : null;
        String content = r.s("content");
        if ((content == null || content.trim().isEmpty()) && r.s("photo") == null) {
            throw new ApiError("请输入评论内容");
        }
        User singer = db.users.get(lnum(o.get("singerUserId")));
        User to = parent == null ? singer : db.users.get(lnum(parent.get("userId")));
        if (blocked(me, to)) {
            throw new ApiError("对方已将你拉黑");
        }
        int contentType = r.i("contentType", 1);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userId", me.sid());
        c.put("songOrderId", lnum(o.get("songOrderId")));
        c.put("content", content);
        c.put("contentType", contentType);
        c.put("photo", r.s("photo"));
        c.put("commentType", 1);
        c.put("targetUserId", to.sid());
        c.put("targetNickname", to.nick());
        c.put("parentId", parent == null ? 0L : (lnum(parent.get("parentId")) == 0 ? lnum(parent.get("commentId")) : lnum(parent.get("parentId"))));
        c.put("receiveDiamond", 0L);
        c.put("isSendGift", 0);
        db.insert("songcomments", "commentId", c);
        if (to.id != me.id) {
            interact(db, to, me, parent == null ? 10 : 11, "songorders", o, String.valueOf(c.get("commentId")),
                    map("commentContent", content, "contentType", String.valueOf(contentType)));
            notifyInteraction(db, me, to, null, content);
        }
        return commentView(db, c, me);
    }

    /** A gift on a dynamic (2), its comment (3), a song order (5) or its comment (6): a gift comment. */
    static Map<String, Object> giftComment(Store db, User me, int targetType, String targetId, Map<String, Object> gift, int count, long total) {
        boolean song = targetType == 5 || targetType == 6;
        String kind = song ? "songorders" : "dynamics";
        Map<String, Object> target;
        Map<String, Object> owner;
        if (targetType == 3 || targetType == 6) {
            target = db.row(song ? "songcomments" : "comments", Store.parseLong(targetId, -1), "评论");
            owner = db.row(kind, lnum(target.get(song ? "songOrderId" : "dynamicId")), song ? "点唱订单" : "动态");
        } else {
            target = db.row(kind, Store.parseLong(targetId, -1), song ? "点唱订单" : "动态");
            owner = target;
        }
        target.put("receiveDiamond", lnum(target.get("receiveDiamond")) + total);
        senders(target).add(me.id);
        User to = db.users.get(lnum(target.get(targetType == 5 ? "singerUserId" : "userId")));
        Map<String, Object> gc = map("giftName", gift.get("name"), "giftCount", String.valueOf(count),
                "diamond", num(gift.get("diamond")) * count, "giftLogo", gift.get("logo"), "cartoonUrl", gift.get("cartoonUrl"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userId", me.sid());
        c.put(song ? "songOrderId" : "dynamicId", song ? (Object) lnum(owner.get("songOrderId")) : String.valueOf(owner.get("dynamicId")));
        c.put("content", Store.GSON.toJson(gc));
        c.put("contentType", 3);
        c.put("commentType", 1);
        c.put("targetType", targetType);
        c.put("targetId", targetId);
        c.put("targetUserId", to.sid());
        c.put("targetNickname", to.nick());
        c.put("parentId", targetType == 3 || targetType == 6
                ? (lnum(target.get("parentId")) == 0 ? lnum(target.get("commentId")) : lnum(target.get("parentId"))) : 0L);
        c.put("receiveDiamond", 0L);
        db.insert(song ? "songcomments" : "comments", "commentId", c);
        if (!song) {
            c.put("commentId", String.valueOf(c.get("commentId")));
        }
        Map<String, Object> remark = map("giftName", gift.get("name"), "giftCount", String.valueOf(count),
                "diamond", String.valueOf(total), "giftLogo", gift.get("logo"),
                "commentContent", targetType == 3 || targetType == 6 ? target.get("content") : null);
        interact(db, to, me, song ? 12 : (targetType == 3 ? 3 : 9), kind, owner, String.valueOf(c.get("commentId")), remark);
        notifyInteraction(db, me, to, null, "送出礼物 " + gift.get("name") + "x" + count);
        return commentView(db, c, me);
    }

    // ---- interactions ----

    private static void interact(Store db, User to, User from, int type, String kind, Map<String, Object> source,
                                 String selfId, Map<String, Object> remark) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_to", to.id);
        m.put("_kind", kind);
        m.put("_source", lnum(source.get("_id")));
        m.put("type", type);
        m.put("userId", from.sid());
        m.put("dynamicId", String.valueOf(source.get("_id")));
        m.put("targetId", remark.containsKey("giftName") ? null : selfId);
        m.put("targetUserId", to.sid());
        m.put("selfId", selfId);
        m.put("_remark", remark);
        db.insert("interactions", "dynamicDetailId", m);
        m.put("dynamicDetailId", String.valueOf(m.get("dynamicDetailId")));
    }

    private static void notifyInteraction(Store db, User from, User to, String easemobContent, String text) {
        Map<String, Object> body;
        try {
            body = easemobContent == null ? null : Store.jsonMap(easemobContent);
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null) {
            body = map("message_type", "interactive_notification", "message_content", text == null ? "" : text);
        }
        body.put("message_userinfo", db.easeUser(from));
        db.im("co.user." + from.id, to.id, body);
    }

    private static Object interactions(Store db, User me, int page) {
        List<Map<String, Object>> mine = newest(db.select("interactions", m -> lnum(m.get("_to")) == me.id));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : Store.page(mine, page)) {
            User from = db.users.get(lnum(m.get("userId")));
            if (from == null || from.deleted || blocked(me, from)) {
                continue;
            }
            Map<String, Object> v = Store.out(m);
            Map<String, Object> box = db.userBox(from, me);
            v.put("userBox", box);
            for (String f : new String[]{"nickname", "avatar", "sex", "vip", "charmLevel", "charmValue"}) {
                v.put(f, box.get(f));
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> remark = new LinkedHashMap<>((Map<String, Object>) m.get("_remark"));
            Map<String, Object> src = db.table((String) m.get("_kind")).get(lnum(m.get("_source")));
            boolean gone = src == null || num(src.get("deleted")) == 1;
            remark.put("deleted", gone ? "1" : null);
            if (src != null && "dynamics".equals(m.get("_kind"))) {
                remark.put("dynamicContent", src.get("content"));
                remark.put("dynamicPhoto", src.get("photo"));
                v.put("photo", src.get("photo"));
            } else if (src != null) {
                remark.put("dynamicContent", src.get("songName"));
            }
            v.put("remark", Store.GSON.toJson(remark));
            out.add(v);
        }
        return out;
    }

    // ---- ranks ----

    private static String rankCategory(int type) {
        switch (type) {
            case 2:
                return "talk";
            case 3:
                return "voice";
            case 4:
                return "video";
            default:
                return "gift";
        }
    }

    /** Received totals per user in [from, to), highest first (gameId > 0 limits to one game). */
    static List<Map.Entry<Long, Long>> totals(Store db, String category, long from, long to, long gameId) {
        Map<Long, Long> sums = new HashMap<>();
        for (Store.Earning e : db.earnings) {
            if (e.time >= from && e.time < to && (category == null || category.equals(e.category)) && (gameId <= 0 || e.gameId == gameId)) {
                sums.merge(e.userId, e.amount, Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> l = new ArrayList<>(sums.entrySet());
        l.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        return l;
    }

    private static long sumGame(Store db, long userId, long gameId) {
        long s = 0;
        for (Store.Earning e : db.earnings) {
            if (e.userId == userId && e.gameId == gameId && e.time >= Store.startOfDay(0)) {
                s += e.amount;
            }
        }
        return s;
    }

    private static List<Object> rankList(Store db, User me, List<Map.Entry<Long, Long>> sorted) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Long, Long> e : sorted) {
            User u = db.user(e.getKey());
            if (u != null && !blocked(me, u) && out.size() < Store.PAGE) {
                Map<String, Object> b = db.brief(u);
                out.add(map("value", String.valueOf(e.getValue()), "user", map("userId", b.get("userId"), "nickname", b.get("nickname"),
                        "avatar", b.get("avatar"), "avatarFrame", b.get("avatarFrame"), "sex", b.get("sex"))));
            }
        }
        return out;
    }

    private static Map<String, Object> rank(Store db, User me, String category, long from, long to, long prevFrom, boolean daily) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rankDesc", daily ? "统计今日0点至今收到的钻石" : "统计本周收到的钻石");
        m.put("todayRankList", rankList(db, me, totals(db, category, from, to, 0)));
        m.put("yesterdayRankList", rankList(db, me, totals(db, category, prevFrom, from, 0)));
        m.put("todayUserValue", String.valueOf(db.earned(me.id, category, from, to)));
        if (db.config.get("rankRewardConfig") != null) {
            m.put("rewardConfig", db.config.get("rankRewardConfig"));
        }
        return m;
    }

    /** Gift template ids a user has received (lit on the gift wall). */
    static Set<Long> unlocked(Store db, long userId) {
        Set<Long> s = new LinkedHashSet<>();
        for (Store.Gift g : db.gifts) {
            if (g.to == userId) {
                s.add(g.templateId);
            }
        }
        return s;
    }

    // ---- singers and song orders ----

    private static Map<String, Object> singer(User me) {
        if (num(me.singer.get("singerStatus")) != 2) {
            throw new ApiError("你还不是歌手");
        }
        return me.singer;
    }

    private static Object publishSongOrder(Req r, User me) {
        Store db = r.db;
        User singer = db.needUser(r.need("targetUserId", "参数错误"));
        String song = r.need("songName", "请输入歌名");
        if (singer.id == me.id) {
            throw new ApiError("不能给自己点唱");
        }
        if (num(singer.singer.get("singerStatus")) != 2 || num(singer.singer.get("isSongOrder")) != 1) {
            throw new ApiError("该歌手暂不接单");
        }
        db.checkBlock(me, singer);
        long price = num(singer.singer.get("songOrderPrice"));
        db.spend(me, price, 6, "点唱 - " + singer.nick(), singer.sid());
        long now = System.currentTimeMillis();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", me.id);
        o.put("singerUserId", singer.id);
        o.put("songName", song);
        o.put("songOrderPrice", price);
        o.put("status", 1);
        o.put("acceptEndTime", Store.time(now + db.rule("songOrderAcceptHours", 24) * 3600000L));
        o.put("_expires", now + db.rule("songOrderAcceptHours", 24) * 3600000L);
        o.put("receiveDiamond", 0L);
        db.insert("songorders", "songOrderId", o);
        singer.redPoints.merge("received_song_order:wait_for_accept", 1, Integer::sum);
        return map("assetDiamond", String.valueOf(me.asset));
    }

    private static void refundSongOrder(Store db, Map<String, Object> o) {
        o.put("status", 3);
        o.put("rejectTime", Store.time(System.currentTimeMillis()));
        User buyer = db.users.get(lnum(o.get("userId")));
        long price = lnum(o.get("songOrderPrice"));
        if (price > 0) {
            buyer.asset += price;
            buyer.totalConsume -= price;
            db.book(buyer, 6, 1, price, "点唱退款", String.valueOf(o.get("singerUserId")), null);
        }
    }

    private static void expireSongOrders(Store db) {
        long now = System.currentTimeMillis();
        for (Map<String, Object> o : db.select("songorders", m -> num(m.get("status")) == 1 && lnum(m.get("_expires")) < now)) {
            refundSongOrder(db, o);
        }
    }

    private static Map<String, Object> songOrder(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : new String[]{"songOrderId", "songName", "songRecording", "uploadTime", "acceptEndTime", "rejectTime", "status", "gmtCreate"}) {
            m.put(f, o.get(f));
        }
        return m;
    }

    private static Map<String, Object> songDynamic(Store db, Map<String, Object> o, User me) {
        User s = db.users.get(lnum(o.get("singerUserId")));
        User buyer = db.users.get(lnum(o.get("userId")));
        Map<String, Object> m = db.brief(s);
        m.put("songOrderId", lnum(o.get("songOrderId")));
        m.put("songName", o.get("songName"));
        m.put("songRecording", o.get("songRecording"));
        m.put("songList", s.singer.get("songList"));
        m.put("songOrderPrice", num(o.get("songOrderPrice")));
        m.put("singerLevel", num(s.singer.get("singerLevel")));
        m.put("voiceMsgSkin", s.p.get("voiceMsgSkin"));
        m.put("isVoiceChampion", s.flag("isVoiceChampion"));
        m.put("ipLocationName", s.p.get("ipLocationName"));
        m.put("orderTimes", db.select("songorders", x -> lnum(x.get("singerUserId")) == s.id && num(x.get("status")) == 2).size());
        m.put("orderNickname", buyer.nick());
        m.put("orderUserId", buyer.id);
        m.put("receiveDiamond", String.valueOf(lnum(o.get("receiveDiamond"))));
        m.put("isSendGift", senders(o).contains(me.id) ? 1 : 0);
        List<Object> comments = comments(db, me, "songcomments", "songOrderId", o.get("songOrderId"), 1);
        m.put("commentCount", db.select("songcomments", c -> lnum(c.get("songOrderId")) == lnum(o.get("songOrderId"))).size());
        m.put("hotCommentList", comments.size() > 3 ? new ArrayList<>(comments.subList(0, 3)) : comments);
        return m;
    }
}

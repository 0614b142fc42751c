// Working replacement of the app's backend (part of backend.BackendServer): private messages,
// gifts and skills, the gift wall, summon orders and replies, accosts, pubs, wish lists, guards.
package backend;

import backend.Store.ApiError;
import backend.Store.Pair;
import backend.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.lnum;
import static backend.Store.map;
import static backend.Store.num;

final class ChatApi {

    private ChatApi() {
    }

    static Object handle(Req r) {
        Store db = r.db;
        switch (r.route()) {
            case "POST pms/pmAndEasemob":
                return privateMessage(r, r.me());
            case "GET giftTemplates/listByScene": {
                r.me();
                Map<String, List<Object>> scenes = new LinkedHashMap<>();
                for (Map<String, Object> g : db.catalog("giftTemplates").values()) {
                    String scene = g.get("scene") == null ? "礼物" : String.valueOf(g.get("scene"));
                    scenes.computeIfAbsent(scene, k -> new ArrayList<>()).add(Store.out(g));
                }
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, List<Object>> e : scenes.entrySet()) {
                    out.add(map("collectionName", e.getKey(), "list", e.getValue()));
                }
                return out;
            }
            case "POST giftTemplates/v6":
                return sendGift(r, r.me());
            case "POST giftTemplates/pub": {
                User me = r.me();
                User to = db.needUser(r.need("targetId", "参数错误"));
                Map<String, Object> g = db.item("giftTemplates", r.l("giftTemplateId", -1), "礼物");
                int count = Math.max(1, r.i("count", 1));
                db.checkBlock(me, to);
                long total = (long) num(g.get("diamond")) * count;
                db.transfer(me, to, total, "gift", 3, "赠送礼物 " + g.get("name") + "x" + count, 0);
                recordGift(db, me, to, g, count, total, 1, to.sid());
                boolean added = joinPub(db, me, to, r.l("chatOrderId", 0));
                db.forward(me, pubIdentity(pub(db, me, to), me), to, r.s("easemobContent"));
                return map("addPub", added ? 1 : 0, "assetDiamond", String.valueOf(me.asset), "luckGiftPondAwardList", new ArrayList<>());
            }
            case "POST skillTemplates/v4": {
                User me = r.me();
                User to = db.needUser(r.need("targetUserId", "参数错误"));
                Map<String, Object> s = db.item("skillTemplates", r.l("skillTemplateId", -1), "技能");
                db.checkBlock(me, to);
                db.transfer(me, to, num(s.get("diamond")), "talk", 4, "互动玩法 " + s.get("name"), 0);
                boolean added = talk(db, me, to);
                db.forward(me, to, r.s("easemobContent"));
                Pair p = db.pair(me.id, to.id, false);
                return map("addTalk", added ? 1 : 0, "content", s.get("content"), "intimacy", p.intimacy, "useAccost", 0);
            }
            case "POST skillTemplates/pub": {
                User me = r.me();
                User to = db.needUser(r.need("targetUserId", "参数错误"));
                Map<String, Object> s = db.item("skillTemplates", r.l("skillTemplateId", -1), "技能");
                db.checkBlock(me, to);
                db.transfer(me, to, num(s.get("diamond")), "talk", 4, "互动玩法 " + s.get("name"), 0);
                boolean added = joinPub(db, me, to, r.l("chatOrderId", 0));
                db.forward(me, pubIdentity(pub(db, me, to), me), to, skillForm(r.s("easemobContent")));
                return map("addPub", added ? 1 : 0, "assetDiamond", String.valueOf(me.asset));
            }
            case "GET giftDetails/map":
                return giftMap(db, r.me(), target(r));
            case "GET giftDetails/collection": {
                r.me();
                User t = target(r);
                Set<Long> lit = CommunityApi.unlocked(db, t.id);
                Map<String, Map<String, Object>> cols = new LinkedHashMap<>();
                for (Map<String, Object> g : db.catalog("giftTemplates").values()) {
                    String scene = g.get("scene") == null ? "礼物" : String.valueOf(g.get("scene"));
                    Map<String, Object> col = cols.computeIfAbsent(scene, k -> map("collectionName", k,
                            "lockedList", new ArrayList<>(), "unlockedList", new ArrayList<>(), "totalCount", 0L, "unlockedCount", 0L));
                    boolean on = lit.contains(lnum(g.get("giftTemplateId")));
                    Map<String, Object> d = giftDetail(db, g, t.id, on);
                    @SuppressWarnings("unchecked")
                    List<Object> l = (List<Object>) col.get(on ? "unlockedList" : "lockedList");
                    l.add(d);
                    col.put("totalCount", lnum(col.get("totalCount")) + 1);
                    col.put("unlockedCount", lnum(col.get("unlockedCount")) + (on ? 1 : 0));
                }
                return new ArrayList<>(cols.values());
            }
            case "GET giftDetails/collectionRewards": {
                r.me();
                User t = target(r);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> rw : db.catalog("collectionRewards").values()) {
                    out.add(map("rewardDesc", rw.get("rewardDesc"), "receiveWay", lnum(rw.get("receiveWay")),
                            "receiveStatus", (long) rewardStatus(db, t, rw),
                            "rules", List.of(map("title", rw.get("collectionName"), "subTitle", "点亮" + num(rw.get("needCount")) + "个礼物"))));
                }
                return out;
            }
            case "GET giftDetails/board": {
                User me = r.me();
                User t = target(r);
                int sent = 0;
                int received = 0;
                for (Store.Gift g : db.gifts) {
                    sent += g.from == t.id ? g.count : 0;
                    received += g.to == t.id ? g.count : 0;
                }
                int lit = CommunityApi.unlocked(db, t.id).size();
                int rank = 0;
                if (lit > 0) {
                    rank = 1;
                    for (User u : db.users.values()) {
                        if (u.id != t.id && !u.deleted && CommunityApi.unlocked(db, u.id).size() > lit) {
                            rank++;
                        }
                    }
                }
                return map("giftCollectionRank", rank, "receivedGiftCount", received, "sentGiftCount", sent,
                        "totalGiftTemplateCount", db.catalog("giftTemplates").size(), "unlockedGiftTemplateCount", lit);
            }
            case "POST giftDetails/submitGiftCustom": {
                User me = r.me();
                Map<String, Object> body = Store.jsonMap(r.body);
                if (body.get("customGiftName") == null || String.valueOf(body.get("customGiftName")).trim().isEmpty()) {
                    throw new ApiError("请输入礼物名称");
                }
                for (Map<String, Object> rw : db.catalog("collectionRewards").values()) {
                    if (rewardStatus(db, me, rw) == 2) {
                        body.put("userId", me.sid());
                        body.put("collectionRewardId", rw.get("collectionRewardId"));
                        db.insert("customGifts", "customGiftId", body);
                        return null;
                    }
                }
                throw new ApiError("暂无可领取的奖励");
            }
            case "GET chatTypes/homeLayout": {
                r.me();
                Map<String, Map<String, Object>> layouts = new LinkedHashMap<>();
                for (Map<String, Object> t : db.catalog("chatTypes").values()) {
                    String title = t.get("title") == null ? "" : String.valueOf(t.get("title"));
                    Map<String, Object> l = layouts.computeIfAbsent(title, k -> map("title", k, "layoutType", num(t.get("layoutType")),
                            "entries", new ArrayList<>()));
                    List<Object> topics = new ArrayList<>();
                    int i = 0;
                    if (t.get("topics") instanceof List) {
                        for (Object name : (List<?>) t.get("topics")) {
                            topics.add(map("chatTopicId", t.get("chatTypeId") + "-" + (++i), "name", name));
                        }
                    }
                    @SuppressWarnings("unchecked")
                    List<Object> entries = (List<Object>) l.get("entries");
                    entries.add(map("chatTypeId", t.get("chatTypeId"), "entryType", num(t.get("entryType")),
                            "background", t.get("background"), "chatTopicList", topics));
                }
                return new ArrayList<>(layouts.values());
            }
            case "POST chatOrders":
                return createChatOrder(r, r.me());
            case "GET chatOrders/ongoing": {
                User me = r.me();
                sweepOrders(db);
                int type = r.i("type", 0);
                List<Map<String, Object>> mine = CommunityApi.newest(db.select("chatOrders", m -> num(m.get("userId")) == me.id
                        && num(m.get("type")) == type && lnum(m.get("endTime")) > System.currentTimeMillis()));
                return mine.isEmpty() ? null : Store.out(mine.get(0));
            }
            case "GET chatOrders": {
                User me = r.me();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> o : openOrders(db, me)) {
                    out.add(Store.out(o));
                }
                return out;
            }
            case "POST chatOrders/accept": {
                User me = r.me();
                Map<String, Object> o = order(db, r);
                if (!openOrders(db, me).contains(o)) {
                    throw new ApiError("订单已被抢完或已结束");
                }
                String quota = quotaKey(num(o.get("type")));
                if (me.today(quota) >= db.rule(quotaRule(num(o.get("type"))), 20)) {
                    throw new ApiError("今日接单次数已用完");
                }
                takers(o, "_accepted").add(me.id);
                return null;
            }
            case "POST chatOrders/ignore": {
                User me = r.me();
                takers(order(db, r), "_ignored").add(me.id);
                List<Map<String, Object>> rest = openOrders(db, me);
                return rest.isEmpty() ? null : Store.out(rest.get(0));
            }
            case "POST chatReplys":
                return chatReply(r, r.me());
            case "GET accosts/listByType": {
                User me = r.me();
                long ts = r.l("timestamp", 0);
                int type = r.i("type", 0);
                long now = System.currentTimeMillis();
                List<Object> list = new ArrayList<>();
                for (User u : accostable(db, me)) {
                    if (type == 1 && now - u.created > 7 * 86400000L) {
                        continue;
                    }
                    if (type == 2 && now - u.lastLogin > 86400000L) {
                        continue;
                    }
                    Map<String, Object> m = db.brief(u);
                    m.put("ipLocationName", u.p.get("ipLocationName"));
                    m.put("hasAccost", me.today("accost:" + u.id) > 0 ? 1 : 0);
                    m.put("hasChatAwardOfTwentyFive", 0);
                    list.add(m);
                }
                return map("lastFetchClientTimestamp", ts, "lastFetchServerTimestamp", now,
                        "resultExpireClientTimestamp", (ts > 0 ? ts : now) + 60000L, "list", list);
            }
            case "GET accosts/recommendPhotos": {
                User me = r.me();
                List<String> photos = new ArrayList<>();
                for (Map<String, Object> t : db.select("accostTemplates", m -> num(m.get("userId")) == me.id
                        && num(m.get("contentType")) == 3 && num(m.get("status")) == 2)) {
                    photos.add(String.valueOf(t.get("content")));
                }
                for (Map<String, Object> d : db.select("dynamics", m -> me.sid().equals(m.get("userId")) && num(m.get("contentType")) == 1)) {
                    if (d.get("photo") != null) {
                        for (String p : String.valueOf(d.get("photo")).split(";")) {
                            if (!p.isEmpty() && !photos.contains(p)) {
                                photos.add(p);
                            }
                        }
                    }
                }
                return photos;
            }
            case "GET accosts/quickAccostInfo": {
                User me = r.me();
                List<User> targets = quickTargets(db, me);
                List<Object> avatars = new ArrayList<>();
                for (User u : targets) {
                    avatars.add(u.p.get("avatar"));
                }
                List<Object> contents = new ArrayList<>();
                for (Map<String, Object> t : db.select("accostTemplates", m -> num(m.get("userId")) == me.id
                        && num(m.get("contentType")) == 1 && num(m.get("status")) == 2)) {
                    contents.add(map("text", t.get("content"), "successRate", successRate(db, t)));
                }
                String cannot = null;
                if (accostLeft(db, me) == 0) {
                    cannot = "今日搭讪次数已用完";
                } else if (targets.isEmpty()) {
                    cannot = "暂时没有可搭讪的用户";
                }
                return map("userAvatars", avatars, "recommendAccostContents", contents, "cannotUseMessage", cannot);
            }
            case "POST pms/accostWithTemplate": {
                User me = r.me();
                User to = db.needUser(r.need("targetUserId", "参数错误"));
                Map<String, Object> t = template(db, me, r.l("accostTemplateId", -1));
                accost(db, me, to, t, r.s("photo"));
                return accostResult(to, t, r.s("photo"));
            }
            case "POST pms/accostQuicklyWithTemplate": {
                User me = r.me();
                Map<String, Object> t = template(db, me, r.l("accostTemplateId", -1));
                List<User> targets = quickTargets(db, me);
                if (accostLeft(db, me) == 0) {
                    throw new ApiError("今日搭讪次数已用完");
                }
                if (targets.isEmpty()) {
                    throw new ApiError("暂时没有可搭讪的用户");
                }
                List<Object> out = new ArrayList<>();
                for (User u : targets) {
                    if (accostLeft(db, me) > 0) {
                        accost(db, me, u, t, r.s("photo"));
                        out.add(accostResult(u, t, r.s("photo")));
                    }
                }
                return out;
            }
            case "GET accosttemplates/list": {
                User me = r.me();
                List<Object> text = new ArrayList<>();
                List<Object> audio = new ArrayList<>();
                List<Object> image = new ArrayList<>();
                for (Map<String, Object> t : db.select("accostTemplates", m -> num(m.get("userId")) == me.id)) {
                    Map<String, Object> v = Store.out(t);
                    v.put("successRate", String.valueOf(successRate(db, t)));
                    int ct = num(t.get("contentType"));
                    (ct == 2 ? audio : ct == 3 ? image : text).add(v);
                }
                return map("text", text, "audio", audio, "image", image);
            }
            case "POST accosttemplates/add": {
                User me = r.me();
                int ct = r.i("contentType", 1);
                String content = r.need("content", "请输入内容");
                if (ct == 1 && content.length() > 100) {
                    throw new ApiError("文字不能超过100字");
                }
                if (ct < 1 || ct > 3) {
                    throw new ApiError("参数错误");
                }
                db.insert("accostTemplates", "accostTemplateId", map("userId", me.id, "contentType", ct, "content", content, "status", 1));
                return null;
            }
            case "POST accosttemplates/delete": {
                User me = r.me();
                template(db, me, r.l("accostTemplateId", -1)).put("deleted", 1);
                return null;
            }
            case "GET pubs/info": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                return pubInfo(db, me, t, pub(db, me, t));
            }
            case "POST pubs/quit": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                Map<String, Object> p = pub(db, me, t);
                expireInvite(db, p);
                p.put("deleted", 1);
                db.command(me, pubIdentity(p, me), t, "quit_pub", map("text", me.nick() + " 退出了小酒馆"));
                return null;
            }
            case "POST pubs/sendOpenInvite": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                Map<String, Object> p = pub(db, me, t);
                expireInvite(db, p);
                if (num(p.get("openInviteStatus")) == 1) {
                    throw new ApiError("邀请等待对方回应中");
                }
                Map<String, Object> g = inviteGift(db);
                long price = g == null ? 0 : num(g.get("diamond"));
                db.spend(me, price, 3, "公开邀请 - " + t.nick(), t.sid());
                p.put("openInviteStatus", 1);
                p.put("_inviter", me.id);
                p.put("_invitePrice", price);
                p.put("_inviteAt", System.currentTimeMillis());
                db.command(me, pubIdentity(p, me), t, "pub_open_invite", map("text", me.nick() + " 向你发起了公开邀请"));
                return null;
            }
            case "POST pubs/handleOpenInvite": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                Map<String, Object> p = pub(db, me, t);
                expireInvite(db, p);
                if (num(p.get("openInviteStatus")) != 1 || lnum(p.get("_inviter")) != t.id) {
                    throw new ApiError("邀请已失效");
                }
                long price = lnum(p.get("_invitePrice"));
                // as the pub chat reads it: 3 accepted (a chat of their own), 2 refused
                if (r.i("type", 0) == 1) {
                    p.put("openInviteStatus", 3);
                    db.earn(me, t, price, "gift", 3, "公开邀请 - " + t.nick(), 0);
                    talk(db, t, me);
                    db.command(me, pubIdentity(p, me), t, "pub_open_accept", map("text", me.nick() + " 接受了你的公开邀请"));
                } else {
                    p.put("openInviteStatus", 2);
                    refundInvite(db, t, price);
                    db.command(me, pubIdentity(p, me), t, "pub_open_reject", map("text", me.nick() + " 拒绝了你的公开邀请"));
                }
                return null;
            }
            case "GET wishlists/getList": {
                User t = target(r);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> w : db.select("wishes", m -> num(m.get("userId")) == t.id)) {
                    Map<String, Object> v = Store.out(w);
                    v.remove("userId");
                    Map<String, Object> g = db.catalog("giftTemplates").get(lnum(w.get("giftTemplateId")));
                    v.put("giftTemplate", g == null ? null : Store.out(g));
                    out.add(v);
                }
                return out;
            }
            case "GET wishlists/thanksWays": {
                r.me();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> w : db.catalog("thanksWays").values()) {
                    out.add(w.get("name"));
                }
                return out;
            }
            case "POST wishlists/add": {
                User me = r.me();
                long tpl = r.l("giftTemplateId", -1);
                db.item("giftTemplates", tpl, "礼物");
                long count = r.l("giftCount", 0);
                if (count <= 0) {
                    throw new ApiError("请选择数量");
                }
                if (db.select("wishes", m -> num(m.get("userId")) == me.id).size() >= db.rule("maxWishes", 5)) {
                    throw new ApiError("心愿单已满");
                }
                db.insert("wishes", "wishlistId", map("userId", me.id, "giftTemplateId", tpl, "giftCount", count,
                        "completeCount", 0L, "waysToThank", r.s("waysToThank")));
                return null;
            }
            case "POST wishlists/deleteWishlist": {
                User me = r.me();
                Map<String, Object> w = db.row("wishes", r.l("wishlistId", -1), "心愿");
                if (num(w.get("userId")) != me.id) {
                    throw new ApiError("无权操作");
                }
                w.put("deleted", 1);
                return null;
            }
            case "GET guards/guardInfo":
                return guardInfo(db, r.me(), target(r));
            case "POST guards/updateGuardIsAnonymous": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                guard(db, me, t).put("isAnonymous", r.i("isAnonymous", 0));
                return null;
            }
            case "GET guards/getGuardMeUserList":
                return guardList(db, r.me(), true, r.i("page", 1));
            case "GET guards/getMyGuardUserList":
                return guardList(db, r.me(), false, r.i("page", 1));
            case "POST guards/deleteGuard": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                Map<String, Object> g = guard(db, me, t);
                g.put("since", System.currentTimeMillis());
                return null;
            }
            case "POST guards/updateGuardOpenSetting":
                r.me().p.put("isGuardOpen", r.i("isGuardOpen", 0));
                return null;
            default:
                throw BackendServer.notFound(r);
        }
    }

    private static User target(Req r) {
        User me = r.me();
        String id = r.s("targetUserId");
        return id == null ? me : r.db.needUser(id);
    }

    // ---- messages ----

    /** Marks the chat relation; true when it is new. */
    static boolean talk(Store db, User from, User to) {
        Pair p = db.pair(from.id, to.id, true);
        boolean added = !p.talk;
        p.talk = true;
        p.spoke.add(from.id);
        p.hiddenFor.clear();
        p.lastTalk = System.currentTimeMillis();
        return added;
    }

    private static Object privateMessage(Req r, User me) {
        Store db = r.db;
        String target = r.need("targetUserId", "参数错误");
        User to = db.needUser(target);
        // the pub chat names its peer by a pub identity: the text comes from the sender's own
        // identity there and makes no chat relation of the real users
        Map<String, Object> pub = db.pubOwners.containsKey(Store.parseLong(target, -1)) ? pub(db, me, to) : null;
        if (to.id == me.id) {
            throw new ApiError("不能给自己发消息");
        }
        db.checkBlock(me, to);
        Pair p0 = db.pair(me.id, to.id, false);
        long hours = db.rule("deleteRelationBlockHours", 0);
        if (p0 != null && !p0.talk && p0.lastTalk > 0 && System.currentTimeMillis() - p0.lastTalk < hours * 3600000L) {
            throw new ApiError("关系已解除，暂时无法发送消息");
        }
        if (me.sex() == 1 && to.sex() == 2 && !db.useCard(me, r.s("cardId"), 1)) {
            db.transfer(me, to, db.rule("pmDiamonds", 2), "talk", 4, "私信", 0);
        }
        boolean added = pub == null && talk(db, me, to);
        db.addIntimacy(me, to, 1);
        int useAccost = 0;
        for (Map<String, Object> a : db.select("accosts", m -> num(m.get("userId")) == to.id && num(m.get("targetUserId")) == me.id
                && num(m.get("replied")) == 0)) {
            a.put("replied", 1);
            useAccost = 1;
        }
        db.forward(me, pub == null ? me.id : pubIdentity(pub, me), to, r.s("easemobContent"));
        return map("addTalk", added ? 1 : 0, "content", r.s("content"), "intimacy", db.pair(me.id, to.id, false).intimacy,
                "useAccost", useAccost);
    }

    // ---- gifts ----

    private static Object sendGift(Req r, User me) {
        Store db = r.db;
        Map<String, Object> g = db.item("giftTemplates", r.l("giftTemplateId", -1), "礼物");
        int count = r.i("count", 1);
        if (count <= 0) {
            throw new ApiError("请选择礼物数量");
        }
        int targetType = r.i("targetType", 1);
        String targetId = r.need("targetId", "参数错误");
        User to = receiver(db, targetType, targetId);
        if (to.id == me.id) {
            throw new ApiError("不能给自己送礼物");
        }
        db.checkBlock(me, to);
        long total = (long) num(g.get("diamond")) * count;
        db.transfer(me, to, total, "gift", 3, "赠送礼物 " + g.get("name") + "x" + count, 0);
        recordGift(db, me, to, g, count, total, targetType, targetId);
        Map<String, Object> comment = null;
        if (targetType == 1) {
            talk(db, me, to);
            for (Map<String, Object> w : db.select("wishes", m -> num(m.get("userId")) == to.id
                    && lnum(m.get("giftTemplateId")) == lnum(g.get("giftTemplateId")))) {
                w.put("completeCount", lnum(w.get("completeCount")) + count);
            }
            db.forward(me, to, r.s("easemobContent"));
        } else {
            comment = CommunityApi.giftComment(db, me, targetType, targetId, g, count, total);
        }
        return map("assetDiamond", String.valueOf(me.asset), "comment", comment, "luckGiftPondAwardList", new ArrayList<>(),
                "intimacy", db.pair(me.id, to.id, true).intimacy, "targetUserInfo", db.userBox(to, me));
    }

    private static User receiver(Store db, int targetType, String targetId) {
        long id = Store.parseLong(targetId, -1);
        switch (targetType) {
            case 2:
                return db.needUser(String.valueOf(db.row("dynamics", id, "动态").get("userId")));
            case 3:
                return db.needUser(String.valueOf(db.row("comments", id, "评论").get("userId")));
            case 5:
                return db.needUser(String.valueOf(db.row("songorders", id, "点唱订单").get("singerUserId")));
            case 6:
                return db.needUser(String.valueOf(db.row("songcomments", id, "评论").get("userId")));
            default:
                return db.needUser(targetId);
        }
    }

    private static void recordGift(Store db, User from, User to, Map<String, Object> g, int count, long total, int targetType, String targetId) {
        Store.Gift gift = new Store.Gift();
        gift.from = from.id;
        gift.to = to.id;
        gift.templateId = lnum(g.get("giftTemplateId"));
        gift.count = count;
        gift.diamond = total;
        gift.time = System.currentTimeMillis();
        gift.targetType = targetType;
        gift.targetId = targetId;
        db.gifts.add(gift);
    }

    private static Map<String, Object> giftDetail(Store db, Map<String, Object> g, long userId, boolean on) {
        long id = lnum(g.get("giftTemplateId"));
        long n = 0;
        for (Store.Gift x : db.gifts) {
            n += x.to == userId && x.templateId == id ? x.count : 0;
        }
        Map<String, Object> d = Store.out(g);
        d.put("diamond", String.valueOf(num(g.get("diamond"))));
        d.put("count", n);
        d.put("isLock", on ? 0L : 1L);
        d.put("isLuck", lnum(g.get("isLuck")));
        d.putIfAbsent("shadowLogo", g.get("logo"));
        return d;
    }

    private static Object giftMap(Store db, User me, User t) {
        Set<Long> lit = CommunityApi.unlocked(db, t.id);
        List<Object> all = new ArrayList<>();
        List<Object> received = new ArrayList<>();
        List<Object> sent = new ArrayList<>();
        int totalReceived = 0;
        int totalSent = 0;
        for (Map<String, Object> g : db.catalog("giftTemplates").values()) {
            long id = lnum(g.get("giftTemplateId"));
            int in = 0;
            int out = 0;
            for (Store.Gift x : db.gifts) {
                in += x.to == t.id && x.templateId == id ? x.count : 0;
                out += x.from == t.id && x.templateId == id ? x.count : 0;
            }
            totalReceived += in;
            totalSent += out;
            Map<String, Object> d = giftDetail(db, g, t.id, lit.contains(id));
            d.put("count", in);
            all.add(d);
            if (in > 0) {
                received.add(d);
            }
            if (out > 0) {
                Map<String, Object> s = new LinkedHashMap<>(d);
                s.put("count", out);
                sent.add(s);
            }
        }
        return map("lockCount", db.catalog("giftTemplates").size() - lit.size(), "totalReceiveCount", totalReceived,
                "totalSendCount", totalSent, "giftTempList", all, "receiveGifttempList", received, "sendGifttempList", sent);
    }

    /** As the rewards list shows it: 1 not reached, 2 may be claimed, 3 claimed. */
    private static int rewardStatus(Store db, User u, Map<String, Object> rw) {
        for (Map<String, Object> c : db.select("customGifts", m -> num(m.get("userId")) == u.id)) {
            if (lnum(c.get("collectionRewardId")) == lnum(rw.get("collectionRewardId"))) {
                return 3;
            }
        }
        Set<Long> lit = CommunityApi.unlocked(db, u.id);
        int n = 0;
        for (Map<String, Object> g : db.catalog("giftTemplates").values()) {
            if (String.valueOf(g.get("scene")).equals(String.valueOf(rw.get("collectionName"))) && lit.contains(lnum(g.get("giftTemplateId")))) {
                n++;
            }
        }
        return n >= Math.max(1, num(rw.get("needCount"))) ? 2 : 1;
    }

    // ---- summon orders ----

    private static String quotaKey(int type) {
        return type == 1 ? "replyPubOrder" : type == 2 ? "replyVoiceOrder" : "replyChatOrder";
    }

    private static String quotaRule(int type) {
        return type == 1 ? "dailyReplyPubOrderCount" : type == 2 ? "dailyReplyVoiceOrderCount" : "dailyReplyChatOrderCount";
    }

    private static Object createChatOrder(Req r, User me) {
        Store db = r.db;
        if (me.sex() != 1) {
            throw new ApiError("仅男用户可以发起召唤");
        }
        sweepOrders(db);
        int type = r.i("type", 0);
        long now = System.currentTimeMillis();
        if (!db.select("chatOrders", m -> num(m.get("userId")) == me.id && num(m.get("type")) == type
                && lnum(m.get("endTime")) > now && num(m.get("replyCount")) < 5).isEmpty()) {
            throw new ApiError("召唤进行中，请稍后再试");
        }
        Map<String, Object> chatType = r.s("chatTypeId") == null ? null : db.catalog("chatTypes").get(r.l("chatTypeId", -1));
        int cardType = type == 1 ? 4 : type == 2 ? 5 : 2;
        long price = 0;
        int payType = 2;
        if (!db.useCard(me, r.s("cardId"), cardType)) {
            price = chatType != null && chatType.get("diamond") != null ? num(chatType.get("diamond")) : db.rule("chatOrderDiamonds" + type, 6);
            db.spend(me, price, 5, "召唤", null);
            payType = 1;
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", me.sid());
        o.put("type", type);
        o.put("chatTypeId", r.s("chatTypeId"));
        o.put("chatTypeName", chatType == null ? null : chatType.get("title"));
        o.put("chatTopicId", r.s("chatTopicId"));
        o.put("chatTopicName", r.s("chatTopicName") != null ? r.s("chatTopicName") : topicName(chatType, r.s("chatTopicId")));
        o.put("diamond", String.valueOf(price));
        o.put("payType", payType);
        o.put("replyCount", 0);
        o.put("isRefund", 0);
        o.put("isDeleted", 0);
        o.put("startTime", now);
        o.put("endTime", now + db.rule("chatOrderMinutes", 5) * 60000L);
        o.put("gmtModified", Store.time(now));
        db.insert("chatOrders", "chatOrderId", o);
        o.put("chatOrderId", String.valueOf(o.get("chatOrderId")));
        for (User w : db.users.values()) {
            if (!w.deleted && w.registered && w.sex() == 2 && !CommunityApi.blocked(me, w)) {
                db.action(w.id, "ETM_SendSummonOrder", me.nick() + " 发起了召唤");
            }
        }
        return Store.out(o);
    }

    /** The name of topic chatTopicId ("chatTypeId-n", as GET chatTypes/homeLayout numbers them), else "". */
    private static String topicName(Map<String, Object> chatType, String chatTopicId) {
        if (chatType != null && chatTopicId != null && chatType.get("topics") instanceof List) {
            List<?> topics = (List<?>) chatType.get("topics");
            int n = (int) Store.parseLong(chatTopicId.substring(chatTopicId.lastIndexOf('-') + 1), 0);
            if (n >= 1 && n <= topics.size()) {
                return String.valueOf(topics.get(n - 1));
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> takers(Map<String, Object> o, String key) {
        return (Set<Long>) o.computeIfAbsent(key, k -> new java.util.LinkedHashSet<Long>());
    }

    private static Map<String, Object> order(Store db, Req r) {
        return db.row("chatOrders", Store.parseLong(r.need("chatOrderId", "参数错误"), -1), "订单");
    }

    /** Orders a woman may still take: running, under 5 replies, not taken or passed by her. */
    private static List<Map<String, Object>> openOrders(Store db, User me) {
        sweepOrders(db);
        long now = System.currentTimeMillis();
        return CommunityApi.newest(db.select("chatOrders", m -> {
            User man = db.user(String.valueOf(m.get("userId")));
            return me.sex() == 2 && man != null && lnum(m.get("endTime")) > now && num(m.get("replyCount")) < 5
                    && !takers(m, "_accepted").contains(me.id) && !takers(m, "_ignored").contains(me.id)
                    && !CommunityApi.blocked(me, man);
        }));
    }

    /** Ended orders nobody answered are refunded. */
    private static void sweepOrders(Store db) {
        long now = System.currentTimeMillis();
        for (Map<String, Object> o : db.select("chatOrders", m -> lnum(m.get("endTime")) <= now && num(m.get("isRefund")) == 0
                && num(m.get("replyCount")) == 0 && num(m.get("payType")) == 1)) {
            o.put("isRefund", 1);
            User man = db.users.get(lnum(o.get("userId")));
            long price = lnum(o.get("diamond"));
            if (man != null && price > 0) {
                man.asset += price;
                man.totalConsume -= price;
                db.book(man, 5, 1, price, "召唤无人回复退款", null, null);
            }
        }
    }

    private static Object chatReply(Req r, User me) {
        Store db = r.db;
        Map<String, Object> o = order(db, r);
        if (!takers(o, "_accepted").contains(me.id)) {
            throw new ApiError("请先接单");
        }
        if (takers(o, "_replied").contains(me.id)) {
            throw new ApiError("已回复过该订单");
        }
        if (num(o.get("replyCount")) >= 5 || lnum(o.get("endTime")) <= System.currentTimeMillis()) {
            throw new ApiError("订单已结束");
        }
        if (r.s("content") == null && r.s("photo") == null) {
            throw new ApiError("请输入回复内容");
        }
        int type = num(o.get("type"));
        User man = db.needUser(String.valueOf(o.get("userId")));
        db.checkBlock(me, man);
        takers(o, "_replied").add(me.id);
        o.put("replyCount", num(o.get("replyCount")) + 1);
        db.action(man.id, "ETM_MatchChatOrder", me.nick() + " 回复了你的召唤", "chat_order_type", String.valueOf(type));
        me.countToday(quotaKey(type));
        long share = lnum(o.get("diamond")) / 5;
        if (share > 0) {
            db.earn(me, man, share, "talk", 5, "回复召唤 - " + man.nick(), 0);
        }
        long as = me.id;
        if (type == 1) {
            // a pub order's reply opens the pub chat, and comes from her pub identity there
            joinPub(db, man, me, lnum(o.get("chatOrderId")));
            as = pubIdentity(pub(db, me, man), me);
        } else {
            talk(db, me, man);
        }
        db.insert("chatReplys", "chatReplyId", map("chatOrderId", o.get("chatOrderId"), "userId", me.id, "content", r.s("content"),
                "contentType", r.i("contentType", 1), "photo", r.s("photo")));
        if (r.s("easemobContent") != null) {
            db.forward(me, as, man, r.s("easemobContent"));
        } else {
            // the app keeps only its own copy of the reply: the man gets it from the server
            if (r.s("content") != null) {
                chatContent(db, me, as, man, r.i("contentType", 1) == 2 ? 2 : 1, r.s("content"));
            }
            if (r.s("photo") != null) {
                db.chat(me, as, man, "image", map("url", r.s("photo"), "online", r.s("photo")));
            }
        }
        return null;
    }

    // ---- accosts ----

    private static int accostLeft(Store db, User me) {
        return Math.max(0, db.rule("dailyAccostCount", 20) - me.today("accost"));
    }

    private static List<User> accostable(Store db, User me) {
        List<User> out = new ArrayList<>();
        if (me.sex() != 2) {
            return out;
        }
        for (User u : db.users.values()) {
            if (!u.deleted && u.registered && u.sex() == 1 && u.flag("isPreventAccost") != 1 && !CommunityApi.blocked(me, u)) {
                out.add(u);
            }
        }
        out.sort((a, b) -> Long.compare(b.lastLogin, a.lastLogin));
        return out;
    }

    private static List<User> quickTargets(Store db, User me) {
        List<User> out = new ArrayList<>();
        for (User u : accostable(db, me)) {
            if (me.today("accost:" + u.id) == 0 && out.size() < 10) {
                out.add(u);
            }
        }
        return out;
    }

    private static Map<String, Object> template(Store db, User me, long id) {
        Map<String, Object> t = db.row("accostTemplates", id, "模板");
        if (num(t.get("userId")) != me.id) {
            throw new ApiError("模板不存在");
        }
        return t;
    }

    private static double successRate(Store db, Map<String, Object> t) {
        List<Map<String, Object>> used = db.select("accosts", m -> lnum(m.get("accostTemplateId")) == lnum(t.get("accostTemplateId")));
        if (used.isEmpty()) {
            return 0;
        }
        long replied = used.stream().filter(m -> num(m.get("replied")) == 1).count();
        // a fraction: the app shows 0.32 as 32%
        return Math.round(replied * 1000.0 / used.size()) / 1000.0;
    }

    /** QuickAccostResultBean: the user accosted and what was sent. */
    private static Map<String, Object> accostResult(User to, Map<String, Object> t, String photo) {
        int ct = num(t.get("contentType"));
        return map("userId", to.sid(), "text", ct == 1 ? t.get("content") : null, "audio", ct == 2 ? t.get("content") : null,
                "image", ct == 3 ? t.get("content") : photo);
    }

    private static void accost(Store db, User me, User to, Map<String, Object> t, String photo) {
        if (me.sex() != 2 || to.sex() != 1) {
            throw new ApiError("只能搭讪男用户");
        }
        if (num(t.get("status")) != 2) {
            throw new ApiError("模板审核中，暂不可用");
        }
        if (to.flag("isPreventAccost") == 1) {
            throw new ApiError("对方已开启防骚扰");
        }
        db.checkBlock(me, to);
        if (me.today("accost:" + to.id) > 0) {
            throw new ApiError("今天已经搭讪过TA了");
        }
        if (accostLeft(db, me) == 0) {
            throw new ApiError("今日搭讪次数已用完");
        }
        me.countToday("accost");
        me.countToday("accost:" + to.id);
        talk(db, me, to);
        chatContent(db, me, me.id, to, num(t.get("contentType")), String.valueOf(t.get("content")));
        if (photo != null) {
            db.chat(me, to, "image", map("url", photo, "online", photo));
        }
        db.insert("accosts", "accostId", map("userId", me.id, "targetUserId", to.id, "accostTemplateId", t.get("accostTemplateId"), "replied", 0));
    }

    /** Sends content as a chat message from me: 1 text, 2 voice (url?duration=n), 3 image. */
    private static void chatContent(Store db, User me, long as, User to, int contentType, String content) {
        if (contentType == 2) {
            String duration = java.net.URI.create(content.replace(" ", "%20")).getQuery();
            db.chat(me, as, to, "voice", map("url", content, "voice_type",
                    duration != null && duration.contains("duration=") ? duration.replaceAll(".*duration=(\\d+).*", "$1") : "0"));
        } else if (contentType == 3) {
            db.chat(me, as, to, "image", map("url", content, "online", content));
        } else {
            db.chat(me, as, to, "text", map("text", content));
        }
    }

    // ---- pubs ----

    static List<Map<String, Object>> pubsOf(Store db, User a, User b) {
        return db.select("pubs", m -> (num(m.get("a")) == a.id && num(m.get("b")) == b.id) || (num(m.get("a")) == b.id && num(m.get("b")) == a.id));
    }

    /** Opens the pub chat between a man and a woman, each side under a new pub identity; true when it is new. */
    private static boolean joinPub(Store db, User a, User b, long chatOrderId) {
        if (!pubsOf(db, a, b).isEmpty()) {
            return false;
        }
        db.insert("pubs", "pubId", map("a", a.id, "b", b.id, "aPub", db.newPubIdentity(a), "bPub", db.newPubIdentity(b),
                "chatOrderId", chatOrderId, "openInviteStatus", 0));
        return true;
    }

    /** The pub identity of u (one side of the pub chat p) there. */
    /**
     * The pub chat's dice or finger-guess body (message_type interaction_dice or finger_guess, its
     * result as a JSON string in message_content) in the skill form the chat rows and the list
     * read: message_type skill, the result object with its skill_type.
     */
    static String skillForm(String easemobContent) {
        try {
            Map<String, Object> body = Store.jsonMap(easemobContent);
            Object type = body.get("message_type");
            if (!"interaction_dice".equals(type) && !"finger_guess".equals(type)) {
                return easemobContent;
            }
            Object result = body.get("message_content");
            @SuppressWarnings("unchecked")
            Map<String, Object> content = result instanceof Map ? (Map<String, Object>) result : Store.jsonMap(String.valueOf(result));
            content.put("skill_type", type);
            body.put("message_type", "skill");
            body.put("message_content", content);
            return Store.GSON.toJson(body);
        } catch (RuntimeException e) {
            return easemobContent;
        }
    }

    static long pubIdentity(Map<String, Object> p, User u) {
        return lnum(p.get(lnum(p.get("a")) == u.id ? "aPub" : "bPub"));
    }

    static Map<String, Object> pub(Store db, User me, User t) {
        List<Map<String, Object>> l = pubsOf(db, me, t);
        if (l.isEmpty()) {
            throw new ApiError("小酒馆会话已结束");
        }
        return l.get(0);
    }

    private static Map<String, Object> inviteGift(Store db) {
        Object id = db.config.get("pubOpenInviteGiftTemplateId");
        return id == null ? null : db.catalog("giftTemplates").get(lnum(id));
    }

    private static void refundInvite(Store db, User inviter, long price) {
        if (price > 0) {
            inviter.asset += price;
            inviter.totalConsume -= price;
            db.book(inviter, 3, 1, price, "公开邀请退回", null, null);
        }
    }

    private static void expireInvite(Store db, Map<String, Object> p) {
        if (num(p.get("openInviteStatus")) == 1 && System.currentTimeMillis() - lnum(p.get("_inviteAt")) > 300000L) {
            p.put("openInviteStatus", 2);
            refundInvite(db, db.users.get(lnum(p.get("_inviter"))), lnum(p.get("_invitePrice")));
        }
    }

    private static Object pubInfo(Store db, User me, User t, Map<String, Object> p) {
        expireInvite(db, p);
        Map<String, Object> g = inviteGift(db);
        long left = num(p.get("openInviteStatus")) == 1 ? Math.max(0, 300 - (System.currentTimeMillis() - lnum(p.get("_inviteAt"))) / 1000) : 0;
        int talks = db.select("chatReplys", m -> lnum(m.get("chatOrderId")) == lnum(p.get("chatOrderId"))).size();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pubId", lnum(p.get("pubId")));
        m.put("userId", me.id);
        m.put("userNickname", me.nick());
        m.put("userAvtar", me.p.get("avatar"));
        m.put("targetUserId", pubIdentity(p, t));
        m.put("targetUserRealId", t.id);
        m.put("targetUserNickname", t.nick());
        m.put("targetUserRemark", me.pubRemarks.getOrDefault(t.id, ""));
        m.put("targetUserAvatar", t.p.get("avatar"));
        m.put("targetSex", t.sex());
        m.put("targetVoiceOpen", (long) t.flag("isVoiceOpen"));
        m.put("targetVoicePrice", db.callPrice(t, "voicePrice"));
        m.put("openInviteStatus", lnum(p.get("openInviteStatus")));
        m.put("openInviteAcceptLeftSeconds", left);
        m.put("openInviteTalkCount", talks);
        m.put("talkCount", talks);
        m.put("deleted", 0L);
        if (g != null) {
            m.put("openInviteGiftImage", g.get("logo"));
            m.put("openInviteGiftName", g.get("name"));
            m.put("openInviteGiftPrice", String.valueOf(num(g.get("diamond"))));
        }
        return m;
    }

    // ---- guards ----

    private static Map<String, Object> guard(Store db, User guardian, User target) {
        List<Map<String, Object>> l = db.select("guards", m -> num(m.get("g")) == guardian.id && num(m.get("t")) == target.id);
        return l.isEmpty() ? db.insert("guards", "guardId", map("g", guardian.id, "t", target.id, "since", 0L, "isAnonymous", 0))
                : l.get(0);
    }

    /** Gift value from guardian to target since the guard was last removed, and its first day. */
    private static long[] guardValue(Store db, long guardian, long target) {
        long since = 0;
        for (Map<String, Object> m : db.select("guards", x -> num(x.get("g")) == guardian && num(x.get("t")) == target)) {
            since = lnum(m.get("since"));
        }
        long v = 0;
        long first = 0;
        for (Store.Gift g : db.gifts) {
            if (g.from == guardian && g.to == target && g.time >= since) {
                v += g.diamond;
                first = first == 0 ? g.time : first;
            }
        }
        return new long[]{v, first == 0 ? 0 : (System.currentTimeMillis() - first) / 86400000L + 1};
    }

    private static Object guardInfo(Store db, User me, User t) {
        long bestId = 0;
        long best = 0;
        for (User u : db.users.values()) {
            long v = guardValue(db, u.id, t.id)[0];
            if (v > best) {
                best = v;
                bestId = u.id;
            }
        }
        long[] mine = guardValue(db, me.id, t.id);
        long min = Math.max(1, db.rule("guardMinValue", 1));
        Map<String, Object> m = new LinkedHashMap<>();
        boolean open = t.flag("isGuardOpen") == 1;
        m.put("showGuard", open && best >= min ? 1L : 0L);
        m.put("becomeGuardianValue", (int) Math.max(min, best + 1));
        m.put("selfGuardValue", String.valueOf(mine[0]));
        m.put("selfIsGuardian", bestId == me.id && best >= min ? 1 : 0);
        m.put("selfTotalGuardDays", String.valueOf(mine[1]));
        if (bestId != 0 && best >= min) {
            User g = db.users.get(bestId);
            m.putAll(guardRow(db, g, guard(db, g, t), best, guardValue(db, bestId, t.id)[1]));
        }
        return m;
    }

    private static Map<String, Object> guardRow(Store db, User u, Map<String, Object> g, long value, long days) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.sid());
        m.put("nickname", u.nick());
        m.put("avatar", u.p.get("avatar"));
        m.put("vip", u.flag("vip"));
        m.put("charmLevel", u.flag("charmLevel"));
        m.put("guardValue", String.valueOf(value));
        m.put("totalGuardDays", days);
        m.put("isAnonymous", lnum(g.get("isAnonymous")));
        return m;
    }

    private static Object guardList(Store db, User me, boolean guardingMe, int page) {
        List<Object[]> rows = new ArrayList<>();
        for (User u : db.users.values()) {
            if (u.id == me.id || u.deleted) {
                continue;
            }
            long[] v = guardingMe ? guardValue(db, u.id, me.id) : guardValue(db, me.id, u.id);
            if (v[0] > 0) {
                rows.add(new Object[]{u, v});
            }
        }
        rows.sort((a, b) -> Long.compare(((long[]) b[1])[0], ((long[]) a[1])[0]));
        List<Object> out = new ArrayList<>();
        for (Object[] row : Store.page(rows, page)) {
            User u = (User) row[0];
            long[] v = (long[]) row[1];
            out.add(guardRow(db, u, guardingMe ? guard(db, u, me) : guard(db, me, u), v[0], v[1]));
        }
        return out;
    }
}

// Working replacement of the app's backend (part of backend.BackendServer): SMS codes, login,
// registration, profile, verification, relations (talks, remarks, blacklist), reports, settings.
package backend;

import backend.Store.ApiError;
import backend.Store.Pair;
import backend.Store.User;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.map;
import static backend.Store.num;

final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** UserInfo fields PUT users may change, and which of them are ints. */
    private static final String[] PROFILE = {"avatar", "sign", "age", "nickname", "clubTagIds", "musicTagIds",
            "height", "weight", "measurement", "isHidePush", "isHidePosition", "isHideOnline", "isHideIdentity",
            "profession", "isHideBeauty", "isOrder", "isAvi", "cityCode", "voicePrice", "voiceIntroduce",
            "selfTagIds", "interestTagIds", "isAvmi", "profileCover"};
    private static final Set<String> INTS = Set.of("age", "isHidePush", "isHidePosition", "isHideOnline",
            "isHideIdentity", "isHideBeauty", "isOrder", "isAvi", "isAvmi");

    private AccountApi() {
    }

    static Object handle(Req r) {
        Store db = r.db;
        switch (r.route()) {
            case "GET verfications":
                return sendCode(r);
            case "POST verfications":
                return login(r);
            case "POST verfications/verifyCode": {
                User me = r.me();
                checkCode(db, me.mobile, r.need("vercode", "请输入验证码"), true);
                return null;
            }
            case "POST users/register/v3":
                return register(r);
            case "GET users/verifyInviteCode": {
                User owner = byInviteCode(db, r.s("inviteCode"));
                return map("isExist", owner == null ? 0 : 1,
                        "isIllegal", owner == null || owner.mobile.equals(r.s("mobile")) ? 1 : 0);
            }
            case "PUT users/deleteWithVercode": {
                User me = r.me();
                checkCode(db, me.mobile, r.need("vercode", "请输入验证码"), true);
                me.deleted = true;
                me.token = null;
                db.byMobile.remove(me.mobile);
                return null;
            }
            case "GET users/v6": {
                User me = r.me();
                User target = r.s("targetUserId") == null ? me : db.needUser(r.s("targetUserId"));
                return userData(db, target, me, r.i("withVerifyStatus", 0) == 1);
            }
            case "GET users/asset":
            case "GET users/basicInfo": {
                User me = r.me();
                return db.userBox(me, me);
            }
            case "PUT users":
                return updateProfile(r, r.me());
            case "POST users/modifyNickname":
                return modifyNickname(r, r.me());
            case "GET users/profileModifyConfig": {
                User me = r.me();
                return map("freeModifyNicknameTimesWeekly", db.rule("freeModifyNicknameTimesWeekly", 1),
                        "freeModifyNicknameTimesLeft", freeNicknameLeft(db, me),
                        "modifyNicknameDiamonds", db.rule("modifyNicknameDiamonds", 0));
            }
            case "POST users/modifyAvatar": {
                User me = r.me();
                String avatar = r.need("avatar", "请上传头像");
                if (me.sex() == 2 && me.flag("isCommunityCertification") != 1) {
                    throw new ApiError("请先完成头像认证");
                }
                me.p.put("avatar", avatar);
                return avatar;
            }
            case "POST users/submitAvatarVerify": {
                User me = r.me();
                String avatar = r.need("avatar", "请上传头像");
                if (num(me.verify.get("faceStatus")) != 2) {
                    throw new ApiError("请先完成真人认证");
                }
                me.verify.put("avatarStatus", 1);
                me.verify.put("pendingAvatar", avatar);
                return 1;
            }
            case "POST users/submitVoiceVerify": {
                User me = r.me();
                me.verify.put("pendingVoice", r.need("voice", "请录制语音"));
                me.verify.put("voiceStatus", 1);
                me.verify.put("voiceFailReason", null);
                return null;
            }
            case "GET users/getExtInfo":
                return extInfo(r.me());
            case "POST users/useLevelUpCard": {
                User me = r.me();
                extInfo(me);
                if (num(me.ext.get("levelUpCardStatus")) != 1) {
                    throw new ApiError("没有可使用的体验卡");
                }
                me.ext.put("levelUpCardStatus", 2);
                me.ext.put("levelUpCardExpiredAt", System.currentTimeMillis() + 72 * 3600000L);
                return null;
            }
            case "POST users/updatePreventAccostStatus":
                r.me().p.put("isPreventAccost", r.i("isPreventAccost", 0));
                return null;
            case "GET users/todayIncome":
                return todayIncome(db, r.me());
            case "GET users/incomeSummary":
                return incomeSummary(db, r.me(), r.i("type", 1));
            case "GET users/heartVoiceSearch": {
                User me = r.me();
                List<Object> out = new ArrayList<>();
                for (User w : voiceWomen(db, me)) {
                    out.add(map("userId", w.sid(), "nickname", w.nick(), "avatar", w.p.get("avatar"),
                            "voiceIntroduce", w.p.get("voiceIntroduce"), "isVoiceOpen", w.flag("isVoiceOpen"),
                            "hasAccostToday", me.today("accost:" + w.id) > 0 ? 1 : 0));
                }
                return out;
            }
            case "POST users/openHeartBlinkBox":
                return openBlindBox(db, r.me());
            case "POST certifications":
                return certify(r, r.me());
            case "POST faces/add": {
                User me = r.me();
                Map<String, Object> body = Store.jsonMap(r.body);
                String face = (String) body.get("faceUrl");
                if (face == null || face.isEmpty()) {
                    throw new ApiError("请上传人脸照片");
                }
                me.verify.put("faceUrl", face);
                me.verify.put("faceStatus", 1);
                me.verify.put("faceFailReason", null);
                return userData(db, me, me, true);
            }
            case "GET version":
                return version(db);
            case "POST event/active": {
                User me = r.meOrNull();
                Map<String, Object> device = new LinkedHashMap<>(r.q);
                device.remove("token");
                db.insert("devices", "deviceRecordId", device);
                if (me != null) {
                    me.device = device;
                }
                return null;
            }
            case "GET redpoints/all": {
                User me = r.me();
                List<Object> out = new ArrayList<>();
                for (String t : new String[]{"received_song_order:wait_for_accept", "pubed_song_order:bean_accept"}) {
                    out.add(map("type", t, "count", me.redPoints.getOrDefault(t, 0)));
                }
                return out;
            }
            case "POST redpoints/reset": {
                User me = r.me();
                String type = r.need("type", "参数错误");
                me.redPoints.put(type, 0);
                return map("type", type, "count", 0);
            }
            case "GET cards/vaild": {
                User me = r.me();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : db.validCards(me, 0)) {
                    out.add(new LinkedHashMap<>(c));
                }
                return out;
            }
            case "GET cards/vip": {
                User me = r.me();
                String key = "vipCards:" + Store.day(System.currentTimeMillis());
                if (me.flag("vip") > 0 && me.today(key) == 0) {
                    me.countToday(key);
                    for (int i = 0; i < num(db.config.get("vipEverydayGivingChatOrderCardCount")); i++) {
                        db.giveCard(me, 2, 1, 2);
                    }
                    for (int i = 0; i < num(db.config.get("vipEverydayGivingDynamicCardCount")); i++) {
                        db.giveCard(me, 3, 1, 2);
                    }
                }
                return null;
            }
            case "GET talks/friendList":
                return friendList(db, r.me());
            case "DELETE talks": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                Pair p = db.pair(me.id, t.id, true);
                p.talk = false;
                p.spoke.clear();
                p.intimacy = 0;
                p.hiddenFor.clear();
                p.lastTalk = System.currentTimeMillis();
                db.action("co.user." + me.id, t.id, "remove_friend", "对方已解除关系");
                return null;
            }
            case "POST remarks": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                remark(me.remarks, t.id, r.s("name"));
                return null;
            }
            case "POST remarks/pub": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                remark(me.pubRemarks, t.id, r.s("name"));
                return null;
            }
            case "GET talkblacklist/list": {
                User me = r.me();
                List<Object> out = new ArrayList<>();
                List<Long> ids = Store.list(me.blacklist);
                java.util.Collections.reverse(ids);
                for (Long id : Store.page(ids, r.i("page", 1))) {
                    User u = db.users.get(id);
                    out.add(map("userId", u.sid(), "nickname", u.nick(), "avatar", u.p.get("avatar"), "sex", u.sex(),
                            "vip", u.flag("vip"), "charmLevel", u.flag("charmLevel")));
                }
                return out;
            }
            case "POST talkblacklist/add": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "参数错误"));
                if (t.id == me.id) {
                    throw new ApiError("不能拉黑自己");
                }
                me.blacklist.add(t.id);
                return null;
            }
            case "POST talkblacklist/remove": {
                User me = r.me();
                me.blacklist.remove(Store.parseLong(r.need("targetUserId", "参数错误"), -1));
                return null;
            }
            case "GET reportTemplates":
                return items(db, "reportTemplates");
            case "POST reports": {
                User me = r.me();
                long tpl = r.l("reportTemplateId", 0);
                db.item("reportTemplates", tpl, "举报类型");
                Map<String, Object> rep = map("userId", me.sid(), "targetUserId", r.s("targetUserId"),
                        "reportTemplateId", tpl, "photo", r.s("photo"), "remark", r.s("remark"),
                        "targetId", r.s("targetId"), "type", r.i("type", 0));
                db.insert("reports", "reportId", rep);
                return null;
            }
            case "GET tagTemplates/self":
                return items(db, "selfTags");
            case "GET tagTemplates/interest":
                return items(db, "interestTags");
            case "GET censors/ishumei": {
                r.me();
                String url = r.s("url");
                if (url == null) {
                    return "REJECT";
                }
                for (String bad : db.censored) {
                    if (url.contains(bad)) {
                        return "REJECT";
                    }
                }
                return "PASS";
            }
            case "GET incomePercents/list": {
                List<Map<String, Object>> out = items(db, "incomePercents");
                out.sort(Comparator.comparingInt(m -> num(m.get("charmValue"))));
                return out;
            }
            default:
                throw BackendServer.notFound(r);
        }
    }

    // ---- codes and sessions ----

    static String issueCode(Store db, String mobile) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        db.codes.put(mobile, code);
        return code;
    }

    private static Object sendCode(Req r) {
        Store db = r.db;
        User me = r.meOrNull();
        String mobile = r.s("mobile");
        if (me != null && (mobile == null || mobile.equals(me.sid()))) {
            mobile = me.mobile;
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError("请输入正确的手机号");
        }
        if (r.i("type", 0) == 2 && userByMobile(db, mobile) == null) {
            throw new ApiError("该手机号未注册");
        }
        issueCode(db, mobile);
        return null;
    }

    static void checkCode(Store db, String mobile, String code, boolean consume) {
        String expected = db.codes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            throw new ApiError("验证码错误");
        }
        if (consume) {
            db.codes.remove(mobile);
        }
    }

    private static User userByMobile(Store db, String mobile) {
        Long id = db.byMobile.get(mobile);
        User u = id == null ? null : db.user(id);
        return u != null && u.registered ? u : null;
    }

    private static Object login(Req r) {
        Store db = r.db;
        String mobile = r.need("mobile", "请输入手机号");
        String code = r.need("vercode", "请输入验证码");
        User u = userByMobile(db, mobile);
        checkCode(db, mobile, code, u != null);
        if (u == null) {
            Map<String, Object> info = map("mobile", mobile, "type", 1);
            return map("isUserExist", "0", "userInfo", info, "verifyStatus", map());
        }
        db.newSession(u);
        u.device = map("deviceSystemInfo", r.s("deviceSystemInfo"), "deviceId", r.s("deviceId"));
        return userData(db, u, u, true);
    }

    private static Object register(Req r) {
        Store db = r.db;
        String mobile = r.need("mobile", "请输入手机号");
        if (userByMobile(db, mobile) != null) {
            throw new ApiError("该手机号已注册，请直接登录");
        }
        String code = r.need("vercode", "请输入验证码");
        String nickname = r.need("nickname", "请输入昵称");
        int sex = r.i("sex", 0);
        if (sex != 1 && sex != 2) {
            throw new ApiError("请选择性别");
        }
        User inviter = null;
        if (r.s("inviteCode") != null) {
            inviter = byInviteCode(db, r.s("inviteCode"));
            if (inviter == null) {
                throw new ApiError("邀请码不存在");
            }
        }
        checkCode(db, mobile, code, true);
        Long old = db.byMobile.get(mobile);
        User u = old != null && db.user(old) != null ? db.user(old) : db.createUser(mobile);
        u.registered = true;
        u.p.put("nickname", nickname);
        u.p.put("sex", sex);
        if (r.s("avatar") != null) {
            u.p.put("avatar", r.s("avatar"));
        }
        if (r.s("beautyVideo") != null) {
            u.p.put("beautyVideo", r.s("beautyVideo"));
        }
        if (inviter != null) {
            u.invitedBy = inviter.id;
            u.usedInviteCode = inviter.inviteCode;
        }
        u.device = map("deviceSystemInfo", r.s("deviceSystemInfo"), "deviceId", r.s("deviceId"), "imei", r.s("imei"),
                "oaid", r.s("oaid"), "ua", r.s("ua"), "sourceFor", r.s("sourceFor"));
        int[][] gifts = {{1, num(db.config.get("registerGivingTalkCardCount"))},
                {2, num(db.config.get("registerGivingChatOrderCardCount"))},
                {5, num(db.config.get("registerGivingVoiceChatOrderCardCount"))}};
        for (int[] g : gifts) {
            for (int i = 0; i < g[1]; i++) {
                db.giveCard(u, g[0], 7, 3);
            }
        }
        db.newSession(u);
        return userData(db, u, u, true);
    }

    private static User byInviteCode(Store db, String code) {
        if (code == null) {
            return null;
        }
        for (User u : db.users.values()) {
            if (!u.deleted && u.registered && code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    // ---- users ----

    /** UserData of target as viewer sees it. */
    static Map<String, Object> userData(Store db, User target, User viewer, boolean withVerify) {
        boolean self = viewer.id == target.id;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("isUserExist", target.registered ? "1" : "0");
        Map<String, Object> info = db.userBox(target, viewer);
        List<Object> photos = new ArrayList<>();
        d.put("userInfo", info);
        info.put("photoList", photos);
        d.put("avatarFrame", info.get("avatarFrame"));
        List<Object> dyn = new ArrayList<>();
        for (Map<String, Object> dy : CommunityApi.visibleDynamics(db, viewer, m -> String.valueOf(target.id).equals(m.get("userId")))) {
            if (dyn.size() < 3) {
                dyn.add(CommunityApi.dynamicView(db, dy, viewer));
            }
        }
        d.put("dynamicList", dyn);
        if (self || withVerify) {
            Map<String, Object> v = new LinkedHashMap<>(target.verify);
            v.remove("pendingAvatar");
            v.remove("pendingVoice");
            v.put("idCardPass", target.cert.get("cardNo") != null ? 1 : 0);
            d.put("verifyStatus", v);
        }
        if (self) {
            d.put("certification", new LinkedHashMap<>(target.cert));
            d.put("isFirstWithdraw", db.select("withdraws", m -> num(m.get("userId")) == target.id).isEmpty() ? 1 : 0);
            int total = db.rule("dailyAccostCount", 20);
            d.put("todayTotalAccostCount", total);
            d.put("todayRemainAccostCount", Math.max(0, total - target.today("accost")));
            String[][] quotas = {{"ChatOrder", "dailyReplyChatOrderCount"}, {"VoiceOrder", "dailyReplyVoiceOrderCount"},
                    {"PubOrder", "dailyReplyPubOrderCount"}};
            for (String[] q : quotas) {
                int t = db.rule(q[1], 20);
                d.put("todayTotalReply" + q[0] + "Count", t);
                d.put("todayRemainReply" + q[0] + "Count", Math.max(0, t - target.today("reply" + q[0])));
            }
            d.put("todayHasAccosted", target.today("accost"));
            d.put("leftFreeHeartBlindBoxTime", Math.max(0, db.rule("dailyFreeHeartBlindBox", 1) - target.today("blindBox")));
            d.put("usedInviteCode", target.usedInviteCode);
            boolean paid = !db.select("rechargeOrders", m -> num(m.get("userId")) == target.id && num(m.get("payStatus")) == 1).isEmpty();
            d.put("isSucPay", paid ? 1 : 0);
            d.put("showFirstPayPromo", !paid && target.sex() == 1 && System.currentTimeMillis() - target.created < 86400000L ? 1 : 0);
            d.put("inviteCertifiedUserCount",
                    db.users.values().stream().filter(u -> u.invitedBy == target.id && num(u.verify.get("faceStatus")) == 2).count());
        } else {
            Pair p = db.pair(viewer.id, target.id, false);
            long hours = db.rule("deleteRelationBlockHours", 0);
            d.put("inDeleteRelationBlock", p != null && !p.talk && p.lastTalk > 0
                    && System.currentTimeMillis() - p.lastTalk < hours * 3600000L ? 1 : 0);
            d.put("hasSendToTarget", p != null && p.spoke.contains(viewer.id) ? 1 : 0);
        }
        return d;
    }

    private static Object updateProfile(Req r, User me) {
        boolean any = false;
        for (String f : PROFILE) {
            String v = r.s(f);
            if (v == null) {
                continue;
            }
            any = true;
            if ("nickname".equals(f) && v.trim().isEmpty()) {
                throw new ApiError("昵称不能为空");
            }
            me.p.put(f, INTS.contains(f) ? (Object) num(v) : v);
        }
        if (!any) {
            throw new ApiError("没有要修改的内容");
        }
        return null;
    }

    private static int freeNicknameLeft(Store db, User me) {
        long weekStart = Store.startOfWeek(0);
        int used = (int) me.nicknameChanges.stream().filter(t -> t >= weekStart).count();
        return Math.max(0, db.rule("freeModifyNicknameTimesWeekly", 1) - used);
    }

    private static Object modifyNickname(Req r, User me) {
        Store db = r.db;
        String nickname = r.need("nickname", "请输入昵称").trim();
        if (nickname.equals(me.nick())) {
            throw new ApiError("昵称未变化");
        }
        if (freeNicknameLeft(db, me) == 0) {
            db.spend(me, db.rule("modifyNicknameDiamonds", 0), 20, "修改昵称", null);
        }
        me.nicknameChanges.add(System.currentTimeMillis());
        me.p.put("nickname", nickname);
        return nickname;
    }

    private static Map<String, Object> extInfo(User me) {
        if (num(me.ext.get("levelUpCardStatus")) == 2 && Store.lnum(me.ext.get("levelUpCardExpiredAt")) < System.currentTimeMillis()) {
            me.ext.put("levelUpCardStatus", 3);
        }
        Map<String, Object> e = new LinkedHashMap<>(me.ext);
        e.put("userId", me.id);
        e.put("singerStatus", num(me.singer.get("singerStatus")));
        e.put("isSongOrder", num(me.singer.get("isSongOrder")));
        e.put("videoCheckStatus", num(me.videoCheck.get("status")));
        e.put("videoAvatarStatus", num(me.videoCheck.get("videoAvatarStatus")));
        return e;
    }

    /** VersionData: the settings, with the defaults of those the app reads without a check. */
    private static Map<String, Object> version(Store db) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("androidIsForce", 0);
        v.put("androidLatestVersion", "0");
        // the store releases under review (PlatformData as a JSON string); none, so the app's
        // store-review mode stays off
        v.put("androidAllCheckVersion", Store.GSON.toJson(map("yingyongbaoVersion", "0")));
        v.put("voiceIntroduce", "你好呀，很高兴在这里认识你，希望我们能成为好朋友;今天的天气真不错，适合出去走走，你平时喜欢做些什么呢;"
                + "我喜欢听音乐和看电影，有空的时候一起聊聊吧;每一天都要开开心心的，愿你被这个世界温柔以待");
        v.put("shareRule", map());
        v.put("shareUrl", System.getProperty("club.web.base_url", "http://127.0.0.1:8900/web/") + "share");
        v.put("systemNotificationBarContent", Store.GSON.toJson(map("isPmSystemNotificationOpen", 0,
                "isDynamicSystemNotificationOpen", 0)));
        for (String k : new String[]{"registerGivingTalkCardCount", "registerGivingChatOrderCardCount",
                "registerGivingVoiceChatOrderCardCount", "vipEverydayGivingChatOrderCardCount", "vipEverydayGivingDynamicCardCount"}) {
            v.put(k, String.valueOf(num(db.config.get(k))));
        }
        for (String k : new String[]{"deleteRelationBlockHours", "voiceChampionMinutes", "videoChatMinVip"}) {
            v.put(k, db.rule(k, "voiceChampionMinutes".equals(k) ? 60 : 0));
        }
        v.putAll(db.config);
        // the app parses this from a string of JSON (SystemBarData)
        if (!(v.get("systemNotificationBarContent") instanceof String)) {
            v.put("systemNotificationBarContent", Store.GSON.toJson(v.get("systemNotificationBarContent")));
        }
        // the object-storage settings travel encrypted, as VersionData's getters decrypt them
        for (String k : new String[]{"bucketName", "accessKeyId", "accessKeySecret"}) {
            v.put(k, Store.des(db.oss(k)));
        }
        v.put("intimacyConfig", db.intimacyConfig());
        v.put("withdrawConfig", db.withdrawConfig());
        return v;
    }

    private static Object todayIncome(Store db, User me) {
        long d0 = Store.startOfDay(0);
        long d1 = Store.startOfDay(1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("todayIncome", String.valueOf(db.earned(me.id, null, d0, d1)));
        m.put("todayGiftIncome", String.valueOf(db.earned(me.id, "gift", d0, d1)));
        m.put("todayTalkIncome", String.valueOf(db.earned(me.id, "talk", d0, d1)));
        m.put("todayVoiceIncome", String.valueOf(db.earned(me.id, "voice", d0, d1)));
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(d0);
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        long monthStart = c.getTimeInMillis();
        int daysSoFar = (int) ((d1 - monthStart) / 86400000L);
        long month = db.earned(me.id, null, monthStart, d1);
        m.put("predictThisMonthIncome", String.valueOf(month * c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) / Math.max(1, daysSoFar)));
        m.put("incomeRankList", incomeRank(db, null, d0, d1));
        m.put("giftIncomeRankList", incomeRank(db, "gift", d0, d1));
        m.put("talkIncomeRankList", incomeRank(db, "talk", d0, d1));
        m.put("voiceIncomeRankList", incomeRank(db, "voice", d0, d1));
        return m;
    }

    private static List<Object> incomeRank(Store db, String category, long from, long to) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Long, Long> e : CommunityApi.totals(db, category, from, to, 0)) {
            User u = db.users.get(e.getKey());
            Map<String, Object> m = db.brief(u);
            m.put("todayIncome", String.valueOf(e.getValue()));
            m.put("cityCode", u.p.get("cityCode"));
            m.put("selfTagList", db.tags("selfTags", u.p.get("selfTagIds")));
            m.put("interestTagList", db.tags("interestTags", u.p.get("interestTagIds")));
            out.add(m);
        }
        return out;
    }

    private static Object incomeSummary(Store db, User me, int type) {
        long from = type == 1 ? Store.startOfDay(0) : 0;
        long to = Long.MAX_VALUE;
        String[][] keys = {{"giftIncome", "gift"}, {"inviteIncome", "invite"}, {"luckBoxIncome", "luckBox"},
                {"newerTalkReward", "newerTalk"}, {"rankIncome", "rank"}, {"songOrderIncome", "song"},
                {"systemReward", "system"}, {"talkIncome", "talk"}, {"videoIncome", "video"}, {"voiceIncome", "voice"}};
        Map<String, Object> m = new LinkedHashMap<>();
        for (String[] k : keys) {
            m.put(k[0], String.valueOf(db.earned(me.id, k[1], from, to)));
        }
        m.put("totalIncome", String.valueOf(db.earned(me.id, null, from, to)));
        return m;
    }

    /** Women with an approved voice intro, for the voice search and the blind box. */
    static List<User> voiceWomen(Store db, User me) {
        List<User> out = new ArrayList<>();
        for (User u : db.users.values()) {
            if (!u.deleted && u.registered && u.sex() == 2 && u.id != me.id && u.p.get("voiceIntroduce") != null
                    && num(u.verify.get("voiceStatus")) == 2 && !u.blacklist.contains(me.id) && !me.blacklist.contains(u.id)) {
                out.add(u);
            }
        }
        return out;
    }

    private static Object openBlindBox(Store db, User me) {
        List<User> women = voiceWomen(db, me);
        if (women.isEmpty()) {
            throw new ApiError("暂时没有可匹配的用户，请稍后再试");
        }
        int freeLeft = Math.max(0, db.rule("dailyFreeHeartBlindBox", 1) - me.today("blindBox"));
        if (freeLeft == 0) {
            db.spend(me, db.rule("heartBlindBoxDiamonds", 2), 21, "心动盲盒", null);
        }
        me.countToday("blindBox");
        User g = women.get(RANDOM.nextInt(women.size()));
        return map("assetDiamond", String.valueOf(me.asset), "leftFreeHeartBlindBoxTime", Math.max(0, freeLeft - 1),
                "girl", map("userId", g.sid(), "nickname", g.nick(), "avatar", g.p.get("avatar"),
                        "isVoiceOpen", g.flag("isVoiceOpen"), "voiceIntroduce", g.p.get("voiceIntroduce")));
    }

    private static Object certify(Req r, User me) {
        String alipay = r.s("alipayAccount");
        if (alipay != null) {
            if (me.cert.get("cardNo") == null) {
                throw new ApiError("请先完成实名认证");
            }
            me.cert.put("alipayAccount", alipay.trim());
            return null;
        }
        String name = r.need("realName", "请输入真实姓名").trim();
        String card = r.need("cardNo", "请输入身份证号").trim().toUpperCase();
        if (!validIdCard(card)) {
            return map("isok", false, "reason", "身份证号码不正确");
        }
        me.cert.put("certificationId", r.db.nextId());
        me.cert.put("realName", name);
        me.cert.put("cardNo", card);
        me.verify.put("idCardPass", 1);
        return map("isok", true, "reason", null);
    }

    /** 18-digit resident ID: digits, a plausible birth date and the ISO 7064 check character. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static Object friendList(Store db, User me) {
        List<Object> close = new ArrayList<>();
        List<Object> normal = new ArrayList<>();
        List<Object> temp = new ArrayList<>();
        List<Object> pub = new ArrayList<>();
        double closeNeed = num(db.intimacyConfig().get("becomeCloseFriendValue"));
        for (User u : db.users.values()) {
            if (u.id == me.id || u.deleted) {
                continue;
            }
            Pair p = db.pair(me.id, u.id, false);
            if (p != null && p.talk && !p.hiddenFor.contains(me.id)) {
                Map<String, Object> c = contact(db, me, u, p, me.remarks.get(u.id));
                if (db.isFriend(me, u)) {
                    (closeNeed > 0 && p.intimacy >= closeNeed ? close : normal).add(c);
                } else {
                    temp.add(c);
                }
            }
            for (Map<String, Object> pb : ChatApi.pubsOf(db, me, u)) {
                // a pub contact is the peer's pub identity there (which opens the pub chat), without
                // the real user's record
                Map<String, Object> c = contact(db, me, u, p, me.pubRemarks.get(u.id));
                c.put("userId", ChatApi.pubIdentity(pb, u));
                c.remove("userBox");
                c.put("isPub", true);
                pub.add(c);
            }
        }
        return map("closeFriends", close, "normalFriends", normal, "tempFriends", temp, "pubFriends", pub);
    }

    private static Map<String, Object> contact(Store db, User me, User u, Pair p, String remark) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("userId", u.id);
        c.put("nickname", u.nick());
        c.put("avatar", u.p.get("avatar"));
        c.put("sex", u.sex());
        c.put("vip", u.flag("vip"));
        c.put("charmLevel", u.flag("charmLevel"));
        c.put("newCharmValue", u.flag("charmValue"));
        c.put("intimacy", String.valueOf(p == null ? 0 : p.intimacy));
        c.put("remark", remark);
        c.put("isPub", false);
        c.put("userBox", db.userBox(u, me));
        return c;
    }

    private static void remark(Map<Long, String> remarks, long id, String name) {
        if (name == null || name.trim().isEmpty()) {
            remarks.remove(id);
        } else {
            remarks.put(id, name.trim());
        }
    }

    static List<Map<String, Object>> items(Store db, String catalog) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : db.catalog(catalog).values()) {
            out.add(Store.out(m));
        }
        return out;
    }

    // ---- server-side operations for tests and the launcher ----

    static long addItem(Store db, String catalog, Map<String, Object> fields) {
        String idField;
        switch (catalog) {
            case "giftTemplates":
                idField = "giftTemplateId";
                break;
            case "payTemplates":
                idField = "payTemplateId";
                break;
            case "reportTemplates":
                idField = "reportTemplateId";
                break;
            case "selfTags":
            case "interestTags":
                idField = "tagTemplateId";
                break;
            case "avatarFrames":
                idField = "avatarFrameId";
                break;
            case "games":
                idField = "gameId";
                break;
            case "chatTypes":
                idField = "chatTypeId";
                break;
            case "skillTemplates":
                idField = "skillTemplateId";
                break;
            case "activities":
                idField = "activityId";
                break;
            case "collectionRewards":
                idField = "collectionRewardId";
                break;
            case "incomePercents":
            case "thanksWays":
                idField = "itemId";
                break;
            default:
                throw new IllegalArgumentException("unknown catalogue " + catalog);
        }
        // an id given in the fields is kept (the chat's dice and finger-guess are templates 5 and 7)
        long id = fields.containsKey(idField) ? Long.parseLong(String.valueOf(fields.get(idField))) : db.nextId();
        Map<String, Object> m = new LinkedHashMap<>(fields);
        m.put(idField, "payTemplates".equals(catalog) || "skillTemplates".equals(catalog) ? (Object) String.valueOf(id) : id);
        db.catalog(catalog).put(id, m);
        return id;
    }

    static void audit(Store db, User u, String what, boolean pass, String reason) {
        String why = reason == null ? "" : reason;
        switch (what) {
            case "face":
                u.verify.put("faceStatus", pass ? 2 : 3);
                u.verify.put("faceFailReason", pass ? null : why);
                if (!pass) {
                    u.p.put("isCommunityCertification", 0);
                }
                db.action(u.id, pass ? "ETM_FaceCertificationSuccess" : "ETM_FaceCertificationFail", pass ? "真人认证已通过" : why);
                break;
            case "avatar":
            case "community": {
                Object pending = u.verify.remove("pendingAvatar");
                u.verify.put("avatarStatus", pass ? 2 : 3);
                u.verify.put("avatarFailReason", pass ? null : why);
                u.p.put("isCommunityCertification", pass ? 1 : 0);
                if (pass && pending != null) {
                    u.p.put("avatar", pending);
                }
                db.action(u.id, pass ? "ETM_CommunityCertificationSuccess" : "ETM_CommunityCertificationFail", pass ? "头像认证已通过" : why);
                break;
            }
            case "voice": {
                Object voice = u.verify.remove("pendingVoice");
                if (pass && voice != null && u.p.get("voiceIntroduce") == null) {
                    u.p.put("voiceIntroduce", voice);
                }
                u.verify.put("voiceStatus", pass ? 2 : 3);
                u.verify.put("voiceFailReason", pass ? null : why);
                u.p.put("isVoiceOpen", pass ? 1 : 0);
                if (pass) {
                    u.p.put("isAvmi", 1);
                    u.p.put("isVoiceMatchOpen", 1);
                }
                db.action(u.id, pass ? "ETM_VoiceCheckSuccess" : "ETM_VoiceCheckFail", pass ? "语音认证已通过" : why);
                break;
            }
            case "voiceIntro":
                if (!pass) {
                    u.p.put("isAvmi", 0);
                    u.p.put("isVoiceMatchOpen", 0);
                    db.action(u.id, "ETM_VoiceIntroFail", why);
                }
                break;
            case "singer":
            case "singerSong":
                if ("singer".equals(what)) {
                    u.singer.put("singerStatus", pass ? 2 : 3);
                }
                u.singer.put("failReason", pass ? null : why);
                if (pass && u.singer.get("pendingSongRecording") != null) {
                    u.singer.put("songName", u.singer.remove("pendingSongName"));
                    u.singer.put("songRecording", u.singer.remove("pendingSongRecording"));
                }
                u.singer.remove("pendingSongName");
                u.singer.remove("pendingSongRecording");
                if (pass && num(u.singer.get("singerLevel")) == 0) {
                    u.singer.put("singerLevel", 1);
                }
                db.action(u.id, "singer".equals(what) ? (pass ? "ETM_SingerApplySuccess" : "ETM_SingerApplyDeny")
                        : (pass ? "ETM_SingerApplySuccess" : "ETM_SingerUpdateSongDeny"), pass ? "审核已通过" : why);
                break;
            case "videoCheck":
                u.videoCheck.put("status", pass ? 2 : 3);
                u.videoCheck.put("reason", pass ? null : why);
                if (pass) {
                    u.p.put("isVideoOpen", 1);
                }
                db.action(u.id, pass ? "ETM_VideoCheckSuccess" : "ETM_VideoCheckDeny", pass ? "视频认证已通过" : why);
                break;
            case "videoAvatar": {
                Object pending = u.videoCheck.remove("pendingVideoAvatar");
                u.videoCheck.put("videoAvatarStatus", pass ? 2 : 3);
                u.videoCheck.put("videoAvatarFailReason", pass ? null : why);
                if (pass && pending != null) {
                    u.videoCheck.put("videoAvatar", pending);
                    u.p.put("videoAvatar", pending);
                }
                if (!pass) {
                    db.action(u.id, "ETM_VideoAvatarDeny", why);
                }
                break;
            }
            case "refund": {
                if (u.refund == null || num(u.refund.get("refundStatus")) != 1) {
                    throw new IllegalStateException("no refund request under review");
                }
                long now = System.currentTimeMillis();
                u.refund.put("refundStatus", pass ? 2 : 3);
                if (pass) {
                    u.refund.put("refundMoney", Store.money(u.totalPay));
                    u.refund.put("refundTime", Store.time(now));
                    u.p.put("inRefundMode", 1);
                } else {
                    u.refund.put("refuseReason", why);
                    @SuppressWarnings("unchecked")
                    List<Object> records = (List<Object>) u.refund.get("refusedRecords");
                    records.add(map("refuseTime", Store.time(now), "refuseReason", why));
                }
                break;
            }
            case "accostTemplates":
                for (Map<String, Object> t : db.select("accostTemplates", m -> num(m.get("userId")) == u.id && num(m.get("status")) == 1)) {
                    t.put("status", pass ? 2 : 3);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown review " + what);
        }
    }
}

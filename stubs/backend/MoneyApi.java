// Working replacement of the app's backend (part of backend.BackendServer): recharge packages and
// orders (unpaid until a test marks them paid), the diamond ledger, cash-out, invites, the minor's
// refund request and avatar frames.
package backend;

import backend.Store.ApiError;
import backend.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Store.lnum;
import static backend.Store.map;
import static backend.Store.num;

/**
 * Dispatches each request by its method-and-path route string to one branch, which reads the
 * caller through r.me() and changes only the in-memory Store, so every user field, catalog, ledger
 * and table row is shared across calls. A recharge takes two calls in order: POST orders/v2 stores
 * an order with payStatus 0 and returns made-up Alipay and WeChat Pay parameters, and no diamonds
 * are credited until markPaid is called with that order number. markPaid is the one place that
 * adds the diamonds, writes the ledger entry and pays the inviter's share. Cash-out, avatar frames
 * and the refund request also act only on the Store, and no outside payment or payout service is
 * ever called.
 */
final class MoneyApi {

    private MoneyApi() {
    }

    static Object handle(Req r) {
        Store db = r.db;
        switch (r.route()) {
            case "GET payTemplates/summary": {
                User me = r.me();
                Map<String, Object> first = null;
                Map<String, Object> invite = null;
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> t : db.catalog("payTemplates").values()) {
                    if (num(t.get("isFirst")) == 1) {
                        first = first == null && mayUse(db, me, t) ? template(t) : first;
                    } else if (num(t.get("invitePrivilege")) == 1) {
                        invite = invite == null && mayUse(db, me, t) ? template(t) : invite;
                    } else {
                        list.add(template(t));
                    }
                }
                return map("firstPay", first, "invitePrivilegePay", invite, "list", list);
            }
            case "POST orders/v2": {
                User me = r.me();
                Map<String, Object> t = db.item("payTemplates", r.l("payTemplateId", -1), "充值套餐");
                if (!mayUse(db, me, t)) {
                    throw new ApiError("该套餐不可用");
                }
                String payType = r.s("payType") == null ? "1" : r.s("payType");
                String orderNum = "R" + System.currentTimeMillis() + me.id;
                Map<String, Object> o = map("orderNum", orderNum, "userId", me.id, "payTemplateId", t.get("payTemplateId"),
                        "money", String.valueOf(t.get("money")), "diamond", num(t.get("diamond")) + num(t.get("plusDiamond")),
                        "payType", payType, "payStatus", 0);
                db.insert("rechargeOrders", "_orderId", o);
                String nonce = UUID.randomUUID().toString().replace("-", "");
                return map("orderNum", orderNum, "payType", payType, "money", o.get("money"),
                        "aliPayOrderStr", "out_trade_no=" + orderNum + "&total_amount=" + o.get("money") + "&subject=" + o.get("diamond") + "钻石",
                        "appid", db.config.get("wechat"), "partnerid", db.config.get("wxpayPartnerId"), "prepayid", "wx" + orderNum,
                        "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay",
                        "sign", Integer.toHexString((orderNum + nonce).hashCode()));
            }
            case "GET diamondDetails": {
                User me = r.me();
                int rows = Math.max(1, r.i("rows", Store.PAGE));
                int page = Math.max(1, r.i("page", 1));
                List<Object> out = new ArrayList<>();
                List<Store.Ledger> mine = new ArrayList<>();
                for (int i = db.ledger.size() - 1; i >= 0; i--) {
                    if (db.ledger.get(i).userId == me.id) {
                        mine.add(db.ledger.get(i));
                    }
                }
                for (int i = (page - 1) * rows; i < Math.min(mine.size(), page * rows); i++) {
                    Store.Ledger l = mine.get(i);
                    out.add(map("diamondDetailId", l.id, "userId", l.userId, "type", l.type, "status", l.status,
                            "diamond", String.valueOf(l.diamond), "remark", l.remark, "gmtCreate", Store.time(l.time),
                            "avatar", l.avatar != null ? l.avatar : l.type == 1 ? "diamond" : "null", "targetId", l.targetId));
                }
                return out;
            }
            case "GET withdraws": {
                User me = r.me();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> w : Store.page(CommunityApi.newest(db.select("withdraws", m -> num(m.get("userId")) == me.id)), r.i("page", 1))) {
                    out.add(Store.out(w));
                }
                return out;
            }
            case "POST withdraws":
                return withdraw(r, r.me(), false);
            case "POST withdraws/v2":
                withdraw(r, r.me(), true);
                return null;
            case "GET invites/summary": {
                User me = r.me();
                int sex = r.i("type", 1) == 2 ? 2 : 1;
                List<User> invitees = invitees(db, me, u -> u.sex() == sex);
                long total = db.earned(me.id, "invite", 0, Long.MAX_VALUE);
                List<Object> list = new ArrayList<>();
                for (User u : Store.page(invitees, r.i("page", 1))) {
                    list.add(invitee(db, me, u));
                }
                return map("inviteUserCount", invitees(db, me, u -> true).size(), "inviteTotalIncome", String.valueOf(total), "list", list);
            }
            case "GET invites/search": {
                User me = r.me();
                String s = r.need("search", "请输入搜索内容");
                List<Object> out = new ArrayList<>();
                for (User u : invitees(db, me, u -> u.sid().equals(s) || u.nick().contains(s)
                        || (me.remarks.get(u.id) != null && me.remarks.get(u.id).contains(s)))) {
                    out.add(invitee(db, me, u));
                }
                return out;
            }
            case "GET invites/byInviteCode": {
                r.me();
                String code = r.need("inviteCode", "请输入邀请码");
                for (User u : db.users.values()) {
                    if (!u.deleted && u.registered && code.equalsIgnoreCase(u.inviteCode)) {
                        return db.brief(u);
                    }
                }
                throw new ApiError("邀请码不存在");
            }
            case "POST underagerefunds/submitStep1":
            case "POST underagerefunds/submitStep2": {
                User me = r.me();
                Map<String, Object> body = Store.jsonMap(r.body);
                boolean step1 = r.path.endsWith("Step1");
                int status = me.refund == null ? 0 : num(me.refund.get("refundStatus"));
                if (status == 1 || status == 2) {
                    throw new ApiError("已申请");
                }
                if (step1) {
                    for (String f : new String[]{"guardianName", "guardianIdcard", "guardianRelation", "guardianPhone", "childName", "childIdcard"}) {
                        if (body.get(f) == null || String.valueOf(body.get(f)).trim().isEmpty()) {
                            throw new ApiError("请完整填写监护人及未成年人信息");
                        }
                    }
                    if (!AccountApi.validIdCard(String.valueOf(body.get("guardianIdcard")).toUpperCase())
                            || !AccountApi.validIdCard(String.valueOf(body.get("childIdcard")).toUpperCase())) {
                        throw new ApiError("身份证号码不正确");
                    }
                    if (me.refund == null) {
                        me.refund = new LinkedHashMap<>();
                        me.refund.put("refusedRecords", new ArrayList<>());
                    }
                    me.refund.put("submitData", body);
                    me.refund.put("_step1", 1);
                } else {
                    if (me.refund == null || num(me.refund.get("_step1")) != 1) {
                        throw new ApiError("请先提交第一步资料");
                    }
                    @SuppressWarnings("unchecked")
                    Map<String, Object> data = (Map<String, Object>) me.refund.get("submitData");
                    data.putAll(body);
                    me.refund.put("refundStatus", 1);
                    me.refund.put("_step1", 0);
                }
                return null;
            }
            case "GET underagerefunds/result": {
                User me = r.me();
                Map<String, Object> m = me.refund == null ? map("refundStatus", 0, "refusedRecords", new ArrayList<>()) : Store.out(me.refund);
                m.putIfAbsent("refundStatus", 0);
                return m;
            }
            case "GET decorations/avatarFrameStore": {
                User me = r.me();
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> f : db.catalog("avatarFrames").values()) {
                    out.add(frame(me, f));
                }
                return out;
            }
            case "GET decorations/myAvatarFrame": {
                User me = r.me();
                List<Object> out = new ArrayList<>();
                for (Map.Entry<Long, Long> e : me.frames.entrySet()) {
                    Map<String, Object> f = db.catalog("avatarFrames").get(e.getKey());
                    if (f != null && e.getValue() > System.currentTimeMillis()) {
                        out.add(frame(me, f));
                    }
                }
                return out;
            }
            case "POST decorations/buyAvatarFrame": {
                User me = r.me();
                Map<String, Object> f = db.item("avatarFrames", r.l("avatarFrameId", -1), "头像框");
                buyFrame(db, me, me, f);
                return null;
            }
            case "POST decorations/useAvatarFrame": {
                User me = r.me();
                long id = r.l("avatarFrameId", 0);
                if (id > 0) {
                    Long exp = me.frames.get(id);
                    if (exp == null || exp < System.currentTimeMillis()) {
                        throw new ApiError("头像框已过期，请续费");
                    }
                }
                me.usingFrame = Math.max(id, 0);
                return null;
            }
            case "POST decorations/sendAvatarFrame": {
                User me = r.me();
                User t = db.needUser(r.need("targetUserId", "请选择好友"));
                if (t.id == me.id) {
                    throw new ApiError("不能赠送给自己");
                }
                db.checkBlock(me, t);
                Map<String, Object> f = db.item("avatarFrames", r.l("avatarFrameId", -1), "头像框");
                buyFrame(db, me, t, f);
                db.chat(me, t, "custom_tip", map("text", me.nick() + " 送给你头像框【" + f.get("name") + "】"));
                return null;
            }
            default:
                throw BackendServer.notFound(r);
        }
    }

    // ---- recharge ----

    private static Map<String, Object> template(Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : new String[]{"payTemplateId", "money", "diamond", "plusDiamond", "isFirst", "underlinedPrice"}) {
            m.put(f, t.get(f));
        }
        m.put("money", String.valueOf(t.get("money")));
        return m;
    }

    /** First-charge packages once per account; invite packages once, for invited accounts. */
    private static boolean mayUse(Store db, User me, Map<String, Object> t) {
        boolean paidBefore = !db.select("rechargeOrders", m -> num(m.get("userId")) == me.id && num(m.get("payStatus")) == 1).isEmpty();
        if (num(t.get("isFirst")) == 1 && paidBefore) {
            return false;
        }
        if (num(t.get("invitePrivilege")) == 1) {
            return me.invitedBy != 0 && db.select("rechargeOrders", m -> num(m.get("userId")) == me.id && num(m.get("payStatus")) == 1
                    && String.valueOf(t.get("payTemplateId")).equals(String.valueOf(m.get("payTemplateId")))).isEmpty();
        }
        return true;
    }

    static boolean markPaid(Store db, String orderNum) {
        for (Map<String, Object> o : db.select("rechargeOrders", m -> orderNum.equals(m.get("orderNum")))) {
            if (num(o.get("payStatus")) == 1) {
                return false;
            }
            User u = db.users.get(lnum(o.get("userId")));
            long diamonds = lnum(o.get("diamond"));
            double money = Double.parseDouble(String.valueOf(o.get("money")));
            o.put("payStatus", 1);
            u.asset += diamonds;
            u.totalPay += money;
            db.book(u, 1, 1, diamonds, "充值", orderNum, null);
            User inviter = u.invitedBy == 0 ? null : db.user(u.invitedBy);
            int percent = db.rule("inviteRechargePercent", 0);
            if (inviter != null && percent > 0) {
                db.earn(inviter, u, diamonds * percent / 100, "invite", 9, "邀请奖励 - " + u.nick(), 0);
                inviter.ext.put("inviteRechargeStatus", 1);
            }
            db.action(u.id, "ETM_rechargeSuccess", "充值成功，" + diamonds + "钻石已到账");
            return true;
        }
        return false;
    }

    // ---- cash-out ----

    private static Object withdraw(Req r, User me, boolean fromIncome) {
        Store db = r.db;
        long diamonds = Store.parseLong(r.need("withdrawDiamond", "提现钻石数不能为空"), -1);
        if (diamonds <= 0) {
            throw new ApiError("提现钻石数不正确");
        }
        if (me.cert.get("cardNo") == null) {
            throw new ApiError("请先完成实名认证");
        }
        if (me.cert.get("alipayAccount") == null) {
            throw new ApiError("请先绑定支付宝账号");
        }
        Map<String, Object> cfg = db.withdrawConfig();
        int ratio = Math.max(1, num(cfg.get("diamondExchangeRatio")));
        boolean first = db.select("withdraws", m -> num(m.get("userId")) == me.id).isEmpty();
        int stepMoney = num(cfg.get(first ? "firstTimeWithdrawMoney" : "normalWithdrawMoney"));
        if (stepMoney > 0 && diamonds % ((long) stepMoney * ratio) != 0) {
            throw new ApiError("提现金额需为" + stepMoney + "元的整数倍");
        }
        long balance = fromIncome ? me.income : me.asset;
        if (diamonds > balance) {
            throw new ApiError("余额不足，可提现" + balance + "钻石");
        }
        if (fromIncome) {
            me.income -= diamonds;
        } else {
            me.asset -= diamonds;
        }
        db.book(me, 10, 2, diamonds, "提现", null, null);
        Map<String, Object> w = map("userId", me.id, "status", 1, "alipayAccount", me.cert.get("alipayAccount"),
                "alipayRealname", me.cert.get("realName"), "withdrawDiamond", diamonds, "withdrawMoney", Store.money(diamonds / (double) ratio),
                "sucTime", 0L, "failReason", null);
        db.insert("withdraws", "withdrawId", w);
        return map("withdrawId", String.valueOf(w.get("withdrawId")), "withdrawDiamond", diamonds, "withdrawMoney", w.get("withdrawMoney"),
                "assetDiamond", String.valueOf(me.asset));
    }

    // ---- invites ----

    private static List<User> invitees(Store db, User me, java.util.function.Predicate<User> where) {
        List<User> out = new ArrayList<>();
        for (User u : db.users.values()) {
            if (!u.deleted && u.invitedBy == me.id && where.test(u)) {
                out.add(0, u);
            }
        }
        return out;
    }

    private static Map<String, Object> invitee(Store db, User me, User u) {
        long income = 0;
        for (Store.Earning e : db.earnings) {
            income += e.userId == me.id && e.fromUserId == u.id && "invite".equals(e.category) ? e.amount : 0;
        }
        boolean paid = !db.select("rechargeOrders", m -> num(m.get("userId")) == u.id && num(m.get("payStatus")) == 1).isEmpty();
        return map("userId", u.id, "nickname", u.nick(), "avatar", u.p.get("avatar"), "sex", u.sex(), "vip", u.flag("vip"),
                "charmLevel", u.flag("charmLevel"), "inviteTime", Store.time(u.created), "inviteIncome", String.valueOf(income),
                "rechargeOrVerified", (u.sex() == 1 ? paid : num(u.verify.get("faceStatus")) == 2) ? 1 : 0,
                "remark", me.remarks.get(u.id));
    }

    // ---- avatar frames ----

    private static Map<String, Object> frame(User me, Map<String, Object> f) {
        Map<String, Object> m = Store.out(f);
        long id = lnum(f.get("avatarFrameId"));
        Long exp = me.frames.get(id);
        boolean owned = exp != null && exp > System.currentTimeMillis();
        m.put("ownedExpiredTime", owned ? exp : 0L);
        m.put("using", owned && me.usingFrame == id ? 1 : 0);
        m.put("selected", false);
        return m;
    }

    private static void buyFrame(Store db, User payer, User owner, Map<String, Object> f) {
        int price = num(f.get("diamond"));
        if (price <= 0) {
            throw new ApiError("该头像框不可购买");
        }
        db.spend(payer, price, 11, "头像框【" + f.get("name") + "】" + (payer == owner ? "" : " - " + owner.nick()), owner.sid());
        long id = lnum(f.get("avatarFrameId"));
        long now = System.currentTimeMillis();
        long base = Math.max(now, owner.frames.getOrDefault(id, 0L));
        owner.frames.put(id, base + Math.max(1, num(f.get("expireDays"))) * 86400000L);
    }
}

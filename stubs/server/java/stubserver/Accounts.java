// Replacement for the app's back-end (which can't be had), written from its callers:
// accounts, ledger, bills, recharges, transfers, red packets, member cards, roadside time, valet parking,
// the seat-rental board, shared seats, car authentication, withdrawals and suggestions.
package stubserver;

import static stubserver.Req.fail;
import static stubserver.Req.m;
import static stubserver.Req.newest;
import static stubserver.Req.now;
import static stubserver.Req.num;
import static stubserver.Req.out;
import static stubserver.Req.row;
import static stubserver.Req.y;
import static stubserver.Services.eq;
import static stubserver.Services.filter;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps numeric request codes to handlers that read request parameters and read or change rows held
 * as string maps. Valet orders and owner seats under review change state only when read: advance
 * and ownerSeats compare each row's status_time with the clock. advance loops, so several overdue
 * valet steps are applied in one read; each step is stamped at the previous status_time plus the
 * step and logs a valet_status row through status. A shared-seat booking moves the park's margin
 * from fundavl to fundfrz through hold and sets the owner seat to 4. endBooking gives the margin
 * back and sets the seat to 3.
 */
final class Accounts {
    static final String ACC = "id cust_id security_account_code assets_type assets_code last_fundbal fundbal fundavl fundfrz cashbal assets_state";
    static final String TRACE = "id node_id digital_code cust_id security_account_code assets_type assets_code assets_subtype trans_datetime"
            + " trade_amt fee_amt start_bal end_bal trade_obj_type trade_obj_id digest_name description remark commprovider cust_name"
            + " recvtime sendtime tradetype";
    static final String BILL = "id cust_id cust_name order_number usingobj comm_code commname commtype commprovider orderamount"
            + " delivery_place delivery_area tradetype tradenumber tradeamount orderstate lc_id logisticsnumber recvaddress recvname"
            + " recvmobile post_code invoice invoice_title invoice_type invoice_content ordertime endtime sendtime recvtime description"
            + " remark batch_number inphoto outphoto problem";
    static final String RECHARGE = "id cust_id security_account_code payment_method money_password transamount transtime transtate"
            + " endtime content target_asset_accout_id match_datetime order_datetime result_msg target_sec_id trans_state transamt";
    static final String TRANSFER = "id cust_id security_account_code payment_method trans_code transamount transtime transtate content"
            + " target_cust_id target_asset_accout_id";
    static final String RED = "id cust_id assets_type one_price giving_time get_starttime get_endtime enter_photokey red_photokey"
            + " activity_title activity_introduce order_cust_id order_cust_name assets_id";
    static final String SITE = "id site_name site_code #distance feehour feesrv preferflag appointflag address isonline photokey @lng @lat"
            + " feedesc addedserves addtime audit business_code businesshours capacity_num ceilflag ceilparkfee comment_num cust_id"
            + " delflag feeamt feeindex free_num logon node_id order_num region_code score";
    static final String VORDER = "id address car_brand car_id cellphone chargeamt charger_cust_id cityname cust_id getter_cust_id"
            + " @lat @lng node_id order_status order_time park_code park_name parkamt parker_etime parker_gtime parker_rtime"
            + " parker_stime parkfee parktime passcode pay_mode paystate preferamt remark returner_cust_id serialno servicefee"
            + " site_code site_name space_code tradeorderid fundbal";
    static final String POST = "id node_id cust_id #rental_type seat_status @lng @lat #seat_type seat_desc seat_title seat_site seat_price"
            + " phone_number contact_name seat_area seat_share_code picture1 picture2 picture3 picture4 picture5 picture6"
            + " release_time check_status #distance";
    static final String POST_KEYS = "rental_type seat_status seat_type seat_desc seat_title seat_site seat_price phone_number"
            + " contact_name seat_area seat_share_code picture1 picture2 picture3 picture4 picture5 picture6";
    static final String OWNER_KEYS = "login_name cust_name mobile park_name seat_type description remark url1 url2 url3 url4 url5 url6";
    static final String OWNER = "id login_name cust_id cust_name mobile park_code park_name seat_share_code seat_type description"
            + " remark url1 url2 url3 url4 url5 url6 seat_status audit_flag";
    static final String SHARE = "id park_code park_name seat_share_code login_name cust_id share_type share_day_array start_time"
            + " end_time share_state url1 seat_desc";
    static final String[] VALET = {"", "已下单", "正在派单", "泊车员正在接车", "正在泊车", "已停好", "已预约取车", "正在派单",
            "正在还车", "待支付", "已支付", "已评价", "已分享", "已取消", "异常"};
    static final Set<String> ENDED = Set.of("11", "12", "13", "14");

    static String custOf(Req r, String loginName) {
        for (Map<String, String> u : r.s.table("users"))
            if (loginName != null && (loginName.equals(u.get("mobile")) || loginName.equals(u.get("name")))) return u.get("cust_id");
        return null;
    }

    // ---- valet orders: transient states advance by themselves every -Dstubserver.valetStep seconds (default 20) ----
    static Map<String, String> advance(Req r, Map<String, String> o) {
        long step = Long.getLong("stubserver.valetStep", 20);
        while (true) {
            int st = (int) num(o.get("order_status"), 0);
            if (!(st >= 1 && st <= 4 || st >= 6 && st <= 8)) return o;
            LocalDateTime last = Req.time(o.get("status_time"));
            if (last.plusSeconds(step).isAfter(LocalDateTime.now())) return o;
            String t = last.plusSeconds(step).format(Store.TIME);
            Map<String, String> site = r.s.find("valet_sites", "site_code", o.get("site_code"));
            Map<String, String> parker = r.s.find("valet_parkers", "site_code", o.get("site_code"));
            if (st == 1 && parker != null) o.putAll(row("getter_cust_id", parker.get("cust_id"), "getter_name",
                    parker.get("parker_name"), "getter_phone", parker.get("cellphone"), "parker_gtime", t));
            if (st == 4) o.putAll(row("parker_stime", t, "park_name", site == null ? "" : site.get("park_name"), "space_code", "B1-" + o.get("id"),
                    "car_photo_url", r.base + "/img/valet_car.png", "key_photo_url", r.base + "/img/valet_key.png",
                    "panel_photo_url", r.base + "/img/valet_panel.png"));
            if (st == 6 && parker != null) o.putAll(row("returner_cust_id", parker.get("cust_id"), "returner_name",
                    parker.get("parker_name"), "returner_phone", parker.get("cellphone")));
            if (st == 8) {
                long min = Req.minutes(o.get("parker_stime"), t);
                BigDecimal fee = m(site == null ? "0" : site.get("feehour")).multiply(BigDecimal.valueOf(Math.max(1, (min + 59) / 60)));
                BigDecimal srv = m(site == null ? "0" : site.get("feesrv"));
                o.putAll(row("parker_rtime", t, "parker_etime", t, "parktime", String.valueOf(min * 60), "parkfee", y(fee),
                        "parkamt", y(fee), "servicefee", y(srv), "chargeamt", y(fee.add(srv).subtract(m(o.get("preferamt"))).max(m("0")))));
            }
            status(r, o, String.valueOf(st + 1), t);
        }
    }

    static Map<String, String> status(Req r, Map<String, String> o, String st, String t) {
        o.put("order_status", st);
        o.put("status_time", t);
        int i = (int) num(st, 14);
        return r.s.insert("valet_status", row("order_id", o.get("id"), "order_status", st, "occur_time", t,
                "order_des", VALET[i >= 0 && i < VALET.length ? i : 14]));
    }

    static Map<String, String> order(Req r, String id) {
        return advance(r, r.get("valet_orders", "id", id, "代泊订单不存在"));
    }

    /** Latest unfinished valet order of a customer, or null. */
    static Map<String, String> unfinished(Req r, String cust) {
        for (Map<String, String> o : newest(r.s.where("valet_orders", "cust_id", cust)))
            if (!ENDED.contains(advance(r, o).get("order_status"))) return o;
        return null;
    }

    static Map<String, String> site(Req r, Map<String, String> s) {
        Map<String, String> c = new LinkedHashMap<>(s);
        List<Map<String, String>> cm = r.s.where("valet_comments", "site_code", s.get("site_code"));
        double sum = 0;
        for (Map<String, String> x : cm) sum += num(x.get("score"), 0);
        c.put("comment_num", String.valueOf(cm.size()));
        if (!cm.isEmpty()) c.put("score", String.valueOf(Math.round(sum / cm.size())));
        c.put("order_num", String.valueOf(r.s.where("valet_orders", "site_code", s.get("site_code")).size()));
        return c;
    }

    // ---- shared seats: a seat in review (seat_status 1) is decided -Dstubserver.auditStep seconds (default 20) after it was
    // sent, as an auditor would: approved (2) with both photos (property papers url1, seat url2), else refused (5) with the reason ----
    static List<Map<String, String>> ownerSeats(Req r, String... keyValues) {
        LocalDateTime due = LocalDateTime.now().minusSeconds(Long.getLong("stubserver.auditStep", 20));
        for (Map<String, String> o : r.s.where("owner_seats", "seat_status", "1")) {
            if (Req.time(o.get("status_time")).isAfter(due)) continue;
            String miss = !Req.given(o.get("url1")) ? "产权照片" : !Req.given(o.get("url2")) ? "车位照片" : null;
            o.putAll(row("seat_status", miss == null ? "2" : "5", "audit_flag", miss == null ? "1" : "2",
                    "remark", miss == null ? "" : "缺少" + miss + "，无法核实车位"));
        }
        return r.s.where("owner_seats", keyValues);
    }

    static Map<String, String> ownerSeat(Req r, String park, String code) {
        List<Map<String, String>> l = ownerSeats(r, "park_code", park, "seat_share_code", code);
        return l.isEmpty() ? null : l.get(0);
    }

    static Map<String, String> currentOrder(Req r, String park, String code) {
        for (Map<String, String> o : newest(r.s.where("share_orders", "park_code", park, "seat_share_code", code)))
            if (Set.of("31", "33", "36").contains(o.get("state"))) return o;
        return null;
    }

    static Map<String, String> activeShare(Req r, String park, String code) {
        for (Map<String, String> s : newest(r.s.where("share_schedules", "park_code", park, "seat_share_code", code)))
            if (!"5".equals(s.get("share_state"))) return s;
        return null;
    }

    static boolean available(Map<String, String> s, String from, String to) {
        String a = Req.ts(from), b = Req.ts(to);
        if (a == null || b == null || a.compareTo(b) >= 0) return false;
        if ("1".equals(s.get("share_type"))) return a.compareTo(Req.ts(s.get("start_time"))) >= 0 && b.compareTo(Req.ts(s.get("end_time"))) <= 0;
        String st = (s.get("start_time") + "000000").substring(0, 6), en = (s.get("end_time") + "000000").substring(0, 6);
        String days = s.get("share_day_array") == null ? "" : s.get("share_day_array");
        String day = String.valueOf(Req.time(a).getDayOfWeek().getValue());
        return a.substring(0, 8).equals(b.substring(0, 8)) && a.substring(8).compareTo(st) >= 0 && b.substring(8).compareTo(en) <= 0
                && (days.replace("0", "").isEmpty() || days.contains(day));
    }

    /** Holds a booking's margin (amount > 0: from fundavl into fundfrz) or gives it back (amount < 0); the balance stays. */
    static void hold(Req r, String cust, BigDecimal amount) {
        Map<String, String> a = r.account(cust, "1");
        a.put("fundavl", y(m(a.get("fundavl")).subtract(amount)));
        a.put("cashbal", a.get("fundavl"));
        a.put("fundfrz", y(m(a.get("fundfrz")).add(amount)));
    }

    /** Ends a booking in the given state (32 cancelled, 34 left): its margin given back, the seat offered again. */
    static void endBooking(Req r, Map<String, String> x, String state) {
        x.put("state", state);
        hold(r, x.get("cust_id"), m(x.get("margin")).negate());
        Map<String, String> o = ownerSeat(r, x.get("park_code"), x.get("seat_share_code"));
        if (o != null) o.put("seat_status", "3");
    }

    static void register(Map<String, ReplacementServer.Handler> h) {
        // accounts, ledger, bills
        h.put("82202025", r -> out(r.account(r.needCust(), r.g0("assets_type")), ACC));
        h.put("82202026", r -> {
            r.account(r.needCust(), "1");
            List<Map<String, String>> l = new ArrayList<>(r.s.where("accounts", "cust_id", r.needCust(),
                    "assets_type", r.g0("assets_type"), "assets_state", r.g0("assets_state")));
            l.sort(Comparator.comparingDouble(x -> num(x.get("assets_type"), 0)));
            return out(r.page(l, false), ACC);
        });
        h.put("82202027", r -> ledger(r, "starttime", "endtime"));
        h.put("82202101", r -> ledger(r, "starttime", "endtime"));
        h.put("83201004", r -> {
            double lo = num(r.g("amt_min"), -1e12), hi = num(r.g("amt_max"), 1e12);
            return out(newest(filter(r.s.where("orders", "cust_id", r.g0("cust_id"), "id", r.g("trade_obj_id"),
                    "usingobj", r.g("usingobj"), "commprovider", r.g("commprovider"), "tradetype", r.g("tradetype"),
                    "batch_number", r.g("batch_number")), x -> num(x.get("orderamount"), 0) >= lo && num(x.get("orderamount"), 0) <= hi
                    && r.within(x, "ordertime", "stime", "etime"))), BILL);
        });
        h.put("82202001", r -> {
            String cust = r.needCust();
            if (m(r.g("transamount", "0")).signum() <= 0) throw fail("充值金额不正确");
            Map<String, String> a = r.account(cust, "1");
            return out(r.s.insert("recharges", r.put(row("cust_id", cust, "security_account_code", a.get("security_account_code"),
                    "transtime", now(), "order_datetime", now(), "transtate", "0", "trans_state", "0", "result_msg", "待支付",
                    "transamt", y(m(r.g("transamount")))), "payment_method transamount description")), RECHARGE);
        });
        h.put("82202002", r -> out(r.page(newest(filter(r.s.where("recharges", "id", r.g0("id"), "cust_id", r.g0("cust_id"),
                "payment_method", r.g0("payment_method")), x -> r.within(x, "transtime", "starttime", "endtime"))), false), RECHARGE));
        h.put("82202003", r -> {
            String cust = r.needCust(), to = r.g("traget_cust_id", r.g("target_cust_id"));
            Map<String, String> u = r.get("users", "cust_id", cust, "用户不存在");
            r.get("users", "cust_id", to, "收款用户不存在");
            if (r.g("money_password") != null && !r.g("money_password").equals(u.get("password"))) throw fail("支付密码错误");
            BigDecimal amt = m(r.need("transamount"));
            if (amt.signum() <= 0) throw fail("转账金额不正确");
            Map<String, String> t = r.s.insert("transfers", r.put(row("cust_id", cust, "target_cust_id", to, "transtime", now(),
                    "transtate", "1"), "security_account_code payment_method trans_code transamount content target_asset_accout_id"));
            r.move(cust, "1", amt.negate(), "01020105", "转账", "3", t.get("id"));
            r.move(to, "1", amt, "01020105", "转账", "3", t.get("id"));
            return out(t, TRANSFER);
        });
        h.put("82202004", r -> out(r.page(newest(filter(r.s.where("transfers", "cust_id", r.g0("cust_id"),
                "target_cust_id", r.g0("target_cust_id")), x -> r.within(x, "transtime", "starttime", "endtime"))), false), TRANSFER));
        h.put("82303022", r -> out(newest(r.s.where("identity_files", "object_id", r.g("object_id"), "filetype", r.g0("filetype"))),
                "id addtime file_desc file_name file_url filekey filetype object_id yun_name"));

        // red packets and coupons
        h.put("82202401", r -> reds(r, true));
        h.put("82202402", r -> reds(r, false));
        h.put("82202061", r -> {
            Map<String, String> p = receive(r);
            r.move(p.get("cust_id"), "1", m(p.get("one_price")), "01010212", "红包领取", "3", p.get("id"));
            return List.of();
        });
        h.put("82202062", r -> {
            receive(r);
            return List.of();
        });

        // member cards
        h.put("82202073", r -> out(r.page(filter(r.s.table("fee_plans"), x -> !Req.given(x.get("cust_id"))
                || x.get("cust_id").equals(r.g0("cust_id"))), false),
                "id car_type cust_id cust_name role_name region_code region_name card_type month_value remark park_code"));
        h.put("87401005", r -> {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> c : r.s.where("member_cards", "owner_cust_id", r.g0("owner_cust_id"), "car_id", r.g("car_id"))) {
                Map<String, String> p = r.s.find("parks", "park_code", c.get("park_code"));
                Map<String, String> x = p == null ? new LinkedHashMap<>() : Services.park(r, p);
                x.put("free_numid", x.get("free_num"));
                x.putAll(c);
                l.add(x);
            }
            return out(l, "id cust_id cust_name park_code park_name car_id car_type member_type fees_roleid role_name month_value"
                    + " owner_cust_id owner_name tel_no owner_money start_date end_date car_state remark capacity_num free_numid photokey region_code");
        });
        h.put("87401006", r -> {
            String cust = r.g("owner_cust_id", r.cust()), car = r.need("car_id");
            if (cust == null) throw fail("请先登录");
            Map<String, String> plan = r.get("fee_plans", "id", r.need("feesrole_id"), "月卡套餐不存在");
            Map<String, String> u = r.get("users", "cust_id", cust, "用户不存在");
            // a plan's month_value is its price; its card_type the period (1 月卡, 2 季卡, 3 半年卡, 4 年卡)
            long n = Math.max(1, (long) num(r.g("buy_num"), 1)), months = new long[] {0, 1, 3, 6, 12}[(int) num(plan.get("card_type"), 1)] * n;
            BigDecimal amt = r.g("amount_num") != null ? m(r.g("amount_num")) : m(plan.get("month_value")).multiply(BigDecimal.valueOf(n));
            Map<String, String> p = r.s.find("parks", "park_code", plan.get("park_code"));
            Map<String, String> o = r.pay(cust, amt, "02050616", "购买会员卡", "6", car, row("cust_name", p == null ? "" : p.get("name")));
            Map<String, String> card = null;
            for (Map<String, String> c : r.s.where("member_cards", "owner_cust_id", cust, "car_id", car, "fees_roleid", plan.get("id"))) card = c;
            String today = now();
            if (card == null) card = r.s.insert("member_cards", row("cust_id", cust, "cust_name", u.get("name"), "park_code",
                    plan.get("park_code"), "park_name", p == null ? "" : p.get("name"), "car_id", car, "car_type", plan.get("car_type"),
                    "member_type", plan.get("card_type"), "fees_roleid", plan.get("id"), "role_name", plan.get("role_name"),
                    "owner_cust_id", cust, "owner_name", u.get("name"), "tel_no", u.get("mobile"), "start_date",
                    Req.ts(r.g("start_date", today)), "end_date", "", "car_state", "1", "region_code", plan.get("region_code")));
            String from = card.get("end_date").compareTo(today) > 0 ? card.get("end_date") : card.get("start_date").compareTo(today) > 0
                    ? card.get("start_date") : today;
            String end = Req.time(from).plusMonths(months).format(Store.TIME);
            card.put("end_date", end);
            card.put("month_value", String.valueOf((long) num(card.get("month_value"), 0) + months));
            card.put("owner_money", y(m(card.get("owner_money")).add(amt)));
            return r.s.insert("card_purchases", row("cust_id", cust, "send_cust_id", cust, "car_id", car, "amount_type",
                    r.g("payment_method", "5"), "fees_roleid", plan.get("id"), "role_name", plan.get("role_name"), "month_value",
                    String.valueOf(months), "up_time", now(), "amount_num", y(amt), "start_date", from, "end_date", end,
                    "card_type", plan.get("card_type"), "card_num", String.valueOf(n), "order_id", o.get("id")));
        });
        h.put("87401008", r -> out(r.page(newest(filter(r.s.where("card_purchases", "cust_id", r.g0("cust_id"), "send_cust_id",
                r.g0("send_cust_id"), "car_id", r.g("car_id")), x -> !"0".equals(x.get("card_num")) && r.within(x, "up_time", "stime", "etime"))), false),
                "id car_id amount_type fees_roleid role_name month_value up_time amount_num start_date end_date card_type card_num"));

        // roadside parking
        h.put("87701026", r -> {
            Map<String, String> s = r.get("roadside_seats", "seat_no", r.need("seat_no"), "泊位号不存在，请核对");
            long hours = (long) Math.ceil(num(r.g("parkingtime"), 0) / 60);
            return row("seat_no", s.get("seat_no"), "region_name", s.get("region_name"), "parkamt", y(m(s.get("price")).multiply(BigDecimal.valueOf(hours))));
        });
        h.put("87701042", r -> {
            Map<String, String> s = r.get("roadside_seats", "seat_no", r.need("seat_no"), "泊位号不存在，请核对");
            if (!r.s.where("roadside_sessions", "seat_code", s.get("seat_no"), "state", "1").isEmpty()) throw fail("该泊位正在使用中");
            String car = r.need("car_id"), cust = r.user() != null ? r.user().get("cust_id") : null;
            if (cust == null && r.s.find("cars", "car_id", car) != null) cust = r.s.find("cars", "car_id", car).get("cust_id");
            if (cust == null) throw fail("请先登录");
            long mins = (long) num(r.need("buy_mins"), 0);
            if (mins <= 0) throw fail("购买时长不正确");
            BigDecimal amt = r.g("amount") != null ? m(r.g("amount")) : m(s.get("price")).multiply(BigDecimal.valueOf((mins + 59) / 60));
            String end = LocalDateTime.now().plusMinutes(mins).format(Store.TIME);
            Map<String, String> o = r.pay(cust, amt, "02050515", "停车支付", "7", car, row("cust_name", s.get("region_name"),
                    "delivery_place", s.get("seat_no"), "sendtime", now(), "recvtime", end));
            r.s.insert("roadside_sessions", row("seat_code", s.get("seat_no"), "cust_id", cust, "car_id", car, "start_time", now(),
                    "end_time", end, "buytime", String.valueOf(mins * 60),
                    "amount", y(amt), "region_name", s.get("region_name"), "isRenew", "0", "state", "1", "order_id", o.get("id")));
            r.message(cust, "5", "购买停车时间成功", car + "在泊位" + s.get("seat_no") + "购买" + mins + "分钟");
            return row("order_id", o.get("id"), "seat_code", s.get("seat_no"));
        });
        h.put("87701043", r -> {
            List<Map<String, String>> l = r.s.where("roadside_sessions", "seat_code", r.need("seat_no"), "state", "1");
            if (l.isEmpty()) throw fail("该泊位没有进行中的停车");
            Map<String, String> x = l.get(0);
            long mins = (long) num(r.need("buy_mins"), 0);
            if (mins <= 0) throw fail("购买时长不正确");
            Map<String, String> s = r.s.find("roadside_seats", "seat_no", x.get("seat_code"));
            BigDecimal amt = r.g("amount") != null ? m(r.g("amount")) : m(s.get("price")).multiply(BigDecimal.valueOf((mins + 59) / 60));
            LocalDateTime end = Req.time(x.get("end_time"));
            String until = (end.isBefore(LocalDateTime.now()) ? LocalDateTime.now() : end).plusMinutes(mins).format(Store.TIME);
            Map<String, String> o = r.pay(x.get("cust_id"), amt, "02050515", "停车支付", "7", x.get("car_id"), row("cust_name",
                    x.get("region_name"), "delivery_place", x.get("seat_code"), "sendtime", x.get("start_time"), "recvtime", until));
            x.put("end_time", until);
            x.put("buytime", String.valueOf((long) num(x.get("buytime"), 0) + mins * 60));
            x.put("amount", y(m(x.get("amount")).add(amt)));
            x.put("isRenew", "1");
            return row("order_id", o.get("id"), "seat_code", x.get("seat_code"));
        });
        h.put("87701051", r -> {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> x : newest(r.s.where("roadside_sessions", "cust_id", r.g("userid", r.cust()), "state", "1")))
                l.add(row("id", x.get("id"), "isRenew", x.get("isRenew"), "carno", x.get("car_id"), "parkSeatCode", x.get("seat_code"),
                        "buyParkMoney", x.get("amount"), "buytime", x.get("buytime"), "remainTime", String.valueOf(
                                java.time.Duration.between(LocalDateTime.now(), Req.time(x.get("end_time"))).getSeconds()),
                        "parkRegionName", x.get("region_name"), "resultCount", "1"));
            return l;
        });
        h.put("87701030", r -> {
            List<Map<String, String>> l = r.s.where("roadside_sessions", "seat_code", r.need("seat_code"), "state", "1");
            if (l.isEmpty()) throw fail("该泊位没有进行中的停车");
            l.get(0).put("state", "2");
            l.get(0).put("leave_time", now());
            return List.of();
        });

        // valet parking
        h.put("83100001", r -> out(r.page(r.near(r.s.table("valet_sites"), "radius", "3".equals(r.g("orderby", "3"))), false)
                .stream().map(x -> site(r, x)).toList(), SITE));
        h.put("83100002", r -> out(site(r, r.get("valet_sites", "site_code", r.need("site_code"), "代泊站点不存在")), SITE));
        h.put("83100003", r -> {
            String cust = r.needCust();
            Map<String, String> s = r.get("valet_sites", "site_code", r.need("site_code"), "代泊站点不存在");
            if (unfinished(r, cust) != null) throw fail("您还有未完成的代泊订单");
            Map<String, String> car = r.s.find("cars", "car_id", r.need("car_id"));
            Map<String, String> u = r.s.find("users", "cust_id", cust);
            Map<String, String> o = r.s.insert("valet_orders", row("cust_id", cust, "site_code", s.get("site_code"), "site_name",
                    s.get("site_name"), "address", s.get("address"), "lat", s.get("lat"), "lng", s.get("lng"), "car_id", r.g("car_id"),
                    "car_brand", car == null ? "" : car.get("car_brand"), "cellphone", u == null ? "" : u.get("mobile"), "cityname", "武汉市",
                    "order_time", now(), "serialno", "V" + now() + r.s.nextId("valet_serial"), "passcode",
                    String.valueOf(1000 + (int) (Math.random() * 9000)), "preferamt", "0.00", "paystate", "0", "pay_mode", "",
                    "feehour", s.get("feehour"), "feesrv", s.get("feesrv"), "feedesc", s.get("feedesc"), "photokey", s.get("photokey")));
            status(r, o, "1", now());
            return row("order_id", o.get("id"));
        });
        h.put("83100004", r -> {
            Map<String, String> o = order(r, r.need("order_id"));
            if (!Set.of("4", "5").contains(o.get("order_status"))) throw fail("车辆尚未停好，暂不能取车");
            status(r, o, "6", now());
            return row("order_id", o.get("id"));
        });
        h.put("83100005", r -> {
            Map<String, String> o = order(r, r.need("order_id"));
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> s : newest(r.s.where("valet_status", "order_id", o.get("id"))))
                l.add(row("id", s.get("id"), "order_status", s.get("order_status"), "occur_time", s.get("occur_time"), "order_des",
                        s.get("order_des"), "begin_time", o.get("order_time"), "end_time", o.get("parker_rtime"), "car_photo_url",
                        o.get("car_photo_url"), "key_photo_url", o.get("key_photo_url"), "panel_photo_url", o.get("panel_photo_url"),
                        "charge_amt", o.get("chargeamt"), "fundbal_amt", o.get("fundbal"), "getter_cust_id", o.get("getter_cust_id"),
                        "getter_name", o.get("getter_name"), "getter_phone", o.get("getter_phone"), "park_amt", o.get("parkamt"),
                        "park_fee", o.get("parkfee"), "park_time", o.get("parktime"), "pass_code", o.get("passcode"), "pay_mode",
                        o.get("pay_mode"), "prefer_amt", o.get("preferamt"), "returner_cust_id", o.get("returner_cust_id"),
                        "returner_name", o.get("returner_name"), "returner_phone", o.get("returner_phone"), "service_fee", o.get("servicefee")));
            return l;
        });
        h.put("83100006", r -> out(r.get("valet_parkers", "cust_id", r.need("cust_id"), "泊车员不存在"), "id cancel_order_num"
                + " cancel_ratio cust_id driving_years employ_status idcode idtype node_id order_num parker_name photo_key score site_code site_name status cellphone"));
        h.put("83100007", r -> {
            Map<String, String> o = order(r, r.need("order_id"));
            return row("car_photo_url", o.get("car_photo_url"), "key_photo_url", o.get("key_photo_url"), "panel_photo_url",
                    o.get("panel_photo_url"), "park_name", o.get("park_name"), "parker_stime", o.get("parker_stime"), "passcode", o.get("passcode"));
        });
        h.put("83100009", r -> out(r.page(newest(r.s.where("valet_comments", "site_code", r.g("site_code"))), false),
                "id comment_time score content car_id car_brand photokey"));
        h.put("83100011", r -> {
            Map<String, String> o = unfinished(r, r.needCust());
            return out(o == null ? row("id", "0") : o, "id feehour feesrv feedesc photokey site_name order_status");
        });
        h.put("83100012", r -> out(order(r, r.need("id")), VORDER));
        h.put("83100014", r -> {
            Map<String, String> o = order(r, r.need("order_id"));
            Map<String, String> s = r.s.find("valet_sites", "site_code", o.get("site_code"));
            Map<String, String> c = r.s.insert("valet_comments", row("order_id", o.get("id"), "site_code", o.get("site_code"),
                    "cust_id", o.get("cust_id"), "score", r.g("score", "5"), "content", r.g("content"), "comment_time", now(),
                    "car_id", o.get("car_id"), "car_brand", o.get("car_brand"), "photokey", s == null ? "" : s.get("photokey")));
            status(r, o, "11", now());
            return row("id", c.get("id"));
        });
        h.put("83100015", r -> {
            Map<String, String> o = order(r, r.need("order_id"));
            if (ENDED.contains(o.get("order_status"))) throw fail("订单已结束");
            return row("id", status(r, o, r.need("order_status"), now()).get("id"));
        });
        h.put("83100025", r -> {
            Map<String, String> o = order(r, r.need("order_id"));
            if (!"9".equals(o.get("order_status"))) throw fail("订单当前不能支付");
            BigDecimal amt = r.g("chargeamt") != null ? m(r.g("chargeamt")) : m(o.get("chargeamt"));
            Map<String, String> b = r.pay(r.g("cust_id", o.get("cust_id")), amt, "02050550", "代泊停车", "8", o.get("car_id"),
                    row("cust_name", o.get("park_name"), "sendtime", o.get("parker_stime"), "recvtime", o.get("parker_rtime")));
            o.putAll(row("paystate", "1", "pay_mode", "2", "tradeorderid", b.get("id"), "fundbal", y(amt), "charger_cust_id", o.get("cust_id")));
            status(r, o, "10", now());
            return row("id", b.get("id"));
        });
        h.put("83100023", r -> row("order_id", r.g("trace_index"), "paystate", "0"));

        // seat-rental board
        h.put("83900001", r -> {
            String q = r.g("query_type", "1"), cust = r.g("cust_id");
            String[] words = r.g("key_word") == null ? new String[0] : r.g("key_word").split("\\s+");
            double lo = num(r.g("price_min"), -1e12), hi = num(r.g("price_max"), 1e12);
            List<Map<String, String>> l = r.near(filter(r.s.table("seat_posts"), x -> {
                if ("5".equals(q) ? !eq(x.get("cust_id"), cust) : !"2".equals(x.get("check_status"))) return false;
                if (!eq(x.get("rental_type"), r.g0("rental_type")) || !eq(x.get("seat_status"), r.g0("seat_status"))) return false;
                if (!"5".equals(q) && r.g0("seat_status") == null && !"1".equals(x.get("seat_status"))) return false;
                for (String w : words) if (!(x.get("seat_title") + x.get("seat_site") + x.get("seat_desc")).contains(w)) return false;
                return num(x.get("seat_price"), 0) >= lo && num(x.get("seat_price"), 0) <= hi;
            }), "", false);
            l = newest(l);
            if ("2".equals(q)) l.sort(Comparator.comparingDouble(x -> num(x.get("distance"), 0)));
            if ("3".equals(q)) l.sort(Comparator.comparingDouble(x -> -num(x.get("seat_price"), 0)));
            if ("4".equals(q)) l.sort(Comparator.comparingDouble(x -> num(x.get("seat_price"), 0)));
            return out(r.page(l, true), POST);
        });
        h.put("83900002", r -> {
            Map<String, String> x = r.put(row("node_id", "1", "cust_id", r.needCust(), "release_time", now(), "check_status", "2",
                    "seat_status", "1", "rental_type", "1"), POST_KEYS);
            if (r.g("lat") != null) x.putAll(row("lat", String.valueOf(Req.deg(r.g("lat"))), "lng", String.valueOf(Req.deg(r.g("lng")))));
            return out(r.s.insert("seat_posts", x), POST);
        });
        h.put("83900003", r -> {
            Map<String, String> x = r.get("seat_posts", "id", r.need("id"), "发布信息不存在");
            if (r.g("cust_id") != null && !r.g("cust_id").equals(x.get("cust_id"))) throw fail("只能修改自己发布的信息");
            r.put(x, POST_KEYS);
            if (r.g("lat") != null) x.putAll(row("lat", String.valueOf(Req.deg(r.g("lat"))), "lng", String.valueOf(Req.deg(r.g("lng")))));
            return out(x, POST);
        });
        h.put("83900007", r -> {
            Map<String, String> x = r.get("seat_posts", "id", r.need("order_id"), "发布信息不存在");
            String cust = r.needCust();
            Map<String, String> u = r.s.find("users", "cust_id", cust);
            return out(r.s.insert("seat_post_comments", row("order_id", x.get("id"), "cust_id", cust, "score", r.g("score", "5"),
                    "content", r.need("content"), "comment_time", now(), "mobile", u == null ? "" : u.get("mobile"))),
                    "id order_id cust_id score content comment_time mobile");
        });
        h.put("83900008", r -> out(r.page(newest(r.s.where("seat_post_comments", "order_id", r.need("order_id"))), true),
                "id order_id cust_id score content comment_time mobile"));

        // shared seats, car authentication, withdrawals, suggestions
        h.put("83601011", r -> {
            String park = r.need("park_code"), code = r.need("seat_share_code");
            if (ownerSeat(r, park, code) != null) throw fail("该车位已提交过");
            return row("id", r.s.insert("owner_seats", r.put(row("cust_id", r.needCust(), "park_code", park, "seat_share_code", code,
                    "seat_status", "1", "audit_flag", "0", "create_time", now(), "status_time", now()), OWNER_KEYS)).get("id"));
        });
        h.put("83601048", r -> {
            Map<String, String> o = ownerSeat(r, r.need("park_code"), r.need("seat_share_code"));
            if (o == null || !o.get("cust_id").equals(r.needCust())) throw fail("车位信息不存在");
            r.put(o, OWNER_KEYS).putAll(row("seat_status", "1", "audit_flag", "0", "status_time", now()));
            return row("id", o.get("id"));
        });
        h.put("83601014", r -> out(r.page(ownerSeats(r, "park_code", r.g("park_code"), "seat_share_code",
                r.g("seat_share_code"), "login_name", r.g("login_name"), "audit_flag", r.g0("audit_flag")), false), OWNER));
        h.put("83601052", r -> {
            List<Map<String, String>> all = newest(ownerSeats(r, "cust_id", r.needCust(), "seat_status", r.g0("seat_status")));
            List<Map<String, String>> l = new ArrayList<>();
            int n = (int) num(r.g0("maxid"), 0);
            for (Map<String, String> o : r.page(all, true)) {
                Map<String, String> s = activeShare(r, o.get("park_code"), o.get("seat_share_code"));
                Map<String, String> c = currentOrder(r, o.get("park_code"), o.get("seat_share_code"));
                l.add(row("id", s == null ? "0" : s.get("id"), "orderid", c == null ? "" : c.get("id"), "photokey", o.get("url1"),
                        "row_no", String.valueOf(++n), "seat_share_code", o.get("seat_share_code"), "park_name", o.get("park_name"),
                        "park_code", o.get("park_code"), "seat_status", o.get("seat_status")));
            }
            return l;
        });
        h.put("83601031", r -> {
            Map<String, String> o = ownerSeat(r, r.need("park_code"), r.need("seat_share_code"));
            if (o == null) throw fail("车位信息不存在");
            if (!"2".equals(o.get("seat_status"))) throw fail("该车位当前不能发布共享");
            Map<String, String> s = r.s.insert("share_schedules", r.put(row("park_code", o.get("park_code"), "park_name",
                    o.get("park_name"), "seat_share_code", o.get("seat_share_code"), "cust_id", o.get("cust_id"), "login_name",
                    o.get("login_name"), "share_state", "1", "url1", o.get("url1"), "seat_desc", o.get("description")),
                    "share_type share_day_array start_time end_time"));
            o.put("seat_status", "3");
            return row("id", s.get("id"));
        });
        h.put("83601046", r -> {
            Map<String, String> s = r.get("share_schedules", "id", r.need("id"), "共享信息不存在");
            r.put(s, "share_type share_day_array start_time end_time share_state");
            Map<String, String> o = ownerSeat(r, s.get("park_code"), s.get("seat_share_code"));
            if ("5".equals(s.get("share_state")) && o != null) {
                if (currentOrder(r, s.get("park_code"), s.get("seat_share_code")) != null) throw fail("车位正在出租中，不能停止共享");
                o.put("seat_status", "2");
            }
            return row("id", s.get("id"));
        });
        h.put("83601033", r -> out(r.page(newest(filter(r.s.where("share_schedules", "login_name", r.g("login_name"), "park_code",
                r.g("park_code"), "seat_share_code", r.g("seat_share_code"), "share_type", r.g0("share_type")),
                x -> !"5".equals(x.get("share_state")))), false), SHARE));
        h.put("83601047", r -> out(r.page(filter(r.s.where("share_schedules", "park_code", r.g("park_code")), x -> {
            Map<String, String> o = ownerSeat(r, x.get("park_code"), x.get("seat_share_code"));
            return !"5".equals(x.get("share_state")) && o != null && "3".equals(o.get("seat_status"));
        }), false), SHARE));
        h.put("83601036", r -> {
            String cust = r.needCust(), park = r.need("park_code"), code = r.need("seat_share_code"), car = r.need("car_id");
            Map<String, String> p = Services.parkByCode(r, park), o = ownerSeat(r, park, code), s = activeShare(r, park, code);
            if (o == null || s == null || !"3".equals(o.get("seat_status"))) throw fail("该车位当前不可预订");
            if (!available(s, r.g("create_time"), r.g("leave_time"))) throw fail("预订时间不在车位共享时段内");
            BigDecimal margin = m(p.get("margin")), amt = m(r.g("trade_amount", "0"));
            if (m(r.account(cust, "1").get("fundavl")).compareTo(margin.add(amt)) < 0) throw fail("余额不足，预订需账户余额不少于" + y(margin) + "元");
            if (amt.signum() > 0) r.pay(cust, amt, "02070101", "车位租用", "5", car, row("cust_name", p.get("name"), "delivery_place", code,
                    "sendtime", Req.ts(r.g("create_time")), "recvtime", Req.ts(r.g("leave_time"))));
            Map<String, String> x = r.s.insert("share_orders", row("login_name", r.g("login_name"), "cust_id", cust, "car_id", car,
                    "seat_share_code", code, "park_code", park, "park_name", p.get("name"), "create_time", Req.ts(r.g("create_time")),
                    "leave_time", Req.ts(r.g("leave_time")), "trade_amount", y(amt), "state", "31", "schedule_id", s.get("id"), "margin", y(margin)));
            hold(r, cust, margin);
            o.put("seat_status", "4");
            r.s.insert("parking_sessions", row("serialno", "S" + now() + x.get("id"), "cust_id", cust, "car_id", car, "park_code", park,
                    "parkname", p.get("name"), "region_code", p.get("region_code"), "intime", x.get("create_time"), "outtime", "",
                    "paidamt", "0", "payflag", "9", "tracetype", "3", "orderstate", "31", "share_order_id", x.get("id")));
            r.message(cust, "3", "共享车位预订成功", p.get("name") + "车位" + code + "已为" + car + "预订");
            return List.of(row("id", x.get("id")));
        });
        h.put("83601053", r -> {
            Map<String, String> x = r.get("share_orders", "id", r.need("id"), "订单不存在");
            if (!"31".equals(x.get("state"))) throw fail("该订单不能取消");
            endBooking(r, x, "32");
            r.s.table("parking_sessions").removeIf(s -> x.get("id").equals(s.get("share_order_id")));
            return List.of(row("id", x.get("id")));
        });
        h.put("83601054", r -> {
            String park = r.g("park_code"), code = r.need("share_seat_code");
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> x : r.s.where("share_orders", "park_code", park, "seat_share_code", code)) {
                if (!Set.of("31", "33", "36").contains(x.get("state"))) continue;
                Map<String, String> o = ownerSeat(r, x.get("park_code"), code), u = r.s.find("users", "cust_id", x.get("cust_id"));
                l.add(row("id", x.get("id"), "park_name", x.get("park_name"), "preamt", x.get("trade_amount"), "park_code", x.get("park_code"),
                        "leave_time", x.get("leave_time"), "intime", x.get("create_time"), "using_cnt", String.valueOf(r.s.where("share_orders",
                        "park_code", x.get("park_code"), "seat_share_code", code).size()), "car_id", x.get("car_id"), "share_seat_code", code,
                        "overtime_flag", !r.s.where("suggestions", "obj_id", x.get("id"), "type", "5").isEmpty() ? "1"
                        : now().compareTo(x.get("leave_time")) > 0 ? "2" : "0", "photokey", o == null ? "" : o.get("url1"),
                        "mobile", u == null ? "" : u.get("mobile"), "orderid", x.get("id")));
            }
            return l;
        });
        h.put("83601049", r -> out(r.s.where("park_floor_plans", "park_code", r.g("park_code")), "id park_code url"));
        h.put("83601051", r -> {
            int pay = 0, share = 0;
            for (Map<String, String> p : r.near(r.s.table("parks"), "distance", false)) {
                if ("1".equals(p.get("open_flag"))) pay++;
                if ("1".equals(p.get("isshareplace"))) share++;
            }
            return row("pay_cnt", String.valueOf(pay), "share_cnt", String.valueOf(share));
        });
        h.put("83601021", r -> {
            if (r.g("car_id") == null || r.g("park_code") == null) throw fail("请选择车辆和车场");
            return row("id", r.s.insert("car_auths", r.put(row("cust_id", r.cust(), "audit_flag", "1", "create_time", now()),
                    "park_code login_name remark park_name car_id cust_name assistant_info")).get("id"));
        });
        h.put("83601024", r -> out(r.page(newest(r.s.where("car_auths", "car_id", r.g("car_id"), "park_code", r.g("park_code"),
                "login_name", r.g("login_name"), "audit_flag", r.g0("audit_flag"))), false),
                "id cust_id car_id park_name park_code audit_flag create_time remark login_name cust_name"));
        h.put("83601041", r -> {
            String cust = r.g("cust_id", custOf(r, r.g("login_name")));
            if (cust == null) throw fail("请先登录");
            BigDecimal amt = m(r.need("trade_amt"));
            if (amt.signum() <= 0) throw fail("提现金额不正确");
            if (m(r.account(cust, "4").get("fundavl")).compareTo(amt) < 0) throw fail("可提现余额不足");
            Map<String, String> w = r.s.insert("withdrawals", r.put(row("cust_id", cust, "create_time", now(), "trade_flag", "1",
                    "node_id", "1", "version", "1"), "login_name trade_amt fee_amt trade_type account_info remark"));
            r.move(cust, "4", amt.negate(), "01020106", "收益提现", "4", w.get("id"));
            return List.of(row("id", w.get("id")));
        });
        h.put("83601043", r -> {
            String cust = custOf(r, r.g("login_name"));
            List<Map<String, String>> l = newest(filter(r.s.where("withdrawals", "trade_flag", r.g("trade_flag")),
                    x -> r.g("login_name") == null || r.g("login_name").equals(x.get("login_name")) || eq(x.get("cust_id"), cust) && cust != null));
            List<Map<String, String>> o = out(r.page(l, true), "account_info create_time cust_id fee_amt id login_name node_id oper_cust_id"
                    + " oper_cust_name oper_time remark row_no trade_amt trade_flag trade_type version");
            int n = (int) num(r.g0("maxid"), 0);
            for (Map<String, String> x : o) x.put("row_no", String.valueOf(++n));
            return o;
        });
        h.put("83601055", r -> {
            String cust = r.needCust();
            BigDecimal amt = m(r.need("transamt"));
            if (amt.signum() <= 0) throw fail("转入金额不正确");
            r.move(cust, "4", amt.negate(), "01020107", "收益转入余额", "3", "");
            r.move(cust, "1", amt, "01020107", "收益转入余额", "3", "");
            return List.of(row("id", cust));
        });
        h.put("81706001", r -> {
            if (r.g("content") == null) throw fail("请填写内容");
            Map<String, String> x = r.s.insert("suggestions", r.put(row("cust_id", r.cust(), "create_time", now()), "type content email"
                    + " phone devtype appversion model osmodel last_datetime park_name park_code obj_id photo_type photo_url"));
            if (r.g("photo_url") != null) {
                String url = r.g("photo_url");
                r.s.insert("identity_files", row("object_id", r.g("obj_id", x.get("id")), "filetype", r.g("photo_type", "20"),
                        "file_url", url, "file_name", url.substring(url.lastIndexOf('/') + 1), "filekey", url, "yun_name", url,
                        "addtime", now(), "file_desc", r.g("content")));
            }
            return List.of(row("id", x.get("id")));
        });
    }

    private static List<Map<String, String>> ledger(Req r, String from, String to) {
        double lo = num(r.g("amt_min"), -1e12), hi = num(r.g("amt_max"), 1e12);
        return out(r.page(newest(filter(r.s.where("ledger", "cust_id", r.needCust(), "security_account_code",
                r.g0("security_account_code"), "assets_type", r.g0("assets_type"), "trade_obj_type", r.g0("trade_obj_type")),
                x -> Math.abs(num(x.get("trade_amt"), 0)) >= lo && Math.abs(num(x.get("trade_amt"), 0)) <= hi
                        && r.within(x, "trans_datetime", from, to))), false), TRACE);
    }

    private static List<Map<String, String>> reds(Req r, boolean received) {
        return out(r.page(newest(filter(r.s.where("red_packets", "cust_id", r.needCust(), "assets_type", r.g0("assets_type")),
                x -> Req.given(x.get("giving_time")) == received && (!received || r.within(x, "giving_time", "stime", "etime")))), false), RED);
    }

    private static Map<String, String> receive(Req r) {
        Map<String, String> p = r.get("red_packets", "id", r.need("giving_id"), "红包不存在");
        if (r.g("cust_id") != null && !r.g("cust_id").equals(p.get("cust_id"))) throw fail("红包不存在");
        if (Req.given(p.get("giving_time"))) throw fail("红包已领取");
        p.put("giving_time", now());
        return p;
    }
}

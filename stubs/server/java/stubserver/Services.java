// Replacement for the app's back-end (which can't be had), written from its callers:
// regions, parks, seats, comments, collections, appointments, parking sessions, messages,
// topics and promotions, cars, and the log-in / profile services 89000001-89000005.
package stubserver;

import static stubserver.Req.fail;
import static stubserver.Req.m;
import static stubserver.Req.newest;
import static stubserver.Req.now;
import static stubserver.Req.num;
import static stubserver.Req.out;
import static stubserver.Req.row;
import static stubserver.Req.y;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Registers request handlers under service codes in the given map: each reads parameters through
 * Req, reads or changes the rows of the in-memory store r.s, and shapes results with the
 * space-separated column lists above. Park rows get derived counts from seats and open parking
 * sessions, and session rows get minutes and fees worked out up to now for sessions with no
 * outtime. Handlers change stored rows in place, so later calls see earlier effects: booking marks
 * a seat not idle, cancelling frees it again, and paying adds to paidamt and may end a shared-seat
 * booking.
 */
final class Services {
    static final String PARK = "#id park_code name address @lat @lng #capacity_num #free_num ptype subtype status logon"
            + " feelevel feedesc #score #freetime appointflag photokey cust_id remark #appoint_num islockfix membercarflag"
            + " #total_appoint_number min_appoint_price #appoint_number #distance region_code price open_flag chargamt_per"
            + " round_desc fee_desc margin #seat_count isshareplace controltype";
    static final String BIZ = "id region_code business_code businessname @lat @lng #distance sort photourl remark address";
    static final String SEAT = "id node_id park_code park_name region_code region_name seat_code seat_no idle occutime"
            + " freetime exptime @lng @lat seat_type appointflag charge_code position lockid lock_code lockflag status lockno utime";
    static final String APPOINT = "id preno cust_id park_code park_name locktype seat_code seat_no pretime pretimelong preamt"
            + " lefttime fixflag lock_code lockflag lockmac state create_time";
    static final String SESSION = "id serialno cust_id car_id cartype park_code parkname region_code intime outtime #parktime"
            + " #park_time parkamt chargeamt discountamt paidamt inphoto outphoto payflag paystate tracetype orderstate";
    static final String MSG = "id cust_id messageflag title content send_time readflag";
    static final String TOPIC = "id content title status special isfree url yun_name @lat @lng add_datetime topictype";
    static final String CAR = "id cust_id car_id car_type driving_license car_brand car_models car_style car_remark status";
    static final String USER = "id cust_id mobile name nikename gender photokey email region_code session cust_type cust_status"
            + " cust_level cust_opendate ent_cust_id ent_name last_datetime login_result login_total_ct idcode #member_balance";

    static List<Map<String, String>> filter(List<Map<String, String>> rows, Predicate<Map<String, String>> p) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : rows) if (p.test(r)) l.add(r);
        return l;
    }

    static boolean eq(String value, String param) {
        return param == null || param.equals(value);
    }

    /** Region codes: "420100" (a city) covers its districts 4201xx. */
    static boolean region(String code, String given) {
        if (given == null) return true;
        String g = given;
        while (g.endsWith("00") && g.length() > 2) g = g.substring(0, g.length() - 2);
        return code != null && (code.equals(given) || code.startsWith(g));
    }

    // ---- parks ----
    static Map<String, String> park(Req r, Map<String, String> p) {
        Map<String, String> c = new LinkedHashMap<>(p);
        String code = p.get("park_code");
        int open = 0;
        for (Map<String, String> s : r.s.where("parking_sessions", "park_code", code)) if (open(s)) open++;
        int cap = (int) num(p.get("capacity_num"), 0);
        c.put("free_num", cap <= 0 ? "-1" : String.valueOf(Math.max(0, cap - (int) num(p.get("occupied"), 0) - open)));
        c.put("logon", p.getOrDefault("status", "1"));
        int total = 0, free = 0;
        for (Map<String, String> s : r.s.where("park_seats", "park_code", code, "appointflag", "1")) {
            total++;
            if ("1".equals(s.get("idle"))) free++;
        }
        c.put("total_appoint_number", String.valueOf(total));
        c.put("appoint_number", String.valueOf(free));
        c.put("appoint_num", String.valueOf(total - free));
        c.put("seat_count", String.valueOf(r.s.where("park_seats", "park_code", code).size()));
        BigDecimal min = null;
        for (Map<String, String> a : r.s.where("appoint_prices", "park_code", code))
            if (min == null || m(a.get("appoint_price")).compareTo(min) < 0) min = m(a.get("appoint_price"));
        c.put("min_appoint_price", min == null ? "" : y(min));
        return c;
    }

    static List<Map<String, String>> parks(Req r, List<Map<String, String>> rows, String shape) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> p : rows) l.add(out(park(r, p), shape));
        return l;
    }

    static Map<String, String> parkByCode(Req r, String code) {
        return r.get("parks", "park_code", code, "车场不存在");
    }

    /** Parking fee of a park for intime..outtime: free time, then the hourly price per started hour. */
    static BigDecimal fee(Map<String, String> park, String in, String outTime) {
        long min = Req.minutes(in, outTime);
        if (min <= num(park.get("freetime"), 0)) return m("0");
        return m(park.get("price")).multiply(BigDecimal.valueOf((min + 59) / 60));
    }

    /** Session row with parktime (minutes) and parkamt/chargeamt worked out (open sessions up to now). */
    static Map<String, String> session(Req r, Map<String, String> s) {
        Map<String, String> c = new LinkedHashMap<>(s);
        String end = open(s) ? now() : s.get("outtime");
        long min = Req.minutes(s.get("intime"), end);
        c.put("parktime", String.valueOf(min));
        c.put("park_time", String.valueOf(min));
        if (open(s)) {
            Map<String, String> p = r.s.find("parks", "park_code", s.get("park_code"));
            BigDecimal amt = p == null ? m(s.get("parkamt")) : fee(p, s.get("intime"), end);
            c.put("parkamt", y(amt));
            c.put("chargeamt", y(amt.subtract(m(s.get("paidamt"))).max(m("0"))));
        }
        return c;
    }

    static boolean open(Map<String, String> s) {
        return !Req.given(s.get("outtime"));
    }

    static List<Map<String, String>> carsOf(Req r, String cust) {
        return r.s.where("cars", "cust_id", cust);
    }

    static boolean mine(Req r, Map<String, String> s, String cust) {
        if (cust == null) return true;
        if (cust.equals(s.get("cust_id"))) return true;
        for (Map<String, String> c : carsOf(r, cust)) if (c.get("car_id").equals(s.get("car_id"))) return true;
        return false;
    }

    /** Pays what is open of a session (its fee less what was paid), at most payamt; flag = the kind of payment (payflag 9 online, 5 self-pay). */
    static Map<String, String> payParking(Req r, String code, String name, String flag) {
        Map<String, String> s = r.get("parking_sessions", "serialno", r.need("serialno"), "停车订单不存在");
        String cust = r.needCust();
        Map<String, String> c = session(r, s);
        BigDecimal due = m(c.get("parkamt")).subtract(m(s.get("paidamt"))).max(m("0"));
        BigDecimal amt = (r.g("payamt") != null ? m(r.g("payamt")) : due).min(due);
        if (amt.signum() <= 0) throw fail("该订单无需支付");
        boolean share = "3".equals(s.get("tracetype"));
        Map<String, String> so = r.s.find("share_orders", "id", s.get("share_order_id"));
        Map<String, String> o = r.pay(cust, amt, share ? "02070101" : code, share ? "车位租用" : name, "2", s.get("car_id"),
                row("cust_name", s.get("parkname"), "delivery_place", so == null ? "" : so.get("seat_share_code"), "sendtime",
                        s.get("intime"), "recvtime", open(s) ? now() : s.get("outtime"), "inphoto", s.get("inphoto"), "outphoto", s.get("outphoto")));
        Map<String, String> owner = so == null ? null : Accounts.ownerSeat(r, so.get("park_code"), so.get("seat_share_code"));
        if (share && owner != null)// the seat's owner earns what the renter paid, on the share-income account
            r.move(owner.get("cust_id"), "4", amt, "02070100", "车位共享", o);
        s.put("paidamt", y(m(s.get("paidamt")).add(amt)));
        s.put("payflag", flag);
        s.put("paystate", "1");
        if (so != null && amt.compareTo(due) == 0) {// a shared seat's parking paid in full: the car leaves and the booking ends
            s.putAll(row("outtime", now(), "parkamt", c.get("parkamt"), "chargeamt", s.get("paidamt"), "orderstate", "34"));
            Accounts.endBooking(r, so, "34");
        }
        r.message(cust, "2", "缴费成功", s.get("car_id") + "在" + s.get("parkname") + "缴费" + y(amt) + "元");
        return row("serialno", s.get("serialno"), "payamt", y(amt), "order_id", o.get("id"));
    }

    // ---- users ----
    static Map<String, String> user(Req r, Map<String, String> u) {
        Map<String, String> c = new LinkedHashMap<>(u);
        c.put("member_balance", fen(m(r.account(u.get("cust_id"), "1").get("fundavl"))).toPlainString());
        return out(c, USER);
    }

    private static BigDecimal fen(BigDecimal yuan) {
        return yuan.multiply(BigDecimal.valueOf(100)).setScale(0, java.math.RoundingMode.HALF_UP);
    }

    static void register(Map<String, ReplacementServer.Handler> h) {
        // regions and business areas
        h.put("81101002", r -> out(filter(r.s.table("regions"), x -> r.g("region_name") == null
                || x.get("city").contains(r.g("region_name")) || r.g("region_name").contains(x.get("city"))),
                "id region_code regionname city"));
        h.put("81101035", r -> out(r.near(filter(r.s.table("business_areas"),
                x -> region(x.get("region_code"), r.g("region_code"))), "", false), BIZ));
        h.put("81101036", r -> out(r.page(r.near(filter(r.s.table("business_areas"), x -> region(x.get("region_code"),
                r.g("region_code")) && Req.has(x.get("businessname"), r.g("businessname"))), "", true), true), BIZ));

        // parks, seats, fees
        h.put("85101005", r -> parks(r, r.page(sorted(r, r.near(filter(r.s.table("parks"),
                x -> !"1".equals(r.g("appointflag")) || "1".equals(x.get("appointflag"))), "radius", false)), false), PARK));
        h.put("85101010", r -> parks(r, r.page(r.near(filter(r.s.table("parks"),
                x -> Req.has(x.get("name"), r.g("name"))), "", true), false), PARK));
        h.put("85101006", r -> parks(r, r.page(r.near(filter(r.s.table("parks"), x -> Req.has(x.get("name"), r.g("name"))
                && eq(x.get("membercarflag"), r.g("membercarflag"))), "", !"0".equals(r.g("order_by", "0"))), false), PARK));
        h.put("85101004", r -> parks(r, r.page(r.near(filter(r.s.table("parks"), x -> r.g("park_code") != null
                ? x.get("park_code").equals(r.g("park_code")) : r.g0("cust_id") != null ? x.get("cust_id").equals(r.g0("cust_id"))
                : eq(x.get("membercarflag"), r.g("membercarflag"))), "", false), false), PARK));
        h.put("89000005", r -> {
            List<Map<String, String>> l = r.near(filter(r.s.table("parks"), x -> Req.has(x.get("name"), r.g("name"))
                    && (!"1".equals(r.g("appointflag")) || "1".equals(x.get("appointflag")))
                    && (!"1".equals(r.g("openpark")) || "1".equals(x.get("open_flag")))
                    && (!"1".equals(r.g("ishascrev")) || !r.s.where("park_seats", "park_code", x.get("park_code"), "appointflag", "1").isEmpty())
                    && (!"1".equals(r.g("isshareplace")) || "1".equals(x.get("isshareplace")))
                    && eq(x.get("controltype"), r.g0("controltype"))), "radius", true);
            if ("2".equals(r.g("orderby"))) l.sort(Comparator.comparingDouble(x -> num(x.get("chargamt_per"), 0)));
            return parks(r, r.page(l, true), PARK.replace("@lat @lng", "#lat #lng"));
        });
        h.put("85103024", r -> seats(r, r.s.where("park_seats", "park_code", r.need("park_code"))));
        h.put("85103025", r -> seats(r, r.s.where("park_seats", "park_code", r.need("park_code"), "appointflag", "1")));
        h.put("87202008", r -> out(r.s.where("appoint_prices", "park_code", r.g("park_code")), "id park_code appoint_price appoint_time"));
        h.put("85103014", r -> out(r.s.where("park_gates", "park_code", r.g("park_code"), "id", r.g("id")), "id park_code gate_name gate_type"));
        h.put("85102014", r -> out(r.get("parks", "id", r.need("id"), "收费规则不存在"),
                "id park_code name price freetime feedesc fee_desc chargamt_per round_desc"));

        // park comments and collections
        h.put("87103003", r -> {
            String cust = r.needCust();
            Map<String, String> p = parkByCode(r, r.need("park_id"));
            if (r.g("content") == null) throw fail("请填写评论内容");
            Map<String, String> u = r.s.find("users", "cust_id", cust);
            Map<String, String> c = r.s.insert("park_comments", r.put(row("cust_id", cust, "park_code", p.get("park_code"),
                    "comment_time", now(), "cust_name", u == null ? "" : u.get("nikename")), "score1 score2 score3 content"));
            double sum = 0;
            List<Map<String, String>> all = r.s.where("park_comments", "park_code", p.get("park_code"));
            for (Map<String, String> x : all) sum += (num(x.get("score1"), 0) + num(x.get("score2"), 0) + num(x.get("score3"), 0)) / 3;
            p.put("score", String.valueOf(Math.round(sum / all.size())));
            return List.of(c);
        });
        h.put("87103004", r -> {
            List<Map<String, String>> l = newest(r.s.where("park_comments", "park_code", r.g("park_id"), "cust_id", r.g0("cust_id")));
            List<Map<String, String>> o = out(r.page(l, false), "id cust_id park_code #score1 #score2 #score3 content comment_time comment_cnt cust_name");
            for (Map<String, String> x : o) x.put("comment_cnt", String.valueOf(l.size()));
            return o;
        });
        h.put("87104001", r -> {
            String cust = r.needCust(), type = r.g("collecttype", "1"), id = r.need("collect_id");
            r.get("parks", "id", id, "车场不存在");
            if (!r.s.where("collects", "cust_id", cust, "collecttype", type, "collect_id", id).isEmpty()) throw fail("您已收藏过该车场");
            return r.s.insert("collects", row("cust_id", cust, "collecttype", type, "collect_id", id, "collect_time", now()));
        });
        h.put("87104002", r -> {
            Map<String, String> c = r.get("collects", "id", r.need("id"), "收藏记录不存在");
            if (r.g("cust_id") != null && !r.g("cust_id").equals(c.get("cust_id"))) throw fail("收藏记录不存在");
            r.s.delete("collects", c.get("id"));
            return List.of();
        });
        h.put("87104003", r -> {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> c : newest(r.s.where("collects", "cust_id", r.g0("cust_id"), "collecttype", r.g0("collecttype"),
                    "collect_id", r.g0("collect_id")))) {
                Map<String, String> p = r.s.find("parks", "id", c.get("collect_id"));
                Map<String, String> x = new LinkedHashMap<>(p == null ? Map.of() : p);
                x.putAll(c);
                l.add(x);
            }
            return out(r.page(l, false), "id cust_id collecttype collect_id park_code name address feelevel photokey #score @lat @lng");
        });

        // appointments
        h.put("87202001", r -> {
            String cust = r.needCust();
            Map<String, String> p = parkByCode(r, r.need("park_code"));
            Map<String, String> seat = null;
            if (r.g("seat_code") != null) {
                seat = r.get("park_seats", "seat_code", r.g("seat_code"), "车位不存在");
                if (!"1".equals(seat.get("idle"))) throw fail("该车位已被预约");
            }
            BigDecimal amt = m(r.g("preamt", "0"));
            String seatNo = seat == null ? "" : seat.get("seat_no"), from = Req.time(r.g("pretime")).format(Store.TIME);
            if (amt.signum() > 0) r.pay(cust, amt, "02050517", "车位预定", "5", p.get("name"), row("cust_name", p.get("name"),
                    "commprovider", seatNo, "delivery_place", seatNo, "sendtime", from, "recvtime", Req.time(from).plusMinutes(30).format(Store.TIME)));
            Map<String, String> a = r.s.insert("appointments", row("preno", "P" + now() + r.s.nextId("preno"), "cust_id", cust,
                    "park_code", p.get("park_code"), "park_name", p.get("name"), "locktype", r.g("locktype", "9"),
                    "seat_code", r.g("seat_code"), "seat_no", seatNo, "pretime", r.g("pretime", now()),
                    "pretimelong", "30", "preamt", y(amt), "fixflag", "0", "lock_code", seat == null ? "" : seat.get("lock_code"),
                    "lockflag", "1", "lockmac", "", "state", "1", "create_time", now(), "region_code", r.g("region_code")));
            if (seat != null) seat.put("idle", "0");
            r.message(cust, "3", "预约成功", "您已预约" + p.get("name") + "，请在30分钟内到达");
            return List.of(out(a, APPOINT));
        });
        h.put("87202002", r -> {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> a : newest(r.s.where("appointments", "cust_id", r.cust(), "state", "1", "park_code", r.g("park_code")))) {
                Map<String, String> c = new LinkedHashMap<>(a);
                c.put("lefttime", String.valueOf(Math.max(0, num(a.get("pretimelong"), 30) - Req.minutes(a.get("create_time"), now()))));
                l.add(c);
            }
            return out(r.page(l, false), APPOINT);
        });
        h.put("87202103", r -> {
            Map<String, String> a = r.get("appointments", "preno", r.need("preno"), "预约记录不存在");
            if (!"1".equals(a.get("state"))) throw fail("该预约已结束");
            a.put("state", "0");
            Map<String, String> seat = r.s.find("park_seats", "seat_code", a.get("seat_code"));
            if (seat != null) seat.put("idle", "1");
            return List.of();
        });
        h.put("87202014", r -> {
            Map<String, String> a = r.s.find("appointments", "id", r.g("id"));
            if (a == null) a = r.get("park_seats", "lockid", r.g("id"), "车锁不存在");
            a.put("lockflag", r.g("lockflag", "0"));
            return List.of(row("id", a.get("id"), "lockflag", a.get("lockflag")));
        });

        // parking sessions
        h.put("87202013", r -> {
            String cust = r.needCust();
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> s : newest(filter(r.s.table("parking_sessions"), x -> open(x) && mine(r, x, cust))))
                l.add(out(session(r, s), SESSION));
            return l;
        });
        h.put("87202006", r -> {
            Map<String, String> p = parkByCode(r, r.need("park_code")), open = null;
            for (Map<String, String> s : r.s.where("parking_sessions", "park_code", p.get("park_code"), "car_id", r.g("car_id")))
                if (open(s)) open = s;
            String in = r.g("intime", open == null ? null : open.get("intime"));
            if (in == null) throw fail("没有找到该车辆的入场记录");
            String outTime = Req.ts(r.g("outtime")) == null ? now() : Req.ts(r.g("outtime"));
            BigDecimal paid = open == null ? m("0") : m(open.get("paidamt"));
            return row("park_code", p.get("park_code"), "car_id", r.g("car_id"), "intime", in, "outtime", outTime,
                    "park_time", String.valueOf(Req.minutes(in, outTime)), "parkamt", y(fee(p, in, outTime).subtract(paid).max(m("0"))));
        });
        h.put("87202004", r -> sessions(r, true));
        h.put("87202007", r -> sessions(r, false));
        h.put("87202005", r -> payParking(r, "02050515", "停车支付", "9"));
        h.put("87202012", r -> payParking(r, "02050516", "自助缴费", "5"));
        h.put("87202011", r -> {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> s : filter(r.s.where("parking_sessions", "car_id", r.need("car_id")), Services::open))
                l.add(out(session(r, s), SESSION));
            return l;
        });
        h.put("83900005", r -> {
            String cust = r.needCust(), flag = r.g0("pay_flag");
            return out(r.page(newest(filter(r.s.table("parking_sessions"), x -> mine(r, x, cust)
                    && eq(x.get("car_id"), r.g("car_id")) && eq(x.get("payflag"), flag))), true).stream().map(x -> {
                        Map<String, String> c = session(r, x);
                        c.put("chargeamt", y(m(x.get("paidamt"))));// what was paid (87202006 and the pay path take what is open)
                        return c;
                    }).toList(),
                    "id car_id #chargeamt #discountamt inphoto intime outphoto outtime #parkamt parkname #parktime payflag park_code");
        });

        // member messages
        h.put("87103001", r -> out(r.page(newest(r.s.where("messages", "cust_id", r.cust(), "messageflag", r.g0("messageflag"))), false), MSG));
        h.put("87106003", r -> out(r.page(newest(r.s.where("messages", "cust_id", r.cust())), false), MSG));
        h.put("87103002", r -> {
            r.get("messages", "id", r.need("id"), "消息不存在").put("readflag", "1");
            return List.of();
        });

        // topics, stores, promotions
        h.put("87106001", r -> {
            List<String> st = r.g0("status") == null ? null : Arrays.asList(r.g0("status").split(","));
            return out(r.page(newest(filter(r.s.where("topics", "topictype", r.g0("topictype"), "id", r.g0("id")),
                    x -> st == null || st.contains(x.get("status")))), false), TOPIC);
        });
        h.put("87106002", r -> out(r.page(r.s.where("stores", "pt_id", r.g("tp_id")), false), "id title content #score yun_name pt_id url @lat @lng"));
        h.put("85405005", r -> out(r.page(newest(r.s.where("stop_topics", "status", r.g0("topicstatus"))), false),
                "id content title special isfree url photokey status"));
        h.put("83900006", r -> out(r.s.table("promoting_topic"), "id title content url yun_name"));
        h.put("82203004", r -> out(r.page(filter(r.s.where("promotions", "gametype", r.g("gametype"), "delflag", "0"),
                x -> x.get("sdate").compareTo(now()) <= 0 && x.get("edate").compareTo(now()) >= 0), false),
                "id cust_id delflag sdate edate gametype node_id promotekey promotename promotetype regamt regpercent remark"));

        // cars
        h.put("82202016", r -> {
            String cust = r.needCust(), car = r.need("car_id");
            if (!r.s.where("cars", "cust_id", cust, "car_id", car).isEmpty()) throw fail("该车辆已添加");
            return out(r.s.insert("cars", r.put(row("cust_id", cust, "car_id", car, "status", "1"),
                    "car_type driving_license car_brand car_models car_style car_remark")), CAR);
        });
        h.put("82202017", r -> out(r.put(r.get("cars", "id", r.need("id"), "车辆不存在"),
                "car_id car_type driving_license car_brand car_models car_style car_remark"), CAR));
        h.put("82202018", r -> {
            List<Map<String, String>> l = r.s.where("cars", "cust_id", r.needCust(), "car_id", r.need("car_id"));
            if (l.isEmpty()) throw fail("车辆不存在");
            r.s.delete("cars", l.get(0).get("id"));
            return List.of();
        });
        h.put("82202019", r -> out(r.page(r.s.where("cars", "cust_id", r.needCust()), false), CAR));

        // log-in and profile
        h.put("89000001", r -> {
            String name = r.g("login_name", r.g("username", r.g("mobile", r.g("phone")))), pw = r.g("password", r.g("pwd"));
            Map<String, String> u = null;
            for (Map<String, String> x : r.s.table("users"))
                if (name != null && (name.equals(x.get("mobile")) || name.equals(x.get("name")))) u = x;
            if (u == null || pw == null || !pw.equals(u.get("password"))) throw fail("用户名或密码错误");
            String ses = UUID.randomUUID().toString().replace("-", "");
            r.s.insert("sessions", row("session", ses, "cust_id", u.get("cust_id"), "jpush_id", r.g("jpush_id"), "login_time", now()));
            u.put("session", ses);
            u.put("login_result", "1");
            u.put("login_total_ct", String.valueOf((long) num(u.get("login_total_ct"), 0) + 1));
            u.put("last_datetime", now());
            r.sessionOut = ses;
            return user(r, u);
        });
        h.put("89000002", r -> user(r, r.get("users", "cust_id", r.needCust(), "用户不存在")));
        h.put("89000003", r -> {
            Map<String, String> u = r.get("users", "cust_id", r.needCust(), "用户不存在");
            r.put(u, "nikename gender name idcode photokey email region_code");
            return user(r, u);
        });
        h.put("89000004", r -> {
            if (r.g("obj_id") == null || r.g("problem_desc") == null && r.g("problem_type") == null) throw fail("请填写问题描述");
            Map<String, String> e = r.s.insert("bill_errors", r.put(row("cust_id", r.cust(), "create_time", now()),
                    "obj_type obj_id problem_type problem_desc"));
            Map<String, String> o = "2".equals(r.g("obj_type")) ? r.s.find("orders", "id", r.g("obj_id")) : null;
            if (o != null) o.put("problem", e.get("id"));// the order carries its report
            return e;
        });
    }

    private static List<Map<String, String>> seats(Req r, List<Map<String, String>> rows) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> s : rows) {
            Map<String, String> c = new LinkedHashMap<>(parkByCode(r, s.get("park_code")));
            c.putAll(s);
            c.put("park_name", c.get("name"));
            l.add(c);
        }
        return out(r.page(l, false), SEAT);
    }

    /** orderby 3 (or absent) = nearest first, else by id. */
    private static List<Map<String, String>> sorted(Req r, List<Map<String, String>> l) {
        if ("3".equals(r.g("orderby", "3"))) l.sort(Comparator.comparingDouble(x -> num(x.get("distance"), 0)));
        return l;
    }

    private static List<Map<String, String>> sessions(Req r, boolean open) {
        String cust = r.needCust();
        return out(r.page(newest(filter(r.s.table("parking_sessions"), x -> open(x) == open
                && mine(r, x, cust) && r.within(x, "intime", "stime", "etime"))), false).stream().map(x -> session(r, x)).toList(), SESSION);
    }
}

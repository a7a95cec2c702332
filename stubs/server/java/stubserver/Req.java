// Replacement for the app's back-end (which can't be had), written from its callers:
// one request's parameters plus the helpers the service handlers share (paging, row keys, money, distance, time).
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    /** A service error: answered as MSG_CODE "1" with this text. */
    static final class Fail extends RuntimeException {
        Fail(String text) { super(text); }
    }

    final Store s;
    final String base;
    final String service;
    final String session;
    final Map<String, String> p;
    String sessionOut;

    Req(Store s, String base, String service, String session, Map<String, String> p) {
        this.s = s;
        this.base = base;
        this.service = service;
        this.session = session;
        this.p = p;
        this.sessionOut = session;
    }

    // ---- parameters: missing, "", " " and "null" are "not given" ----
    static boolean given(String v) {
        return v != null && !v.trim().isEmpty() && !"null".equals(v.trim());
    }

    String g(String k) {
        String v = p.get(k);
        return given(v) ? v.trim() : null;
    }

    String g(String k, String def) {
        String v = g(k);
        return v == null ? def : v;
    }

    /** As g, but "0" also means "any". */
    String g0(String k) {
        String v = g(k);
        return "0".equals(v) ? null : v;
    }

    String need(String k) {
        String v = g(k);
        if (v == null) throw new Fail("缺少参数：" + k);
        return v;
    }

    static Fail fail(String text) {
        return new Fail(text);
    }

    Map<String, String> user() {
        Map<String, String> ses = session == null ? null : s.find("sessions", "session", session);
        return ses == null ? null : s.find("users", "cust_id", ses.get("cust_id"));
    }

    /** cust_id param, else the session's user, else null. */
    String cust() {
        String c = g("cust_id");
        if (c != null) return c;
        Map<String, String> u = user();
        return u == null ? null : u.get("cust_id");
    }

    String needCust() {
        String c = cust();
        if (c == null) throw new Fail("请先登录");
        return c;
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /** Copies the given params into the row (only those given). */
    Map<String, String> put(Map<String, String> row, String keys) {
        for (String k : keys.split(" ")) if (g(k) != null) row.put(k, g(k));
        return row;
    }

    Map<String, String> get(String table, String key, String value, String missing) {
        Map<String, String> r = value == null ? null : s.find(table, key, value);
        if (r == null) throw new Fail(missing);
        return r;
    }

    // ---- answer rows ----
    /** Row with every key of shape: "#k" numeric (default "0"), "@k" coordinate stored in degrees, sent in µ°. */
    static Map<String, String> out(Map<String, String> r, String shape) {
        Map<String, String> o = new LinkedHashMap<>();
        for (String k : shape.split(" +")) {
            if (k.isEmpty()) continue;
            char c = k.charAt(0);
            String key = c == '#' || c == '@' ? k.substring(1) : k;
            String v = r.get(key);
            if (c == '@') v = given(v) ? String.valueOf(Math.round(deg(v) * 1e6)) : "0";
            else if (!given(v)) v = c == '#' ? "0" : "";
            o.put(key, v);
        }
        return o;
    }

    static List<Map<String, String>> out(List<Map<String, String>> rows, String shape) {
        List<Map<String, String>> o = new ArrayList<>();
        for (Map<String, String> r : rows) o.add(out(r, shape));
        return o;
    }

    // ---- paging: maxid = id of the last row held (cursor) or rows already shown (offset); maxcount default 20 ----
    List<Map<String, String>> page(List<Map<String, String>> rows, boolean offset) {
        int count = (int) num(g0("maxcount"), 20);
        if (count <= 0) count = 20;
        String maxid = g0("maxid");
        int from = 0;
        if (maxid != null) {
            if (offset) from = (int) num(maxid, 0);
            else {
                from = rows.size();
                for (int i = 0; i < rows.size(); i++) if (maxid.equals(rows.get(i).get("id"))) from = i + 1;
            }
        }
        from = Math.max(0, Math.min(from, rows.size()));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + count)));
    }

    static List<Map<String, String>> newest(List<Map<String, String>> rows) {
        List<Map<String, String>> l = new ArrayList<>(rows);
        l.sort(Comparator.comparingDouble((Map<String, String> r) -> num(r.get("id"), 0)).reversed());
        return l;
    }

    static double num(String v, double def) {
        try {
            return given(v) ? Double.parseDouble(v.trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean has(String text, String part) {
        return part == null || (text != null && text.contains(part));
    }

    // ---- coordinates: |v| > 1000 is µ°, else degrees; tables hold degrees ----
    static double deg(String v) {
        double d = num(v, 0);
        return Math.abs(d) > 1000 ? d / 1e6 : d;
    }

    /** Metres from the request's lat/lng to the row's, or -1 when the request has no point. */
    double dist(Map<String, String> r) {
        if (g("lat") == null || g("lng") == null || deg(g("lat")) == 0) return -1;
        double la1 = Math.toRadians(deg(g("lat"))), la2 = Math.toRadians(deg(r.get("lat")));
        double dla = la2 - la1, dlo = Math.toRadians(deg(r.get("lng")) - deg(g("lng")));
        double a = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Copies of rows with "distance" set, kept within radius (when a point and radius are given), nearest first when sorted. */
    List<Map<String, String>> near(List<Map<String, String>> rows, String radiusKey, boolean sort) {
        double radius = num(g0(radiusKey), 0);
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> r : rows) {
            double d = dist(r);
            if (radius > 0 && d > radius) continue;
            Map<String, String> c = new LinkedHashMap<>(r);
            c.put("distance", d < 0 ? "0" : String.valueOf(Math.round(d)));
            l.add(c);
        }
        if (sort) l.sort(Comparator.comparingDouble(r -> num(r.get("distance"), 0)));
        return l;
    }

    // ---- time: yyyyMMddHHmmss ----
    static String now() {
        return LocalDateTime.now().format(Store.TIME);
    }

    /** Any time text as 14 digits (date parts padded with zeros), or null. */
    static String ts(String v) {
        if (!given(v) || "0".equals(v.trim())) return null;
        String d = v.replaceAll("\\D", "");
        if (d.isEmpty()) return null;
        return (d + "00000000000000").substring(0, 14);
    }

    static LocalDateTime time(String v) {
        String t = ts(v);
        try {
            return t == null ? LocalDateTime.now() : LocalDateTime.parse(t, Store.TIME);
        } catch (RuntimeException e) {
            return LocalDateTime.now();
        }
    }

    static long minutes(String from, String to) {
        return Math.max(0, java.time.Duration.between(time(from), time(to)).toMinutes());
    }

    /** True when the row's time key lies within the start/end params (either may be absent or "0"). */
    boolean within(Map<String, String> r, String key, String startKey, String endKey) {
        String t = ts(r.get(key)), a = ts(p.get(startKey)), b = ts(p.get(endKey));
        if (t == null) return a == null && b == null;
        return (a == null || t.compareTo(a) >= 0) && (b == null || t.compareTo(b) <= 0);
    }

    // ---- money (yuan, 2 decimals) ----
    static BigDecimal m(String v) {
        return BigDecimal.valueOf(num(v, 0)).setScale(2, RoundingMode.HALF_UP);
    }

    static String y(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static final String[] ASSET_NAMES = {"", "现金账户", "", "", "共享收益", "", "", "", "", "", "", "红包账户"};

    /** The customer's account of a type (1 cash, 4 share income, 11 red packets), opened empty when absent. */
    Map<String, String> account(String cust, String type) {
        String t = type == null ? "1" : type;
        Map<String, String> a = null;
        for (Map<String, String> r : s.where("accounts", "cust_id", cust, "assets_type", t)) a = r;
        if (a == null) {
            Map<String, String> u = s.find("users", "cust_id", cust);
            if (u == null) throw new Fail("用户不存在");
            a = s.insert("accounts", row("cust_id", cust, "security_account_code", "S" + cust, "assets_type", t,
                    "assets_code", cust + "0" + t, "assets_state", "1", "last_fundbal", "0.00", "fundbal", "0.00",
                    "fundavl", "0.00", "fundfrz", "0.00", "cashbal", "0.00"));
        }
        return a;
    }

    /** Moves money on an account (amount < 0 debits) and writes the ledger row; too little balance fails. */
    Map<String, String> move(String cust, String type, BigDecimal amount, String code, String name, String objType, String objId) {
        Map<String, String> a = account(cust, type);
        BigDecimal before = m(a.get("fundavl"));
        BigDecimal after = before.add(amount);
        if (after.signum() < 0) throw new Fail("余额不足，请先充值");
        a.put("last_fundbal", a.get("fundbal"));
        a.put("fundbal", y(m(a.get("fundbal")).add(amount)));
        a.put("fundavl", y(after));
        a.put("cashbal", y(after));
        Map<String, String> u = s.find("users", "cust_id", cust);
        String t = now();
        return s.insert("ledger", row("node_id", "1", "digital_code", code, "cust_id", cust,
                "security_account_code", a.get("security_account_code"), "assets_type", a.get("assets_type"),
                "assets_code", a.get("assets_code"), "assets_subtype", "0", "trans_datetime", t, "trade_amt", y(amount),
                "fee_amt", "0.00", "start_bal", y(before), "end_bal", y(after), "trade_obj_type", objType,
                "trade_obj_id", objId, "digest_name", name, "description", name, "remark", "", "commprovider", "",
                "cust_name", u == null ? "" : u.get("name"), "recvtime", t, "sendtime", t, "tradetype", amount.signum() < 0 ? "2" : "1"));
    }

    /**
     * Writes an order (83201004) for a payment and debits the cash account with a ledger row pointing at it. bill: what the bill
     * screens read of the thing paid, into the order (cust_name = park, sendtime/recvtime = in/out, inphoto, outphoto,
     * delivery_place = seat, commprovider) and its park and times into the ledger row too.
     */
    Map<String, String> pay(String cust, BigDecimal amount, String code, String commname, String commtype, String usingobj,
            Map<String, String> bill) {
        account(cust, "1");
        if (m(account(cust, "1").get("fundavl")).compareTo(amount) < 0) throw new Fail("余额不足，请先充值");
        Map<String, String> u = s.find("users", "cust_id", cust);
        String t = now();
        Map<String, String> o = s.insert("orders", row("cust_id", cust, "cust_name", u == null ? "" : u.get("name"),
                "order_number", "D" + t + s.nextId("order_number"), "usingobj", usingobj, "comm_code", code, "commname", commname,
                "commtype", commtype, "commprovider", "", "orderamount", y(amount), "tradetype", "1", "tradenumber", "1",
                "tradeamount", y(amount), "orderstate", "1", "ordertime", t, "endtime", t, "description", commname));
        o.putAll(bill);
        move(cust, "1", amount.negate(), code, commname, o);
        return o;
    }

    /** move() for an order's money: the ledger row points at the order and carries its park and times, as the bill list reads them. */
    Map<String, String> move(String cust, String type, BigDecimal amount, String code, String name, Map<String, String> order) {
        Map<String, String> l = move(cust, type, amount, code, name, "2", order.get("id"));
        l.putAll(row("cust_name", order.get("cust_name"), "sendtime", order.get("sendtime"), "recvtime", order.get("recvtime")));
        return l;
    }

    /** Server-made member message (Constant.MessageType 1-7). */
    void message(String cust, String flag, String title, String content) {
        if (cust != null) s.insert("messages", row("cust_id", cust, "messageflag", flag, "title", title,
                "content", content, "send_time", now(), "readflag", "0"));
    }
}

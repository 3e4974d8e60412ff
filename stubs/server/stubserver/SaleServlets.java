/*
 * Stand-in for the sale (M6, mode 10) servers: the trade servlet (listings, orders, withdrawals, my
 * orders and trades, holdings, funds, commodities, history prices, style, system time, refunds,
 * promotion list) and the report servlet (history holdings, special-price allotments, subscription
 * deals, points ledger and detail, trade detail). Seed data is read from stubs/server/data/sale/;
 * orders and withdrawals change the in-memory state, and every answer is computed from it.
 * The subscribe, delivery and bill servlets get their protocols with the sale module's second part.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SaleServlets {
    public static final String TRADE = "/sale-frontend-trade/mobileHttpServlet";
    public static final String SUBSCRIBE = "/sale-frontend-subscribe/mobileHttpServlet";
    public static final String DELIVERY = "/sale-frontend-delivery/mobileHttpServlet";
    public static final String REPORT = "/report-frontend/mobileHttpServlet";
    public static final String BILL = "/bill-frontend/mobileHttpServlet";
    static final String DATA = "stubs/server/data/sale/";

    /** RETCODE of a request whose session is unknown or expired */
    public static final int ERR_SESSION = -201;

    private final Map<String, String> config = new HashMap<String, String>();
    /** seed rows by file name; report files are answered from these */
    private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, Map<String, String>> commodities = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, Map<String, String>> traders = new LinkedHashMap<String, Map<String, String>>();
    /** market listings: ON U COI BS P Q SQ OT, plus S (1 open, 2 partly traded, 3 traded, 4 withdrawn) */
    private final List<Map<String, String>> listings;
    private final List<Map<String, String>> holdings;
    /** orders placed by picking a listing: ON U COI BS P Q TQ S TM */
    private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    /** trades of each side: TN ON U OT(1 on own listing, 2 picked) COI CON BS P Q FEE TM TD */
    private final List<Map<String, String>> trades = new ArrayList<Map<String, String>>();
    /** version of the listings of "COI|BS", the snapshot the listing query compares */
    private final Map<String, Integer> versions = new HashMap<String, Integer>();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private long nextNo = 10000;

    private SaleServlets() throws IOException {
        for (Map<String, String> kv : load("config.txt", "KEY|VALUE")) {
            config.put(kv.get("KEY"), kv.get("VALUE"));
        }
        for (Map<String, String> c : load("commodities.txt", null)) {
            commodities.put(c.get("COI"), c);
        }
        for (Map<String, String> t : load("traders.txt", null)) {
            traders.put(t.get("U"), t);
        }
        listings = load("listings.txt", null);
        for (Map<String, String> l : listings) {
            l.put("S", "1");
        }
        holdings = load("holdings.txt", null);
        for (String f : new String[]{"hisprice", "holdhist", "rewards", "rations", "refunds", "points", "integrals", "recommend"}) {
            tables.put(f, load(f + ".txt", null));
        }
    }

    /** Registers the sale servlets on the server; returns the stand-in, whose state lives as long as it. */
    public static SaleServlets install(StubServer s) throws IOException {
        final SaleServlets sale = new SaleServlets();
        sale.installTrade(s);
        sale.installReport(s);
        return sale;
    }

    /** A trading login hands the sale servers the trader's session (what the trade login does). */
    public synchronized void openSession(String traderId, long sessionId) {
        sessions.put(traderId, sessionId);
    }

    public synchronized void closeSession(String traderId) {
        sessions.remove(traderId);
    }

    /** The trader's funds now, as the firm query reports them. */
    public synchronized double funds(String traderId) {
        return Double.parseDouble(traders.get(traderId).get("FUNDS"));
    }

    // ------------------------------------------------------------------ seed files

    /** Reads a '|' table; the first line "# A|B|C   (comment)" names the columns unless given. */
    static List<Map<String, String>> load(String file, String header) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(DATA + file), StandardCharsets.UTF_8);
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        String[] cols = null;
        for (String line : lines) {
            if (line.trim().length() == 0) {
                continue;
            }
            if (line.startsWith("#")) {
                if (cols == null && header == null) {
                    cols = line.substring(1).trim().split("\\s{2,}")[0].split("\\|");
                }
                continue;
            }
            if (header != null) {
                cols = header.split("\\|");
                line = line.replaceFirst("=", "|");
            }
            String[] v = line.split("\\|", -1);
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < cols.length && i < v.length; i++) {
                row.put(cols[i], relativeDate(v[i].trim()));
            }
            rows.add(row);
        }
        return rows;
    }

    private static final Pattern REL = Pattern.compile("([@#])-(\\d+)");

    /** "@-N" is the date N days ago (yyyy-MM-dd), "#-N" the same as yyyyMMdd. */
    static String relativeDate(String v) {
        Matcher m = REL.matcher(v);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(m.group(2)));
            String fmt = "@".equals(m.group(1)) ? "yyyy-MM-dd" : "yyyyMMdd";
            m.appendReplacement(sb, new SimpleDateFormat(fmt).format(c.getTime()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ common checks

    /** false (and the answer failed) when U/SI are not an open session */
    private synchronized boolean session(StubServer.Req req, StubServer.Rep rep, String userKey, String sessionKey) {
        String u = req.get(userKey);
        Long si = u == null ? null : sessions.get(u);
        if (si == null && u != null) {
            // a session opened by the trading login of the trade stand-in
            si = TradeServlets.sessions.get(u);
        }
        if (si == null || !String.valueOf(si).equals(req.get(sessionKey))) {
            rep.fail(ERR_SESSION, "会话已失效，请重新登录");
            return false;
        }
        return true;
    }

    private boolean session(StubServer.Req req, StubServer.Rep rep) {
        return session(req, rep, "U", "SI");
    }

    /** Adds rows [PN-1)*PS, PN*PS) as REC (all when PS is absent); returns the total. */
    private static int page(StubServer.Req req, StubServer.Rep rep, List<Map<String, String>> rows, String... fields) {
        int ps = req.getInt("PS", rows.size());
        int pn = Math.max(req.getInt("PN", 1), 1);
        for (int i = (pn - 1) * ps; i < rows.size() && i < pn * ps; i++) {
            Map<String, Object> rec = rep.rec();
            for (String f : fields) {
                rec.put(f, rows.get(i).get(f));
            }
        }
        return rows.size();
    }

    private static List<Map<String, String>> mine(List<Map<String, String>> rows, String u) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : rows) {
            if (u.equals(r.get("U"))) {
                out.add(r);
            }
        }
        return out;
    }

    private static void sortBy(List<Map<String, String>> rows, final String field, final boolean desc) {
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                String x = String.valueOf(a.get(field));
                String y = String.valueOf(b.get(field));
                int c = x.length() != y.length() && x.matches("\\d+") && y.matches("\\d+") ? x.length() - y.length() : x.compareTo(y);
                return desc ? -c : c;
            }
        });
    }

    // ------------------------------------------------------------------ trade servlet

    private void installTrade(StubServer s) {
        s.protocol(TRADE, "pendingstyle_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    rep.put("BPO", config.get("BPO")).put("SPG", config.get("SPG")).put("BMW", config.get("BMW"));
                }
            }
        });
        s.protocol(TRADE, "systime_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    rep.put("CT", now()).put("TD", today()).put("SS", config.get("SYS_STATUS"));
                }
            }
        });
        s.protocol(TRADE, "commodity_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                String coi = req.get("COI", "");
                int n = 0;
                for (Map<String, String> c : commodities.values()) {
                    if (coi.length() == 0 || coi.equals(c.get("COI"))) {
                        Map<String, Object> rec = rep.rec();
                        for (String f : new String[]{"COI", "CON", "S", "PC", "TU", "MPC", "MQC", "MOQ", "IO", "CR", "SD", "SU", "LTT"}) {
                            rec.put(f, c.get(f));
                        }
                        n++;
                    }
                }
                rep.put("TTLREC", n);
            }
        });
        s.protocol(TRADE, "sell_commodity_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                for (Map<String, String> c : commodities.values()) {
                    if ("0".equals(c.get("S"))) {
                        Map<String, Object> rec = rep.rec();
                        rec.put("COI", c.get("COI"));
                        rec.put("CON", c.get("CON"));
                        rec.put("MCQ", c.get("MCQ"));
                    }
                }
            }
        });
        s.protocol(TRADE, "commodity_hisprice_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String coi = req.get("COI", "");
                String sd = req.get("SD", today());
                boolean backward = !"2".equals(req.get("FB"));
                int qn = req.getInt("QN", 367);
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> r : tables.get("hisprice")) {
                    int c = r.get("D").compareTo(sd);
                    if (coi.equals(r.get("COI")) && (backward ? c <= 0 : c > 0)) {
                        rows.add(r);
                    }
                }
                sortBy(rows, "D", false);
                int from = backward ? Math.max(rows.size() - qn, 0) : 0;
                int to = backward ? rows.size() : Math.min(qn, rows.size());
                for (Map<String, String> r : rows.subList(from, to)) {
                    Map<String, Object> rec = rep.rec();
                    rec.put("D", r.get("D"));
                    rec.put("P", r.get("P"));
                    rec.put("Q", r.get("Q"));
                }
            }
        });
        s.protocol(TRADE, "order_list_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                listingQuery(req, rep);
            }
        });
        s.protocol(TRADE, "order", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    order(req, rep);
                }
            }
        });
        s.protocol(TRADE, "order_wd", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    withdraw(req, rep);
                }
            }
        });
        s.protocol(TRADE, "my_order_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    if ("1".equals(req.get("OT"))) {
                        // own listings: traded quantity = quantity - remaining
                        for (Map<String, String> l : mine(listings, req.get("U"))) {
                            Map<String, String> r = new HashMap<String, String>(l);
                            r.put("TQ", String.valueOf((long) (num(l.get("Q")) - num(l.get("SQ")))));
                            r.put("TM", l.get("OT"));
                            r.put("CON", commodities.get(l.get("COI")).get("CON"));
                            rows.add(r);
                        }
                    } else {
                        rows.addAll(mine(orders, req.get("U")));
                    }
                    sortBy(rows, "ON", true);
                    rep.put("TTLREC", page(req, rep, rows, "ON", "COI", "CON", "BS", "P", "Q", "TQ", "S", "TM"));
                }
            }
        });
        s.protocol(TRADE, "trade_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    for (Map<String, String> t : mine(trades, req.get("U"))) {
                        if (req.get("OT", "").equals(t.get("OT"))) {
                            rows.add(t);
                        }
                    }
                    sortBy(rows, "TN", true);
                    rep.put("TTLREC", page(req, rep, rows, "TN", "ON", "COI", "CON", "BS", "P", "Q", "FEE", "TM"));
                }
            }
        });
        s.protocol(TRADE, "trade_sum_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
                    for (Map<String, String> t : mine(trades, req.get("U"))) {
                        double[] v = sums.get(t.get("COI"));
                        if (v == null) {
                            v = new double[5];
                            sums.put(t.get("COI"), v);
                        }
                        int side = "1".equals(t.get("BS")) ? 0 : 2;
                        v[side] += num(t.get("Q"));
                        v[side + 1] += num(t.get("Q")) * num(t.get("P"));
                        v[4] += num(t.get("FEE"));
                    }
                    for (Map.Entry<String, double[]> e : sums.entrySet()) {
                        double[] v = e.getValue();
                        Map<String, Object> rec = rep.rec();
                        rec.put("COI", e.getKey());
                        rec.put("CON", commodities.get(e.getKey()).get("CON"));
                        rec.put("BQ", String.valueOf((long) v[0]));
                        rec.put("BM", money(v[1]));
                        rec.put("SQ", String.valueOf((long) v[2]));
                        rec.put("SM", money(v[3]));
                        rec.put("FEE", money(v[4]));
                    }
                }
            }
        });
        s.protocol(TRADE, "holddetail_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    String coi = req.get("COI", "");
                    int n = 0;
                    for (Map<String, String> h : mine(holdings, req.get("U"))) {
                        if (num(h.get("HQ")) > 0 && (coi.length() == 0 || coi.equals(h.get("COI")))) {
                            Map<String, Object> rec = rep.rec();
                            rec.put("COI", h.get("COI"));
                            rec.put("HN", h.get("HN"));
                            rec.put("P", h.get("P"));
                            rec.put("OQ", h.get("OQ"));
                            rec.put("HQ", h.get("HQ"));
                            rec.put("DQ", "0");
                            rec.put("HF", money(num(h.get("P")) * num(h.get("HQ"))));
                            rec.put("HT", h.get("HT"));
                            n++;
                        }
                    }
                    rep.put("TC", n);
                }
            }
        });
        s.protocol(TRADE, "firm_info", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    Map<String, String> t = traders.get(req.get("U"));
                    double hf = 0;
                    for (Map<String, String> h : mine(holdings, req.get("U"))) {
                        hf += num(h.get("P")) * num(h.get("HQ"));
                    }
                    rep.put("FI", t.get("U")).put("FN", t.get("FN")).put("RF", t.get("FUNDS")).put("UF", t.get("FUNDS"))
                            .put("FF", "0.00").put("HF", money(hf));
                }
            }
        });
        s.protocol(TRADE, "refund_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    List<Map<String, String>> rows = mine(tables.get("refunds"), req.get("U"));
                    sortBy(rows, "TD", true);
                    rep.put("TC", page(req, rep, rows, "CI", "CN", "CP", "QT", "TD", "ST"));
                }
            }
        });
        s.protocol(TRADE, "recommendfirm_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep, "USER_ID", "SESSION_ID")) {
                    rep.put("TTLREC", page(req, rep, mine(tables.get("recommend"), req.get("USER_ID")), "FID", "N"));
                }
            }
        });
    }

    /**
     * Listings of one commodity and side, best price first (sell: lowest, buy: highest); positions
     * SN..EN (1-based) as a JSON array in DATA. Unchanged since the snapshot ST: IC 0 and no data.
     */
    private synchronized void listingQuery(StubServer.Req req, StubServer.Rep rep) {
        String coi = req.get("COI", "");
        final String bs = req.get("BS", "2");
        Map<String, String> c = commodities.get(coi);
        if (c == null) {
            rep.fail(-1, "商品不存在: " + coi);
            return;
        }
        String snapshot = "v" + version(coi, bs);
        rep.put("COI", coi).put("CON", c.get("CON")).put("ST", snapshot);
        if (snapshot.equals(req.get("ST"))) {
            rep.put("IC", "0");
            return;
        }
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> l : listings) {
            if (coi.equals(l.get("COI")) && bs.equals(l.get("BS")) && num(l.get("SQ")) > 0
                    && ("1".equals(l.get("S")) || "2".equals(l.get("S")))) {
                rows.add(l);
            }
        }
        Collections.sort(rows, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                int p = Double.compare(num(a.get("P")), num(b.get("P")));
                return p != 0 ? ("1".equals(bs) ? -p : p) : a.get("OT").compareTo(b.get("OT"));
            }
        });
        int sn = Math.max(req.getInt("SN", 1), 1);
        int en = req.getInt("EN", sn + 19);
        StringBuilder data = new StringBuilder("[");
        for (int i = sn - 1; i < rows.size() && i < en; i++) {
            Map<String, String> l = rows.get(i);
            if (data.length() > 1) {
                data.append(',');
            }
            data.append("{\"ON\":\"").append(l.get("ON")).append("\",\"OP\":\"").append(l.get("P"))
                    .append("\",\"OQ\":\"").append(l.get("Q")).append("\",\"SQ\":\"").append(l.get("SQ"))
                    .append("\",\"BI\":\"").append(l.get("U")).append("\",\"OT\":\"").append(l.get("OT")).append("\"}");
        }
        rep.put("IC", "1").put("TTLREC", rows.size()).put("SN", sn).put("DATA", data.append(']').toString());
    }

    private int version(String coi, String bs) {
        Integer v = versions.get(coi + "|" + bs);
        return v == null ? 1 : v;
    }

    private void touch(String coi, String bs) {
        versions.put(coi + "|" + bs, version(coi, bs) + 1);
    }

    /** Picks a listing: the order side must be the opposite of the listing's. */
    private synchronized void order(StubServer.Req req, StubServer.Rep rep) {
        String u = req.get("U");
        Map<String, String> c = commodities.get(req.get("COI", ""));
        if (c == null || !"0".equals(c.get("S"))) {
            rep.fail(-11, "商品不存在或不在交易状态");
            return;
        }
        Map<String, String> l = null;
        for (Map<String, String> x : listings) {
            if (x.get("ON").equals(req.get("PN")) && x.get("COI").equals(c.get("COI"))) {
                l = x;
            }
        }
        if (l == null || num(l.get("SQ")) <= 0 || !("1".equals(l.get("S")) || "2".equals(l.get("S")))) {
            rep.fail(-12, "挂单不存在或已撤销");
            return;
        }
        if (u.equals(l.get("U"))) {
            rep.fail(-13, "不能摘自己的挂单");
            return;
        }
        String bs = req.get("BS", "");
        if (bs.equals(l.get("BS")) || !("1".equals(bs) || "2".equals(bs))) {
            rep.fail(-14, "买卖方向与挂单不符");
            return;
        }
        long q = (long) num(req.get("Q", "0"));
        long mcq = (long) num(c.get("MCQ"));
        long moq = (long) num(c.get("MOQ"));
        if (q <= 0 || q > num(l.get("SQ"))) {
            rep.fail(-15, "摘牌数量必须大于0且不超过剩余挂牌数量");
            return;
        }
        if (mcq > 0 && q % mcq != 0) {
            rep.fail(-16, "摘牌数量必须是" + mcq + "的整数倍");
            return;
        }
        if (moq >= 0 && q > moq) {
            rep.fail(-17, "超过单笔最大下单量" + moq);
            return;
        }
        double price = num(l.get("P"));
        double amount = q * price;
        double fee = Math.round(amount * num(config.get("FEE_RATE")) * 100) / 100.0;
        String buyer = "1".equals(bs) ? u : l.get("U");
        String seller = "1".equals(bs) ? l.get("U") : u;
        if (amount + fee > funds(buyer)) {
            rep.fail(-18, "可用资金不足");
            return;
        }
        if (held(seller, c.get("COI")) < q) {
            rep.fail(-19, "可卖持仓不足");
            return;
        }
        addFunds(buyer, -(amount + fee));
        addFunds(seller, amount - fee);
        reduceHolding(seller, c.get("COI"), q);
        Map<String, String> h = new LinkedHashMap<String, String>();
        h.put("U", buyer);
        h.put("HN", String.valueOf(++nextNo));
        h.put("COI", c.get("COI"));
        h.put("P", l.get("P"));
        h.put("OQ", String.valueOf(q));
        h.put("HQ", String.valueOf(q));
        h.put("HT", now());
        holdings.add(h);

        long sq = (long) num(l.get("SQ")) - q;
        l.put("SQ", String.valueOf(sq));
        l.put("S", sq == 0 ? "3" : "2");
        touch(l.get("COI"), l.get("BS"));

        Map<String, String> o = new LinkedHashMap<String, String>();
        o.put("ON", String.valueOf(++nextNo));
        o.put("U", u);
        o.put("COI", c.get("COI"));
        o.put("CON", c.get("CON"));
        o.put("BS", bs);
        o.put("P", l.get("P"));
        o.put("Q", String.valueOf(q));
        o.put("TQ", String.valueOf(q));
        o.put("S", "3");
        o.put("TM", now());
        orders.add(o);
        trade(o.get("ON"), u, "2", c, bs, l.get("P"), q, fee);
        trade(l.get("ON"), l.get("U"), "1", c, l.get("BS"), l.get("P"), q, fee);
        rep.put("ON", o.get("ON"));
    }

    private void trade(String on, String u, String ot, Map<String, String> c, String bs, String p, long q, double fee) {
        Map<String, String> t = new LinkedHashMap<String, String>();
        t.put("TN", String.valueOf(++nextNo));
        t.put("ON", on);
        t.put("U", u);
        t.put("OT", ot);
        t.put("COI", c.get("COI"));
        t.put("CON", c.get("CON"));
        t.put("BS", bs);
        t.put("P", p);
        t.put("Q", String.valueOf(q));
        t.put("FEE", money(fee));
        t.put("TM", now());
        t.put("TD", today());
        trades.add(t);
    }

    private void addFunds(String u, double d) {
        Map<String, String> t = traders.get(u);
        t.put("FUNDS", money(num(t.get("FUNDS")) + d));
    }

    private long held(String u, String coi) {
        long n = 0;
        for (Map<String, String> h : mine(holdings, u)) {
            if (coi.equals(h.get("COI"))) {
                n += (long) num(h.get("HQ"));
            }
        }
        return n;
    }

    /** oldest holdings first */
    private void reduceHolding(String u, String coi, long q) {
        for (Map<String, String> h : mine(holdings, u)) {
            if (q > 0 && coi.equals(h.get("COI"))) {
                long take = Math.min(q, (long) num(h.get("HQ")));
                h.put("HQ", String.valueOf((long) num(h.get("HQ")) - take));
                q -= take;
            }
        }
    }

    private synchronized void withdraw(StubServer.Req req, StubServer.Rep rep) {
        for (Map<String, String> l : listings) {
            if (l.get("ON").equals(req.get("ON")) && l.get("U").equals(req.get("U"))) {
                if (!"1".equals(l.get("S")) && !"2".equals(l.get("S"))) {
                    rep.fail(-22, "委托已成交或已撤单，不能撤单");
                    return;
                }
                l.put("S", "4");
                touch(l.get("COI"), l.get("BS"));
                return;
            }
        }
        rep.fail(-21, "委托不存在");
    }

    // ------------------------------------------------------------------ report servlet

    private void installReport(StubServer s) {
        report(s, "sale_holddetail_report_query", "holdhist", "TD", new String[]{"TD", "HID", "COI", "CON", "PRC", "OQ", "HQ", "DQ", "HT", "HF"},
                new String[]{"TOQ", "OQ", "THQ", "HQ", "TDQ", "DQ", "THF", "HF"}, "TC");
        report(s, "sale_kfirmrewardbill_report_query", "rewards", "TD", new String[]{"TD", "COI", "CON", "RQ", "RT"},
                new String[]{"TRQ", "RQ"}, "TC");
        report(s, "sale_ration_report_query", "rations", "TD", new String[]{"TD", "CD", "COI", "CON", "I", "FI", "Q", "RM", "TDF", "TDP"},
                new String[]{"TQ", "Q"}, "TC");
        report(s, "scorerecord_report_query", "points", "TD", new String[]{"SRID", "STID", "OTID", "SC", "STA", "CT", "TD"},
                new String[0], null);
        report(s, "sale_integral_details_query", "integrals", "TD", new String[]{"TD", "BS", "DD", "COI", "CON", "RM"},
                new String[0], null);
        s.protocol(REPORT, "sale_tradedetail_report_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                synchronized (SaleServlets.this) {
                    for (Map<String, String> t : mine(trades, req.get("U"))) {
                        if (inRange(t.get("TD"), req)) {
                            Map<String, String> r = new HashMap<String, String>();
                            r.put("TD", t.get("TD"));
                            r.put("TN", t.get("TN"));
                            r.put("COI", t.get("COI"));
                            r.put("CON", t.get("CON"));
                            r.put("TI", t.get("TM"));
                            r.put("BS", t.get("BS"));
                            r.put("TP", t.get("P"));
                            r.put("TQ", t.get("Q"));
                            r.put("TPM", money(num(t.get("P")) * num(t.get("Q"))));
                            r.put("TC", t.get("FEE"));
                            rows.add(r);
                        }
                    }
                }
                sortBy(rows, req.get("SF", "TI"), "1".equals(req.get("ISD")));
                rep.put("TC", page(req, rep, rows, "TD", "TN", "COI", "CON", "TI", "BS", "TP", "TQ", "TPM", "TC"));
            }
        });
    }

    /** dates compared without '-', so yyyy-MM-dd requests match yyyyMMdd rows */
    private static boolean inRange(String date, StubServer.Req req) {
        String d = String.valueOf(date).replace("-", "");
        String st = req.get("ST", "").replace("-", "");
        String et = req.get("ET", "").replace("-", "");
        return (st.length() == 0 || d.compareTo(st) >= 0) && (et.length() == 0 || d.compareTo(et) <= 0);
    }

    /**
     * A paged report of the trader's seed rows between ST and ET, sorted by SF (ISD 1: descending);
     * sums are pairs of (result field, row field) over the rows found; the points ledger also
     * reports the trader's point balance TSC.
     */
    private void report(StubServer s, final String name, final String table, final String dateField, final String[] fields,
                        final String[] sums, final String countField) {
        s.protocol(REPORT, name, new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                List<Map<String, String>> all = mine(tables.get(table), req.get("U"));
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> r : all) {
                    if (inRange(r.get(dateField), req) && (req.get("BS", "").length() == 0 || !r.containsKey("BS")
                            || req.get("BS").equals(r.get("BS")))) {
                        rows.add(r);
                    }
                }
                String sf = req.get("SF", dateField);
                sortBy(rows, rows.isEmpty() || rows.get(0).containsKey(sf) ? sf : dateField, "1".equals(req.get("ISD")));
                int total = page(req, rep, rows, fields);
                if (countField != null) {
                    rep.put(countField, total);
                }
                for (int i = 0; i + 1 < sums.length; i += 2) {
                    double sum = 0;
                    for (Map<String, String> r : rows) {
                        sum += num(r.get(sums[i + 1]));
                    }
                    rep.put(sums[i], money(sum));
                }
                if ("points".equals(table)) {
                    double tsc = 0;
                    for (Map<String, String> r : all) {
                        tsc += num(r.get("SC"));
                    }
                    rep.put("TSC", String.valueOf((long) tsc));
                }
            }
        });
    }
}

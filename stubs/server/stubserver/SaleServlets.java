/*
 * Stand-in for the sale (M6, mode 10) servers: the trade servlet (listings, orders, withdrawals, my
 * orders and trades, holdings, funds, commodities, history prices, style, system time, refunds,
 * promotion list) and the report servlet (history holdings, special-price allotments, subscription
 * deals, points ledger and detail, trade detail). Seed data is read from stubs/server/data/sale/;
 * orders and withdrawals change the in-memory state, and every answer is computed from it.
 * The delivery servlet answers delivery applications (choose numbers, confirm, withdraw), points
 * pick-up, exit distribution and channel binding; the bill servlet answers the trader's bills
 * (register, split, apply out, withdraw, confirm the fee). Verification codes are generated here and
 * printed, as an SMS gateway would deliver them.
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

    /** bills: U BII BRI WHI CQ UN BT OVI ST(0 unregistered 1 registered 2 out applying 3 out 5 split) DQ CT UT */
    private final List<Map<String, String>> bills;
    /** split applications, one per request: U DBII BII NBII(new bills, ";") BRI WHI DQ(total) SBQ UN BT OVI NOVI BS AT PT UT */
    private final List<Map<String, String>> separations;
    /** out applications: U OAI BII BS DF DT DP IN KEY TEL PC DA CT PT UT (IN and TEL plain here) */
    private final List<Map<String, String>> outApplies;
    /** delivery applications: U DAI COI WHI WHN DQ AQ DD DS IN(0 number chosen) fees DP DM ADR DT CT UT NUM */
    private final List<Map<String, String>> deliveries;
    /** number range of each warehouse: WHI SN EN */
    private final List<Map<String, String>> numbers;
    /** points pick-up allotments U COI COIN DQ IR FR P UN DD, warehouses WHI WHN COI EQ, applications */
    private final List<Map<String, String>> pickups;
    private final List<Map<String, String>> warehouses;
    private final List<Map<String, String>> pickApplies;
    /** exit distribution applications: U COI CON SBQ SDQ RBQ RDQ SF DF DP DM ADR S CT UT */
    private final List<Map<String, String>> exits = new ArrayList<Map<String, String>>();
    /** exit quantities confirmed with a verification code, by "U|COI", waiting for the apply */
    private final Map<String, Map<String, String>> verifiedExits = new HashMap<String, Map<String, String>>();
    /** channel binding of each trader: OB OBN S(0 under review 1 passed 2 rejected) */
    private final Map<String, Map<String, String>> binds = new HashMap<String, Map<String, String>>();
    /** the verification code last sent to each trader, until used */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final java.util.Random random = new java.security.SecureRandom();
    private long nextId = 90000;
    private long lastStamp;
    private String rulesURL;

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
        bills = load("bills.txt", null);
        separations = load("separations.txt", null);
        outApplies = load("outapplies.txt", null);
        deliveries = load("deliveries.txt", null);
        numbers = load("numbers.txt", null);
        pickups = load("pickups.txt", null);
        warehouses = load("warehouses.txt", null);
        pickApplies = load("pickapplies.txt", null);
        for (String f : new String[]{"hisprice", "holdhist", "rewards", "rations", "refunds", "points", "integrals", "recommend"}) {
            tables.put(f, load(f + ".txt", null));
        }
    }

    /** Registers the sale servlets on the server; returns the stand-in, whose state lives as long as it. */
    public static SaleServlets install(StubServer s) throws IOException {
        final SaleServlets sale = new SaleServlets();
        sale.installTrade(s);
        sale.installReport(s);
        sale.installDelivery(s);
        sale.installBill(s);
        return sale;
    }

    /** The verification code last sent to the trader and not used yet (what the SMS would show). */
    public synchronized String lastCode(String traderId) {
        return codes.get(traderId);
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

    // ------------------------------------------------------------------ shared by the delivery and bill servlets

    /** A time for a changed row, later than any given before, so paging by time never sees ties. */
    private synchronized String stamp() {
        long t = Math.max(System.currentTimeMillis() / 1000 * 1000, lastStamp + 1000);
        lastStamp = t;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private synchronized String newId() {
        return String.valueOf(++nextId);
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value, String u) {
        for (Map<String, String> r : rows) {
            if (String.valueOf(value).equals(r.get(key)) && (u == null || u.equals(r.get("U")))) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> copy(Map<String, Object> rec, Map<String, String> row, String... fields) {
        for (String f : fields) {
            rec.put(f, row.get(f));
        }
        return rec;
    }

    private static long qty(String s) {
        return (long) num(s);
    }

    /** The trader's point balance: the sum of the points ledger. */
    private long points(String u) {
        long n = 0;
        for (Map<String, String> r : mine(tables.get("points"), u)) {
            n += qty(r.get("SC"));
        }
        return n;
    }

    /** A points ledger row: STA 1 deducted, 3 added. */
    private void addPoints(String u, long sc, String otid) {
        Map<String, String> r = new LinkedHashMap<String, String>();
        r.put("U", u);
        r.put("SRID", newId());
        r.put("STID", "1");
        r.put("OTID", otid);
        r.put("SC", String.valueOf(sc));
        r.put("STA", sc < 0 ? "1" : "3");
        r.put("CT", now());
        r.put("TD", today());
        tables.get("points").add(r);
    }

    /** Checks and uses up the trader's verification code; false (answer failed) when wrong. */
    private synchronized boolean useCode(StubServer.Req req, StubServer.Rep rep) {
        String code = codes.get(req.get("U"));
        if (code == null) {
            rep.fail(-30, "请先获取验证码");
            return false;
        }
        if (!code.equals(req.get("V", "").trim())) {
            rep.fail(-31, "验证码错误");
            return false;
        }
        codes.remove(req.get("U"));
        return true;
    }

    // ------------------------------------------------------------------ delivery servlet

    private void installDelivery(StubServer s) {
        rulesURL = s.url("/sale/rules.html");
        s.file("/sale/rules.html", "text/html; charset=UTF-8",
                "<html><body><h3>渠道经销及退出经销规则</h3><p>申请提交后由市场审核。</p></body></html>".getBytes(StandardCharsets.UTF_8));
        s.protocol(DELIVERY, "issue_verifycode_apply", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                synchronized (SaleServlets.this) {
                    codes.put(req.get("U"), code);
                }
                System.out.println("[sale stand-in] SMS to " + traders.get(req.get("U")).get("MP") + " (" + req.get("U") + "): 验证码 " + code);
                rep.ok(0, "验证码已发送");
            }
        });
        s.protocol(DELIVERY, "issue_delivery_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    for (Map<String, String> d : mine(deliveries, req.get("U"))) {
                        Map<String, Object> rec = copy(rep.rec(), d, "DAI", "COI", "WHI", "WHN", "DQ", "AQ", "DD", "DS", "IN", "FDF", "FIF", "FSF",
                                "FTF", "DF", "IF", "SF", "TF", "DP", "DM", "ADR", "DT", "CT", "UT");
                        rec.put("CON", commodities.get(d.get("COI")).get("CON"));
                    }
                }
            }
        });
        s.protocol(DELIVERY, "issueget_interval_num", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    Map<String, String> d = find(deliveries, "DAI", req.get("DAI"), req.get("U"));
                    if (d == null) {
                        rep.fail(-51, "交收申请不存在");
                        return;
                    }
                    for (long[] free : freeNumbers(d.get("WHI"))) {
                        Map<String, Object> rec = rep.rec();
                        rec.put("SN", number(free[0]));
                        rec.put("EN", number(free[1]));
                    }
                }
            }
        });
        s.protocol(DELIVERY, "submit_num", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    submitNumber(req, rep);
                }
            }
        });
        s.protocol(DELIVERY, "issueget_selectnum", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    Map<String, String> d = find(deliveries, "DAI", req.get("DAI"), req.get("U"));
                    if (d == null) {
                        rep.fail(-51, "交收申请不存在");
                    } else if (!"0".equals(d.get("IN"))) {
                        rep.fail(-52, "该交收申请尚未选号");
                    } else {
                        rep.put("NUM", d.get("NUM"));
                    }
                }
            }
        });
        s.protocol(DELIVERY, "issue_delivery_sure", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    deliverySure(req, rep);
                }
            }
        });
        s.protocol(DELIVERY, "issue_delivery_revoke", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    Map<String, String> d = find(deliveries, "DAI", req.get("DAI"), req.get("U"));
                    if (d == null || !"0".equals(d.get("DS"))) {
                        rep.fail(-53, "交收申请不存在或已处理，不能撤回");
                        return;
                    }
                    // the numbers and the frozen fees are released
                    d.put("DS", "2");
                    d.put("NUM", "");
                    for (String f : new String[]{"FDF", "FIF", "FSF", "FTF"}) {
                        d.put(f, "0.00");
                    }
                    d.put("UT", stamp());
                    rep.ok(0, "撤回成功");
                }
            }
        });
        installPickUp(s);
        installExit(s);
        installChannel(s);
    }

    /** The free number intervals of the warehouse: its range less the numbers of live deliveries. */
    private List<long[]> freeNumbers(String whi) {
        List<long[]> free = new ArrayList<long[]>();
        for (Map<String, String> n : numbers) {
            if (n.get("WHI").equals(whi)) {
                free.add(new long[]{qty(n.get("SN")), qty(n.get("EN"))});
            }
        }
        for (Map<String, String> d : deliveries) {
            String num = d.get("NUM");
            if (whi.equals(d.get("WHI")) && num != null && num.contains("-") && !"2".equals(d.get("DS"))) {
                long a = qty(num.split("-")[0]);
                long b = qty(num.split("-")[1]);
                List<long[]> next = new ArrayList<long[]>();
                for (long[] f : free) {
                    if (f[0] < a) {
                        next.add(new long[]{f[0], Math.min(f[1], a - 1)});
                    }
                    if (f[1] > b) {
                        next.add(new long[]{Math.max(f[0], b + 1), f[1]});
                    }
                }
                free = next;
            }
        }
        return free;
    }

    private static String number(long n) {
        return String.format("%06d", n);
    }

    /** Chooses DQ numbers from SN on; they must all be free in the delivery's warehouse. */
    private synchronized void submitNumber(StubServer.Req req, StubServer.Rep rep) {
        Map<String, String> d = find(deliveries, "DAI", req.get("DAI"), req.get("U"));
        if (d == null || !"0".equals(d.get("DS"))) {
            rep.fail(-51, "交收申请不存在或已处理");
            return;
        }
        if ("0".equals(d.get("IN"))) {
            rep.fail(-54, "该交收申请已选号");
            return;
        }
        if (!req.get("SN", "").matches("\\d+")) {
            rep.fail(-55, "起始号码不正确");
            return;
        }
        long a = qty(req.get("SN"));
        long b = a + qty(d.get("DQ")) - 1;
        for (long[] f : freeNumbers(d.get("WHI"))) {
            if (f[0] <= a && b <= f[1]) {
                d.put("NUM", number(a) + "-" + number(b));
                d.put("IN", "0");
                d.put("UT", stamp());
                rep.ok(0, "选号成功：" + d.get("NUM"));
                return;
            }
        }
        rep.fail(-56, "号码 " + number(a) + "-" + number(b) + " 不可选");
    }

    /** Confirms a delivery: numbers must be chosen where the commodity opens delivery; frozen fees are charged. */
    private synchronized void deliverySure(StubServer.Req req, StubServer.Rep rep) {
        Map<String, String> d = find(deliveries, "DAI", req.get("DAI"), req.get("U"));
        if (d == null || !"0".equals(d.get("DS"))) {
            rep.fail(-51, "交收申请不存在或已处理");
            return;
        }
        if ("1".equals(commodities.get(d.get("COI")).get("IO")) && !"0".equals(d.get("IN"))) {
            rep.fail(-57, "请先选号");
            return;
        }
        String[][] fees = {{"FDF", "DF"}, {"FIF", "IF"}, {"FSF", "SF"}, {"FTF", "TF"}};
        double total = 0;
        for (String[] f : fees) {
            total += num(d.get(f[0]));
            d.put(f[1], d.get(f[0]));
            d.put(f[0], "0.00");
        }
        addFunds(d.get("U"), -total);
        d.put("DS", "1");
        d.put("UT", stamp());
        rep.ok(0, "交收确认成功");
    }

    private void installPickUp(StubServer s) {
        s.protocol(DELIVERY, "issue_enable_integral_delivery_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    for (Map<String, String> p : mine(pickups, req.get("U"))) {
                        long left = pickUpLeft(p);
                        if (left > 0) {
                            copy(rep.rec(), p, "COI", "COIN", "IR", "FR", "P", "DD").put("DQ", String.valueOf(left));
                        }
                    }
                }
            }
        });
        s.protocol(DELIVERY, "issue_warehouse_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    for (Map<String, String> w : warehouses) {
                        if (w.get("COI").equals(req.get("COI"))) {
                            copy(rep.rec(), w, "WHI", "WHN", "EQ");
                        }
                    }
                }
            }
        });
        s.protocol(DELIVERY, "issue_integral_apply", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    pickUpApply(req, rep);
                }
            }
        });
        s.protocol(DELIVERY, "issue_integral_apply_revoke", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    Map<String, String> a = find(pickApplies, "IAID", req.get("IAID"), req.get("U"));
                    if (a == null || !"0".equals(a.get("SS"))) {
                        rep.fail(-63, "提货申请不存在或已发货，不能撤销");
                        return;
                    }
                    a.put("SS", "2");
                    a.put("TM", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                    Map<String, String> w = find(warehouses, "WHI", a.get("WHI"), null);
                    w.put("EQ", String.valueOf(qty(w.get("EQ")) + qty(a.get("AQ"))));
                    addPoints(a.get("U"), qty(a.get("DD")), a.get("IAID"));
                }
            }
        });
        s.protocol(REPORT, "sale_integral_apply_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                synchronized (SaleServlets.this) {
                    for (Map<String, String> a : mine(pickApplies, req.get("U"))) {
                        if (inRange(a.get("TD"), req)) {
                            Map<String, String> r = new HashMap<String, String>(a);
                            Map<String, String> p = find(pickups, "COI", a.get("COI"), a.get("U"));
                            r.put("CON", p.get("COIN"));
                            r.put("UT", p.get("UN"));
                            r.put("Q", a.get("AQ"));
                            r.put("WHIN", find(warehouses, "WHI", a.get("WHI"), null).get("WHN"));
                            rows.add(r);
                        }
                    }
                }
                sortBy(rows, req.get("SF", "IAID"), "1".equals(req.get("ISD")));
                rep.put("TTLREC", page(req, rep, rows, "TD", "IAID", "COI", "CON", "WHI", "WHIN", "AQ", "Q", "UT", "DD", "DF", "SS", "AF", "AFH",
                        "AFD", "TM"));
            }
        });
    }

    /** The allotment not yet taken by live (accepted or sent) pick-up applications. */
    private long pickUpLeft(Map<String, String> p) {
        long left = qty(p.get("DQ"));
        for (Map<String, String> a : mine(pickApplies, p.get("U"))) {
            if (a.get("COI").equals(p.get("COI")) && !"2".equals(a.get("SS"))) {
                left -= qty(a.get("AQ"));
            }
        }
        return left;
    }

    /** A points pick-up: within the allotment and the warehouse's stock, paid with the trader's points. */
    private synchronized void pickUpApply(StubServer.Req req, StubServer.Rep rep) {
        String u = req.get("U");
        Map<String, String> p = find(pickups, "COI", req.get("COI"), u);
        if (p == null) {
            rep.fail(-60, "该商品不能积分提货");
            return;
        }
        Map<String, String> w = find(warehouses, "WHI", req.get("WHI"), null);
        if (w == null || !w.get("COI").equals(p.get("COI"))) {
            rep.fail(-61, "请选择提货仓库");
            return;
        }
        long q = qty(req.get("DQ", "0"));
        if (q <= 0 || q > pickUpLeft(p) || q > qty(w.get("EQ"))) {
            rep.fail(-62, "提货数量超过可提货数量");
            return;
        }
        for (String f : new String[]{"RN", "RM", "P", "RAD"}) {
            if (req.get(f, "").trim().length() == 0) {
                rep.fail(-64, "收货人、手机号和地址不能为空");
                return;
            }
        }
        long need = (long) Math.ceil(q * num(p.get("IR")));
        if (need > points(u)) {
            rep.fail(-65, "可用积分不足，需要 " + need + " 积分");
            return;
        }
        Map<String, String> a = new LinkedHashMap<String, String>();
        a.put("U", u);
        a.put("IAID", newId());
        a.put("TD", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        a.put("COI", p.get("COI"));
        a.put("WHI", w.get("WHI"));
        a.put("AQ", String.valueOf(q));
        a.put("DD", String.valueOf(need));
        a.put("DF", money(need * num(p.get("FR"))));
        a.put("SS", "0");
        a.put("AF", req.get("RN"));
        a.put("AFH", req.get("RM"));
        a.put("AFD", req.get("P") + req.get("CT", "") + req.get("CTY", "") + req.get("RAD"));
        a.put("TM", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        pickApplies.add(a);
        w.put("EQ", String.valueOf(qty(w.get("EQ")) - q));
        addPoints(u, -need, a.get("IAID"));
        rep.put("IAID", a.get("IAID"));
    }

    private void installExit(StubServer s) {
        s.protocol(DELIVERY, "issue_enable_exitwhite_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                String u = req.get("U");
                synchronized (SaleServlets.this) {
                    rep.put("EPU", rulesURL).put("MP", traders.get(u).get("MP"));
                    for (String coi : commodities.keySet()) {
                        if (held(u, coi) > 0 && pendingExit(u, coi) == null) {
                            rep.rec().put("COI", coi);
                        }
                    }
                }
            }
        });
        s.protocol(DELIVERY, "issue_exitwhite_info_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                String u = req.get("U");
                String coi = req.get("COI", "");
                synchronized (SaleServlets.this) {
                    long held = held(u, coi);
                    if (held <= 0 || pendingExit(u, coi) != null) {
                        rep.fail(-70, "该商品没有可退出经销的存货或已在审核中");
                        return;
                    }
                    if (!useCode(req, rep)) {
                        return;
                    }
                    long applied = 0;
                    for (Map<String, String> e : mine(exits, u)) {
                        if (coi.equals(e.get("COI")) && "1".equals(e.get("S"))) {
                            applied += qty(e.get("SBQ"));
                        }
                    }
                    Map<String, String> info = new LinkedHashMap<String, String>();
                    info.put("SBQ", String.valueOf(held));
                    info.put("SDQ", String.valueOf(held));
                    info.put("RBQ", String.valueOf(applied));
                    info.put("RDQ", String.valueOf(applied));
                    info.put("SF", money(held * num(config.get("EXIT_SF_RATE"))));
                    info.put("DF", money(held * num(config.get("EXIT_DF_RATE"))));
                    verifiedExits.put(u + "|" + coi, info);
                    for (Map.Entry<String, String> e : info.entrySet()) {
                        rep.put(e.getKey(), e.getValue());
                    }
                }
            }
        });
        s.protocol(DELIVERY, "issue_exitwhite_apply", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                String u = req.get("U");
                String coi = req.get("COI", "");
                synchronized (SaleServlets.this) {
                    Map<String, String> info = verifiedExits.get(u + "|" + coi);
                    if (info == null) {
                        rep.fail(-71, "请先获取验证码并确认退出数量");
                        return;
                    }
                    if (!req.get("DM", "").matches("\\d{11}") || req.get("DP", "").trim().length() == 0 || req.get("ADR", "").trim().length() == 0) {
                        rep.fail(-72, "收货人、手机号或地址不正确");
                        return;
                    }
                    verifiedExits.remove(u + "|" + coi);
                    Map<String, String> e = new LinkedHashMap<String, String>(info);
                    e.put("U", u);
                    e.put("COI", coi);
                    e.put("CON", commodities.get(coi).get("CON"));
                    e.put("DP", req.get("DP"));
                    e.put("DM", req.get("DM"));
                    e.put("ADR", req.get("P", "") + req.get("CT", "") + req.get("CTY", "") + req.get("ADR"));
                    e.put("S", "0");
                    e.put("CT", stamp());
                    e.put("UT", e.get("CT"));
                    exits.add(e);
                    rep.ok(0, "退出经销申请已提交，请等待审核");
                }
            }
        });
        s.protocol(DELIVERY, "issue_exitwhite_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    for (Map<String, String> e : mine(exits, req.get("U"))) {
                        copy(rep.rec(), e, "S", "COI", "CON", "SBQ", "SDQ", "RBQ", "RDQ", "SF", "DF", "DM", "DP", "ADR", "CT", "UT");
                    }
                }
            }
        });
    }

    private Map<String, String> pendingExit(String u, String coi) {
        for (Map<String, String> e : mine(exits, u)) {
            if (coi.equals(e.get("COI")) && "0".equals(e.get("S"))) {
                return e;
            }
        }
        return null;
    }

    private void installChannel(StubServer s) {
        s.protocol(DELIVERY, "issue_bind_info_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    rep.put("EPU", rulesURL).put("MP", traders.get(req.get("U")).get("MP"));
                }
            }
        });
        s.protocol(DELIVERY, "issue_bind_apply", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                String u = req.get("U");
                synchronized (SaleServlets.this) {
                    Map<String, String> b = binds.get(u);
                    if (b != null && !"2".equals(b.get("S"))) {
                        rep.fail(-41, "已申请渠道绑定，不能重复申请");
                        return;
                    }
                    if (req.get("OB", "").trim().length() == 0 || req.get("OBN", "").trim().length() == 0) {
                        rep.fail(-43, "渠道方名称和账号不能为空");
                        return;
                    }
                    if (!useCode(req, rep)) {
                        return;
                    }
                    b = new LinkedHashMap<String, String>();
                    b.put("OB", req.get("OB"));
                    b.put("OBN", req.get("OBN"));
                    b.put("S", "0");
                    binds.put(u, b);
                    rep.ok(0, "渠道绑定申请已提交，请等待审核");
                }
            }
        });
        s.protocol(DELIVERY, "issue_bind_status_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    Map<String, String> b = binds.get(req.get("U"));
                    if (b == null) {
                        rep.fail(-42, "尚未申请渠道绑定");
                        return;
                    }
                    rep.put("OB", b.get("OB")).put("OBN", b.get("OBN")).put("S", b.get("S"));
                }
            }
        });
    }

    // ------------------------------------------------------------------ bill servlet

    private void installBill(StubServer s) {
        s.protocol(BILL, "unregister_bill_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    for (Map<String, String> b : mine(bills, req.get("U"))) {
                        if ("0".equals(b.get("ST"))) {
                            rows.add(b);
                        }
                    }
                    pageByTime(req, rep, rows, "BII", "BRI", "WHI", "CQ", "UN", "CT", "DQ");
                }
            }
        });
        s.protocol(BILL, "register_bill", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    Map<String, String> b = unregistered(req, rep);
                    if (b != null) {
                        if (qty(b.get("DQ")) > 0) {
                            rep.fail(-82, b.get("BII") + "号仓单正在拆分，不能注册");
                            return;
                        }
                        b.put("ST", "1");
                        b.put("UT", stamp());
                        rep.ok(0, b.get("BII") + "号仓单注册成功");
                    }
                }
            }
        });
        s.protocol(BILL, "separate_bill", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    separate(req, rep);
                }
            }
        });
        s.protocol(BILL, "out_bill", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (session(req, rep)) {
                    outBill(req, rep);
                }
            }
        });
        s.protocol(BILL, "separate_bill_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    for (Map<String, String> a : mine(separations, req.get("U"))) {
                        if (a.get("BS").equals(req.get("BS", "0"))) {
                            rows.add(a);
                        }
                    }
                    pageByTime(req, rep, rows, "DBII", "BII", "NBII", "BRI", "WHI", "DQ", "UN", "BT", "OVI", "NOVI", "AT", "PT");
                }
            }
        });
        s.protocol(BILL, "apply_outbill_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    for (Map<String, String> a : mine(outApplies, req.get("U"))) {
                        if (qty(a.get("BS")) <= 2) {
                            Map<String, String> r = new HashMap<String, String>(a);
                            Map<String, String> b = find(bills, "BII", a.get("BII"), null);
                            for (String f : new String[]{"BRI", "WHI", "CQ", "UN", "BT"}) {
                                r.put(f, b.get(f));
                            }
                            // the ID number and the phone travel encoded
                            r.put("IN", StubCrypt.encode(a.get("IN")));
                            r.put("TEL", StubCrypt.encode(a.get("TEL")));
                            rows.add(r);
                        }
                    }
                    pageByTime(req, rep, rows, "BRI", "BII", "OAI", "WHI", "CQ", "UN", "BS", "DF", "BT", "DT", "DP", "IN", "KEY", "TEL", "PC", "DA",
                            "CT", "PT");
                }
            }
        });
        s.protocol(BILL, "logoutout_bill", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    Map<String, String> a = find(outApplies, "OAI", req.get("OAI"), req.get("U"));
                    if (a == null || !("0".equals(a.get("BS")) || "1".equals(a.get("BS")))) {
                        rep.fail(-91, "出库申请不存在或已确认配送费用，不能撤销");
                        return;
                    }
                    String t = stamp();
                    a.put("BS", "4");
                    a.put("PT", t);
                    a.put("UT", t);
                    Map<String, String> b = find(bills, "BII", a.get("BII"), null);
                    b.put("ST", "0");
                    b.put("UT", t);
                }
            }
        });
        s.protocol(BILL, "confirm_dispatchfee", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    Map<String, String> a = find(outApplies, "OAI", req.get("OAI"), req.get("U"));
                    if (a == null || !"1".equals(a.get("BS"))) {
                        rep.fail(-92, "配送费用尚未设置或已确认");
                        return;
                    }
                    a.put("BS", "2");
                    a.put("UT", stamp());
                    addFunds(a.get("U"), -num(a.get("DF")));
                }
            }
        });
        s.protocol(BILL, "out_bill_query", new StubServer.Protocol() {
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (!session(req, rep)) {
                    return;
                }
                synchronized (SaleServlets.this) {
                    List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                    for (Map<String, String> b : mine(bills, req.get("U"))) {
                        if ("3".equals(b.get("ST"))) {
                            rows.add(b);
                        }
                    }
                    pageByTime(req, rep, rows, "BII", "CQ", "UN", "BT", "CT", "UT", "BRI", "OVI", "WHI");
                }
            }
        });
    }

    /**
     * Paging by the rows' UT, newest first: PS > 0 gives the newest PS rows changed after SMT, PS < 0
     * the -PS rows changed before SMT; SMT of the answer is the oldest UT given (the next cursor).
     */
    private static void pageByTime(StubServer.Req req, StubServer.Rep rep, List<Map<String, String>> rows, String... fields) {
        String smt = req.get("SMT", "1970-01-01 00:00:00");
        int ps = req.getInt("PS", 10);
        List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(rows);
        sortBy(sorted, "UT", true);
        String oldest = smt;
        int n = 0;
        for (Map<String, String> r : sorted) {
            int c = r.get("UT").compareTo(smt);
            if (n < Math.abs(ps) && (ps > 0 ? c > 0 : c < 0)) {
                copy(rep.rec(), r, fields);
                oldest = r.get("UT");
                n++;
            }
        }
        rep.put("SMT", oldest);
    }

    /** The request's bill when it is the trader's and unregistered; otherwise the answer fails. */
    private Map<String, String> unregistered(StubServer.Req req, StubServer.Rep rep) {
        Map<String, String> b = find(bills, "BII", req.get("BII"), req.get("U"));
        if (b == null || !"0".equals(b.get("ST"))) {
            rep.fail(-81, "仓单不存在或不是未注册仓单");
            return null;
        }
        return b;
    }

    /** Splits a bill: the parts (";"-separated, each > 0, at least two) must add up to its free quantity. */
    private synchronized void separate(StubServer.Req req, StubServer.Rep rep) {
        Map<String, String> b = unregistered(req, rep);
        if (b == null) {
            return;
        }
        List<Long> parts = new ArrayList<Long>();
        for (String part : req.get("SBQ", "").split(";")) {
            if (part.trim().length() > 0) {
                if (!part.trim().matches("\\d+") || qty(part) <= 0) {
                    rep.fail(-83, "拆分数量不正确：" + part);
                    return;
                }
                parts.add(qty(part));
            }
        }
        long free = qty(b.get("CQ")) - qty(b.get("DQ"));
        long sum = 0;
        for (long q : parts) {
            sum += q;
        }
        if (parts.size() < 2 || sum != free) {
            rep.fail(-84, "拆分数量之和必须等于仓单可拆数量" + free + "，且至少拆为两张");
            return;
        }
        String t = stamp();
        Map<String, String> a = new LinkedHashMap<String, String>();
        a.put("U", b.get("U"));
        a.put("DBII", newId());
        for (String f : new String[]{"BII", "BRI", "WHI", "UN", "BT", "OVI"}) {
            a.put(f, b.get(f));
        }
        a.put("NBII", "");
        a.put("NOVI", "");
        a.put("DQ", String.valueOf(sum));
        a.put("SBQ", req.get("SBQ").replaceAll("^;+", ""));
        a.put("BS", "0");
        a.put("AT", t);
        a.put("PT", "");
        a.put("UT", t);
        separations.add(a);
        b.put("DQ", String.valueOf(qty(b.get("DQ")) + sum));
        b.put("UT", t);
        rep.ok(0, b.get("BII") + "号仓单拆分申请已提交");
    }

    /** Applies a bill out: the ID number and phone arrive encoded and must be well formed. */
    private synchronized void outBill(StubServer.Req req, StubServer.Rep rep) {
        Map<String, String> b = unregistered(req, rep);
        if (b == null) {
            return;
        }
        if (qty(b.get("DQ")) > 0) {
            rep.fail(-85, b.get("BII") + "号仓单正在拆分，不能出库");
            return;
        }
        String in = StubCrypt.decode(req.get("IN"));
        String tel = StubCrypt.decode(req.get("TEL"));
        if (in == null || !in.matches("\\d{17}[\\dXx]")) {
            rep.fail(-86, "身份证号不正确");
            return;
        }
        if (tel == null || !tel.matches("\\d{11}")) {
            rep.fail(-87, "联系电话不正确");
            return;
        }
        boolean post = "1".equals(req.get("OAT"));
        if (req.get("DP", "").trim().length() == 0 || (post && req.get("DA", "").trim().length() == 0)) {
            rep.fail(-88, "提货人不能为空，配送时收货地址不能为空");
            return;
        }
        String t = stamp();
        Map<String, String> a = new LinkedHashMap<String, String>();
        a.put("U", b.get("U"));
        a.put("OAI", newId());
        a.put("BII", b.get("BII"));
        a.put("BS", "0");
        a.put("DF", "0.00");
        a.put("DT", post ? "1" : "0");
        a.put("DP", req.get("DP"));
        a.put("IN", in);
        a.put("KEY", String.format("%06d", random.nextInt(1000000)));
        a.put("TEL", tel);
        a.put("PC", req.get("PC", ""));
        a.put("DA", req.get("DA", ""));
        a.put("CT", t);
        a.put("PT", "");
        a.put("UT", t);
        outApplies.add(a);
        b.put("ST", "2");
        b.put("UT", t);
        rep.ok(0, b.get("BII") + "号仓单出库申请已提交，提货密码 " + a.get("KEY"));
    }
}

/*
 * Stand-in for the trade servers of the trade management module: trading-account login and
 * session checks on every trade mode's servlet, notices and messages on the message service,
 * assets on the report service, the trade-server query and the multi-account binding post on the
 * framework front machines, and the reset-password page. Seed data is read from
 * stubs/server/data/trade; sessions, read notices, queued messages (seeded from messages.txt, more
 * with queueMessage; each delivered once) and posted bindings are kept in memory (reset by install).
 * The funds mode's servlet is the bank stand-in's (BankServlets.PATH): login, check_user and logoff
 * are answered there too, beside the bank protocols.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves trading-account login, session checks, notices, messages, assets, trade-server lookup and
 * binding posts from pipe-separated seed files. install must be called first: it reloads the seed
 * files and clears every in-memory map, then registers user_login, check_user and logoff on each
 * trade mode's path and on the message and report services. A login stores a random nine-digit
 * session per trader and replaces any earlier one. Every later call checks U together with SI or
 * S_I against that stored session: a trader with no session gets ERR_SESSION, and a trader whose
 * session number differs gets ERR_KICKED. notice_show returns the newest unread notice that is
 * addressed to the trader or to "*", and notice_detail marks it as read. message_query removes the
 * trader's queue, so each message is delivered only once, while dzhbd accepts a binding list only
 * if every "market,trader" pair names a known trader of that market.
 */
public class TradeServlets {
    public static final String DATA = "stubs/server/data/trade/";
    /** Message (notice) service and report service, derived by the app from the login mode's host. */
    public static final String MSV_PATH = "/msv-frontend/mobileHttpServlet";
    public static final String REPORT_PATH = "/report-frontend/mobileHttpServlet";
    /** Framework front machines (zyh: custom-market trade web, zhyh: comprehensive platform). */
    public static final String ZYH_PATH = "/custommarket_tradeweb/communicateServlet";
    public static final String ZHYH_PATH = "/megatron/communicateServlet";
    public static final String PWD_FORGET_PATH = "/uic-front/resetPasswordManage/resetPassword/mobileResetPassword.action";

    static final long ERR_PASSWORD = -102130030001L;
    /** Session codes the app treats as "user invalid" (re-login). */
    static final long ERR_SESSION = -102130040002L;
    static final long ERR_KICKED = -102130040004L;
    /** M6 "no permission for this trade mode". */
    static final long ERR_NO_PERMISSION = -102190010012L;

    static class Trader {
        String marketId, id, password, name, userType;
        List<String> modes;
    }

    static class Mode {
        String marketId, tradeModeId, moduleId, name, path;
    }

    static class Notice {
        String id, traderId, title, image, detail;
    }

    static final Map<String, Trader> traders = new LinkedHashMap<String, Trader>();
    static final List<Mode> modes = new ArrayList<Mode>();
    static final List<Notice> notices = new ArrayList<Notice>();
    static final Map<String, String[]> funds = new LinkedHashMap<String, String[]>();
    /** traderId -> current session id (one session per trader; a new login replaces the old). */
    public static final Map<String, Long> sessions = new ConcurrentHashMap<String, Long>();
    /** traderId -> random key handed out at the last login. */
    static final Map<String, String> randomKeys = new ConcurrentHashMap<String, String>();
    /** "traderId noticeId" of the notices a trader has read. */
    static final List<String> readNotices = new CopyOnWriteArrayList<String>();
    /** traderId -> queued messages {title, content}, delivered once. */
    static final Map<String, List<String[]>> messages = new ConcurrentHashMap<String, List<String[]>>();
    /** Posted bindings: identity code (SFSBM, "" when none) -> BDXX. */
    public static final Map<String, String> boundLists = new ConcurrentHashMap<String, String>();
    static final SecureRandom random = new SecureRandom();
    /** A 1x1 grey PNG served as every notice image. */
    static final String PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGO4BwAA5wDmcjcnQgAAAABJRU5ErkJggg==";

    public static void install(final StubServer s) throws IOException {
        load();
        for (final Mode mode : modes) {
            installSession(s, mode.path, mode);
        }
        installSession(s, MSV_PATH, null);
        installSession(s, REPORT_PATH, null);

        s.protocol(MSV_PATH, "notice_show", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String u = req.get("U");
                if (!validSession(u, req.get("SI"), rep)) {
                    return;
                }
                for (int i = notices.size() - 1; i >= 0; i--) {
                    Notice n = notices.get(i);
                    if ((n.traderId.equals("*") || n.traderId.equals(u)) && !readNotices.contains(u + " " + n.id)) {
                        rep.ok(0, "获取公告成功").put("NI", n.id).put("IUL", s.url(n.image)).put("NT", n.title)
                                .put("NC", s.url(n.detail));
                        return;
                    }
                }
                rep.ok(0, "没有新公告");
            }
        });
        s.protocol(MSV_PATH, "notice_detail", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String u = req.get("U");
                if (!validSession(u, req.get("SI"), rep)) {
                    return;
                }
                Notice n = notice(req.get("NI"));
                if (n == null || !(n.traderId.equals("*") || n.traderId.equals(u))) {
                    rep.fail(-1, "公告不存在");
                    return;
                }
                if (!readNotices.contains(u + " " + n.id)) {
                    readNotices.add(u + " " + n.id);
                }
                rep.ok(0, "公告已读");
            }
        });
        s.protocol(MSV_PATH, "message_query", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String u = req.get("U");
                if (!validSession(u, req.get("SI"), rep)) {
                    return;
                }
                rep.root.put("RESULTLIST", new LinkedHashMap<String, Object>());
                List<String[]> queued = messages.remove(u);
                if (queued != null) {
                    for (String[] m : queued) {
                        Map<String, Object> rec = rep.rec();
                        rec.put("BT", m[0]);
                        rec.put("MC", m[1]);
                    }
                }
                rep.ok(0, "查询成功");
            }
        });
        s.protocol(REPORT_PATH, "asset_data_query", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String u = req.get("U");
                if (!validSession(u, req.get("SI"), rep)) {
                    return;
                }
                String[] f = funds.containsKey(u) ? funds.get(u) : new String[] { "0", "0", "0" };
                rep.ok(0, "查询成功").put("EQUITY", f[0]).put("TOTAL_PL", f[1]).put("TOTAL_LOAN", f[2]);
            }
        });
        s.protocol(ZYH_PATH, "cxjyfwq", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                boolean found = false;
                for (Mode mode : modes) {
                    if (mode.marketId.equals(req.get("MARKETID"))) {
                        Map<String, Object> rec = rep.rec();
                        rec.put("TRADEMODELID", mode.tradeModeId);
                        rec.put("TRADEURL", s.url(mode.path));
                        rec.put("TRADETYPE", "1");
                        found |= mode.tradeModeId.equals(req.get("TRADEMODELID"));
                    }
                }
                if (!found) {
                    rep.root.remove("RESULTLIST");
                    rep.fail(-1, "市场没有该交易模式");
                }
            }
        });
        s.protocol(ZYH_PATH, "wdzc", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                for (Mode mode : modes) {
                    if (mode.marketId.equals(req.get("SCBH"))) {
                        Map<String, Object> rec = rep.rec();
                        rec.put("JYMSBH", mode.tradeModeId);
                        rec.put("ZJCBH", "ZJ" + mode.marketId);
                        rec.put("BH", mode.moduleId);
                    }
                }
            }
        });
        s.protocol(ZHYH_PATH, "dzhbd", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String bdxx = req.get("BDXX", "");
                for (String pair : bdxx.split(";")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    String[] mt = pair.split(",");
                    Trader t = mt.length == 2 ? traders.get(mt[1]) : null;
                    if (t == null || !t.marketId.equals(mt[0])) {
                        rep.fail(-1, "绑定信息有误：" + pair);
                        return;
                    }
                }
                boundLists.put(req.get("SFSBM", ""), bdxx);
                rep.ok(0, "绑定信息已保存");
            }
        });

        s.raw(PWD_FORGET_PATH, "text/html; charset=UTF-8", new StubServer.Raw() {
            @Override
            public byte[] serve(String path, String query, byte[] body) throws IOException {
                return Files.readAllBytes(Paths.get(DATA + "reset_password.html"));
            }
        });
        s.raw("/notice/images/*", "image/png", new StubServer.Raw() {
            @Override
            public byte[] serve(String path, String query, byte[] body) {
                for (Notice n : notices) {
                    if (path.equals(n.image)) {
                        return java.util.Base64.getDecoder().decode(PNG_1X1);
                    }
                }
                return null;
            }
        });
        s.raw("/notice/detail/*", "text/html; charset=UTF-8", new StubServer.Raw() {
            @Override
            public byte[] serve(String path, String query, byte[] body) {
                for (Notice n : notices) {
                    if (path.equals(n.detail)) {
                        return ("<html><head><meta charset=\"utf-8\"><title>" + StubServer.esc(n.title)
                                + "</title></head><body><h3>" + StubServer.esc(n.title) + "</h3></body></html>")
                                .getBytes(StandardCharsets.UTF_8);
                    }
                }
                return null;
            }
        });
    }

    /** user_login, check_user and logoff on one servlet; mode is the trade mode of the path (null: any). */
    static void installSession(StubServer s, String path, final Mode mode) {
        s.protocol(path, "user_login", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                Trader t = traders.get(req.get("U", ""));
                String password = StubCrypt.decode(req.get("PASSWORD"));
                if (t == null || password == null || !password.equals(t.password)
                        || (mode != null && !mode.marketId.equals(t.marketId))) {
                    rep.fail(ERR_PASSWORD, "交易员代码或密码错误");
                    return;
                }
                long session = 100000000L + random.nextInt(900000000);
                sessions.put(t.id, session);
                String key = Long.toString(System.currentTimeMillis());
                randomKeys.put(t.id, key);
                rep.ok(session, "用户登录成功").put("MODULE_ID", mode == null ? "" : mode.moduleId).put("NAME", t.name)
                        .put("U", t.id).put("UT", t.userType).put("CHG_PWD", "0")
                        .put("LAST_TIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                        .put("LAST_IP", "127.0.0.1").put("HAS_P", "1").put("CFP", "0").put("RANDOM_KEY", key);
            }
        });
        s.protocol(path, "check_user", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String u = req.get("U", "");
                if (!validSession(u, req.get("S_I"), rep)) {
                    return;
                }
                if (mode != null && !traders.get(u).modes.contains(mode.tradeModeId)) {
                    rep.fail(ERR_NO_PERMISSION, "交易员没有" + mode.name + "的交易权限");
                    return;
                }
                rep.ok(0, "").put("MODULE_ID", req.get("MODULE_ID", ""));
            }
        });
        s.protocol(path, "logoff", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                String u = req.get("U", "");
                if (!validSession(u, req.get("S_I"), rep)) {
                    return;
                }
                sessions.remove(u);
                rep.ok(0, "退出成功");
            }
        });
    }

    /** Checks the trader's session; on failure fills the answer with the code the real server gives. */
    static boolean validSession(String traderId, String session, StubServer.Rep rep) {
        Long current = traderId == null ? null : sessions.get(traderId);
        if (current == null) {
            rep.fail(ERR_SESSION, "会话已失效，请重新登录");
            return false;
        }
        if (!current.toString().equals(session)) {
            rep.fail(ERR_KICKED, "您的账号已在其他地方登录");
            return false;
        }
        return true;
    }

    /** The servlet URL of a trade mode (the TRADEURL the framework hands to the trade module). */
    public static String modeUrl(StubServer s, String tradeModeId) {
        for (Mode mode : modes) {
            if (mode.tradeModeId.equals(tradeModeId)) {
                return s.url(mode.path);
            }
        }
        return null;
    }

    /** Queues a message for a trader; the next message_query delivers it once. */
    public static void queueMessage(String traderId, String title, String content) {
        List<String[]> list = messages.get(traderId);
        if (list == null) {
            list = new CopyOnWriteArrayList<String[]>();
            messages.put(traderId, list);
        }
        list.add(new String[] { title, content });
    }

    static Notice notice(String id) {
        for (Notice n : notices) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    static void load() throws IOException {
        traders.clear();
        modes.clear();
        notices.clear();
        funds.clear();
        sessions.clear();
        randomKeys.clear();
        readNotices.clear();
        messages.clear();
        boundLists.clear();
        for (String[] f : rows("traders.txt")) {
            Trader t = new Trader();
            t.marketId = f[0];
            t.id = f[1];
            t.password = f[2];
            t.name = f[3];
            t.userType = f[4];
            t.modes = Arrays.asList(f[5].split(","));
            traders.put(t.id, t);
        }
        for (String[] f : rows("modes.txt")) {
            Mode m = new Mode();
            m.marketId = f[0];
            m.tradeModeId = f[1];
            m.moduleId = f[2];
            m.name = f[3];
            m.path = f[4];
            modes.add(m);
        }
        for (String[] f : rows("notices.txt")) {
            Notice n = new Notice();
            n.id = f[0];
            n.traderId = f[1];
            n.title = f[2];
            n.image = f[3];
            n.detail = f[4];
            notices.add(n);
        }
        for (String[] f : rows("funds.txt")) {
            funds.put(f[0], new String[] { f[1], f[2], f[3] });
        }
        for (String[] f : rows("messages.txt")) {
            queueMessage(f[0], f[1], f[2]);
        }
    }

    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(Paths.get(DATA + file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            rows.add(line.split("\\|"));
        }
        return rows;
    }
}

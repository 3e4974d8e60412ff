/*
 * Stand-in for the framework's servers (FrameWork): the two bootstrap JSON files the app reads first,
 * the "ZYH" servlet (getsa, startdeviceinfo, getversion, zallmarket, checkpins, zquotationserverinfo,
 * custommarket, logon, logout, islogon, qqlogon, weixinlogon), the "ZHYH" servlet (cxsyhyxx), the system
 * update page, the update package and the terms pages; getad/adstat on the news front machine (the
 * news module's servlet path) with the advert images under the news information address. Account
 * protocols (installAccount): registration, activation, SMS codes, password reset and change, user name
 * by phone, security questions, feedback; the support page and the user centre's update package. Seed data: stubs/server/data/framework/. Every address it names
 * is on this server (loopback).
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class FrameworkServlets {
    /** Constants.ZYHCOMMUNICATE_URL after the bootstrap: the custom market servlet. */
    public static final String ZYH_PATH = "/custommarket_tradeweb/communicateServlet";
    /** Constants.ZHYHCOMMUNICATE_URL after the bootstrap. */
    public static final String ZHYH_PATH = "/megatron/communicateServlet";
    /** Constants.ZYHCOMMUNICATEYUN_URL: the first bootstrap file. */
    public static final String ZYH_BOOTSTRAP = "/filestore/update/custommarket_index.html";
    /** Constants.ZHYHCOMMUNICATEYUN_URL: the second bootstrap file. */
    public static final String ZHYH_BOOTSTRAP = "/zhyh_filestore/update/index.html";
    /** The page shown while the bootstrap status is not "0". */
    public static final String UPDATE_PAGE = "/zhyh_filestore/update/system_update.html";
    /** Constants.MARKET_TERMS and Constants.SERVICE_PROTOCOL, linked from the terms dialog. */
    public static final String PRIVACY_PAGE = "/site/privacy.html";
    public static final String SERVICE_PAGE = "/site/serviceagreement.html";
    /** getsa's NPFrontMachineUrl (the news module's front machine): getad and adstat. */
    public static final String NP_FRONT_PATH = "/npfront/mobileHttpServlet";
    /** getsa's NPInformationUrl: the advert images lie below it. */
    public static final String NP_INFO_PATH = "/npinfo/";
    public static final String DATA = "stubs/server/data/framework/";

    /** A user of the seed file or one made by a QQ/WeChat sign-in. */
    public static class User {
        public String userID, password, name, phone, mail, pinsCode, source, qqOpenID, wxCode;
        /** The device the pins code was last handed to; null while it was never handed out. */
        public String pinsDevice;
    }

    /** A session: "logon" (from logon/weixinlogon) or "pins" (from checkpins). */
    public static class Session {
        public long id;
        public String kind;
        public String userID;
        public String pinsCode;
        /** When islogon last found this session (ms), 0 while never asked. */
        public volatile long checkedAt;
    }

    private final String base;
    private final Properties settings = new Properties();
    public final List<User> users = new CopyOnWriteArrayList<User>();
    private final List<Map<String, String>> markets;
    private final List<Map<String, String>> members;
    private final List<Map<String, String>> modules;
    private final List<Map<String, String>> tradeUrls;
    private final List<Map<String, String>> quotationServers;
    private final List<Map<String, String>> ads;
    /** adstat clicks per advert id */
    public final Map<String, Integer> adClicks = new ConcurrentHashMap<String, Integer>();
    public final Map<Long, Session> sessions = new ConcurrentHashMap<Long, Session>();
    /** startdeviceinfo per device id */
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<String, Map<String, String>>();
    private final AtomicLong nextSession = new AtomicLong(100000 + new Random().nextInt(100000));
    private final Random random = new Random();
    private volatile int quotePort;
    private volatile int quoteHttpPort;

    private FrameworkServlets(String base) throws IOException {
        this.base = base;
        settings.load(Files.newBufferedReader(Paths.get(DATA + "framework.properties"), StandardCharsets.UTF_8));
        for (Map<String, String> row : table("users.txt")) {
            User u = new User();
            u.userID = row.get("USERID");
            u.password = row.get("PASSWORD");
            u.name = row.get("NAME");
            u.phone = row.get("PHONE");
            u.mail = row.get("MAIL");
            u.pinsCode = row.get("PINSCODE");
            u.source = row.get("SOURCE");
            u.qqOpenID = row.get("QQOPENID");
            u.wxCode = row.get("WXCODE");
            users.add(u);
        }
        markets = table("markets.txt");
        members = table("members.txt");
        modules = table("modules.txt");
        tradeUrls = table("trade_urls.txt");
        quotationServers = table("quotation_servers.txt");
        ads = table("ads.txt");
    }

    public static FrameworkServlets install(StubServer s) throws IOException {
        final FrameworkServlets f = new FrameworkServlets(s.base());
        f.installMember(s);
        s.raw(ZYH_BOOTSTRAP, "text/html; charset=GBK", new StubServer.Raw() {
            @Override
            public byte[] serve(String path, String query, byte[] body) {
                return f.bootstrap("nuclearURL", ZYH_PATH);
            }
        });
        s.raw(ZHYH_BOOTSTRAP, "text/html; charset=GBK", new StubServer.Raw() {
            @Override
            public byte[] serve(String path, String query, byte[] body) {
                return f.bootstrap("megatronURL", ZHYH_PATH);
            }
        });
        s.file(UPDATE_PAGE, "text/html; charset=UTF-8",
                "<html><body><h1>系统升级维护中</h1><p>请稍后再试</p></body></html>".getBytes(StandardCharsets.UTF_8));
        s.file(PRIVACY_PAGE, "text/html; charset=UTF-8",
                "<html><body><h1>隐私政策</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        s.file(SERVICE_PAGE, "text/html; charset=UTF-8",
                "<html><body><h1>服务协议</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        s.raw("/filestore/apks/*", "application/vnd.android.package-archive", new StubServer.Raw() {
            @Override
            public byte[] serve(String path, String query, byte[] body) {
                // A path ending in .apk gets a short text body, which is not a ZIP archive and so
                // not an installable Android package, while a real update server hands out the
                // package file itself; any other path gives null.
                return path.endsWith(".apk") ? ("PK stand-in package " + path).getBytes(StandardCharsets.UTF_8) : null;
            }
        });
        for (Map<String, String> ad : f.ads) {
            s.file(NP_INFO_PATH + ad.get("imgurl"), "image/png", image());
        }
        s.protocol(NP_FRONT_PATH, "getad", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.getAd(req, rep);
            }
        });
        s.protocol(NP_FRONT_PATH, "adstat", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.adStat(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "getsa", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.getsa(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "startdeviceinfo", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.startDeviceInfo(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "getversion", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.getVersion(req, rep);
            }
        });
        s.protocol(ZHYH_PATH, "cxsyhyxx", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.members(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "zallmarket", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.markets(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "checkpins", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.checkPins(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "zquotationserverinfo", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.quotationServerInfo(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "custommarket", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.customMarket(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "logon", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.logon(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "logout", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.logout(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "islogon", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.isLogon(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "qqlogon", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.qqLogon(req, rep);
            }
        });
        s.protocol(ZYH_PATH, "weixinlogon", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.weixinLogon(req, rep);
            }
        });
        installAccount(s, f);
        installTabs(s, f);
        return f;
    }

    /** Changes a setting of framework.properties (e.g. "bootstrap.status", "version.no", "version.forced"). */
    public void set(String key, String value) {
        settings.setProperty(key, value);
    }

    /** The quotation feed's ports, named in the quotation server lists. */
    public void setQuotationServer(int socketPort, int httpPort) {
        quotePort = socketPort;
        quoteHttpPort = httpPort;
    }

    public User user(String userID) {
        for (User u : users) {
            if (u.userID.equals(userID)) {
                return u;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ bootstrap

    private byte[] bootstrap(String urlKey, String servlet) {
        String page = base + UPDATE_PAGE;
        String json = "{\"status\":\"" + setting("bootstrap.status") + "\","
                + "\"" + urlKey + "\":\"" + base + servlet + "\","
                + "\"" + urlKey + "HTTPS\":\"" + base + servlet + "\","
                + "\"URL\":\"" + page + "\",\"URLHTTPS\":\"" + page + "\","
                + "\"TYPE\":\"" + setting("bootstrap.type") + "\"}";
        return json.getBytes(Charset.forName("GBK"));
    }

    // ------------------------------------------------------------------ start

    void getsa(StubServer.Req req, StubServer.Rep rep) {
        rep.put("FILESERVER", setting("getsa.fileserver"))
                .put("NPINFORMATIONURL", setting("getsa.npinformationurl"))
                .put("NPFRONTMACHINEURL", setting("getsa.npfrontmachineurl"))
                .put("HSURL", setting("getsa.hsurl"))
                .put("SUPPORTURL", setting("getsa.supporturl"))
                .put("F10URL", setting("getsa.f10url"))
                .put("ZHYHFILESERVER", setting("getsa.zhyhfileserver"))
                .put("ZHYHECONOMICSINFOURL", setting("getsa.zhyheconomicsinfourl"))
                .put("ZHYHECONOMICSMACHINEURL", setting("getsa.zhyheconomicsmachineurl"))
                .put("QRCODEURL", setting("getsa.qrcodeurl"));
    }

    void startDeviceInfo(StubServer.Req req, StubServer.Rep rep) {
        String deviceID = req.get("DEVICEID", "");
        if (deviceID.isEmpty()) {
            rep.fail(-1, "设备号不能为空");
            return;
        }
        devices.put(deviceID, new LinkedHashMap<String, String>(req.fields));
    }

    void getVersion(StubServer.Req req, StubServer.Rep rep) {
        int latest = Integer.parseInt(setting("version.no"));
        boolean newer = latest > req.getInt("FRAMEVERSIONNO", 0);
        rep.put("FRAMEVERSIONNO", latest)
                .put("FORCEDUPDATE", newer ? setting("version.forced") : "N")
                .put("VERSIONNAME", setting("version.name"))
                .put("FRAMEUPDATEPATH", setting("version.path"));
    }

    /** Members changed after GXSJ; HYBH -1 asks for all members. */
    void members(StubServer.Req req, StubServer.Rep rep) {
        long since = Math.max(0, parseLong(req.get("GXSJ")));
        String memberID = req.get("HYBH", "-1");
        long upTime = since;
        for (Map<String, String> m : members) {
            long t = Long.parseLong(m.get("GXSJ"));
            upTime = Math.max(upTime, t);
            if (t > since && ("-1".equals(memberID) || memberID.equals(m.get("BH")))) {
                Map<String, String> r = new LinkedHashMap<String, String>(m);
                r.remove("GXSJ");
                rep.rec().putAll(r);
            }
        }
        rep.put("GXSJ", upTime);
    }

    /** Markets changed after UPTIME. */
    void markets(StubServer.Req req, StubServer.Rep rep) {
        long since = Math.max(0, parseLong(req.get("UPTIME")));
        long upTime = since;
        for (Map<String, String> m : markets) {
            long t = Long.parseLong(m.get("UPTIME"));
            upTime = Math.max(upTime, t);
            if (t > since) {
                Map<String, String> r = new LinkedHashMap<String, String>(m);
                r.remove("UPTIME");
                rep.rec().putAll(r);
            }
        }
        rep.put("UPTIME", upTime);
    }

    // ------------------------------------------------------------------ login

    void checkPins(StubServer.Req req, StubServer.Rep rep) {
        String pins = req.get("PINSCODE", "");
        User u = null;
        for (User x : users) {
            if (!pins.isEmpty() && pins.equals(x.pinsCode)) {
                u = x;
            }
        }
        if (u == null) {
            rep.fail(-1040, "认证码已失效，请重新登录");
            return;
        }
        if (u.pinsDevice != null && !u.pinsDevice.equals(req.get("DEVICEID", ""))) {
            rep.fail(-1041, "您的账号已在其他设备登录");
            return;
        }
        Session s = newSession("pins", u);
        rep.ok(s.id, "").put("USERID", u.userID).put("NAME", u.name).put("PHONE", u.phone)
                .put("MAIL", u.mail).put("SOURCE", u.source);
    }

    void quotationServerInfo(StubServer.Req req, StubServer.Rep rep) {
        Session s = sessions.get(parseLong(req.get("SESSIONID")));
        if (s == null || !"pins".equals(s.kind) || !s.pinsCode.equals(req.get("PINSCODE", ""))) {
            rep.fail(-1, "会话已失效，请重新登录");
            return;
        }
        addServers(rep, "RESULTLIST");
    }

    void customMarket(StubServer.Req req, StubServer.Rep rep) {
        Map<String, String> m = null;
        for (Map<String, String> x : markets) {
            if (x.get("ID").equals(req.get("MARKETID"))) {
                m = x;
            }
        }
        if (m == null) {
            rep.fail(-1, "市场不存在");
            return;
        }
        rep.put("MUPTIME", m.get("UPTIME")).put("ID", m.get("ID")).put("NAME", m.get("NAME"))
                .put("ST", m.get("ST")).put("LOGO", m.get("LOGO")).put("HQI", m.get("HQI"))
                .put("HQI_M6", m.get("HQI_M6")).put("ISSHOW", m.get("ISSHOW")).put("AURL", m.get("AURL"))
                .put("SORT", m.get("SORT")).put("M6", m.get("M6"))
                .put("WEBSITE", setting("about.website")).put("MAIL", setting("about.mail"))
                .put("CUSTPHONE", setting("about.custphone")).put("COPYRIGHT", setting("about.copyright"))
                .put("PUBLISHDATE", setting("about.publishdate"))
                .put("FILESERVER", setting("getsa.fileserver"))
                .put("FRAMEVERSIONNO", setting("version.no")).put("VERSIONNAME", setting("version.name"))
                .put("FORCEDUPDATE", setting("version.forced")).put("FRAMEUPDATEPATH", setting("version.path"));
        for (Map<String, String> x : modules) {
            rep.rec("MRESULTLIST", "REC").putAll(x);
        }
        for (Map<String, String> x : tradeUrls) {
            rep.rec("SRESULTLIST", "REC").putAll(x);
        }
        addServers(rep, "Y".equals(m.get("M6")) ? "QRESULTLIST_M6" : "QRESULTLIST");
    }

    void logon(StubServer.Req req, StubServer.Rep rep) {
        String id = req.get("USERID", "");
        String password = req.get("PASSWORD", "");
        if (id.isEmpty() || password.isEmpty()) {
            rep.fail(-1, "用户名和密码不能为空");
            return;
        }
        boolean byPhone = "2".equals(req.get("LOGONTYPE"));
        User u = null;
        for (User x : users) {
            if (id.equals(byPhone ? x.phone : x.userID)) {
                u = x;
            }
        }
        if (u == null) {
            rep.fail(-1001, byPhone ? "该手机号未注册" : "用户不存在");
            return;
        }
        if (!u.password.equals(password)) {
            rep.fail(-1002, "密码错误");
            return;
        }
        Session s = newSession("logon", u);
        if (u.pinsCode != null && !u.pinsCode.isEmpty()) {
            u.pinsDevice = req.get("DEVICEID");
        }
        rep.ok(s.id, "").put("USERID", u.userID).put("NAME", u.name).put("PHONE", u.phone)
                .put("MAIL", u.mail).put("PINSCODE", u.pinsCode);
    }

    void logout(StubServer.Req req, StubServer.Rep rep) {
        if (sessions.remove(parseLong(req.get("SESSIONID"))) == null) {
            rep.fail(-1, "会话不存在");
        }
    }

    /** Whether the session is still in the session table. */
    void isLogon(StubServer.Req req, StubServer.Rep rep) {
        Session s = sessions.get(parseLong(req.get("SESSIONID")));
        if (s == null) {
            rep.fail(-1, "会话已失效，请重新登录");
            return;
        }
        s.checkedAt = System.currentTimeMillis();
    }

    /** Signs in with the QQ account; an account seen for the first time gets a user. */
    void qqLogon(StubServer.Req req, StubServer.Rep rep) {
        String openID = req.get("OPENID", "");
        if (openID.isEmpty() || req.get("ACCESSTOKEN", "").isEmpty()) {
            rep.fail(-1, "QQ授权信息不完整");
            return;
        }
        User u = null;
        for (User x : users) {
            if (openID.equals(x.qqOpenID)) {
                u = x;
            }
        }
        if (u == null) {
            u = thirdPartyUser("qq", "2");
            u.qqOpenID = openID;
        }
        u.pinsDevice = req.get("DEVICEID");
        rep.put("PINSCODE", u.pinsCode);
    }

    /** Signs in with the WeChat authorisation code; returns the logon session and the pins code. */
    void weixinLogon(StubServer.Req req, StubServer.Rep rep) {
        String code = req.get("CODE", "");
        if (code.isEmpty()) {
            rep.fail(-1, "微信授权码不能为空");
            return;
        }
        User u = null;
        for (User x : users) {
            if (code.equals(x.wxCode)) {
                u = x;
            }
        }
        if (u == null) {
            u = thirdPartyUser("wx", "3");
            u.wxCode = code;
        }
        u.pinsDevice = req.get("DEVICEID");
        rep.ok(newSession("logon", u).id, "").put("PINSCODE", u.pinsCode);
    }

    // ------------------------------------------------------------------ members, issues, financing
    // (installMember) On the ZHYH servlet: members' scores and ratings, about us, account-opening ranges
    // and online applications with their SMS codes; member news on the economics machine; new issues
    // and financing markets on the ZYH servlet; the pages these screens open.

    /** getsa's ZhyhEconomicsMachineUrl: member news (hyyw). */
    public static final String ECONOMICS_PATH = "/economics/communicateServlet";
    /** Member news shown per request when no count is asked. */
    private static final int NEWS_PAGE = 10;

    /** An online account-opening application of a user for one market of a member. */
    public static class Application {
        public String userID, memberID, marketID, phone, weixin;
        /** 1 awaiting review, 2 applied */
        public String status = "1";
    }

    private List<Map<String, String>> memberAbout;
    private List<Map<String, String>> openRanges;
    private List<Map<String, String>> memberNews;
    private List<Map<String, String>> issues;
    private List<Map<String, String>> financing;
    /** ratings: "userID|memberID" -> score 1..5 */
    public final Map<String, Integer> ratings = new ConcurrentHashMap<String, Integer>();
    /** SMS codes of the online account opening by phone number */
    public final Map<String, String> openCodes = new ConcurrentHashMap<String, String>();
    public final List<Application> applications = new CopyOnWriteArrayList<Application>();

    private void installMember(StubServer s) throws IOException {
        memberAbout = table("member_about.txt");
        openRanges = table("member_open_range.txt");
        memberNews = table("member_news.txt");
        issues = table("issues.txt");
        financing = table("financing.txt");
        for (Map<String, String> r : table("member_scores.txt")) {
            ratings.put(r.get("USERID") + "|" + r.get("HYBH"), Integer.valueOf(r.get("FS")));
        }
        s.protocol(ZHYH_PATH, "cxhyzhpf", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                queryScores(req, rep);
            }
        });
        s.protocol(ZHYH_PATH, "hypf", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                rate(req, rep);
            }
        });
        s.protocol(ZHYH_PATH, "hygywm", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                aboutMember(req, rep);
            }
        });
        s.protocol(ZHYH_PATH, "hykhfw", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                openRange(req, rep);
            }
        });
        s.protocol(ZHYH_PATH, "cxysqzxkhxx", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                appliedMarkets(req, rep);
            }
        });
        s.protocol(ZHYH_PATH, "zxkhsqhqyzm", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                openCode(req, rep);
            }
        });
        s.protocol(ZHYH_PATH, "zxkhsh", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                applyOpen(req, rep);
            }
        });
        s.protocol(ECONOMICS_PATH, "hyyw", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                news(req, rep);
            }
        });
        for (final String protocol : new String[] { "jjsgsp", "zzsgsp", "sssp" }) {
            s.protocol(ZYH_PATH, protocol, new StubServer.Protocol() {
                @Override
                public void answer(StubServer.Req req, StubServer.Rep rep) {
                    issues(protocol, req, rep);
                }
            });
        }
        s.protocol(ZYH_PATH, "iinfo", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                financing(req, rep);
            }
        });
        // the pages the screens open: market and member account pages, financing, news details, the QR page
        for (String path : new String[] { "/market/*", "/member/*", "/financing/*", "/economics/news/*", "/qrcode" }) {
            s.raw(path, "text/html; charset=UTF-8", new StubServer.Raw() {
                @Override
                public byte[] serve(String p, String query, byte[] body) {
                    return page(p, query);
                }
            });
        }
        s.raw("/economics/images/*", "image/png", new StubServer.Raw() {
            @Override
            public byte[] serve(String p, String query, byte[] body) throws IOException {
                return image();
            }
        });
    }

    /** The pins session the request names (pins code under pinsKey, SESSIONID), or null. */
    private Session pinsSession(StubServer.Req req, String pinsKey) {
        Session s = sessions.get(parseLong(req.get("SESSIONID")));
        if (s == null || !"pins".equals(s.kind) || !s.pinsCode.equals(req.get(pinsKey, ""))) {
            return null;
        }
        return s;
    }

    /** Every rated member's average score, "memberID:score;..." in member order. */
    void queryScores(StubServer.Req req, StubServer.Rep rep) {
        if (pinsSession(req, "SFSBM") == null) {
            rep.fail(-1, "会话已失效，请重新登录");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> m : members) {
            int sum = 0;
            int n = 0;
            for (Map.Entry<String, Integer> e : ratings.entrySet()) {
                if (e.getKey().endsWith("|" + m.get("BH"))) {
                    sum += e.getValue();
                    n++;
                }
            }
            if (n > 0) {
                sb.append(sb.length() == 0 ? "" : ";").append(m.get("BH")).append(':')
                        .append(String.format(java.util.Locale.US, "%.1f", sum / (double) n));
            }
        }
        rep.put("ZHPF", sb.toString());
    }

    /** A user's rating of a member (1-5); a new rating replaces the user's earlier one. */
    void rate(StubServer.Req req, StubServer.Rep rep) {
        Session s = pinsSession(req, "SFSBM");
        if (s == null) {
            rep.fail(-1, "会话已失效，请重新登录");
            return;
        }
        if (member(req.get("HYBH")) == null) {
            rep.fail(-1, "会员不存在");
            return;
        }
        int score = req.getInt("FS", 0);
        if (score < 1 || score > 5) {
            rep.fail(-1, "评分须为1到5分");
            return;
        }
        ratings.put(s.userID + "|" + req.get("HYBH"), score);
    }

    void aboutMember(StubServer.Req req, StubServer.Rep rep) {
        for (Map<String, String> r : memberAbout) {
            if (r.get("HYBH").equals(req.get("HYBH"))) {
                for (Map.Entry<String, String> e : r.entrySet()) {
                    if (!"HYBH".equals(e.getKey())) {
                        rep.put(e.getKey(), e.getValue());
                    }
                }
                return;
            }
        }
        rep.fail(-1, "会员不存在");
    }

    void openRange(StubServer.Req req, StubServer.Rep rep) {
        if (member(req.get("HYBH")) == null) {
            rep.fail(-1, "会员不存在");
            return;
        }
        for (Map<String, String> r : openRanges) {
            if (r.get("HYBH").equals(req.get("HYBH"))) {
                Map<String, Object> rec = rep.rec();
                rec.put("SCBH", r.get("SCBH"));
                rec.put("SCHYBH", r.get("SCHYBH"));
                rec.put("GWDZ", r.get("GWDZ"));
                rec.put("KHDZ", r.get("KHDZ"));
            }
        }
    }

    /** The markets of a member the user has applied for, "marketID|status;...". */
    void appliedMarkets(StubServer.Req req, StubServer.Rep rep) {
        Session s = pinsSession(req, "SFSBM");
        if (s == null) {
            rep.fail(-1, "会话已失效，请重新登录");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Application a : applications) {
            if (a.userID.equals(s.userID) && a.memberID.equals(req.get("HYBH"))) {
                sb.append(a.marketID).append('|').append(a.status).append(';');
            }
        }
        rep.put("SCBH", sb.toString());
    }

    /** Sends (prints) a six-digit code to the phone, as the SMS gateway would. */
    void openCode(StubServer.Req req, StubServer.Rep rep) {
        String phone = req.get("SJH", "");
        if (!phone.matches("1\\d{10}")) {
            rep.fail(-1, "手机号格式不正确");
            return;
        }
        if (user(req.get("YHM", "")) == null) {
            rep.fail(-1, "用户不存在");
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        openCodes.put(phone, code);
        System.out.println("[stand-in SMS] 在线开户验证码 " + code + " -> " + phone);
    }

    /** An application for the markets SCBH ("3073;3080;") of member HYBH, checked against the code. */
    void applyOpen(StubServer.Req req, StubServer.Rep rep) {
        Session s = pinsSession(req, "SFSBM");
        if (s == null || !s.userID.equals(req.get("YHM"))) {
            rep.fail(-1, "会话已失效，请重新登录");
            return;
        }
        String phone = req.get("SJH", "");
        String code = openCodes.get(phone);
        if (code == null || !code.equals(req.get("YZM"))) {
            rep.fail(-2, "验证码错误");
            return;
        }
        String memberID = req.get("HYBH", "");
        List<String> markets = new ArrayList<String>();
        for (String m : req.get("SCBH", "").split(";")) {
            if (m.isEmpty()) {
                continue;
            }
            if (range(memberID, m) == null) {
                rep.fail(-3, "该会员不能代理市场" + m + "的开户");
                return;
            }
            for (Application a : applications) {
                if (a.userID.equals(s.userID) && a.memberID.equals(memberID) && a.marketID.equals(m)) {
                    rep.fail(-4, "市场" + m + "已申请开户");
                    return;
                }
            }
            markets.add(m);
        }
        if (markets.isEmpty()) {
            rep.fail(-1, "最少选择一个市场");
            return;
        }
        for (String m : markets) {
            Application a = new Application();
            a.userID = s.userID;
            a.memberID = memberID;
            a.marketID = m;
            a.phone = phone;
            a.weixin = req.get("WXH", "");
            applications.add(a);
        }
        openCodes.remove(phone);
    }

    /**
     * A member's news, newest first: SL 0 the newest page above ID, SL &gt; 0 that many above ID,
     * SL &lt; 0 that many below ID; no ID means from the newest.
     */
    void news(StubServer.Req req, StubServer.Rep rep) {
        if (member(req.get("HYBH")) == null) {
            rep.fail(-1, "会员不存在");
            return;
        }
        long id = req.get("ID") == null ? -1 : parseLong(req.get("ID"));
        int count = req.getInt("SL", 0);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> n : memberNews) {
            long bh = Long.parseLong(n.get("BH"));
            if (n.get("HYBH").equals(req.get("HYBH")) && (id < 0 || (count < 0 ? bh < id : bh > id))) {
                list.add(n);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Long.compare(Long.parseLong(b.get("BH")), Long.parseLong(a.get("BH")));
            }
        });
        int max = count == 0 ? NEWS_PAGE : Math.abs(count);
        for (int i = 0; i < list.size() && i < max; i++) {
            Map<String, Object> r = rep.rec();
            for (String k : new String[] { "BH", "BT", "CJSJ", "JJ", "XQDZ", "TPDZ" }) {
                r.put(k, list.get(i).get(k));
            }
        }
    }

    /**
     * New issues by the day: jjsgsp those whose subscription starts after today, zzsgsp those in
     * subscription today, sssp those already listed (with their performance).
     */
    void issues(String protocol, StubServer.Req req, StubServer.Rep rep) {
        if (pinsSession(req, "SFSBM") == null) {
            rep.fail(-1, "会话已失效，请重新登录");
            return;
        }
        for (Map<String, String> x : issues) {
            int start = Integer.parseInt(x.get("KSRQ"));
            int end = Integer.parseInt(x.get("JSRQ"));
            int listing = Integer.parseInt(x.get("SSRQ"));
            Map<String, Object> r;
            if ("jjsgsp".equals(protocol) && start > 0) {
                r = issueRec(rep, x, listing);
                r.put("KSGSL", x.get("KSGSL"));
                r.put("RKSL", x.get("RKSL"));
                r.put("SGRQ", day(start));
            } else if ("zzsgsp".equals(protocol) && start <= 0 && end >= 0) {
                r = issueRec(rep, x, listing);
                r.put("FXL", x.get("FXL"));
                r.put("KSRQ", day(start));
                r.put("JSRQ", day(end));
            } else if ("sssp".equals(protocol) && listing <= 0) {
                r = issueRec(rep, x, listing);
                r.put("ZJJ", x.get("ZJJ"));
                r.put("LXZT", x.get("LXZT"));
                r.put("ZF", x.get("ZF"));
            }
        }
    }

    private Map<String, Object> issueRec(StubServer.Rep rep, Map<String, String> x, int listing) {
        Map<String, Object> r = rep.rec();
        r.put("SCBH", x.get("SCBH"));
        r.put("SPDM", x.get("SPDM"));
        r.put("SPMC", x.get("SPMC"));
        r.put("FXJ", x.get("FXJ"));
        r.put("SCRQ", day(listing));
        return r;
    }

    /** Financing markets in use, of market MARKETID ("-1" all), by sort number. */
    void financing(StubServer.Req req, StubServer.Rep rep) {
        Session s = sessions.get(parseLong(req.get("SESSIONID")));
        if (s == null || !"pins".equals(s.kind) || !s.pinsCode.equals(req.get("PINSCODE", ""))) {
            rep.fail(-1, "会话已失效，请重新登录");
            return;
        }
        String market = req.get("MARKETID", "-1");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> x : financing) {
            if ("1".equals(x.get("ST")) && ("-1".equals(market) || market.equals(x.get("LID")))) {
                list.add(x);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Integer.parseInt(a.get("SORT")) - Integer.parseInt(b.get("SORT"));
            }
        });
        for (Map<String, String> x : list) {
            rep.rec().putAll(x);
        }
        rep.put("UPTIME", System.currentTimeMillis());
    }

    /** A plain page naming what it stands for (the path, and the query the app appended). */
    private byte[] page(String path, String query) {
        String title = path;
        for (Map<String, String> n : memberNews) {
            if (n.get("XQDZ").endsWith(path)) {
                title = n.get("BT");
            }
        }
        return ("<html><head><title>" + StubServer.esc(title) + "</title></head><body><h1>" + StubServer.esc(title)
                + "</h1><p>" + StubServer.esc(query == null ? "" : query) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private Map<String, String> member(String id) {
        for (Map<String, String> m : members) {
            if (m.get("BH").equals(id)) {
                return m;
            }
        }
        return null;
    }

    private Map<String, String> range(String memberID, String marketID) {
        for (Map<String, String> r : openRanges) {
            if (r.get("HYBH").equals(memberID) && r.get("SCBH").equals(marketID)) {
                return r;
            }
        }
        return null;
    }

    /** today + days as yyyy-MM-dd */
    private static String day(int days) {
        return java.time.LocalDate.now().plusDays(days).toString();
    }

    // ------------------------------------------------------------------ adverts

    /** The adverts of the requested TYPE as the JSON list the app reads, in index order. */
    void getAd(StubServer.Req req, StubServer.Rep rep) {
        String type = req.get("TYPE", "");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> ad : ads) {
            if (ad.get("TYPE").equals(type)) {
                list.add(ad);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return Integer.parseInt(a.get("index")) - Integer.parseInt(b.get("index"));
            }
        });
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> ad : list) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append('{');
            boolean first = true;
            for (Map.Entry<String, String> e : ad.entrySet()) {
                if ("TYPE".equals(e.getKey())) {
                    continue;
                }
                json.append(first ? "" : ",").append('"').append(e.getKey()).append("\":\"")
                        .append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                first = false;
            }
            json.append('}');
        }
        rep.put("JSON", json.append(']').toString());
    }

    void adStat(StubServer.Req req, StubServer.Rep rep) {
        String id = req.get("ADID", "");
        for (Map<String, String> ad : ads) {
            if (ad.get("id").equals(id)) {
                Integer n = adClicks.get(id);
                adClicks.put(id, n == null ? 1 : n + 1);
                return;
            }
        }
        rep.fail(-1, "广告不存在");
    }

    /** A small PNG for an advert image. */
    private static byte[] image() throws IOException {
        // Every advert and function tile image is this same single-colour 32 by 48 PNG, whatever
        // file is asked for, rather than the picture each address names on a real server.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(32, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0x2D6DB5));
        g.fillRect(0, 0, 32, 48);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ account

    /**
     * The codes sent and not yet used: SMS codes by "TYPE:PHONE" (sm TYPE 1 register, 2 password
     * reset, 3 user name), activation codes by "A:PHONE". Each passes once.
     */
    public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** Security questions by user: Q1, A1, Q2, A2 (seed: security.txt). */
    public final Map<String, String[]> security = new ConcurrentHashMap<String, String[]>();
    /** The feedback received: the request's fields and the sender's USERID. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<Map<String, String>>();

    private static void installAccount(StubServer s, final FrameworkServlets f) throws IOException {
        for (Map<String, String> row : f.table("security.txt")) {
            f.security.put(row.get("USERID"), new String[] { row.get("Q1"), row.get("A1"), row.get("Q2"), row.get("A2") });
        }
        s.file("/support/index.html", "text/html; charset=UTF-8",
                "<html><body><h1>客服中心</h1><p>客服电话 400-000-0000</p></body></html>".getBytes(StandardCharsets.UTF_8));
        // the user centre's update: custommarket's FRAMEUPDATEPATH loses its "/apks/" in the app and the rest
        // is appended to the ZHYH file server address as it is
        String apk = "/zhyh_filestore" + f.setting("version.path").replaceFirst("^/apks/", "");
        // The user centre's package is likewise only a short text and not an Android package
        // archive, so an install started from this download fails, unlike one from the real file
        // server.
        s.file(apk, "application/vnd.android.package-archive", ("PK stand-in package " + apk).getBytes(StandardCharsets.UTF_8));
        String[] names = { "sm", "register", "register_q", "getactivecode", "active", "checkuser", "backpwd",
                "backpwd_q", "getuseridbyphone", "modifypassword", "cq", "mq", "feedback" };
        for (final String name : names) {
            s.protocol(ZYH_PATH, name, new StubServer.Protocol() {
                @Override
                public void answer(StubServer.Req req, StubServer.Rep rep) {
                    f.account(name, req, rep);
                }
            });
        }
    }

    void account(String name, StubServer.Req req, StubServer.Rep rep) {
        if ("sm".equals(name)) {
            sendMessage(req, rep);
        } else if ("register".equals(name) || "register_q".equals(name)) {
            register(req, rep, "register_q".equals(name));
        } else if ("getactivecode".equals(name) || "active".equals(name)) {
            activate(req, rep, "active".equals(name));
        } else if ("checkuser".equals(name)) {
            User u = user(req.get("USERID", ""));
            String[] q = u == null ? null : security.get(u.userID);
            if (u == null) {
                rep.fail(-1001, "用户不存在");
            } else if (q == null) {
                rep.put("TYPE", "1");
            } else {
                rep.put("TYPE", "2").put("QUESTION1", q[0]).put("QUESTION2", q[2]);
            }
        } else if ("backpwd_q".equals(name)) {
            User u = user(req.get("USERID", ""));
            if (u == null) {
                rep.fail(-1001, "用户不存在");
            } else if (answersWrong(u, req.get("A1", ""), req.get("A2", ""), rep)) {
                return;
            } else {
                newPassword(u, req.get("PWD", ""), rep);
            }
        } else if ("backpwd".equals(name) || "getuseridbyphone".equals(name)) {
            String phone = req.get("PHONE", "");
            User u = userByPhone(phone);
            if (u == null) {
                rep.fail(-1102, "该手机号未注册");
            } else if (!useCode(("backpwd".equals(name) ? "2:" : "3:") + phone, req.get("VALIDATECODE", ""))) {
                rep.fail(-1104, "验证码错误");
            } else if ("backpwd".equals(name)) {
                newPassword(u, req.get("PASSWORD", ""), rep);
            } else {
                rep.put("USERID", u.userID);
            }
        } else {
            // the signed-in user's protocols: a pins session with its pins code
            Session s = sessions.get(parseLong(req.get("SESSIONID")));
            User u = s == null || !"pins".equals(s.kind) || !s.pinsCode.equals(req.get("PINSCODE", "")) ? null : user(s.userID);
            if (u == null) {
                rep.fail(-1, "会话已失效，请重新登录");
            } else if ("modifypassword".equals(name)) {
                if (!u.password.equals(req.get("OLDPASSWORD", ""))) {
                    rep.fail(-1002, "原密码错误");
                } else {
                    newPassword(u, req.get("NEWPASSWORD", ""), rep);
                }
            } else if ("cq".equals(name)) {
                if (security.get(u.userID) == null) {
                    rep.fail(-1107, "您还没有设置密保");
                } else {
                    answersWrong(u, req.get("OA1", ""), req.get("OA2", ""), rep);
                }
            } else if ("mq".equals(name)) {
                String[] q = { req.get("Q1", ""), req.get("A1", ""), req.get("Q2", ""), req.get("A2", "") };
                if (security.get(u.userID) != null && answersWrong(u, req.get("OA1", ""), req.get("OA2", ""), rep)) {
                    return;
                }
                if (q[0].isEmpty() || q[1].isEmpty() || q[2].isEmpty() || q[3].isEmpty() || q[0].equals(q[2])) {
                    rep.fail(-1108, "请设置两个不同的密保问题及答案");
                } else {
                    security.put(u.userID, q);
                }
            } else if (req.get("IDEAMESSAGE", "").trim().isEmpty()) {
                rep.fail(-1, "意见内容不能为空");
            } else {
                Map<String, String> m = new LinkedHashMap<String, String>(req.fields);
                m.put("USERID", u.userID);
                feedback.add(m);
            }
        }
    }

    /** sm: a six-digit code for the phone, printed; register wants a new phone, the others a known one. */
    private void sendMessage(StubServer.Req req, StubServer.Rep rep) {
        String phone = req.get("PHONE", "");
        String type = req.get("TYPE", "");
        if (!phone.matches("1\\d{10}")) {
            rep.fail(-1, "手机号格式不正确");
        } else if ("1".equals(type) && userByPhone(phone) != null) {
            rep.fail(-1101, "该手机号已注册");
        } else if (!"1".equals(type) && userByPhone(phone) == null) {
            rep.fail(-1102, "该手机号未注册");
        } else {
            sendCode(type + ":" + phone, "SMS code (type " + type + ") to " + phone);
        }
    }

    /** register (SMS code) and register_q (security questions): a new user with a pins code for this device. */
    private void register(StubServer.Req req, StubServer.Rep rep, boolean withQuestions) {
        String id = req.get("USERID", "");
        String phone = req.get("PHONE", "");
        String[] q = { req.get("Q1", ""), req.get("A1", ""), req.get("Q2", ""), req.get("A2", "") };
        if (id.isEmpty() || req.get("PASSWORD", "").isEmpty()) {
            rep.fail(-1, "用户名和密码不能为空");
        } else if (user(id) != null) {
            rep.fail(-1103, "用户名已存在");
        } else if (withQuestions && (q[0].isEmpty() || q[1].isEmpty() || q[2].isEmpty() || q[3].isEmpty())) {
            rep.fail(-1108, "请设置两个不同的密保问题及答案");
        } else if (!withQuestions && !useCode("1:" + phone, req.get("VALIDATECODE", ""))) {
            rep.fail(-1104, "验证码错误");
        } else {
            User u = new User();
            u.userID = id;
            u.password = req.get("PASSWORD");
            u.name = req.get("NAME", "");
            u.phone = phone;
            u.mail = req.get("MAIL", "");
            u.source = "1";
            u.pinsCode = newPinsCode();
            u.pinsDevice = req.get("DEVICEID");
            users.add(u);
            if (withQuestions) {
                security.put(id, q);
            }
            rep.put("PINSCODE", u.pinsCode);
        }
    }

    /** getactivecode / active: for the logon session's user; the code goes to PHONE or the user's phone. */
    private void activate(StubServer.Req req, StubServer.Rep rep, boolean active) {
        Session s = sessions.get(parseLong(req.get("SESSIONID")));
        User u = s == null || !"logon".equals(s.kind) || !s.userID.equals(req.get("USERID")) ? null : user(s.userID);
        String phone = req.get("PHONE", u == null ? "" : u.phone);
        User other = userByPhone(phone);
        if (u == null) {
            rep.fail(-1, "会话已失效，请重新登录");
        } else if (!phone.matches("1\\d{10}")) {
            rep.fail(-1, "手机号格式不正确");
        } else if (other != null && other != u) {
            rep.fail(-1101, "该手机号已被其他用户绑定");
        } else if (!active) {
            sendCode("A:" + phone, "activation code for " + u.userID + " to " + phone);
        } else if (!useCode("A:" + phone, req.get("ACTIVECODE", ""))) {
            rep.fail(-1105, "激活码错误");
        } else {
            u.phone = phone;
            if (u.pinsCode == null || u.pinsCode.isEmpty()) {
                u.pinsCode = newPinsCode();
            }
            u.pinsDevice = req.get("DEVICEID");
            rep.put("PINCODE", u.pinsCode);
        }
    }

    /** True (and the answer failed) when the security answers are not the user's. */
    private boolean answersWrong(User u, String a1, String a2, StubServer.Rep rep) {
        String[] q = security.get(u.userID);
        if (q == null) {
            rep.fail(-1107, "该用户没有设置密保");
            return true;
        }
        if (!q[1].equals(a1) || !q[3].equals(a2)) {
            rep.fail(-1106, "密保答案错误");
            return true;
        }
        return false;
    }

    private void newPassword(User u, String password, StubServer.Rep rep) {
        if (password.isEmpty()) {
            rep.fail(-1, "新密码不能为空");
        } else {
            u.password = password;
        }
    }

    /**
     * The code is only printed to standard output and kept in codes. No SMS is sent, whereas the
     * real sm and activation protocols deliver the code to the phone.
     */
    private void sendCode(String key, String what) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key, code);
        System.out.println("[framework stand-in] " + what + ": " + code);
    }

    private boolean useCode(String key, String code) {
        return !code.isEmpty() && codes.remove(key, code);
    }

    private User userByPhone(String phone) {
        for (User u : users) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private String newPinsCode() {
        return "P-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
    }

    // ------------------------------------------------------------------ main page tabs

    /** getsa's HSUrl: the quotation HTTP server, which answers the home rankings. */
    public static final String HQ_PATH = "/hq/communicateServlet";
    /** Constants.NOTICE_URL: the notice page of the notice tab. */
    public static final String NOTICE_PAGE = "/uic-front/notice.html";

    /**
     * The main page's protocols: the home rankings (tzprank, ddrank) on the quotation HTTP server,
     * the function tiles (hqmktpdz) and the front machine name (hqqzjmc) on the ZHYH servlet, the
     * spot-mall entry (gethyperchannel) and the server name (getframeservername) on the ZYH servlet,
     * the notice page built from the news seed, and the images they name.
     */
    private static void installTabs(StubServer s, final FrameworkServlets f) throws IOException {
        final List<Map<String, String>> ranks = f.table("ranks.txt");
        final List<Map<String, String>> tiles = f.table("function_tiles.txt");
        s.protocol(HQ_PATH, "tzprank", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.rank(ranks, "tzprank", req, rep);
            }
        });
        s.protocol(HQ_PATH, "ddrank", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.rank(ranks, "ddrank", req, rep);
            }
        });
        s.protocol(ZHYH_PATH, "hqmktpdz", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                f.functionTiles(tiles, req, rep);
            }
        });
        s.protocol(ZHYH_PATH, "hqqzjmc", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (f.pinsSession(req.get("SFSBM", ""), req.get("SESSIONID")) == null) {
                    rep.fail(-1, "会话已失效，请重新登录");
                    return;
                }
                rep.put("QZJMC", f.setting("tabs.machinename"));
            }
        });
        s.protocol(ZYH_PATH, "getframeservername", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                if (f.pinsSession(req.get("PINSCODE", ""), req.get("SESSIONID")) == null) {
                    rep.fail(-1, "会话已失效，请重新登录");
                    return;
                }
                rep.put("SERVERNAME", f.setting("tabs.servername"));
            }
        });
        s.protocol(ZYH_PATH, "gethyperchannel", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                rep.put("STATUS", f.setting("tabs.hyperchannel.status"))
                        .put("IMAGEURL", f.setting("tabs.hyperchannel.imageurl"))
                        .put("JUMPURL", f.setting("tabs.hyperchannel.jumpurl"));
            }
        });
        s.raw(NOTICE_PAGE, "text/html; charset=UTF-8", new StubServer.Raw() {
            @Override
            public byte[] serve(String path, String query, byte[] body) {
                return f.noticePage().getBytes(StandardCharsets.UTF_8);
            }
        });
        String zhyhFiles = f.setting("getsa.zhyhfileserver").substring(f.base.length());
        for (Map<String, String> tile : tiles) {
            s.file(zhyhFiles + tile.get("VALUE"), "image/png", image());
        }
        s.file(f.setting("getsa.fileserver").substring(f.base.length()) + f.setting("tabs.hyperchannel.imageurl"),
                "image/png", image());
    }

    /** The rankings of one kind by trade money, highest first; N above 0 keeps the first N. */
    void rank(List<Map<String, String>> ranks, String kind, StubServer.Req req, StubServer.Rep rep) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : ranks) {
            if (r.get("KIND").equals(kind)) {
                list.add(r);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return new java.math.BigDecimal(b.get("M")).compareTo(new java.math.BigDecimal(a.get("M")));
            }
        });
        int n = req.getInt("N", -1);
        for (Map<String, String> r : n > 0 && n < list.size() ? list.subList(0, n) : list) {
            Map<String, Object> rec = rep.rec();
            for (Map.Entry<String, String> e : r.entrySet()) {
                if (!"KIND".equals(e.getKey()) && !e.getValue().isEmpty()) {
                    rec.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    /** The function tiles changed after UPTIME (none when the app's copy is current) and the newest time. */
    void functionTiles(List<Map<String, String>> tiles, StubServer.Req req, StubServer.Rep rep) {
        long since = Math.max(0, parseLong(req.get("UPTIME")));
        long upTime = since;
        for (Map<String, String> t : tiles) {
            upTime = Math.max(upTime, Long.parseLong(t.get("UPTIME")));
        }
        if (upTime > since) {
            // 有更新时给出全部功能项
            for (Map<String, String> t : tiles) {
                Map<String, Object> rec = rep.rec();
                rec.put("KEY", t.get("KEY"));
                rec.put("VALUE", t.get("VALUE"));
                rec.put("STATUS", t.get("STATUS"));
            }
        }
        rep.put("UPTIME", upTime);
    }

    /** The pins session of a pins code and session id, or null. */
    Session pinsSession(String pinsCode, String sessionID) {
        Session s = sessions.get(parseLong(sessionID));
        return s != null && "pins".equals(s.kind) && s.pinsCode != null && s.pinsCode.equals(pinsCode) ? s : null;
    }

    /** The notices of the news seed (type -1), newest first, each linking to its news detail page. */
    String noticePage() {
        List<String[]> notices = new ArrayList<String[]>();
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/server/data/news/news.txt"), StandardCharsets.UTF_8)) {
                String[] f = line.split("\\|", -1);
                if (!line.startsWith("#") && f.length > 4 && "-1".equals(f[2])) {
                    notices.add(f);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        java.util.Collections.sort(notices, new java.util.Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return b[3].compareTo(a[3]);
            }
        });
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>公告</title></head><body><ul>");
        for (String[] n : notices) {
            html.append("<li><a href=\"").append(setting("getsa.npinformationurl")).append("news/").append(n[0])
                    .append(".html\">").append(StubServer.esc(n[4])).append("</a> ").append(n[3]).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }


    // ------------------------------------------------------------------ helpers

    private User thirdPartyUser(String prefix, String source) {
        User u = new User();
        u.userID = prefix + "_" + Integer.toHexString(random.nextInt(0x1000000));
        u.password = "";
        u.name = u.userID;
        u.phone = "";
        u.mail = "";
        u.pinsCode = "P-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE).toUpperCase();
        u.source = source;
        users.add(u);
        return u;
    }

    private Session newSession(String kind, User u) {
        Session s = new Session();
        s.id = nextSession.incrementAndGet();
        s.kind = kind;
        s.userID = u.userID;
        s.pinsCode = u.pinsCode;
        sessions.put(s.id, s);
        return s;
    }

    private void addServers(StubServer.Rep rep, String listName) {
        for (Map<String, String> x : quotationServers) {
            Map<String, Object> r = rep.rec(listName, "REC");
            for (Map.Entry<String, String> e : x.entrySet()) {
                r.put(e.getKey(), e.getValue().replace("${QUOTE_PORT}", String.valueOf(quotePort))
                        .replace("${QUOTE_HTTP_PORT}", String.valueOf(quoteHttpPort)));
            }
        }
    }

    private String setting(String key) {
        return settings.getProperty(key, "").replace("${BASE}", base);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reads a tab-separated seed file: lines starting with "# " are comments, the line starting with
     * "#" alone names the columns.
     */
    private List<Map<String, String>> table(String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        String[] columns = null;
        for (String line : Files.readAllLines(Paths.get(DATA + name), StandardCharsets.UTF_8)) {
            if (line.startsWith("# ") || line.trim().isEmpty()) {
                continue;
            }
            if (line.startsWith("#")) {
                columns = line.substring(1).split("\t");
                continue;
            }
            String[] f = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], i < f.length ? f[i].replace("${BASE}", base) : "");
            }
            rows.add(row);
        }
        return rows;
    }
}

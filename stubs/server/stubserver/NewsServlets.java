/*
 * Stand-in for the news server of the news and notices module (newsprodamation): the "xwgg" list
 * protocol on the news front machine and the detail pages under the news information address.
 * Seed data: stubs/server/data/news/news.txt.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsServlets {
    /** The news front machine (getsa's NPFrontMachineUrl); getad/adstat of the framework go here too. */
    public static final String FRONT_PATH = "/npfront/mobileHttpServlet";
    /** The news information address (getsa's NPInformationUrl), ends with a slash. */
    public static final String INFO_PATH = "/npinfo/";
    public static final String SEED = "stubs/server/data/news/news.txt";

    /** One news or notice of the seed file. */
    public static class News {
        public long id;
        public int marketID;
        public int type;
        public String time;
        public String title;
        public String summary;
        public String body;
    }

    /** Newest first; the same time is ordered by number, highest first. */
    static final Comparator<News> NEWEST_FIRST = new Comparator<News>() {
        @Override
        public int compare(News a, News b) {
            int c = b.time.compareTo(a.time);
            return c != 0 ? c : Long.compare(b.id, a.id);
        }
    };

    private final Map<Long, News> news = new HashMap<Long, News>();

    public static NewsServlets install(StubServer s) throws IOException {
        final NewsServlets n = new NewsServlets();
        n.load(SEED);
        s.protocol(FRONT_PATH, "xwgg", new StubServer.Protocol() {
            @Override
            public void answer(StubServer.Req req, StubServer.Rep rep) {
                n.list(req, rep);
            }
        });
        s.raw(INFO_PATH + "*", "text/html; charset=UTF-8", new StubServer.Raw() {
            @Override
            public byte[] serve(String path, String query, byte[] body) {
                String page = n.page(path.substring(INFO_PATH.length()));
                return page == null ? null : page.getBytes(StandardCharsets.UTF_8);
            }
        });
        return n;
    }

    void load(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            News item = new News();
            item.id = Long.parseLong(f[0]);
            item.marketID = Integer.parseInt(f[1]);
            item.type = Integer.parseInt(f[2]);
            item.time = f[3];
            item.title = f[4];
            item.summary = f[5];
            item.body = f[6];
            news.put(item.id, item);
        }
    }

    /**
     * xwgg: LX type (-1 notices, -2 news), SCID markets (comma separated, empty for all; the
     * platform's own, market 0, always go with them), ID the last one of the previous page (0 for
     * the newest), SL the page size.
     */
    void list(StubServer.Req req, StubServer.Rep rep) {
        int type = req.getInt("LX", 0);
        if (type != -1 && type != -2) {
            rep.fail(-1, "资讯类型错误");
            return;
        }
        int count = req.getInt("SL", 10);
        if (count <= 0) {
            rep.fail(-2, "查询条数错误");
            return;
        }
        Set<Integer> markets = new HashSet<Integer>();
        for (String m : req.get("SCID", "").split(",")) {
            if (!m.trim().isEmpty()) {
                markets.add(Integer.parseInt(m.trim()));
            }
        }
        News last = null;
        long lastID = req.getInt("ID", 0);
        if (lastID > 0) {
            last = news.get(lastID);
            if (last == null) {
                rep.fail(-3, "资讯不存在");
                return;
            }
        }
        List<News> found = new ArrayList<News>();
        for (News item : news.values()) {
            if (item.type != type) {
                continue;
            }
            if (item.marketID != 0 && !markets.isEmpty() && !markets.contains(item.marketID)) {
                continue;
            }
            if (last != null && NEWEST_FIRST.compare(item, last) <= 0) {
                continue;
            }
            found.add(item);
        }
        Collections.sort(found, NEWEST_FIRST);
        for (News item : found.subList(0, Math.min(count, found.size()))) {
            Map<String, Object> r = rep.rec();
            r.put("BH", String.valueOf(item.id));
            r.put("BT", item.title);
            r.put("CJSJ", item.time);
            r.put("JJ", item.summary);
            r.put("XQDZ", "news/" + item.id + ".html");
        }
    }

    /** news/&lt;id&gt;.html: the detail page, plain HTML. */
    String page(String path) {
        if (!path.matches("news/\\d+\\.html")) {
            return null;
        }
        News item = news.get(Long.parseLong(path.substring(5, path.length() - 5)));
        if (item == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + StubServer.esc(item.title)
                + "</title></head><body><h1>" + StubServer.esc(item.title) + "</h1><p>" + item.time + "</p><p>"
                + StubServer.esc(item.body) + "</p></body></html>";
    }
}

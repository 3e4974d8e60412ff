/*
 * Stand-in for the maker's quotation server, which is not to be had: a ServerSocket on loopback that
 * speaks the app's quotation frames (plan "Wire formats"). On connect it sends the market list; it
 * answers each request from its keys and the seed (stubs/server/data/quote): filter by market, breed
 * or commodity, sort by the asked column and direction, cut the asked page, full or changed data by
 * date and time; it answers heartbeats and can announce a trading-day switch.
 */
package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The stand-in quotation feed. */
public class QuotationFeed {

    private final QuotationSeed seed;
    private ServerSocket serverSocket;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final AtomicInteger accepted = new AtomicInteger();

    private int tradeDate;
    /** Minutes up to this time (HHmm) have traded; 2400 = the whole seed day. */
    private int feedTime = 2400;
    /** Previous day's settlement per commodity. */
    private final Map<String, Float> yesterBalance = new HashMap<>();

    public QuotationFeed() throws IOException {
        this(QuotationSeed.DEFAULT_DIR);
    }

    public QuotationFeed(String seedDir) throws IOException {
        seed = QuotationSeed.load(seedDir);
        tradeDate = seed.tradeDate;
        for (QuotationSeed.Commodity c : seed.commodities.values()) {
            List<QuotationSeed.DayBar> bars = c.dayBars;
            yesterBalance.put(QuotationSeed.key(c.marketId, c.id), bars.isEmpty() ? 0f : bars.get(bars.size() - 1).balance);
        }
    }

    public synchronized QuotationFeed start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "QuotationFeed-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Connections accepted since start. */
    public int getAcceptedCount() {
        return accepted.get();
    }

    public QuotationSeed getSeed() {
        return seed;
    }

    public synchronized int getTradeDate() {
        return tradeDate;
    }

    /** Closes every client connection, as a feed restart would. */
    public void dropConnections() {
        for (Socket s : clients) {
            close(s);
        }
        clients.clear();
    }

    /**
     * Switches to the next trading day (the next weekday): today's settlement becomes yesterday's,
     * nothing has traded yet, and every client is told with a clear frame (14) per market.
     */
    public void switchDay() throws IOException {
        synchronized (this) {
            for (QuotationSeed.Commodity c : seed.commodities.values()) {
                QuotationSeed.Quote q = quote(c);
                if (q.totalAmount > 0 || q.cur > 0) {
                    yesterBalance.put(QuotationSeed.key(c.marketId, c.id), q.balance);
                }
            }
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(tradeDate / 10000, tradeDate / 100 % 100 - 1, tradeDate % 100);
            do {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            } while (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            tradeDate = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
            feedTime = 0;
        }
        for (Socket s : clients) {
            try {
                for (QuotationSeed.Market m : seed.markets.values()) {
                    send(s, new QuotationWire.Answer(14).str(m.id));
                }
            } catch (IOException e) {
                close(s);
            }
        }
    }

    public void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            // closing anyway
        }
        dropConnections();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            final Socket s;
            try {
                s = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            accepted.incrementAndGet();
            clients.add(s);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(s);
                }
            }, "QuotationFeed-client");
            t.setDaemon(true);
            t.start();
        }
    }

    private void serve(Socket s) {
        try {
            send(s, marketInfo());
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                QuotationWire.Request r = QuotationWire.readRequest(in);
                QuotationWire.Answer a = answer(r);
                if (a != null) send(s, a);
            }
        } catch (IOException e) {
            // client gone or dropped
        } finally {
            clients.remove(s);
            close(s);
        }
    }

    private synchronized QuotationWire.Answer answer(QuotationWire.Request r) throws IOException {
        switch (r.protocol) {
            case 0:
                return new QuotationWire.Answer(0).i(tradeDate).i(time(null));
            case 3:
                return properties(r);
            case 8:
                return sections(r.marketId);
            case 9:
                return new QuotationWire.Answer(9).str(r.marketId).i(tradeDate).i(time(seed.markets.get(r.marketId)));
            case 19:
                return watchList(r);
            case 22:
                return new QuotationWire.Answer(22).str(seed.serverName);
            case 25:
                return breeds(r.tradeType);
            case 26:
                return sorted(r);
            default: // 13 set page: nothing to answer
                return null;
        }
    }

    private QuotationWire.Answer marketInfo() throws IOException {
        QuotationWire.Answer a = new QuotationWire.Answer(1).i(seed.markets.size());
        for (QuotationSeed.Market m : seed.markets.values()) {
            a.str(m.id).str(m.name).i(m.type).i(commoditiesOf(m.id, 0).size());
        }
        return a;
    }

    private QuotationWire.Answer properties(QuotationWire.Request r) throws IOException {
        List<QuotationSeed.Commodity> list = new ArrayList<>();
        // properties do not change during a day: a request dated today gets none
        if (r.date == 0 || r.date != tradeDate) {
            for (QuotationSeed.Commodity c : commoditiesOf(r.marketId, 0)) {
                if (r.commodityId == null || r.commodityId.equals(c.id)) list.add(c);
            }
        }
        QuotationWire.Answer a = new QuotationWire.Answer(3).i(tradeDate).i(time(seed.markets.get(r.marketId))).i(list.size());
        for (QuotationSeed.Commodity c : list) {
            a.str(c.marketId).str(c.id).str(c.name).i(c.status).f(c.unit).i(c.precision);
            a.i(c.secNos.size());
            for (Integer no : c.secNos) a.i(no);
            a.i(c.pinyin.size());
            for (String p : c.pinyin) a.str(p);
        }
        return a;
    }

    private QuotationWire.Answer sections(String marketId) throws IOException {
        QuotationSeed.Market m = seed.markets.get(marketId);
        List<QuotationSeed.Section> list = m == null ? Collections.<QuotationSeed.Section>emptyList() : m.sections;
        QuotationWire.Answer a = new QuotationWire.Answer(8).str(marketId).i(list.size());
        for (QuotationSeed.Section s : list) {
            // a section ending at or before its begin runs past midnight
            int endDate = s.end > s.begin ? tradeDate : nextDay(tradeDate);
            a.i(s.no).i(tradeDate).i(tradeDate).i(s.begin).i(endDate).i(s.end);
        }
        return a;
    }

    private QuotationWire.Answer breeds(int marketType) throws IOException {
        List<QuotationSeed.Breed> list = new ArrayList<>();
        for (QuotationSeed.Breed b : seed.breeds) {
            if (b.marketType == marketType) list.add(b);
        }
        QuotationWire.Answer a = new QuotationWire.Answer(25).i(marketType).i(list.size());
        for (QuotationSeed.Breed b : list) a.i(b.id).str(b.name);
        return a;
    }

    private QuotationWire.Answer watchList(QuotationWire.Request r) throws IOException {
        List<QuotationSeed.Quote> quotes = new ArrayList<>();
        for (String[] k : r.commodities) {
            QuotationSeed.Commodity c = seed.commodities.get(QuotationSeed.key(k[0], k[1]));
            if (c != null) quotes.add(quote(c));
        }
        QuotationWire.Answer a = new QuotationWire.Answer(19).i(quotes.size());
        for (QuotationSeed.Quote q : quotes) a.quoteColumns(q);
        return a;
    }

    private QuotationWire.Answer sorted(QuotationWire.Request r) throws IOException {
        List<QuotationSeed.Quote> all = new ArrayList<>();
        for (QuotationSeed.Commodity c : commoditiesOf(r.marketId, r.breedId)) all.add(quote(c));
        final int sortType = r.sortType;
        final boolean descend = r.sequenceType == 1;
        Collections.sort(all, new Comparator<QuotationSeed.Quote>() {
            @Override
            public int compare(QuotationSeed.Quote a, QuotationSeed.Quote b) {
                int c = sortType == 0 ? a.commodity.id.compareTo(b.commodity.id) : Double.compare(column(a, sortType), column(b, sortType));
                if (descend) c = -c;
                return c != 0 ? c : a.commodity.id.compareTo(b.commodity.id);
            }
        });
        int start = Math.max(1, r.startNum);
        int end = Math.min(all.size(), r.endNum);
        // a request dated an earlier day (or 0) gets the whole page, otherwise the rows traded since
        boolean full = r.date != tradeDate;
        List<QuotationSeed.Quote> page = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            QuotationSeed.Quote q = all.get(i - 1);
            if (full || q.lastMinute * 100 > r.time) page.add(q);
        }
        QuotationWire.Answer a = new QuotationWire.Answer(26).str(r.marketId).i(r.breedId).b(r.sortType).b(r.sequenceType);
        a.i(all.size()).i(start).i(Math.max(end, start - 1)).i(full ? 2 : 1).i(tradeDate).i(time(seed.markets.get(r.marketId)));
        a.i(page.size());
        for (QuotationSeed.Quote q : page) a.quoteColumns(q);
        return a;
    }

    /** Value of a sort column (sort types of the app's title tags). */
    private static double column(QuotationSeed.Quote q, int sortType) {
        switch (sortType) {
            case 1: return q.cur;
            case 2: return q.cur > 0 && q.yesterBalance > 0 ? q.cur - q.yesterBalance : 0;
            case 3: return q.cur > 0 && q.yesterBalance > 0 ? (q.cur - q.yesterBalance) / q.yesterBalance * 100 : 0;
            case 5: return q.amountRate;
            case 6: return q.totalMoney;
            case 7: return q.consignRate;
            case 9: return q.totalAmount;
            case 11: return q.turnoverRate;
            default: return 0;
        }
    }

    private List<QuotationSeed.Commodity> commoditiesOf(String marketId, int breedId) {
        List<QuotationSeed.Commodity> list = new ArrayList<>();
        for (QuotationSeed.Commodity c : seed.commodities.values()) {
            if (c.marketId.equals(marketId) && (breedId == 0 || c.breed == breedId)) list.add(c);
        }
        return list;
    }

    private QuotationSeed.Quote quote(QuotationSeed.Commodity c) {
        return QuotationSeed.quote(c, feedTime, yesterBalance.get(QuotationSeed.key(c.marketId, c.id)));
    }

    /** Server time HHmmss: the feed time, at most the market's (or any market's) close. */
    private int time(QuotationSeed.Market market) {
        int close = 0;
        for (QuotationSeed.Market m : seed.markets.values()) {
            if (market != null && m != market) continue;
            for (QuotationSeed.Section s : m.sections) close = Math.max(close, s.end);
        }
        return Math.min(feedTime, close) * 100;
    }

    private static int nextDay(int date) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(date / 10000, date / 100 % 100 - 1, date % 100);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }

    private static void send(Socket s, QuotationWire.Answer a) throws IOException {
        byte[] frame = a.frame();
        synchronized (s) {
            OutputStream out = s.getOutputStream();
            out.write(frame);
            out.flush();
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // already closed
        }
    }
}

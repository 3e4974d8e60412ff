/*
 * Stand-in for the maker's quotation server, which is not to be had: a ServerSocket on loopback that
 * speaks the app's quotation frames (plan "Wire formats"). On connect it sends the market list; it
 * answers each request from its keys and the seed (stubs/server/data/quote): filter by market, breed
 * or commodity, sort by the asked column and direction, cut the asked page, full or changed data by
 * date and time; it answers heartbeats and can announce a trading-day switch. For the commodity
 * detail it answers quotes, bills, the minute line, month bars and today's five-minute bars (the
 * K-line history before today is files on the HTTP side, see QuotationFiles).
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
        // Port 0 on the loopback address takes a free port chosen by the system. Clients must read
        // it from getPort after start; there is no fixed address.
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
            // Only Saturdays and Sundays are skipped, so no holiday calendar is used. For example,
            // 20240105 (a Friday) becomes 20240108.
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
            case 2:
                return quote(r);
            case 3:
                return properties(r);
            case 5:
                return bills(r);
            case 6:
                return minuteLine(r);
            case 7:
                return kLine(r);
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

    private QuotationWire.Answer quote(QuotationWire.Request r) throws IOException {
        QuotationSeed.Commodity c = seed.commodities.get(QuotationSeed.key(r.marketId, r.commodityId));
        QuotationWire.Answer a = new QuotationWire.Answer(2);
        if (c == null) return a.i(0);
        QuotationSeed.Quote q = quote(c);
        long yesterReserve = c.dayBars.isEmpty() ? 0 : c.dayBars.get(c.dayBars.size() - 1).reserve;
        // outer volume: minutes that traded at or above the price before them; inner: the rest
        long in = 0, out = 0;
        float before = q.yesterBalance;
        for (QuotationSeed.Minute m : tradedMinutes(c)) {
            if (m.price >= before) out += m.volume; else in += m.volume;
            before = m.price;
        }
        int hhmm = q.lastMinute > 0 ? q.lastMinute : firstBegin(c);
        a.i(1).str(c.marketId).str(c.id).i(tradeDate).l(millis(tradeDate, hhmm));
        a.f(q.yesterBalance).f(q.open).f(q.high).f(q.low).f(q.cur).f(q.balance);
        a.l(q.totalAmount).d(q.totalMoney).l(q.curAmount).l(q.reserve);
        a.l(q.totalAmount > 0 ? q.reserve - yesterReserve : 0).l(in).l(out).f(q.amountRate);
        if (q.cur <= 0) return a.i(0);
        // five levels each side, one tick apart from the best prices
        float tick = (float) Math.pow(10, -c.precision);
        a.i(5);
        for (int k = 0; k < 5; k++) {
            a.f(q.buyPrice - k * tick).l(q.buyAmount + k * 7).f(q.sellPrice + k * tick).l(q.sellAmount + k * 5);
        }
        return a;
    }

    /** One bill per traded minute (at the minute's end), those after the asked time. */
    private QuotationWire.Answer bills(QuotationWire.Request r) throws IOException {
        QuotationSeed.Commodity c = seed.commodities.get(QuotationSeed.key(r.marketId, r.commodityId));
        List<QuotationSeed.Minute> minutes = c == null ? new ArrayList<QuotationSeed.Minute>() : tradedMinutes(c);
        float tick = c == null ? 0 : (float) Math.pow(10, -c.precision);
        List<QuotationSeed.Minute> after = new ArrayList<>();
        List<Long> totals = new ArrayList<>();
        List<Boolean> bought = new ArrayList<>();
        long total = 0;
        float before = c == null ? 0 : quote(c).yesterBalance;
        for (QuotationSeed.Minute m : minutes) {
            total += m.volume;
            if (m.hhmm * 100 > r.time) {
                after.add(m);
                totals.add(total);
                bought.add(m.price >= before);
            }
            before = m.price;
        }
        // a bill at or above the price before it traded at the ask, otherwise at the bid
        QuotationWire.Answer a = new QuotationWire.Answer(5).str(r.marketId).str(r.commodityId).i(after.size());
        for (int i = 0; i < after.size(); i++) {
            QuotationSeed.Minute m = after.get(i);
            // The bid and ask of each bill are made up one tick from the minute's price rather
            // than taken from a real order book.
            float buy = bought.get(i) ? m.price - tick : m.price;
            float sell = bought.get(i) ? m.price : m.price + tick;
            a.i(m.hhmm * 100).f(m.price).l(totals.get(i)).f(buy).f(sell);
        }
        return a;
    }

    /** A point per minute of the commodity's sections, from the first up to the last traded minute. */
    private QuotationWire.Answer minuteLine(QuotationWire.Request r) throws IOException {
        QuotationSeed.Commodity c = seed.commodities.get(QuotationSeed.key(r.marketId, r.commodityId));
        QuotationWire.Answer a = new QuotationWire.Answer(6).str(r.marketId).str(r.commodityId).i(tradeDate);
        List<float[]> points = new ArrayList<>();
        if (c != null) {
            Map<Integer, QuotationSeed.Minute> traded = new HashMap<>();
            for (QuotationSeed.Minute m : tradedMinutes(c)) traded.put(m.hhmm, m);
            int last = quote(c).lastMinute;
            float price = 0;
            long volume = 0, reserve = 0;
            double money = 0;
            outer:
            for (QuotationSeed.Section s : sectionsOf(c)) {
                for (int offset = 1; last > 0 && offset <= minutes(s); offset++) {
                    int hhmm = addMinutes(s.begin, offset);
                    QuotationSeed.Minute m = traded.get(hhmm);
                    if (m != null) {
                        price = m.price;
                        volume += m.volume;
                        money += (double) m.price * m.volume * c.unit;
                        reserve = m.reserve;
                    }
                    float average = volume > 0 ? (float) (money / volume / c.unit) : price;
                    points.add(new float[]{price, average, volume, reserve});
                    if (hhmm == last) break outer;
                }
            }
        }
        a.i(points.size());
        for (float[] p : points) a.f(p[0]).f(p[1]).l((long) p[2]).i((int) p[3]);
        return a;
    }

    /** Month bars (type 1) or today's five-minute bars (type 2) of a commodity. */
    private QuotationWire.Answer kLine(QuotationWire.Request r) throws IOException {
        QuotationSeed.Commodity c = seed.commodities.get(QuotationSeed.key(r.marketId, r.commodityId));
        QuotationWire.Answer a = new QuotationWire.Answer(7).str(r.marketId).str(r.commodityId).i(r.kLineType);
        List<QuotationSeed.DayBar> bars = new ArrayList<>();
        if (c != null && r.kLineType == 1) {
            bars.addAll(months(c));
        } else if (c != null && r.kLineType == 2) {
            bars.addAll(fiveMinutes(c));
        }
        a.i(bars.size());
        for (QuotationSeed.DayBar b : bars) {
            long date = r.kLineType == 2 ? (long) tradeDate * 10000 + b.date : b.date;
            a.l(date).f(b.open).f(b.high).f(b.low).f(b.close).f(b.balance).l(b.volume).d(b.money).l(b.reserve);
        }
        return a;
    }

    /** Month bars (date yyyyMM) of the daily bars before the trading day. */
    private List<QuotationSeed.DayBar> months(QuotationSeed.Commodity c) {
        List<QuotationSeed.DayBar> list = new ArrayList<>();
        QuotationSeed.DayBar month = null;
        for (QuotationSeed.DayBar d : c.dayBars) {
            if (d.date >= tradeDate) break;
            if (month == null || month.date != d.date / 100) {
                month = new QuotationSeed.DayBar();
                month.date = d.date / 100;
                month.open = d.open;
                month.high = d.high;
                month.low = d.low;
                list.add(month);
            }
            month.high = Math.max(month.high, d.high);
            month.low = Math.min(month.low, d.low);
            month.close = d.close;
            month.volume += d.volume;
            month.money += d.money;
            month.reserve = d.reserve;
            month.balance = month.volume > 0 ? (float) (month.money / month.volume / c.unit) : d.balance;
        }
        return list;
    }

    /** Today's five-minute bars (date HHmm of the slot's end) of the traded minutes. */
    private List<QuotationSeed.DayBar> fiveMinutes(QuotationSeed.Commodity c) {
        Map<Integer, QuotationSeed.Minute> traded = new HashMap<>();
        for (QuotationSeed.Minute m : tradedMinutes(c)) traded.put(m.hhmm, m);
        List<QuotationSeed.DayBar> list = new ArrayList<>();
        for (QuotationSeed.Section s : sectionsOf(c)) {
            for (int start = 0; start < minutes(s); start += 5) {
                QuotationSeed.DayBar bar = null;
                int end = Math.min(start + 5, minutes(s));
                for (int offset = start + 1; offset <= end; offset++) {
                    QuotationSeed.Minute m = traded.get(addMinutes(s.begin, offset));
                    if (m == null) continue;
                    if (bar == null) {
                        bar = new QuotationSeed.DayBar();
                        bar.date = addMinutes(s.begin, end);
                        bar.open = bar.high = bar.low = m.price;
                    }
                    bar.high = Math.max(bar.high, m.price);
                    bar.low = Math.min(bar.low, m.price);
                    bar.close = m.price;
                    bar.volume += m.volume;
                    bar.money += (double) m.price * m.volume * c.unit;
                    bar.reserve = m.reserve;
                    bar.balance = (float) (bar.money / bar.volume / c.unit);
                }
                if (bar != null) list.add(bar);
            }
        }
        return list;
    }

    /** The commodity's minutes traded up to the feed time. */
    private List<QuotationSeed.Minute> tradedMinutes(QuotationSeed.Commodity c) {
        List<QuotationSeed.Minute> list = new ArrayList<>();
        for (QuotationSeed.Minute m : c.minutes) {
            if (m.hhmm <= feedTime) list.add(m);
        }
        return list;
    }

    /** The market's sections the commodity trades in, in the market's order. */
    private List<QuotationSeed.Section> sectionsOf(QuotationSeed.Commodity c) {
        List<QuotationSeed.Section> list = new ArrayList<>();
        QuotationSeed.Market m = seed.markets.get(c.marketId);
        if (m == null) return list;
        for (QuotationSeed.Section s : m.sections) {
            if (c.secNos.contains(s.no)) list.add(s);
        }
        return list;
    }

    private int firstBegin(QuotationSeed.Commodity c) {
        List<QuotationSeed.Section> sections = sectionsOf(c);
        return sections.isEmpty() ? 0 : sections.get(0).begin;
    }

    private static int minutes(QuotationSeed.Section s) {
        int m = s.end / 100 * 60 + s.end % 100 - (s.begin / 100 * 60 + s.begin % 100);
        return m <= 0 ? m + 1440 : m;
    }

    private static int addMinutes(int hhmm, int minutes) {
        int m = (hhmm / 100 * 60 + hhmm % 100 + minutes) % 1440;
        return m / 60 * 100 + m % 60;
    }

    private static long millis(int date, int hhmm) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(date / 10000, date / 100 % 100 - 1, date % 100, hhmm / 100, hhmm % 100, 0);
        return cal.getTimeInMillis();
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

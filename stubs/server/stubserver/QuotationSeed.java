/*
 * Stand-in for the maker's quotation server, which is not to be had: the seed data it answers from
 * (plain text files under stubs/server/data/quote, read relative to the project root) and the quote
 * of a commodity computed from its minute data and daily bars.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Seed of the stand-in quotation feed: markets, breeds, commodities, sections, a day of minutes, daily bars. */
public class QuotationSeed {

    /** Default seed directory, relative to the project root (surefire's working directory). */
    public static final String DEFAULT_DIR = "stubs/server/data/quote";

    public static class Market {
        public String id;
        public String name;
        public int type;
        public final List<Section> sections = new ArrayList<>();
    }

    public static class Section {
        public int no;
        public int begin;
        public int end;
    }

    public static class Breed {
        public int marketType;
        public int id;
        public String name;
    }

    public static class Minute {
        public int hhmm;
        public float price;
        public long volume;
        public long reserve;
    }

    public static class DayBar {
        public int date;
        public float open, high, low, close, balance;
        public long volume;
        public double money;
        public long reserve;
    }

    public static class Commodity {
        public String marketId;
        public String id;
        public String name;
        public int breed;
        public int status;
        public float unit;
        public int precision;
        public List<Integer> secNos = new ArrayList<>();
        public List<String> pinyin = new ArrayList<>();
        public final List<Minute> minutes = new ArrayList<>();
        public final List<DayBar> dayBars = new ArrayList<>();
    }

    /** The list columns of a commodity at some point of the trading day. */
    public static class Quote {
        public Commodity commodity;
        public float yesterBalance, open, high, low, cur, balance;
        public long totalAmount, curAmount, reserve;
        public double totalMoney;
        public float buyPrice, sellPrice;
        public long buyAmount, sellAmount;
        public float amountRate, consignRate, turnoverRate;
        /** HHmm of the last minute counted, 0 before the first trade. */
        public int lastMinute;
    }

    public int tradeDate;
    public String serverName;
    public final Map<String, Market> markets = new LinkedHashMap<>();
    public final List<Breed> breeds = new ArrayList<>();
    public final Map<String, Commodity> commodities = new LinkedHashMap<>();

    public static QuotationSeed load(String dir) throws IOException {
        QuotationSeed seed = new QuotationSeed();
        for (String[] f : read(dir, "feed.txt", "=")) {
            if ("tradeDate".equals(f[0])) seed.tradeDate = Integer.parseInt(f[1]);
            if ("serverName".equals(f[0])) seed.serverName = f[1];
        }
        for (String[] f : read(dir, "markets.txt", "\\|")) {
            Market m = new Market();
            m.id = f[0];
            m.name = f[1];
            m.type = Integer.parseInt(f[2]);
            seed.markets.put(m.id, m);
        }
        for (String[] f : read(dir, "sections.txt", "\\|")) {
            Section s = new Section();
            s.no = Integer.parseInt(f[1]);
            s.begin = Integer.parseInt(f[2]);
            s.end = Integer.parseInt(f[3]);
            seed.markets.get(f[0]).sections.add(s);
        }
        for (String[] f : read(dir, "breeds.txt", "\\|")) {
            Breed b = new Breed();
            b.marketType = Integer.parseInt(f[0]);
            b.id = Integer.parseInt(f[1]);
            b.name = f[2];
            seed.breeds.add(b);
        }
        for (String[] f : read(dir, "commodities.txt", "\\|")) {
            Commodity c = new Commodity();
            c.marketId = f[0];
            c.id = f[1];
            c.name = f[2];
            c.breed = Integer.parseInt(f[3]);
            c.status = Integer.parseInt(f[4]);
            c.unit = Float.parseFloat(f[5]);
            c.precision = Integer.parseInt(f[6]);
            for (String no : f[7].split(",")) c.secNos.add(Integer.valueOf(no));
            c.pinyin.addAll(Arrays.asList(f[8].split(",")));
            seed.commodities.put(key(c.marketId, c.id), c);
        }
        for (String[] f : read(dir, "minutes.txt", "\\|")) {
            Minute m = new Minute();
            m.hhmm = Integer.parseInt(f[2]);
            m.price = Float.parseFloat(f[3]);
            m.volume = Long.parseLong(f[4]);
            m.reserve = Long.parseLong(f[5]);
            seed.commodities.get(key(f[0], f[1])).minutes.add(m);
        }
        for (String[] f : read(dir, "daybars.txt", "\\|")) {
            DayBar d = new DayBar();
            d.date = Integer.parseInt(f[2]);
            d.open = Float.parseFloat(f[3]);
            d.high = Float.parseFloat(f[4]);
            d.low = Float.parseFloat(f[5]);
            d.close = Float.parseFloat(f[6]);
            d.balance = Float.parseFloat(f[7]);
            d.volume = Long.parseLong(f[8]);
            d.money = Double.parseDouble(f[9]);
            d.reserve = Long.parseLong(f[10]);
            seed.commodities.get(key(f[0], f[1])).dayBars.add(d);
        }
        return seed;
    }

    public static String key(String marketId, String commodityId) {
        return marketId + "_" + commodityId;
    }

    /**
     * Quote from the minutes up to {@code cutoff} (HHmm; the seed day has no night session, so
     * minutes of the day compare by time).
     *
     * @param yesterBalance settlement price of the previous trading day
     */
    public static Quote quote(Commodity c, int cutoff, float yesterBalance) {
        Quote q = new Quote();
        q.commodity = c;
        q.yesterBalance = yesterBalance;
        int n = 0;
        for (int i = 0; i < c.minutes.size() && c.minutes.get(i).hhmm <= cutoff; i++, n++) {
            Minute m = c.minutes.get(i);
            if (i == 0) {
                q.open = q.high = q.low = m.price;
            }
            q.high = Math.max(q.high, m.price);
            q.low = Math.min(q.low, m.price);
            q.cur = m.price;
            q.curAmount = m.volume;
            q.totalAmount += m.volume;
            q.totalMoney += (double) m.price * m.volume * c.unit;
            q.reserve = m.reserve;
            q.lastMinute = m.hhmm;
        }
        if (n == 0) {
            return q;
        }
        q.balance = q.totalAmount > 0 ? (float) (q.totalMoney / q.totalAmount / c.unit) : q.cur;
        // one tick either side of the last price, sizes from the last minute's volume
        float tick = (float) Math.pow(10, -c.precision);
        q.buyPrice = q.cur - tick;
        q.sellPrice = q.cur + tick;
        q.buyAmount = q.curAmount / 2 + 10;
        q.sellAmount = q.curAmount / 3 + 10;
        q.consignRate = (q.buyAmount - q.sellAmount) * 100f / (q.buyAmount + q.sellAmount);
        // volume per minute today against the average of the last five days
        long dayVolume = 0;
        int days = 0;
        for (int i = c.dayBars.size() - 1; i >= 0 && days < 5; i--, days++) {
            dayVolume += c.dayBars.get(i).volume;
        }
        if (dayVolume > 0) {
            q.amountRate = (float) ((double) q.totalAmount / n / ((double) dayVolume / days / c.minutes.size()));
        }
        if (q.reserve > 0) {
            q.turnoverRate = q.totalAmount * 100f / q.reserve;
        }
        return q;
    }

    private static List<String[]> read(String dir, String name, String separator) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                new FileInputStream(new File(dir, name)), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                rows.add(line.split(separator, -1));
            }
        }
        return rows;
    }
}

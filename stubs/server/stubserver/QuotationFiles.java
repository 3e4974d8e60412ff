/*
 * Stand-in for the maker's quotation file server, which is not to be had: the K-line history files,
 * computed from the quotation seed (stubs/server/data/quote). Plain UTF-8 text, one bar a line,
 * fields separated by '|', oldest first:
 *
 *   /kline/<marketID>/<commodityID>/day/index.txt    fileNo|firstDate|lastDate   one file a calendar month
 *   /kline/<marketID>/<commodityID>/day/<fileNo>.txt  yyyyMMdd|open|high|low|close|balance|volume|money|reserve
 *   /kline/<marketID>/<commodityID>/min5/index.txt   fileNo|tradeDate            one file a trading day
 *   /kline/<marketID>/<commodityID>/min5/<fileNo>.txt yyyyMMddHHmm|open|high|low|close|balance|volume|money|reserve
 *
 * File numbers start at 1 with the oldest file; the newest history file is the last line of the index
 * (today's bars are not history: the feed has them). A five-minute bar is stamped with the end of its
 * slot. The seed has only daily bars before its trading day, so a past day's five-minute bars are laid
 * along the day's sections: open, then low and high (in the order that fits the day's direction), then
 * close, the day's volume spread evenly and the order quantity moving from the day before to the day's.
 * An unknown commodity or file number answers 404.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The K-line history files of the stand-in file server. */
public class QuotationFiles {

    private final QuotationSeed seed;

    private QuotationFiles(QuotationSeed seed) {
        this.seed = seed;
    }

    /** Registers the file routes, computed from the default seed. */
    public static void install(StubServer s) throws IOException {
        install(s, QuotationSeed.load(QuotationSeed.DEFAULT_DIR));
    }

    public static void install(StubServer s, QuotationSeed seed) {
        final QuotationFiles files = new QuotationFiles(seed);
        s.raw("/kline/*", "text/plain; charset=UTF-8", new StubServer.Raw() {
            @Override
            public byte[] serve(String path, String query, byte[] body) {
                String text = files.file(path);
                return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
            }
        });
    }

    /** The file at the path, or null. */
    String file(String path) {
        String[] p = path.split("/");
        // "", "kline", market, commodity, day|min5, name
        if (p.length != 6) {
            return null;
        }
        QuotationSeed.Commodity c = seed.commodities.get(QuotationSeed.key(p[2], p[3]));
        if (c == null) {
            return null;
        }
        List<List<QuotationSeed.DayBar>> months = months(c);
        boolean day = "day".equals(p[4]);
        if (!day && !"min5".equals(p[4])) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if ("index.txt".equals(p[5])) {
            if (day) {
                for (int i = 0; i < months.size(); i++) {
                    List<QuotationSeed.DayBar> m = months.get(i);
                    sb.append(i + 1).append('|').append(m.get(0).date).append('|').append(m.get(m.size() - 1).date).append('\n');
                }
            } else {
                List<QuotationSeed.DayBar> days = history(c);
                for (int i = 0; i < days.size(); i++) {
                    sb.append(i + 1).append('|').append(days.get(i).date).append('\n');
                }
            }
            return sb.toString();
        }
        if (!p[5].endsWith(".txt")) {
            return null;
        }
        int no;
        try {
            no = Integer.parseInt(p[5].substring(0, p[5].length() - 4));
        } catch (NumberFormatException e) {
            return null;
        }
        if (day) {
            if (no < 1 || no > months.size()) {
                return null;
            }
            for (QuotationSeed.DayBar d : months.get(no - 1)) {
                line(sb, d.date, d.open, d.high, d.low, d.close, d.balance, d.volume, d.money, d.reserve, c.precision);
            }
            return sb.toString();
        }
        List<QuotationSeed.DayBar> days = history(c);
        if (no < 1 || no > days.size()) {
            return null;
        }
        QuotationSeed.DayBar d = days.get(no - 1);
        long preReserve = no > 1 ? days.get(no - 2).reserve : d.reserve;
        min5(sb, c, d, preReserve);
        return sb.toString();
    }

    /** The daily bars before the seed's trading day. */
    private List<QuotationSeed.DayBar> history(QuotationSeed.Commodity c) {
        List<QuotationSeed.DayBar> list = new ArrayList<>();
        for (QuotationSeed.DayBar d : c.dayBars) {
            if (d.date < seed.tradeDate) {
                list.add(d);
            }
        }
        return list;
    }

    private List<List<QuotationSeed.DayBar>> months(QuotationSeed.Commodity c) {
        List<List<QuotationSeed.DayBar>> months = new ArrayList<>();
        for (QuotationSeed.DayBar d : history(c)) {
            List<QuotationSeed.DayBar> last = months.isEmpty() ? null : months.get(months.size() - 1);
            if (last == null || last.get(0).date / 100 != d.date / 100) {
                last = new ArrayList<>();
                months.add(last);
            }
            last.add(d);
        }
        return months;
    }

    private void min5(StringBuilder sb, QuotationSeed.Commodity c, QuotationSeed.DayBar d, long preReserve) {
        List<int[]> slots = new ArrayList<>(); // {start minute of day, end minute of day}
        for (QuotationSeed.Section s : seed.markets.get(c.marketId).sections) {
            if (!c.secNos.contains(s.no)) {
                continue;
            }
            int begin = s.begin / 100 * 60 + s.begin % 100;
            int end = s.end / 100 * 60 + s.end % 100;
            for (int t = begin; t < end; t += 5) {
                slots.add(new int[]{t, Math.min(t + 5, end)});
            }
        }
        int n = slots.size();
        if (n == 0) {
            return;
        }
        // the day's path: open, the nearer extreme, the other extreme, close
        float first = d.close >= d.open ? d.low : d.high;
        float second = d.close >= d.open ? d.high : d.low;
        float[] path = {d.open, first, second, d.close};
        float prev = d.open;
        long volumeLeft = d.volume;
        double moneyLeft = d.money;
        for (int i = 0; i < n; i++) {
            float pos = (i + 1) * 3f / n;
            int seg = Math.min(2, (int) pos);
            float price = round(path[seg] + (path[seg + 1] - path[seg]) * (pos - seg), c.precision);
            long volume = i == n - 1 ? volumeLeft : d.volume / n;
            double money = i == n - 1 ? moneyLeft : d.money / n;
            volumeLeft -= volume;
            moneyLeft -= money;
            long reserve = preReserve + (d.reserve - preReserve) * (i + 1) / n;
            int end = slots.get(i)[1];
            long stamp = (long) d.date * 10000 + end / 60 * 100 + end % 60;
            float open = i == 0 ? d.open : prev;
            float balance = volume > 0 && c.unit > 0 ? round((float) (money / volume / c.unit), c.precision) : price;
            line(sb, stamp, open, Math.max(open, price), Math.min(open, price), price, balance, volume, money, reserve,
                    c.precision);
            prev = price;
        }
    }

    private static float round(float v, int precision) {
        double f = Math.pow(10, precision);
        return (float) (Math.round(v * f) / f);
    }

    private static void line(StringBuilder sb, long date, float open, float high, float low, float close, float balance,
                             long volume, double money, long reserve, int precision) {
        String f = "%." + precision + "f";
        sb.append(date).append('|')
                .append(String.format(Locale.US, f, open)).append('|')
                .append(String.format(Locale.US, f, high)).append('|')
                .append(String.format(Locale.US, f, low)).append('|')
                .append(String.format(Locale.US, f, close)).append('|')
                .append(String.format(Locale.US, f, balance)).append('|')
                .append(volume).append('|')
                .append(String.format(Locale.US, "%.2f", money)).append('|')
                .append(reserve).append('\n');
    }
}

/*
 * Stand-in for the maker's quotation server, which is not to be had: its own decoder of the app's
 * request frames and encoder of answer frames. Frames are big-endian: int length of what follows,
 * one protocol byte, then the fields (strings as short byte count, -1 for null, and UTF-8 bytes;
 * lists as int count and the elements), in the order the app's request and response VOs use.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Frame codec of the stand-in quotation feed. */
public class QuotationWire {

    /** One decoded request: the protocol and the keys it carries. */
    public static class Request {
        public byte protocol;
        public String marketId;
        public String commodityId;
        public int date, time;
        public int breedId, startNum, endNum;
        public byte sortType, sequenceType;
        public int page;
        public int tradeType;
        /** K-line type of a K-line request (1 day, 2 month, 3 five minutes). */
        public int kLineType;
        /** {marketId, commodityId} pairs of a watch-list request. */
        public final List<String[]> commodities = new ArrayList<>();
    }

    public static Request readRequest(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 1 || length > 1024 * 1024) {
            throw new IOException("bad frame length " + length);
        }
        byte[] body = new byte[length];
        in.readFully(body);
        DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
        Request r = new Request();
        r.protocol = b.readByte();
        switch (r.protocol) {
            case 3: // commodity properties
                r.marketId = readString(b);
                r.commodityId = readString(b);
                r.date = b.readInt();
                r.time = b.readInt();
                break;
            case 2: // quote
            case 6: // minute line
                r.marketId = readString(b);
                r.commodityId = readString(b);
                break;
            case 5: // bills after a time
                r.marketId = readString(b);
                r.commodityId = readString(b);
                r.time = b.readInt();
                break;
            case 7: // K-line
                r.marketId = readString(b);
                r.commodityId = readString(b);
                r.kLineType = b.readInt();
                break;
            case 8: // trade sections
            case 9: // date and time
                r.marketId = readString(b);
                break;
            case 13: // set page
                r.page = b.readInt();
                break;
            case 19: // watch list
                int n = b.readInt();
                for (int i = 0; i < n; i++) {
                    r.commodities.add(new String[]{readString(b), readString(b)});
                }
                break;
            case 25: // breeds
                r.tradeType = b.readInt();
                break;
            case 26: // sorted page
                r.marketId = readString(b);
                r.breedId = b.readInt();
                r.startNum = b.readInt();
                r.endNum = b.readInt();
                r.sortType = b.readByte();
                r.sequenceType = b.readByte();
                r.date = b.readInt();
                r.time = b.readInt();
                break;
            default: // 0 heart, 22 server name: no fields
                break;
        }
        return r;
    }

    /** Builds one answer frame: protocol byte first, fields written by the caller. */
    public static class Answer {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        public final DataOutputStream out = new DataOutputStream(bytes);

        public Answer(int protocol) throws IOException {
            out.writeByte(protocol);
        }

        public Answer str(String s) throws IOException {
            if (s == null) {
                out.writeShort(-1);
            } else {
                byte[] b = s.getBytes(StandardCharsets.UTF_8);
                out.writeShort(b.length);
                out.write(b);
            }
            return this;
        }

        public Answer i(int v) throws IOException {
            out.writeInt(v);
            return this;
        }

        public Answer f(float v) throws IOException {
            out.writeFloat(v);
            return this;
        }

        public Answer l(long v) throws IOException {
            out.writeLong(v);
            return this;
        }

        public Answer d(double v) throws IOException {
            out.writeDouble(v);
            return this;
        }

        public Answer b(int v) throws IOException {
            out.writeByte(v);
            return this;
        }

        /** The list columns, in the order of SortNewResponseVO.Sort and MyCommodityQuote. */
        public Answer quoteColumns(QuotationSeed.Quote q) throws IOException {
            str(q.commodity.marketId).str(q.commodity.id);
            f(q.yesterBalance).f(q.open).f(q.high).f(q.low).f(q.cur).f(q.balance);
            l(q.totalAmount).d(q.totalMoney).l(q.curAmount).l(q.reserve);
            f(q.buyPrice).l(q.buyAmount).f(q.sellPrice).l(q.sellAmount);
            return f(q.amountRate).f(q.consignRate).f(q.turnoverRate);
        }

        public byte[] frame() throws IOException {
            out.flush();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            new DataOutputStream(frame).writeInt(bytes.size());
            bytes.writeTo(frame);
            return frame.toByteArray();
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        short n = in.readShort();
        if (n < 0) {
            return null;
        }
        byte[] b = new byte[n];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}

/*
 * K-line page that keeps this commodity's KLineCommodityData, taken from the connection service in
 * onCreate and returned in onDestroy, and hands it to a KLineView for drawing. askData asks for
 * base data, quote and bills plus the K-lines for the current cycle: month lines and today's
 * 5-minute lines arrive over the connection in receiveKLine, while day and older 5-minute history
 * comes from files read by FileTask. At most one FileTask runs at a time, and the file numbers in
 * mData track the next older file to fetch, with 0 meaning none. Responses refresh market data,
 * quote and property and trigger either a full rebuild (redrawKLine) or a partial redraw.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.draw.paintview.KLineView;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineCommodityData;
import gnnt.MEBS.QuotationF.zhyh.vo.KLineData;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.KLineRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.KLineResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.TradeSectionResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * K线页：K线、成交量和指标图（KLineView），图上有放大、缩小、左移、右移按钮。
 * 月线和今天的五分钟线从行情连接请求（askKLineData），今天以前的日线、五分钟线是行情服务器Http地址上的
 * 历史文件（askHistoryKLine），下载后缓存在本地；今天的日线由报价合成
 */
public class KLineFragment extends BaseGraphFragment {

    public static final String TAG = "KLineFragment";

    /**
     * Per-commodity cache; its billDataList and the base class list are the same Vector.
     */
    private KLineCommodityData mData;
    private KLineView mKLineView;
    private LinearLayout mLlControl;
    /**
     * Non-null while a download runs; onPostExecute clears it.
     */
    private FileTask mFileTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = mConnectionService.getKLineCommodityData(mCommodityInfo);
        if (mData == null) {
            mData = new KLineCommodityData();
        }
        // Cached records replace the empty base list, so the base listener and the cache share one
        // Vector.
        if (mData.billDataList != null) {
            mBillDataList = mData.billDataList;
        }
        mData.billDataList = mBillDataList;
        mQuote = mData.quote;
        mData.commodityProperty = mConnectionService.getCommodityPropertyTable().get(mCommodityInfo);
        mData.commodityMarketData = getMarketData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hq_fragment_kline, container, false);
        FrameLayout flChart = (FrameLayout) view.findViewById(R.id.fl_kline);
        mKLineView = new KLineView(mContext, this);
        flChart.addView(mKLineView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Waits for the first layout that gives the view a width, removes itself, and posts the
        // first redraw so drawing starts with known sizes.
        mKLineView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mKLineView.getWidth() > 0) {
                    mKLineView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mKLineView.post(new Runnable() {
                        @Override
                        public void run() {
                            redrawKLine();
                        }
                    });
                }
            }
        });

        mLlControl = (LinearLayout) view.findViewById(R.id.ll_kline_control);
        view.findViewById(R.id.ib_kline_zoom_in).setOnClickListener(onControlClickListener);
        view.findViewById(R.id.ib_kline_zoom_out).setOnClickListener(onControlClickListener);
        view.findViewById(R.id.ib_kline_move_left).setOnClickListener(onControlClickListener);
        view.findViewById(R.id.ib_kline_move_right).setOnClickListener(onControlClickListener);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 缩放比例留给下次进入的K线页
        mConnectionService.setStoredVirtualRatio(mKLineView.getCurVirtualRatio());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFileTask != null) {
            // Cancelling means onPostExecute does not run for a download that finishes after the
            // page is gone.
            mFileTask.cancel(true);
        }
        // Returns the K-line cache to the service so reopening this commodity reuses it.
        mConnectionService.putKLineCommodityData(mCommodityInfo, mData);
    }

    private View.OnClickListener onControlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ib_kline_zoom_in) {
                mKLineView.kLineZoomUp();
            } else if (id == R.id.ib_kline_zoom_out) {
                mKLineView.kLineZoomDown();
            } else if (id == R.id.ib_kline_move_left) {
                mKLineView.kLineMoveLeft();
            } else if (id == R.id.ib_kline_move_right) {
                mKLineView.kLineMoveRight();
            }
        }
    };

    /**
     * 把缩放、移动按钮放在K线区域的右下角
     *
     * @param klineWidth  K线区域的宽
     * @param klineBottom K线区域的下边
     * @param labelWidth  K线区域左边价格标签的宽
     */
    public void setControlIbPosition(final int klineWidth, final int klineBottom, final int labelWidth) {
        mLlControl.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlControl.getLayoutParams();
                // Aligns the control's right edge with the chart's right edge, clamped at 0: with
                // labels 60, chart 500 and control 120, the left margin is 440.
                params.leftMargin = Math.max(0, labelWidth + klineWidth - mLlControl.getWidth());
                params.topMargin = Math.max(0, klineBottom - mLlControl.getHeight());
                mLlControl.setLayoutParams(params);
                mLlControl.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 上次K线页的缩放比例，Integer.MAX_VALUE表示没有
     */
    public int getStoredVirtualRatio() {
        return mConnectionService.getStoredVirtualRatio();
    }

    @Override
    protected int getPageID() {
        return QuotationConnectionService.PAGE_KLINE;
    }

    @Override
    protected void askData() {
        askBaseData();
        askQuote();
        askBill();
        int cycle = mKLineView.getCurrentCycle();
        // 分钟周期的最后一根随时间变化，每次都取今天的五分钟线和市场时间
        if (cycle > KLineView.CYCLE_MONTH) {
            askDateTime();
            askKLineData();
        } else if (cycle == KLineView.CYCLE_MONTH ? mData.monthKLine == null : mData.dayKLine == null) {
            askKLineData();
        }
    }

    /**
     * 请求当前周期需要的K线：日、周线先取日线历史文件的目录（之后按需下载历史文件），
     * 月线和今天的五分钟线从行情连接请求，分钟周期还要取五分钟线历史文件的目录
     */
    public void askKLineData() {
        int cycle = mKLineView.getCurrentCycle();
        if (cycle == KLineView.CYCLE_DAY || cycle == KLineView.CYCLE_WEEK) {
            // Day and week go through the day index file only, with no connection request.
            startFileTask(FileTask.DAY_INDEX, 0);
            return;
        }
        KLineRequestVO requestVO = new KLineRequestVO();
        requestVO.marketID = mMarketID;
        requestVO.commodityID = mCommodityID;
        // Every minute cycle asks for 5-minute lines; the longer minute cycles are built from them
        // in redrawKLine.
        requestVO.kLineType = cycle == KLineView.CYCLE_MONTH ? KLineRequestVO.TYPE_MONTH : KLineRequestVO.TYPE_MIN5;
        mConnectionService.askForData(requestVO);
        // The 5-minute index is fetched only while today's file number is unset; when it completes
        // it calls this method again, and the number is then above 0, so there is no loop.
        if (cycle > KLineView.CYCLE_MONTH && mData.todayMin5KLineFileNo <= 0) {
            startFileTask(FileTask.MIN5_INDEX, 0);
        }
    }

    /**
     * 下载当前周期下一个更早的历史文件，接在已有K线前面
     */
    public void askHistoryKLine() {
        int cycle = mKLineView.getCurrentCycle();
        if (cycle == KLineView.CYCLE_DAY || cycle == KLineView.CYCLE_WEEK) {
            // preDayKLineFileNo is the next older file to fetch; 0 means none is left or loading
            // failed.
            if (mData.preDayKLineFileNo > 0) {
                startFileTask(FileTask.DAY_FILE, mData.preDayKLineFileNo);
            }
        } else if (cycle > KLineView.CYCLE_MONTH) {
            if (mData.preMin5KLineFileNo > 0) {
                startFileTask(FileTask.MIN5_FILE, mData.preMin5KLineFileNo);
            }
        }
    }

    /**
     * 一次只下载一个文件，正在下载时不再开始
     */
    private void startFileTask(int kind, int fileNo) {
        // A request made during a running download is dropped, not queued.
        if (mFileTask != null) {
            return;
        }
        mFileTask = new FileTask(kind, fileNo);
        mFileTask.execute();
    }

    @Override
    protected void onReceiveResponse(ResponseVO responseVO) {
        switch (responseVO.getProtocolName()) {
            case 1:
            case 9:
                // Both protocols point the cache at the current market data entry when the table
                // has one.
                MarketDataVO marketData = mConnectionService.getMarketDataTable().get(mMarketID);
                if (marketData != null) {
                    mData.commodityMarketData = marketData;
                }
                break;
            case 2:
                // K线要有报价才合成，先到的K线（如日线目录）等到第一个报价时重新生成
                boolean firstQuote = mData.quote == null;
                mData.quote = mQuote;
                if (firstQuote) {
                    redrawKLine();
                } else {
                    redraw(KLineView.QUOTE_DATA);
                }
                break;
            case 3:
                CommodityPropertyResponseVO.CommodityProperty property = mConnectionService.getCommodityPropertyTable().get(mCommodityInfo);
                // Rebuilds only when the table holds a different property object than the one
                // already cached.
                if (property != null && property != mData.commodityProperty) {
                    mData.commodityProperty = property;
                    redrawKLine();
                }
                break;
            case 5:
                redraw(KLineView.BILL_DATA);
                break;
            case 7:
                KLineResponseVO kLineResponse = (KLineResponseVO) responseVO;
                // Only this commodity's K-line responses are used.
                if (TextUtils.equals(kLineResponse.marketID, mMarketID) && TextUtils.equals(kLineResponse.commodityID, mCommodityID)) {
                    receiveKLine(kLineResponse);
                }
                break;
            case 8:
                // Trade sections for this market refresh the market data and rebuild the chart.
                if (TextUtils.equals(((TradeSectionResponseVO) responseVO).marketID, mMarketID)) {
                    MarketDataVO market = mConnectionService.getMarketDataTable().get(mMarketID);
                    if (market != null) {
                        mData.commodityMarketData = market;
                    }
                    redrawKLine();
                }
                break;
            case 14:
                // Clearing the file numbers as well makes the next askData fetch both index files
                // again for the new day.
                mData.quote = null;
                mData.dayKLine = null;
                mData.monthKLine = null;
                mData.min5KLine = null;
                mData.preDayKLineFileNo = 0;
                mData.preMin5KLineFileNo = 0;
                mData.todayMin5KLineFileNo = 0;
                askData();
                break;
        }
    }

    private void receiveKLine(KLineResponseVO response) {
        // Turns the response list into the array form the cache stores.
        KLineData[] received = response.kLineList.toArray(new KLineData[response.kLineList.size()]);
        if (response.kLineType == KLineRequestVO.TYPE_MONTH) {
            mData.monthKLine = received;
        } else {
            // 今天的五分钟线属于今天的文件号，目录还没取到时先不接
            if (mData.todayMin5KLineFileNo <= 0) {
                return;
            }
            for (KLineData kLine : received) {
                // Today's lines are tagged with today's file number, the same way FileTask tags
                // history lines with theirs.
                kLine.tradeDayFlag = mData.todayMin5KLineFileNo;
            }
            // Repeated requests for today replace the overlapping tail, so lines are not doubled.
            mData.min5KLine = merge(mData.min5KLine, received);
        }
        redrawKLine();
    }

    /**
     * 新收到的K线替换已有K线中从它第一根的日期起的部分，更早的保留
     */
    private static KLineData[] merge(KLineData[] old, KLineData[] received) {
        // Example: old dates d1, d2, d3 and received dates d3, d4 give d1, d2, d3, d4. An empty
        // received array keeps all old lines.
        List<KLineData> list = new ArrayList<>();
        if (old != null) {
            for (KLineData kLine : old) {
                if (received.length == 0 || kLine.date < received[0].date) {
                    list.add(kLine);
                }
            }
        }
        list.addAll(Arrays.asList(received));
        return list.toArray(new KLineData[list.size()]);
    }

    /**
     * 重新生成K线后重画；15、30、60分钟线由五分钟线重新合成
     */
    private void redrawKLine() {
        // Nothing is drawn until the view exists and the commodity property is known.
        if (mKLineView == null || mData.commodityProperty == null) {
            return;
        }
        // For cycles from CYCLE_MIN15 up, mData is handed to the view before the longer cycle is
        // rebuilt from the full 5-minute array.
        if (mKLineView.getCurrentCycle() >= KLineView.CYCLE_MIN15 && mData.min5KLine != null) {
            mKLineView.invalidateView(mData, -1);
            mKLineView.makeMinCycleWhenNotFive(Arrays.asList(mData.min5KLine), 2, null);
        }
        mKLineView.invalidateView(mData, 100);
    }

    private void redraw(int flag) {
        // Partial redraws also need a quote.
        if (mKLineView == null || mData.commodityProperty == null || mData.quote == null) {
            return;
        }
        mKLineView.invalidateView(mData, flag);
    }

    /**
     * 下载并解析历史文件（行情服务器Http地址下 /kline/市场/商品/day或min5/ ）：
     * 目录index.txt每行“文件号|...”，文件号从1（最早）起连续编号，最后一行为最新的；
     * 历史文件n.txt每行一根K线“日期|开|高|低|收|结算价|成交量|成交金额|订货量”。
     * 历史文件不再变化，下载后缓存在本地；目录每个交易日不同，每次重新下载
     */
    private class FileTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Kinds of download: the day or 5-minute index, or a numbered day or 5-minute history
         * file.
         */
        static final int DAY_INDEX = 1;
        static final int MIN5_INDEX = 2;
        static final int DAY_FILE = 3;
        static final int MIN5_FILE = 4;

        private int mKind;
        private int mFileNo;
        private String mUrl;
        /**
         * Highest file number found in an index.
         */
        private int mLastFileNo = 0;
        private List<KLineData> mKLineList = new ArrayList<>();

        /**
         * Example: DAY_FILE 12 gives ".../kline/market/commodity/day/12.txt" under the service's
         * HTTP path.
         */
        FileTask(int kind, int fileNo) {
            mKind = kind;
            mFileNo = fileNo;
            String type = kind == DAY_INDEX || kind == DAY_FILE ? "day" : "min5";
            String name = kind == DAY_INDEX || kind == MIN5_INDEX ? "index" : String.valueOf(fileNo);
            mUrl = mConnectionService.getHttpURLPath() + "/kline/" + mMarketID + "/" + mCommodityID + "/" + type + "/" + name + ".txt";
        }

        private boolean isIndex() {
            return mKind == DAY_INDEX || mKind == MIN5_INDEX;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            InputStream in = null;
            try {
                // Deleting any cached index forces a fresh download; history files are read
                // through the cache.
                if (isIndex()) {
                    File cached = NetWorkFile.getCacheHistoryFileByUrl(mContext, mUrl);
                    if (cached != null && cached.exists()) {
                        cached.delete();
                    }
                }
                in = NetWorkFile.getNetWorkCacheFileInputStream(mContext, mUrl);
                // A null stream counts as failure.
                if (in == null) {
                    return false;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // Blank lines are skipped.
                    if (line.length() == 0) {
                        continue;
                    }
                    String[] f = line.split("\\|");
                    if (isIndex()) {
                        // Keeps the largest first field: lines starting 1, 2, 3 give 3. A
                        // non-numeric field throws and fails the whole task.
                        mLastFileNo = Math.max(mLastFileNo, Integer.parseInt(f[0]));
                        continue;
                    }
                    KLineData kLine = new KLineData();
                    kLine.date = Long.parseLong(f[0]);
                    kLine.openPrice = Float.parseFloat(f[1]);
                    kLine.highPrice = Float.parseFloat(f[2]);
                    kLine.lowPrice = Float.parseFloat(f[3]);
                    kLine.closePrice = Float.parseFloat(f[4]);
                    kLine.balancePrice = Float.parseFloat(f[5]);
                    kLine.totalAmount = Long.parseLong(f[6]);
                    kLine.totalMoney = Double.parseDouble(f[7]);
                    kLine.reserveCount = Long.parseLong(f[8]);
                    // Tags each line with the file it came from.
                    kLine.tradeDayFlag = mFileNo;
                    mKLineList.add(kLine);
                }
                return true;
            } catch (Exception e) {
                // Any read or parse error returns false, so the lines read so far are never
                // prepended.
                GnntLog.e(TAG, mUrl + " failed: " + e.toString());
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        // 已读完
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Cleared first, so another download can start even if the fragment has been detached.
            mFileTask = null;
            // A detached fragment has no view to update.
            if (!isAdded()) {
                return;
            }
            switch (mKind) {
                case DAY_INDEX:
                    // An empty array marks the day lines as loaded, so askData stops requesting
                    // them.
                    if (mData.dayKLine == null) {
                        mData.dayKLine = new KLineData[0];
                    }
                    // Example: an index ending at 40 makes the first history download fetch file
                    // 40; failure leaves no history to fetch.
                    mData.preDayKLineFileNo = result ? mLastFileNo : 0;
                    redrawKLine();
                    break;
                case MIN5_INDEX:
                    // 今天接在最新的历史文件之后
                    mData.preMin5KLineFileNo = result ? mLastFileNo : 0;
                    // An index ending at 40 makes today 41; a failed index makes today 1.
                    mData.todayMin5KLineFileNo = mData.preMin5KLineFileNo + 1;
                    askKLineData();
                    break;
                case DAY_FILE:
                    // 取不到的历史不再请求
                    mData.preDayKLineFileNo = result ? mFileNo - 1 : 0;
                    if (result) {
                        mData.dayKLine = prepend(mData.dayKLine, mKLineList);
                    }
                    mKLineView.invalidateView(mData, KLineView.KLINE_DATA);
                    break;
                case MIN5_FILE:
                    mData.preMin5KLineFileNo = result ? mFileNo - 1 : 0;
                    if (result) {
                        mData.min5KLine = prepend(mData.min5KLine, mKLineList);
                        // 15、30、60分钟线：把这一天合成后接在前面
                        mKLineView.makeMinCycleWhenNotFive(mKLineList, 0, null);
                    }
                    mKLineView.invalidateView(mData, KLineView.KLINE_DATA);
                    break;
            }
        }
    }

    /**
     * 更早的K线接在前面（只取比已有第一根更早的）
     */
    private static KLineData[] prepend(KLineData[] old, List<KLineData> older) {
        List<KLineData> list = new ArrayList<>();
        for (KLineData kLine : older) {
            // Only lines strictly earlier than the current first line are taken, so a file that
            // overlaps what is already held adds no duplicates.
            if (old == null || old.length == 0 || kLine.date < old[0].date) {
                list.add(kLine);
            }
        }
        if (old != null) {
            list.addAll(Arrays.asList(old));
        }
        return list.toArray(new KLineData[list.size()]);
    }
}

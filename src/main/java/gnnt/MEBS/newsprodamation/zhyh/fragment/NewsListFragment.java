/*
 * Lists news or notices page by page. onCreateView sets the title, adds a "load more" footer,
 * shows the cached first page at once and calls loadNews(0). loadNews builds the request on the
 * main thread, runs the HTTP call on a new thread and posts the reply back through mHandler to
 * onReceiveNews. A first-page reply replaces both the list and its cache; later pages, requested
 * with the last item's ID as cursor, are appended. mNewsList is shared by the adapter, the click
 * handler and onReceiveNews, all of which run on the main thread.
 */
package gnnt.MEBS.newsprodamation.zhyh.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.NPConstants;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsDetailActivity;
import gnnt.MEBS.newsprodamation.zhyh.vo.NewsNoticeRequestVO;
import gnnt.MEBS.newsprodamation.zhyh.vo.NewsNoticeResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.vo.NewsNoticeResponseVO.NewsInfo;

import java.util.ArrayList;

/**
 * 资讯公告列表：按类型和市场从资讯前置机分页查询（新的在前），底部“加载更多”取下一页，
 * 点击打开详情。首页缓存在本地，打开时先显示缓存。
 */
public class NewsListFragment extends Fragment {

    private static final String TAG = "NewsListFragment";
    /**
     * newInstance stores the settings under this key and onCreateView reads them back, which also
     * works when the system recreates the fragment from its arguments.
     */
    private static final String ARG_VO = "newsNoticeVO";

    private NewsNoticeVO mNewsNoticeVO;
    private ListView mListView;
    private TextView mTvMore;
    private NewsAdapter mAdapter;
    private ArrayList<NewsInfo> mNewsList = new ArrayList<NewsInfo>();
    /** 还有下一页 */
    private boolean mHasMore;
    /**
     * Set while a request is out, so at most one request runs at a time; taps in the meantime are
     * ignored.
     */
    private boolean mIsLoading;
    /**
     * Bound to the main looper, so replies from the worker thread are handled where views may be
     * touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static NewsListFragment newInstance(NewsNoticeVO newsNoticeVO) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_VO, newsNoticeVO);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mNewsNoticeVO = (NewsNoticeVO) getArguments().getSerializable(ARG_VO);
        View view = inflater.inflate(R.layout.np_fragment_news_list, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.np_tv_title);
        // A given type name wins. Otherwise type -1 selects the notice title, and any other type
        // the news title.
        tvTitle.setText(TextUtils.isEmpty(mNewsNoticeVO.getTypeName())
                ? getString(mNewsNoticeVO.getType() == -1 ? R.string.np_notice_title : R.string.np_news_title)
                : mNewsNoticeVO.getTypeName());
        view.findViewById(R.id.np_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 作为子页面压栈打开时才可返回
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    // Pops the entry that pushed this list, returning to the previous page.
                    getFragmentManager().popBackStack();
                }
            }
        });

        mListView = (ListView) view.findViewById(R.id.np_lv_news);
        // Inflating against the ListView without attaching gives the footer proper layout params;
        // the footer is added before setAdapter so the list includes it.
        View footer = inflater.inflate(R.layout.np_item_news_more, mListView, false);
        mTvMore = (TextView) footer.findViewById(R.id.np_tv_more);
        mListView.addFooterView(footer);
        mAdapter = new NewsAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer comes after the items, so its position equals mNewsList.size(): with
                // 12 items it is position 12.
                if (position >= mNewsList.size()) {
                    // 底部“加载更多”：从当前最后一条之后取下一页；列表为空时重新查首页
                    if (mNewsList.isEmpty()) {
                        loadNews(0);
                    } else if (mHasMore) {
                        loadNews(mNewsList.get(mNewsList.size() - 1).getNewsID());
                    }
                    return;
                }
                openDetail(mNewsList.get(position));
            }
        });

        // Cached items appear before the network reply, and loadNews(0) replaces them when the
        // first page arrives.
        ArrayList<NewsInfo> cache = readCache();
        if (cache != null) {
            mNewsList.addAll(cache);
            mAdapter.notifyDataSetChanged();
        }
        loadNews(0);
        return view;
    }

    /**
     * 查询一页
     *
     * @param lastNewsID 上一页最后一条的编号，0 为从最新的开始
     */
    private void loadNews(final long lastNewsID) {
        // A call made while a request is out is dropped, and the caller is not told.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // The footer shows progress until onReceiveNews sets its text back.
        mTvMore.setText(R.string.np_loading);
        // The request is filled in on the main thread and captured as final, so the worker thread
        // only reads finished values.
        final NewsNoticeRequestVO requestVO = new NewsNoticeRequestVO();
        requestVO.setUserID(mNewsNoticeVO.getUserID());
        requestVO.setSessionID(mNewsNoticeVO.getSessionID());
        requestVO.setPinsCode(mNewsNoticeVO.getPinscode());
        requestVO.setType(mNewsNoticeVO.getType());
        requestVO.setMarketIDs(getMarketIDs());
        requestVO.setLastNewsID(lastNewsID);
        // The page size also drives mHasMore: a reply with fewer than PAGE_SIZE items ends paging.
        requestVO.setCount(NPConstants.PAGE_SIZE);
        final String url = mNewsNoticeVO.getNpFrontMachineURL();
        // The network call runs off the main thread because Android forbids network access on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NewsNoticeResponseVO responseVO = (NewsNoticeResponseVO) new HTTPCommunicate(url)
                        .getResponseVO(requestVO);
                // Posting to the main looper keeps onReceiveNews, which updates views and
                // mNewsList, off the worker thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onReceiveNews(lastNewsID, responseVO);
                    }
                });
            }
        }).start();
    }

    private void onReceiveNews(long lastNewsID, NewsNoticeResponseVO responseVO) {
        // The flag is cleared before the isAdded check, so it never stays set, even when the reply
        // arrives after the fragment has gone.
        mIsLoading = false;
        // After detach, getActivity() returns null and the views are stale, so the reply is
        // dropped.
        if (!isAdded()) {
            return;
        }
        // Negative codes are failures. The list stays as it was, so cached items remain after a
        // failed first load, and the footer text goes back to matching mHasMore.
        if (responseVO.getResult().getRetCode() < 0) {
            GnntLog.e(TAG, "资讯公告查询失败：" + responseVO.getResult().getRetMessage());
            Toast.makeText(getActivity(), responseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
            mTvMore.setText(mHasMore ? R.string.np_load_more : R.string.np_no_more);
            return;
        }
        // A missing list is treated as an empty page, which then counts as the last page.
        ArrayList<NewsInfo> list = responseVO.getResultList() == null
                || responseVO.getResultList().getNewsInfoList() == null
                ? new ArrayList<NewsInfo>() : responseVO.getResultList().getNewsInfoList();
        // lastNewsID 0 marks the first page. Clearing removes the cached items shown at start
        // before the fresh ones are added, and even an empty reply is saved over the old cache.
        if (lastNewsID == 0) {
            // 首页替换缓存的内容
            mNewsList.clear();
            saveCache(list);
        }
        mNewsList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // With PAGE_SIZE 10, a reply of 10 items keeps paging on, while a reply of 4 sets mHasMore
        // to false and the footer to "no more".
        mHasMore = list.size() >= NPConstants.PAGE_SIZE;
        mTvMore.setText(mHasMore ? R.string.np_load_more : R.string.np_no_more);
    }

    private void openDetail(NewsInfo newsInfo) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // The detail address is the information base URL joined directly to the item's address,
        // with no separator added.
        intent.putExtra(NewsDetailActivity.EXTRA_URL, mNewsNoticeVO.getNpInformationURL() + newsInfo.getAddress());
        intent.putExtra(NewsDetailActivity.EXTRA_TITLE, newsInfo.getTitle());
        intent.putExtra(NewsDetailActivity.EXTRA_DESCRIPTION, newsInfo.getJianJie());
        // The image extra is only set for items that have an image, so the detail page may receive
        // no image address.
        if (!TextUtils.isEmpty(newsInfo.getImageUrl())) {
            intent.putExtra(NewsDetailActivity.EXTRA_IMG_URL, mNewsNoticeVO.getFileServiceURL() + newsInfo.getImageUrl());
        }
        startActivity(intent);
    }

    /**
     * 市场ID，逗号分隔；没有市场列表时为空（全部市场）
     */
    private String getMarketIDs() {
        // Markets 3 and 7 give "3,7"; a null list gives "", which asks for all markets.
        StringBuilder sb = new StringBuilder();
        if (mNewsNoticeVO.getAllMarketList() != null) {
            for (NewsNoticeVO.MarketInfo marketInfo : mNewsNoticeVO.getAllMarketList()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(marketInfo.getMarketID());
            }
        }
        return sb.toString();
    }

    /** 缓存键：列表类型和市场 */
    private String getCacheKey() {
        // Type -1 with markets "3,7" gives the key "-1_3,7". Each type and market set keeps its
        // own first page in one preferences file, and NewsNoticeManager.clearCache empties that
        // file as a whole.
        return mNewsNoticeVO.getType() + "_" + getMarketIDs();
    }

    private ArrayList<NewsInfo> readCache() {
        SharedPreferences sp = getActivity().getSharedPreferences(NPConstants.CACHE_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(getCacheKey(), null);
        // No entry yet means there is nothing to show; an empty list saved earlier comes back as
        // an empty list, not null.
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds NewsInfo objects rather than
        // generic maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<NewsInfo>>() {
        }.getType());
    }

    private void saveCache(ArrayList<NewsInfo> list) {
        SharedPreferences sp = getActivity().getSharedPreferences(NPConstants.CACHE_NAME, Context.MODE_PRIVATE);
        // apply writes in the background, so saving does not block the main thread.
        sp.edit().putString(getCacheKey(), new Gson().toJson(list)).apply();
    }

    private class NewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNewsList.size();
        }

        @Override
        public NewsInfo getItem(int position) {
            return mNewsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused, so every text is set on each call to overwrite the previous
                // item's values.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.np_item_news, parent, false);
            }
            NewsInfo newsInfo = getItem(position);
            ((TextView) convertView.findViewById(R.id.np_tv_news_title)).setText(newsInfo.getTitle());
            ((TextView) convertView.findViewById(R.id.np_tv_news_desc)).setText(newsInfo.getJianJie());
            ((TextView) convertView.findViewById(R.id.np_tv_news_time)).setText(newsInfo.getTime());
            return convertView;
        }
    }
}

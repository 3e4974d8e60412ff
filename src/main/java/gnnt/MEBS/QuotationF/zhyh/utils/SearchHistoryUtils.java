/*
 * Keeps a most-recent-first search history of at most ten commodities, loaded from a JSON string
 * in preferences when constructed. The same list object is kept for the object's lifetime, and
 * addHistory and cleanHistory change it in place, so an adapter holding the list from
 * getHistoryList sees the changes. addHistory changes memory only; saveHistory must be called to
 * persist.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.QuotationF.zhyh.vo.SearchHistory;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 商品搜索历史，以JSON保存在用户的偏好设置中
 */
public class SearchHistoryUtils {

    private static final String TAG = "SearchHistoryUtils";
    // 最多保存的条数
    private static final int MAX_SIZE = 10;

    private SharedPreferenceUtils mSharedUtil;
    // 一直使用同一个list，适配器持有它
    private List<SearchHistory> mHistoryList = new ArrayList<SearchHistory>();

    public SearchHistoryUtils(Context context) {
        mSharedUtil = new SharedPreferenceUtils(context);
        String json = mSharedUtil.getSearchHistoryString();
        // A missing string leaves the history empty, and so does unparsable JSON, whose failure is
        // logged rather than thrown.
        if (!TextUtils.isEmpty(json)) {
            try {
                List<SearchHistory> list = new Gson().fromJson(json, new TypeToken<List<SearchHistory>>() {}.getType());
                if (list != null) {
                    mHistoryList.addAll(list);
                }
            } catch (Exception e) {
                GnntLog.e(TAG, e.toString());
            }
        }
    }

    public List<SearchHistory> getHistoryList() {
        return mHistoryList;
    }

    /**
     * 加到最前面；同一商品的旧记录去掉，超出条数时去掉最旧的
     */
    public void addHistory(SearchHistory history) {
        if (history == null) {
            return;
        }
        // Entries match on market and commodity together, and TextUtils.equals treats two nulls as
        // equal. Removing through the iterator avoids a ConcurrentModificationException while
        // deleting inside the loop.
        Iterator<SearchHistory> iterator = mHistoryList.iterator();
        while (iterator.hasNext()) {
            SearchHistory item = iterator.next();
            if (TextUtils.equals(item.marketId, history.marketId) && TextUtils.equals(item.commodityId, history.commodityId)) {
                iterator.remove();
            }
        }
        // The new entry goes in at the front once any old copy is gone, so searching again moves
        // it up instead of duplicating it.
        mHistoryList.add(0, history);
        // Trims from the end, where the oldest entries sit: with ten saved and a new one added,
        // the tenth is dropped.
        while (mHistoryList.size() > MAX_SIZE) {
            mHistoryList.remove(mHistoryList.size() - 1);
        }
    }

    public boolean saveHistory() {
        return mSharedUtil.setSearchHistoryString(new Gson().toJson(mHistoryList));
    }

    /**
     * 清空并保存
     */
    public boolean cleanHistory() {
        mHistoryList.clear();
        // Saves an empty string rather than an empty JSON array, which the constructor treats the
        // same as having no history.
        return mSharedUtil.setSearchHistoryString("");
    }
}

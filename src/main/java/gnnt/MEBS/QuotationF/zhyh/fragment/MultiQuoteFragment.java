/*
 * Hosts one BreedQuoteFragment child under TAG_BREED_QUOTE, passes its own hide and show on to it,
 * and replaces it with a new instance when the settings change. A pending replacement is kept in
 * mNeedRefreshMarket and applied on the next resume or show while the fragment is visible.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.QuotationF.zhyh.R;

/**
 * 行情主界面：内容为品种行情页（BreedQuoteFragment）。
 * 行情设置改变后（needRefreshMarket）重建品种行情页，重新读取市场、颜色风格和刷新间隔
 */
public class MultiQuoteFragment extends BaseFragment {

    private static final String TAG_BREED_QUOTE = BreedQuoteFragment.TAG;

    /**
     * 需要重建品种行情页，界面不在前台时等显示时再重建
     */
    private boolean mNeedRefreshMarket = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hq_fragment_multi_quote, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up by tag so that a child restored after recreation is not added a second time;
        // commitNow makes it findable at once.
        if (getChildFragmentManager().findFragmentByTag(TAG_BREED_QUOTE) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_multi_quote_container, new BreedQuoteFragment(), TAG_BREED_QUOTE)
                    .commitNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefreshMarket && !isHidden()) {
            refreshBreedQuote();
        }
    }

    /**
     * 隐藏、显示同时作用于品种行情页，由它停止或开始请求数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Fragment breedQuote = getChildFragmentManager().findFragmentByTag(TAG_BREED_QUOTE);
        if (breedQuote == null) {
            return;
        }
        if (hidden) {
            getChildFragmentManager().beginTransaction().hide(breedQuote).commitAllowingStateLoss();
        } else if (mNeedRefreshMarket) {
            refreshBreedQuote();
        } else {
            getChildFragmentManager().beginTransaction().show(breedQuote).commitAllowingStateLoss();
        }
    }

    /**
     * 行情设置改变，需要刷新市场
     */
    public void needRefreshMarket() {
        mNeedRefreshMarket = true;
        // When the fragment is hidden or not resumed, the flag waits for onResume or
        // onHiddenChanged(false).
        if (isResumed() && !isHidden()) {
            refreshBreedQuote();
        }
    }

    private void refreshBreedQuote() {
        // The flag is cleared first, and replace keeps the same tag so later lookups find the new
        // child.
        mNeedRefreshMarket = false;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_multi_quote_container, new BreedQuoteFragment(), TAG_BREED_QUOTE)
                .commitAllowingStateLoss();
    }
}

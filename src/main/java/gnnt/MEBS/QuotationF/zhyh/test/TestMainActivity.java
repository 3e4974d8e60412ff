/*
 * Test host activity with four radio-button tabs. Checking a tab calls showTab, which hides every
 * other tab fragment and shows the chosen one, creating it in R.id.container the first time. The
 * quote and my-commodity pages come from QuotationManager, the news tab is a NewsFragment, and any
 * other tag gets a HomeFragment. On first creation the quote tab is checked in a posted runnable;
 * after recreation the fragment manager restores the saved fragments and no tab is checked here.
 */
package gnnt.MEBS.QuotationF.zhyh.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.BaseActivity;
import gnnt.MEBS.QuotationF.zhyh.test.fragment.HomeFragment;
import gnnt.MEBS.QuotationF.zhyh.test.fragment.NewsFragment;

/**
 * 测试登录后的主界面：首页（行情设置）、行情、自选、资讯（涨跌榜）四个页签，
 * 行情和自选页面由QuotationManager提供
 */
public class TestMainActivity extends BaseActivity {

    private static final String TAG_HOME = HomeFragment.TAG;
    private static final String TAG_QUOTE = "QuoteFragment";
    private static final String TAG_MY_COMMODITY = "MyCommodityFragment";
    private static final String TAG_NEWS = NewsFragment.TAG;
    /**
     * showTab uses this list only to find the other tabs to hide, so its order has no effect.
     */
    private static final String[] TAGS = {TAG_HOME, TAG_QUOTE, TAG_MY_COMMODITY, TAG_NEWS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_activity_test_main);
        final RadioGroup rgTab = (RadioGroup) findViewById(R.id.hq_rg_test_tab);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than these four do nothing.
                if (checkedId == R.id.hq_rb_test_home) {
                    showTab(TAG_HOME);
                } else if (checkedId == R.id.hq_rb_test_quote) {
                    showTab(TAG_QUOTE);
                } else if (checkedId == R.id.hq_rb_test_my_commodity) {
                    showTab(TAG_MY_COMMODITY);
                } else if (checkedId == R.id.hq_rb_test_news) {
                    showTab(TAG_NEWS);
                }
            }
        });
        if (savedInstanceState == null) {
            // 界面显示后再打开行情页签，与点击页签时一样
            rgTab.post(new Runnable() {
                @Override
                public void run() {
                    rgTab.check(R.id.hq_rb_test_quote);
                }
            });
        }
    }

    /**
     * 显示页签对应的页面（第一次时创建），隐藏其他页面
     */
    private void showTab(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tabs not yet created return null and are skipped.
        for (String other : TAGS) {
            Fragment fragment = fragmentManager.findFragmentByTag(other);
            if (fragment != null && !other.equals(tag)) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // Tagged with the tab name so that later switches find this fragment and show it
            // instead of creating another.
            transaction.add(R.id.container, createTab(tag), tag);
        } else {
            transaction.show(fragment);
        }
        // 立即执行：RadioGroup.check会连续回调两次
        transaction.commitNow();
    }

    /**
     * Any tag other than the three named ones returns a HomeFragment, which covers TAG_HOME.
     */
    private Fragment createTab(String tag) {
        QuotationManager manager = QuotationManager.getInstance();
        if (TAG_QUOTE.equals(tag)) {
            return manager.getQuoteView();
        } else if (TAG_MY_COMMODITY.equals(tag)) {
            return manager.getMyCommodityView();
        } else if (TAG_NEWS.equals(tag)) {
            return new NewsFragment();
        }
        return new HomeFragment();
    }
}

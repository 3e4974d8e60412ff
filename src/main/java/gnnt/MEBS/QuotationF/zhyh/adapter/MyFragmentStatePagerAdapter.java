/*
 * Shows a fixed set of fragments in a ViewPager. Each page is added under a tag equal to its
 * class's simple name and is removed when the pager drops it. instantiateItem and destroyItem
 * queue their adds and removes on one shared transaction. That transaction is opened lazily and
 * committed at once in finishUpdate, so the pager's startUpdate, item calls and finishUpdate must
 * run in that order. setPrimaryItem moves menu visibility and the user-visible hint to the current
 * page, and the adapter saves no page state of its own.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 商品详情翻页的适配器：页面（分时、K线、明细）以类名为标签加入FragmentManager，
 * 界面重建时由FragmentManager恢复，界面按标签找回同一个页面继续使用，
 * 所以适配器自己不保存页面状态
 */
public abstract class MyFragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public MyFragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * 第position页的Fragment
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // Every add targets the container id, so a pager without an id is rejected before any
        // transaction starts.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // 界面重建时FragmentManager已恢复了这个页面，不再加入
        if (fragment.isAdded()) {
            return fragment;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // New pages start hidden; only setPrimaryItem turns the menu and the visible hint on.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        // The tag is the simple class name, so finding a page again by tag relies on every page
        // using a different Fragment class.
        mCurTransaction.add(container.getId(), fragment, fragment.getClass().getSimpleName());
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // The fragment is removed from the manager, not detached; it returns only through a later
        // instantiateItem.
        mCurTransaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // This runs on every layout pass; the identity check stops the hints from being toggled
        // again when the page has not changed.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits immediately, even after state is saved, so the fragments and their views
            // exist before the pager calls isViewFromObject.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}

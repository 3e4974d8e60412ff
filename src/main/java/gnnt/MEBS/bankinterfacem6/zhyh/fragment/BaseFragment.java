/*
 * Base for the bank module's pages. It holds the title a pager shows, a shared list of sibling
 * pages, and no-op hooks for refreshing, clearing errors and resetting the view, which subclasses
 * override. A page whose action changed server data calls exectBaseFragmentUpdate so that every
 * other page in the list runs update. The hosting pager calls resetInitView on the page being
 * left.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IAddSlidingFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IViewPager;

import java.util.List;

/**
 * 银行模块碎片的基类
 */
public class BaseFragment extends Fragment {
    /** 在分页容器中显示的标题 */
    protected String pagerTitle;
    /**
     * Holds the concrete subclass's fully qualified name; subclasses pass it as the log tag.
     */
    protected String tag = getClass().getName();
    /** 同一分页容器中的各页，一页的数据变动后通知其它页刷新 */
    protected List<BaseFragment> iBaseFragmentWatcher;
    /** 分页容器的宿主，由创建者设置 */
    protected IAddSlidingFragment iAddSlidingFragment;

    public String getPagerTitle() {
        return pagerTitle;
    }

    public void setiBaseFragmentWatcher(List<BaseFragment> iBaseFragmentWatcher) {
        this.iBaseFragmentWatcher = iBaseFragmentWatcher;
    }

    public void setiAddSlidingFragment(IAddSlidingFragment iAddSlidingFragment) {
        this.iAddSlidingFragment = iAddSlidingFragment;
    }

    /**
     * 刷新数据，由子类实现
     */
    public void update() {
    }

    /**
     * 通知同一分页容器中的其它页刷新
     */
    protected void exectBaseFragmentUpdate() {
        // The list is set by whoever builds the pages. Until it is set, notifying does nothing.
        if (iBaseFragmentWatcher == null) {
            return;
        }
        for (BaseFragment fragment : iBaseFragmentWatcher) {
            // The caller is skipped by identity, so it is not refreshed by its own notification.
            if (fragment != this) {
                fragment.update();
            }
        }
    }

    /**
     * 清除输入框的错误提示，由子类实现
     */
    protected void editTextErrorNull() {
    }

    /**
     * 离开本页时恢复初始状态，由子类实现
     */
    protected void resetInitView() {
    }

    /**
     * 关闭软键盘
     */
    protected void colseInputMethod() {
        // A detached fragment has no activity, so there is no window to hide the keyboard from.
        if (getActivity() == null) {
            return;
        }
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * @return 所在的分页容器，不在分页容器中时为 null
     */
    public IViewPager getIViewPager() {
        // Only the direct parent is checked. A page nested one level deeper gets null.
        Fragment parent = getParentFragment();
        if (parent instanceof IViewPager) {
            return (IViewPager) parent;
        }
        return null;
    }
}

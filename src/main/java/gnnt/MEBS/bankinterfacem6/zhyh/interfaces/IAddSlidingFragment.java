/*
 * Host callback taking the pager's pages; MemoryData keeps such a list as slidingFragments.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 宿主接收分页容器中的各页，银行数据更新后由宿主通知这些页刷新
 */
public interface IAddSlidingFragment {
    void AddSlidingFragment(List<Fragment> fragments);
}

/*
 * Implemented by a pager host so a page can switch to another page by index.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

/**
 * 分页容器：切换到第 index 页
 */
public interface IViewPager {
    void gotoFragment(int index);
}

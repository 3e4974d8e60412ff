/*
 * Serves as the single entry point of the news and notice module. init stores the host's settings
 * and framework. getNewsView builds a NewsListFragment for a given request and fills in the market
 * list from the init settings when the request lacks one. clearCache and destroy reset stored
 * state, and after destroy a new instance must receive init again before market lists can be
 * borrowed.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import android.content.Context;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_News_NoticeInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.newsprodamation.zhyh.fragment.NewsListFragment;

/**
 * 资讯公告模块的入口：保存框架给的设置，给出资讯公告列表页面，管理列表缓存
 */
public class NewsNoticeManager implements I_News_NoticeInterface {

    private static NewsNoticeManager instance;

    /** init 给的设置（公告页），其市场列表也用于没有带市场列表的资讯页 */
    private NewsNoticeVO mNewsNoticeVO;
    /** 宿主框架 */
    private I_FrameworkInterface mFrameworkInterface;

    private NewsNoticeManager() {
    }

    public static synchronized NewsNoticeManager getInstance() {
        if (instance == null) {
            instance = new NewsNoticeManager();
        }
        return instance;
    }

    @Override
    public void init(NewsNoticeVO newsNoticeVO, I_FrameworkInterface frameworkInterface) {
        mNewsNoticeVO = newsNoticeVO;
        mFrameworkInterface = frameworkInterface;
    }

    @Override
    public Fragment getNewsView(NewsNoticeVO newsNoticeVO, I_FrameworkInterface frameworkInterface) {
        // The framework given here replaces the one stored by init.
        mFrameworkInterface = frameworkInterface;
        // newsNoticeVO must not be null, and it is changed in place. Without init, or when init's
        // list is also null, the fragment sends an empty market string, which NewsListFragment
        // treats as all markets.
        if (newsNoticeVO.getAllMarketList() == null && mNewsNoticeVO != null) {
            newsNoticeVO.setAllMarketList(mNewsNoticeVO.getAllMarketList());
        }
        return NewsListFragment.newInstance(newsNoticeVO);
    }

    /**
     * 清除各列表缓存的首页
     */
    @Override
    public void clearCache(Context context) {
        // Clears every key in the preferences file where NewsListFragment keeps its per-type,
        // per-market first pages; commit writes synchronously before returning.
        context.getSharedPreferences(NPConstants.CACHE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 退出时释放模块：下次 getInstance 得到新的实例，须重新 init
     */
    public static synchronized void destroy(Context context) {
        if (instance != null) {
            instance.mNewsNoticeVO = null;
            instance.mFrameworkInterface = null;
            // The fields are cleared as well as the static reference, so any caller still holding
            // the old instance sees empty state.
            instance = null;
        }
    }
}

package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;

/**
 * 资讯公告部分的接口
 */
public interface I_News_NoticeInterface {

    /**
     * 初始化资讯公告模块（服务器地址、用户信息、市场列表）
     * @param newsNoticeVO
     * @param frameworkInterface
     */
    void init(NewsNoticeVO newsNoticeVO, I_FrameworkInterface frameworkInterface);

    /**
     * 获取资讯公告列表页面
     * @param newsNoticeVO
     * @param frameworkInterface
     * @return
     */
    Fragment getNewsView(NewsNoticeVO newsNoticeVO, I_FrameworkInterface frameworkInterface);

    /**
     * 清除资讯公告缓存，在工作线程调用
     * @param context
     */
    void clearCache(Context context);
}

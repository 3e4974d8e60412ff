/*
 * Defines the services a host framework offers its feature modules. Accessors hand out the road
 * show, news, quotation, trade management, predict house and fund system interfaces. Queries
 * return shared member, market, address and key data. Further calls open login, trade,
 * subscription, web shop, browser and address screens. Only signatures are fixed here, so all
 * state and navigation behaviour live in the implementing class.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.AddressInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.Widget.TradeKeyBoard;

import java.util.ArrayList;
import java.util.List;

public interface I_FrameworkInterface {
    /**
     * Each accessor returns another module's interface, so a module that holds this framework
     * object can reach its sibling modules through it instead of referencing them directly.
     */
    I_RoadShowInterface getRoadShowInterface();
    I_News_NoticeInterface getNewsNoticeInterfaceDao();
    I_QuotationInterface getQuotationInterfaceDao();
    I_TradeManagementInterface getTradeManagementInterfaceDao();
    I_LYJTradeManagementInterface getLYJTradeManagementInterfaceDao();
    I_PredictHouse getIPredictHouse();
    I_FundSystemInterface getIFundSystemInterface();

    //是否显示会员
    boolean getMemberView(Context context);
    //获取会员信息
    ArrayList<TradeManagerVO.IMemberInfo> getMyMemberInfo();

    //获取现货专区
    ArrayList<TradeManagerVO.IMarketInfo> getZongDouMarketList(Context context);

    //获取二维码地址
    String getQRAddress();

    //获取f10连接地址
    String getF10Url();

    //获取秘钥
    String getSecret();

    //退出登录
    void destroy();

    //跳转登录页面
    void gotoLyjLogin(Context context);

    /**
     * 跳转到商品报价
     * @param commodityVO
     */
    boolean gotoTradeViewByTradeVO(TradeVO commodityVO);

    /**
     * 进入申购详情页面
     * @param issueVO
     * @return
     */
    boolean gotoIssueViewByIssueVO(IssueSubscribeVO issueVO);

    /**
     * 交易通知logo
     * @return
     */
    NotificationLogoVO tradeSysNotificationLogo();

    /**
     * 打开商品交易软键盘
     */
    TradeKeyBoard getTradeKeyboard();

    /**
     * 交易模块设置是否为交易系统
     */
    void setTradeTrue();

    /**
     * 查询地址信息
     * @return
     */
   List<AddressInfoVO> queryAddressList();

    /**
     * Unlike the navigation calls that take a Context, this one needs an Activity; like
     * gotoTradeViewByTradeVO and gotoIssueViewByIssueVO it reports its outcome as a boolean.
     */
    boolean gotoAddMember(Activity activity);


    /**
     * 打开系统自己的浏览器
     * @param con
     * @param addIntent
     * @param type
     */
    void openWebPage(Context con, String addIntent, String type);

    /**
     * 去往网上商城的首页
     */
    void jumpWebShop(Context context, String addr);

    /**
     * 跳转到webview界面
     * @param url
     * @return
     */
    Fragment gotoWebShop(String url);

    /**
     * 打开收货地址管理界面
     * @param con
     */
    Intent startUpAddressMgr(Context con, int requestCode, AddressInfoVO addressInfoVO);

}

/*
 * Lazily created singleton behind I_FrameworkInterface, through which other modules reach
 * framework functions. It hands out the singletons of the news, quotation and trade managers. It
 * opens member and web pages in AddUserActivity and reads the F10 address and secret from
 * MemoryData. It also holds a TradeKeyBoard that callers set and read. Calling destroy drops the
 * instance, so the next getInstance builds a fresh one with no keyboard.
 */
package gnnt.MEBS.FrameWork.zhyh.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.AddUserActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.ListSelectMemberActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FundSystemInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_LYJTradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_News_NoticeInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_PredictHouse;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_RoadShowInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.AddressInfoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;

import java.util.ArrayList;
import java.util.List;

public class I_FrameworkInterfaceDao implements I_FrameworkInterface{

    private static I_FrameworkInterfaceDao mInstance = null;

    private String tag=I_FrameworkInterfaceDao.class.getSimpleName();

    private TradeKeyBoard tradeKeyBoard;

    private I_FrameworkInterfaceDao(){

    }

    public static I_FrameworkInterfaceDao getInstance(){
        if(mInstance==null){
            // The lock is QuotationManager's class object, so creation here is serialized with any
            // other code that locks on that same class; the second null check stops a thread that
            // waited on the lock from creating a second instance.
            synchronized(QuotationManager.class){
                if(mInstance==null)
                    mInstance=new I_FrameworkInterfaceDao();
            }
        }
        return mInstance;
    }

    /**
     * 跳转到会员的界面的相关功能<br>
     * 1.如果已经选择市场，显示该市场对应的会员页面<br>
     * 2.如果还没有选择市场，显示会员选择界面<br>
     *
     * @return false ;处理失败.<br>
     *         <br>
     *         true: 成功.<br>
     */
    @Override
    public boolean getMemberView(Context ctx) {
        try {
            // A market ID above 0 counts as a chosen market; 0 or any negative value goes to the
            // selection list instead.
            if (MemoryData.getInstance().getMarketID() > 0) {// 已经选择好市场，直接跳转到会员界面
                Intent mIntent_member = new Intent(ctx,AddUserActivity.class);
                // If no market in the list matches the current ID, no activity is started, yet the
                // method still returns true.
                for (MarketResponseVO.MarketInfo bean : MemoryData.getInstance().getAllMarketInfo(ctx)) {
                    if (bean.getMarketID() == MemoryData.getInstance().getMarketID()) {
                        // Uses the same extra keys, ADDURL and title, as openWebPage.
                        mIntent_member.putExtra("ADDURL", bean.getAddURL());
                        mIntent_member.putExtra("title", bean.getName());
                        ctx.startActivity(mIntent_member);
                        break;
                    }
                }

            } else { //如果还没有选择，直接跳转到会员选择界面.
                ctx.startActivity(new Intent(ctx,ListSelectMemberActivity.class));
            }
        } catch (Exception e) {
            // Any exception, from the MemoryData lookups or from startActivity, is logged and
            // reported to the caller as false.
            GnntLog.e(tag, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 获取咨询公告的相关接口<br>
     *
     * @return 与资讯公告相关的接口<br>
     */
    @Override
    public I_News_NoticeInterface getNewsNoticeInterfaceDao() {
        return NewsNoticeManager.getInstance();
    }

    /**
     * 获取行情相关的接口<br>
     *
     * @return 与行情相关的接口<br>
     */
    @Override
    public I_QuotationInterface getQuotationInterfaceDao() {
        return QuotationManager.getInstance();
    }

    /**
     * 获取交易相关的接口<br>
     *
     * @return 与交易相关的接口<br>
     */
    @Override
    public I_TradeManagementInterface getTradeManagementInterfaceDao() {
        return TradeManagementInterface.getInstance();
    }

    /**
     * 路演接口.
     * @return  关于路演的接口.
     */
    @Override
    public I_RoadShowInterface getRoadShowInterface() {
        return null;
    }

    @Override
    public I_LYJTradeManagementInterface getLYJTradeManagementInterfaceDao() {
        return null;
    }

    @Override
    public I_PredictHouse getIPredictHouse() {
        return null;
    }

    @Override
    public TradeKeyBoard getTradeKeyboard(){
        // This getter satisfies the interface; getTradeKeyBoard below returns the same field.
        return tradeKeyBoard;
    }

    public TradeKeyBoard getTradeKeyBoard(){
        return tradeKeyBoard;
    }

    /**
     * The reference lives until it is replaced or destroy discards this instance.
     */
    public void setTradeKeyBoard(TradeKeyBoard tradeKeyBoard){
        this.tradeKeyBoard=tradeKeyBoard;
    }

    @Override
    public void setTradeTrue() {
        // Requires the activity held by MemoryData to be a MainActivity; anything else makes the
        // cast throw, and a null activity fails on the next line.
        MainActivity activity = (MainActivity) (MemoryData.getInstance().getActivity());
        activity.rdBtnTrade.setChecked(true);
    }

    /**
     * 获取支持F10的地址.
     * @return  支持F10的地址.
     */
    @Override
    public String getF10Url() {
        return MemoryData.getInstance().getF10Url();
    }

    @Override
    public String getSecret() {
        return MemoryData.getInstance().getSecret();
    }

    /***
     * 交易系统通知栏图标.<br>
     * int smallIconRes--小图片<br>
     * int logoIconRes--大图片<br>
     */
    @Override
    public NotificationLogoVO tradeSysNotificationLogo() {
        // The same drawable serves as both the small and the large icon.
        return new NotificationLogoVO(R.drawable.notification_small_logo,R.drawable.notification_small_logo);
    }

    @Override
    public ArrayList<TradeManagerVO.IMarketInfo> getZongDouMarketList(Context ctx) {
        return null;
    }

    @Override
    public ArrayList<TradeManagerVO.IMemberInfo> getMyMemberInfo() {
        return null;
    }

    @Override
    public String getQRAddress() {
        return gnnt.MEBS.FrameWork.zhyh.Constants.QR_ADDRESS;
    }

    @Override
    public void openWebPage(Context ctx,String title, String url) {
        // Builds the same intent as getMemberView but for an arbitrary URL; with no
        // FLAG_ACTIVITY_NEW_TASK, ctx should be an Activity context for startActivity to succeed.
        Intent mIntent_member = new Intent(ctx,AddUserActivity.class);
        mIntent_member.putExtra("ADDURL", url);
        mIntent_member.putExtra("title", title);
        ctx.startActivity(mIntent_member);
    }

    @Override
    public I_FundSystemInterface getIFundSystemInterface() {
        return null;
    }

    @Override
    public void jumpWebShop(Context ctx, String url) {

    }

    @Override
    public boolean gotoTradeViewByTradeVO(TradeVO tradVO) {
        return false;
    }

    @Override
    public boolean gotoIssueViewByIssueVO(IssueSubscribeVO issueVO) {
        return false;
    }

    @Override
    public Fragment gotoWebShop(String url) {
        return null;
    }

    @Override
    public boolean gotoAddMember(Activity act) {
        return false;
    }

    @Override
    public void gotoLyjLogin(Context act){

    }

    @Override
    public void destroy() {
        // Only the static reference is cleared, so a caller still holding the old object keeps its
        // keyboard.
        mInstance =null;
    }

    /**
     * 查询收货地址列表
     */
    @Override
    public List<AddressInfoVO> queryAddressList() {
        return null;
    }

    @Override
    public Intent startUpAddressMgr(Context context,int flag,AddressInfoVO vo) {
        return null;
    }
}

/*
 * Runs as a background polling thread that, every ten seconds until pleaseStop is called, reads
 * the current login from the MemoryData singleton and, for markets that support M6, fetches system
 * messages from the trade-mode server. Each poll builds an endpoint from the first no-phone
 * trade-mode URL, validates the user through CheckUser, and sends a MessagQeueryReqVO over the
 * returned HTTPCommunicate. The replies are grouped by their BT value, and sendMessage posts one
 * Android notification per group. noticeSysDataChange then tells six M6 managers that the market's
 * data changed.
 */
package gnnt.MEBS.TransactionManagement.zhyh.Task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NotificationLogoVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.MessagQeueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MessageQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NotifyActivity;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("StringFormatMatches")
public class MessagSysQueryThread extends Thread {
    
    private final String pendingOrder = "1";
    private final String pickOrder = "2";
    /**
     * Volatile so that a write from pleaseStop on another thread is seen by the loop condition in
     * run.
     */
    private volatile boolean mStop;
    /**
     * Captured once at construction from MemoryData. Both the notifications and the string
     * formatting helpers use it, so a later change of context in MemoryData does not reach this
     * thread.
     */
    private Activity mCtx;
    String tag = getClass().getName();

    public MessagSysQueryThread() {
        this.mStop = false;
        mCtx = MemoryData.getInstance().getContext();
    }
    
    /**
     * Sets the stop flag and then interrupts the thread. The interrupt cuts short the ten-second
     * sleep in run's finally block, so the loop re-checks mStop without waiting out the full
     * delay.
     */
    public void pleaseStop() {
        GnntLog.d(tag, "mStop SysTimeQueryThread");
        mStop = true;
        try {
            this.interrupt();
        } catch (Exception ex) {
        }
    }
    
    /**
     * Posts one notification whose text is the first message, while the whole list travels to
     * NotifyActivity as the "messages" extra. notificationCode is used both as the notification id
     * and as the PendingIntent request code, so different codes keep separate notifications and
     * intents instead of replacing each other.
     */
    private void sendMessage(Activity context, String title, ArrayList<String> messages, int notificationCode) {
        // A null context or an empty list posts nothing.
        if(context == null){
            return;
        }
        if (messages == null || messages.size() == 0) {
            return;
        }
        android.support.v4.app.NotificationCompat.Builder builder;
        NotificationManager notificationManager;
        // On API 26 and above a notification must name a channel, so the group and channel are
        // registered on every call before the notification is built with the "ljsds_channel_01"
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //当sdk版本大于等于26
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannelGroup channelGroup = new NotificationChannelGroup("ljsds_group_01", "公告");
            manager.createNotificationChannelGroup(channelGroup);
            NotificationChannel channel = new NotificationChannel("ljsds_channel_01", "公告信息", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("公告信息");
            channel.setGroup("ljsds_group_01");
            manager.createNotificationChannel(channel);
            Intent intent = new Intent(context,NotifyActivity.class);
            intent.putExtra("title",title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putStringArrayListExtra("messages",messages);
            // FLAG_IMMUTABLE is used on this branch, while the pre-26 branch below passes 0.
            PendingIntent pi = PendingIntent.getActivity(context,notificationCode,intent,PendingIntent.FLAG_IMMUTABLE);
            // The small and large icon resources come from the framework interface held in
            // MemoryData.
            NotificationLogoVO notificationLogoVO = MemoryData.getInstance().getI_FrameworkInterface().tradeSysNotificationLogo();
            Notification notification = new Notification.Builder(context,"ljsds_channel_01") //与channelId对应
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(messages.get(0))
                    .setSmallIcon(notificationLogoVO.getSmallIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),notificationLogoVO.getLargeIcon()))
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pi)
                    .setAutoCancel(true)
                    .build();
            manager.notify(notificationCode, notification);
        } else {
            // Before API 26 no channel is needed, so the compat builder is used directly.
            builder = new NotificationCompat.Builder(context);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context,NotifyActivity.class);
            intent.putExtra("title",title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putStringArrayListExtra("messages",messages);
            PendingIntent pi = PendingIntent.getActivity(context,notificationCode,intent,0);
            NotificationLogoVO notificationLogoVO = MemoryData.getInstance().getI_FrameworkInterface().tradeSysNotificationLogo();
            notificationManager.notify(notificationCode, builder
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(messages.get(0))
                    .setSmallIcon(notificationLogoVO.getSmallIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),notificationLogoVO.getLargeIcon()))
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pi)
                    .setAutoCancel(true)
                    .build());
        }
    }

    /**
     * Returns whatever CheckUser.checkUser returns for this login and endpoint. run treats a null
     * result as a failed check and skips the poll.
     */
    private TradeModeVO checkUser(TradeMangerExtVO loginTradeMangerVO, TradeModeVO tradeModePhone) {
        CheckUser checkUser = new CheckUser(null, false,true);
        return checkUser.checkUser(tradeModePhone,loginTradeMangerVO);
    }
    
    /**
     * Fills the tm_tradeMsg_deal string resource with the four values in order through
     * String.format. Like the helpers below, it relies on mCtx being non-null.
     */
    private String spliceTradeMsgDeal(String market, String direct, String price, String volume) {
        return String.format(mCtx.getString(R.string.tm_tradeMsg_deal), market, direct, price, volume);
    }
    private String spliceTradeMsgDealSpecial(String market, String direct, String price, String volume,String ProductName, String Days, String open ) {
        return String.format(mCtx.getString(R.string.tm_tradeMsg_deal_special), market, direct, price, volume,ProductName, Days, open);
    }
    private String spliceTradeMsgRevokeSpecial(String market, String direct, String volume) {
        return String.format(mCtx.getString(R.string.tm_tradeMsg_Revoke_special), market, direct, volume);
    }
    private String spliceTradeMsgRevoke(String market, String volume) {
        return String.format(mCtx.getString(R.string.tm_tradeMsg_Revoke), market, volume);
    }
    
    /**
     * Fills the tm_tradeMsg_inout_fund template with the fund item name, amount, available fund
     * and frozen fund, in that order.
     */
    private String spliceInOutFund(String fundItemName, String amount, String availableFund, String freezeFund) {
        return String.format(mCtx.getString(R.string.tm_tradeMsg_inout_fund), fundItemName, amount, availableFund, freezeFund);
    }
    
    private String spliceRegest(String direct, String market, String volume) {
        return String.format(mCtx.getString(R.string.tm_tradeMsg_regest), direct, market, volume);
    }
    
    @SuppressLint("StringFormatMatches")
    @Override
    public void run() {
        // Each pass ends in the finally sleep, including passes left early by continue. A missing
        // trade tag, for example, still waits ten seconds before the next try.
        while (!mStop) {
            try {
                Map<String, TradeMangerExtVO> tradeMangerVOmap = MemoryData.getInstance().getLoginTradesMap();
                String currentMapKey = MemoryData.getInstance().getCurrentTradeTag();
                if (currentMapKey == null) {
                    continue;
                }
                TradeMangerExtVO tradeMangerExtVO = tradeMangerVOmap.get(currentMapKey);
                // Markets without M6 support are skipped, but the thread keeps polling.
                if (tradeMangerExtVO.getTradeVO().isSupportM6()) {
                    List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOList = MemoryData.getInstance().getNoPhoneTradeModeUrlVOs();
                    if(noPhoneTradeModeUrlVOList ==null || noPhoneTradeModeUrlVOList.size() == 0){
                        GnntLog.e(tag,tradeMangerExtVO.getTradeVO().getTrade()+"市场没有交易模式服务器地址");
                        continue;
                    }
                    TradeModeVO tradeModeVO = new TradeModeVO();
                    // Only the first configured URL is used. The host comes from IpUtil.getIP, and
                    // the fixed servlet path is appended to it.
                    tradeModeVO.setHttpCommunicateMode(IpUtil.getIP(noPhoneTradeModeUrlVOList.get(0).getTradeUrl()) + "/msv-frontend/mobileHttpServlet", false);
                    //会员交易权限
                    TradeModeVO checkUserRepVO = checkUser(tradeMangerExtVO, tradeModeVO);
                    if(checkUserRepVO==null){
                        GnntLog.e(tag,tradeMangerExtVO.getTradeVO().getTrade()+"checkuser失败");
                        continue;
                    }
                    HTTPCommunicate communicateMode = checkUserRepVO.getHttpCommunicateMode();
                    MessagQeueryReqVO reqVO = new MessagQeueryReqVO();
                    reqVO.setUserId(tradeMangerExtVO.getTradeVO().getTrade());
                    reqVO.setSessionId(tradeMangerExtVO.getSessonId());
                    MessageQueryRepVO repVO = (MessageQueryRepVO) communicateMode.getResponseVO(reqVO);
                    // A negative return code means the query failed, and the pass stops before any
                    // notification is sent.
                    if(repVO.getResult().getRetCode()<0){
                        continue;
                    }
                    ArrayList<MessageQueryRepVO.MyAssetMode> messageSysInfoList = repVO.getResultList().getMessageSysInfoList();
                    if(messageSysInfoList ==null || messageSysInfoList.size() ==0){
                        continue;
                    }
                    // Groups message contents by BT, keeping arrival order within each group. For
                    // example, entries with BT values A, B, A become {A: [m1, m3], B: [m2]}, which
                    // gives two notifications.
                    Map<String,ArrayList<String>> messageSysInfoMap = new HashMap<>();
                    ArrayList<String> messageList ;
                    for(MessageQueryRepVO.MyAssetMode myAssetMode : messageSysInfoList){
                        String BT = myAssetMode.getBT();
                        messageList = messageSysInfoMap.get(BT);
                        if(messageList == null){
                            messageList = new ArrayList<>();
                            messageSysInfoMap.put(BT,messageList);
                        }
                        messageList.add(myAssetMode.getMessageConent());
                    }
                    int messageSysCount = messageSysInfoMap.size();
                    if(messageSysCount <=0){
                        continue;
                    }
                    // HashMap iteration order is unspecified, so the order in which the groups are
                    // notified can vary between runs.
                    for(String title:messageSysInfoMap.keySet()){
                        messageList = messageSysInfoMap.get(title);
                        // Each group gets a fresh random id, so new notifications do not replace
                        // earlier ones that share a title.
                        sendMessage(mCtx,title,messageList,uuidRandomInt());
                    }
                    // Runs only after notifications were attempted for a non-empty message list.
                    noticeSysDataChange(tradeMangerExtVO);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(ex));
            } finally {
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Hashes the string form of a random UUID into an int. Two distinct UUIDs can share a hash, so
     * ids are very likely but not certain to differ.
     */
    private int uuidRandomInt() {
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        return uuidStr.hashCode();
    }

    /**
     * Builds a new TradeModeManagerM6 and passes the market's trade id to tradeDataChange on six
     * managers: sale, issue, react trade, quote, direct sell and time bargain.
     */
    private void noticeSysDataChange(TradeMangerExtVO loginTradeMangerVO) {
        TradeModeManagerM6 tradeModeManagerM6 = new TradeModeManagerM6();
        tradeModeManagerM6.saleManager().tradeDataChange(loginTradeMangerVO.getTradeVO().getTrade());
        tradeModeManagerM6.issueManager().tradeDataChange(loginTradeMangerVO.getTradeVO().getTrade());
        tradeModeManagerM6.reactTrade().tradeDataChange(loginTradeMangerVO.getTradeVO().getTrade());
        tradeModeManagerM6.quoteManager().tradeDataChange(loginTradeMangerVO.getTradeVO().getTrade());
        tradeModeManagerM6.directSellManager().tradeDataChange(loginTradeMangerVO.getTradeVO().getTrade());
        tradeModeManagerM6.timebargainManager().tradeDataChange(loginTradeMangerVO.getTradeVO().getTrade());
    }
}

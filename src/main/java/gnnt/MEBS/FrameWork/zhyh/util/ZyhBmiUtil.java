/*
 * Posts a caller-supplied Thread to the activity's UI thread, either straight from a new
 * background thread or after a one-time sync of favourite commodities and market order from the
 * server. The Thread is used only as a Runnable: runOnUiThread runs its run() on the main thread
 * and never starts it. syncOptional reads a flag from SharedPreferenceUtils, fetches two settings
 * through the HttpCommunicate held by MemoryData, passes non-empty values to QuotationManager and
 * sets the flag. Every path posts the callback exactly once.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.app.Activity;
import android.text.TextUtils;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetSettingInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetSettingInfoResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;

public class ZyhBmiUtil {
    private static final String tag = ZyhBmiUtil.class.getName();

    /**
     * The Runnable runs later on the main thread, so this returns before it executes; an exception
     * while posting is printed and logged, not rethrown.
     */
    public void getZyhBmi(final String bmiType, final Activity activity, final Thread thread) {
        new Thread() {
            public void run() {
                try {
                    activity.runOnUiThread(thread);
                } catch (Exception e) {
                    e.printStackTrace();
                    GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
                }
            }
        }.start();
    }


    /**
     * 同步自选
     */
    private void syncOptional(Activity activity, Thread thread) {
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(activity);
        boolean isOptional = sharedPreferenceUtils.getOptionalIdentify();
        // The flag is set only after a completed sync, so a failed request leaves it false and the
        // fetch runs again on the next call.
        if (!isOptional) {
            GetSettingInfoRequestVO getSettingInfoRequestVO = new GetSettingInfoRequestVO();
            getSettingInfoRequestVO.setMemberID(MemoryData.getInstance().getMemberID());
            getSettingInfoRequestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
            getSettingInfoRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
            // The same request object is reused for the second setting below, with only the key
            // changed.
            getSettingInfoRequestVO.setModeID("100");
            getSettingInfoRequestVO.setKey("myCommodity");
            GetSettingInfoResponseVO getSettingInfoResponseVO = (GetSettingInfoResponseVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(getSettingInfoRequestVO);
            // A negative return code counts as failure: the callback still runs so the caller is
            // not left waiting, but the flag stays unset.
            if (getSettingInfoResponseVO.getResult().getRetCode() < 0L) {
                GnntLog.e(tag, "自选商品同步失败" + getSettingInfoResponseVO.getResult().getRetMessage());
                activity.runOnUiThread(thread);
                return;
            } else {
                String myCommodityStr = getSettingInfoResponseVO.getResult().getValue();
                GnntLog.e(tag, "自选商品同步" + myCommodityStr);

                getSettingInfoRequestVO.setKey("selectMarket");
                getSettingInfoResponseVO = (GetSettingInfoResponseVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(getSettingInfoRequestVO);
                if (getSettingInfoResponseVO.getResult().getRetCode() < 0L) {
                    GnntLog.e(tag, "自自选市场同步失败" + getSettingInfoResponseVO.getResult().getRetMessage());
                    activity.runOnUiThread(thread);
                    return;
                }
                String sortStr = getSettingInfoResponseVO.getResult().getValue();
                GnntLog.e(tag, "自选市场同步" + sortStr);
                QuotationSettingVO quotationSettingVO = new QuotationSettingVO();
                // With neither value stored on the server there is nothing to apply, yet the sync
                // is marked done so it is not fetched again.
                if (TextUtils.isEmpty(myCommodityStr) && TextUtils.isEmpty(sortStr)) {
                    activity.runOnUiThread(thread);
                    sharedPreferenceUtils.insertOptionalIdentify();
                    GnntLog.e(tag, "自自选市场同步数据 市场 商品 都为空" + getSettingInfoResponseVO.getResult().getRetMessage());
                    return;
                }
                if (!TextUtils.isEmpty(myCommodityStr)) {
                    quotationSettingVO.setMyCommodity(myCommodityStr);
                }
                if (!TextUtils.isEmpty(sortStr)) {
                    quotationSettingVO.setMarketSort(sortStr);
                }
                QuotationManager.getInstance().setQuotationSettingVO(activity, quotationSettingVO);
                activity.runOnUiThread(thread);
                sharedPreferenceUtils.insertOptionalIdentify();
            }
        } else {
            activity.runOnUiThread(thread);
        }
    }
}

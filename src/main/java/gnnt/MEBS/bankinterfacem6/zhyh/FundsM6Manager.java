/*
 * Entry point of the M6 bank funds module. init stores the trader's id, session, market name and
 * request address in the MemoryData singleton, clears old bank and pool data, and reloads both on
 * a worker thread. When loading ends, successfully or not, the main thread tells every attached
 * BaseFragment in MemoryData's sliding-fragment list to update. gotoFundsViewByFunctionKey builds
 * the page for a function key and records that page's child fragments in the same list, so the
 * refresh reaches whatever pages were set up last.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.BaseFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.SlidingTabsBasicFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest.CancelRegestFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest.SetMainBankFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund.FrameOutInFundFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.IAddSlidingFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.log.OutPutStackTrace;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.util.RequestBankInfoUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.FundsPoolInfoQueryReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 交收管理（银行资金）M6 模块入口：初始化银行数据，按功能键给出页面。
 * 数据都在 MemoryData 中，本类可以随用随建
 */
public class FundsM6Manager implements I_M6FundsManagement {
    private static final String TAG = FundsM6Manager.class.getName();

    /**
     * 保存交易员、会话和银行服务地址，在工作线程查询银行列表和资金账户
     *
     * @param url        交收管理交易模式的地址，银行请求都发往此地址
     * @param otherModes 交易员的其它交易模式，只有一个时为单子账户交易
     */
    @Override
    public void init(TraderVO traderVO, String url, I_FrameworkInterface frameworkInterface, List<String> otherModes) {
        MemoryData memoryData = MemoryData.getInstance();
        memoryData.setUserId(traderVO.getTraderId());
        memoryData.setSessionId(String.valueOf(traderVO.getSessionID()));
        memoryData.setMarketNm(traderVO.getMarketName());
        memoryData.setUrl(url);
        // Set only when exactly one other mode exists; zero or several leave it null.
        memoryData.setSigleModeSysId(otherModes != null && otherModes.size() == 1 ? otherModes.get(0) : null);
        // Cleared first so pages opened before the reload finishes never show the previous
        // session's banks or balances.
        memoryData.setBankInfos(null);
        memoryData.setFundsPool(null);
        // Network requests run off the main thread, and init returns before any data arrives.
        new Thread() {
            @Override
            public void run() {
                loadBankData();
            }
        }.start();
    }

    private void loadBankData() {
        try {
            MemoryData memoryData = MemoryData.getInstance();
            BanksInfoQueryRepVO banksRepVO = RequestBankInfoUtil.queryBankInfo();
            // A negative retcode or a missing result list counts as failure and leaves the bank
            // list null.
            if (banksRepVO.getResult().getRetcode() >= 0 && banksRepVO.getResultList() != null) {
                memoryData.setBankInfos(banksRepVO.getResultList().getREC());
            } else {
                GnntLog.e(TAG, "查询银行信息失败 " + banksRepVO.getResult().getRetMessage());
            }
            // The pool query runs even if the bank query failed. Only an exception skips the rest
            // of the try block.
            FundsPoolInfoQueryReqVO poolReqVO = new FundsPoolInfoQueryReqVO();
            poolReqVO.setUserId(memoryData.getUserId());
            poolReqVO.setSessionId(memoryData.getSessionId());
            FundsPoolInfoQueryRepVO poolRepVO = (FundsPoolInfoQueryRepVO) memoryData.getHttpCommunicate().getResponseVO(poolReqVO);
            if (poolRepVO.getResult().getRetcode() >= 0 && poolRepVO.getResultList() != null) {
                memoryData.setFundsPool(poolRepVO.getResultList().getREC());
            } else {
                GnntLog.e(TAG, "查询资金账户失败 " + poolRepVO.getResult().getRetMessage());
            }
        } catch (Exception e) {
            GnntLog.e(TAG, OutPutStackTrace.outPutStackTraceString(e));
        }
        //已打开的页面用新数据刷新
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The list is whatever the latest page setup stored; null means none has been
                // stored.
                List<Fragment> fragments = MemoryData.getInstance().getSlidingFragments();
                if (fragments == null) {
                    return;
                }
                for (Fragment fragment : fragments) {
                    // Fragments not attached to an activity are skipped.
                    if (fragment instanceof BaseFragment && fragment.isAdded()) {
                        ((BaseFragment) fragment).update();
                    }
                }
            }
        });
    }

    /**
     * 入金、出金、余额、流水为存取页的各分页；Sign 为签约管理（解约、设置主银行）
     */
    @Override
    public Fragment gotoFundsViewByFunctionKey(E_FundsFunctionKey functionKey) {
        // Tab index for the deposit-and-withdraw page: 0 in, 1 out, 2 balance, 3 fund flow.
        int index;
        switch (functionKey) {
            case InMoney:
                index = 0;
                break;
            case OutMoney:
                index = 1;
                break;
            case QueryBalance:
                index = 2;
                break;
            case QueryFundFlow:
                index = 3;
                break;
            case Sign:
                return regestManagement();
            default:
                // Any other key gives no page.
                return null;
        }
        FrameOutInFundFragment fragment = new FrameOutInFundFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SlidingTabsBasicFragment.INDEX, index);
        fragment.setArguments(bundle);
        // Whatever list the fragment passes to this callback is stored for the background refresh.
        fragment.setiAddSlidingFragment(new IAddSlidingFragment() {
            @Override
            public void AddSlidingFragment(List<Fragment> fragments) {
                MemoryData.getInstance().setSlidingFragments(fragments);
            }
        });
        return fragment;
    }

    private Fragment regestManagement() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CancelRegestFragment());
        fragments.add(new SetMainBankFragment());
        // Stored directly, replacing any list from an earlier page, so the refresh updates these
        // two tabs.
        MemoryData.getInstance().setSlidingFragments(fragments);
        SlidingTabsBasicFragment fragment = new SlidingTabsBasicFragment();
        fragment.setViewPagerItemList(fragments);
        return fragment;
    }
}

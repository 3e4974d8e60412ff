/*
 * A process-wide singleton that holds the trader session and bank data read by every request and
 * page. setUrl must run before any request, because it creates the HTTPCommunicate used by
 * PostThread, SequencePostThread and RequestBankInfoUtil, and until then getHttpCommunicate
 * returns null. Fields are volatile, so a value set on one thread is seen on worker threads. The
 * lists, though, are stored and returned as the same objects, and their contents get no such
 * guarantee.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.CardTypeQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行模块的内存数据：交易员、会话、通讯地址、银行列表、资金账户
 */
public class MemoryData {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final MemoryData instance = new MemoryData();

    private volatile String userId;
    private volatile String sessionId;
    private volatile String marketNm;
    /** 银行服务的通讯地址，交易管理初始化时传入（交收管理交易模式的地址） */
    private volatile String url;
    private volatile HTTPCommunicate httpCommunicate;
    /** 单子账户交易时的交易模式编号，多交易模式时为空 */
    private volatile String sigleModeSysId;
    private volatile ArrayList<BanksInfoQueryRepVO.BanksInfo> bankInfos;
    private volatile ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> fundsPool;
    private volatile List<CardTypeQueryRepVO.CardTypeQueryInfo> cardTypeQueryInfos;
    /** 当前打开的分页容器中的各页，银行数据更新后通知刷新 */
    private volatile List<Fragment> slidingFragments;

    private MemoryData() {
    }

    public static MemoryData getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMarketNm() {
        return marketNm;
    }

    public void setMarketNm(String marketNm) {
        this.marketNm = marketNm;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 设置银行服务地址，之后的请求都发往此地址
     */
    public void setUrl(String url) {
        this.url = url;
        // Rebuilt on every call so the client always targets the latest url. A request already
        // running keeps the client it read.
        this.httpCommunicate = new HTTPCommunicate(url);
    }

    public HTTPCommunicate getHttpCommunicate() {
        return httpCommunicate;
    }

    public String getSigleModeSysId() {
        return sigleModeSysId;
    }

    public void setSigleModeSysId(String sigleModeSysId) {
        this.sigleModeSysId = sigleModeSysId;
    }

    public ArrayList<BanksInfoQueryRepVO.BanksInfo> getBankInfos() {
        return bankInfos;
    }

    public void setBankInfos(ArrayList<BanksInfoQueryRepVO.BanksInfo> bankInfos) {
        // Keeps the caller's list itself, so later changes to that list show through getBankInfos.
        this.bankInfos = bankInfos;
    }

    public ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> getFundsPool() {
        return fundsPool;
    }

    public void setFundsPool(ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> fundsPool) {
        this.fundsPool = fundsPool;
    }

    public List<CardTypeQueryRepVO.CardTypeQueryInfo> getCardTypeQueryInfos() {
        return cardTypeQueryInfos;
    }

    public List<Fragment> getSlidingFragments() {
        return slidingFragments;
    }

    public void setSlidingFragments(List<Fragment> slidingFragments) {
        // Stores the reference as given; passing null clears it.
        this.slidingFragments = slidingFragments;
    }
}

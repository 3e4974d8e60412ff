/*
 * Turns codes into display names for fund pools, banks and ID types by scanning lists cached in
 * the MemoryData singleton. Every method falls back to returning the code itself when the list is
 * null or empty, or holds no match. This means callers always get something to show.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.text.TextUtils;

import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.CardTypeQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StateConvertUtil {
    /**
     * 把资金池编号转化为资金池名称
     */
    public static String convertFundSysCode2Nm(String fundSys){
        String code = fundSys;
        ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> fundsPool = MemoryData.getInstance().getFundsPool();
        // With no cached list the code passes straight through, even when it is null.
        if (fundsPool == null || fundsPool.size() == 0) return code;
        for (FundsPoolInfoQueryRepVO.FundsPoolInfo fundPool :fundsPool) {
            // equals is called on the argument, so a null code throws once the list has entries,
            // and the first matching entry wins over any later duplicates.
            if (code.equals(fundPool.getFundPoolId())){
                return fundPool.getFundPoolNm();
            }
        }
        return code;
    }

    /**
     * 把银行码转化为中文银行名称
     */
    public  static String convertBankCode2Nm(String bankId){
        String code = bankId;
        ArrayList<BanksInfoQueryRepVO.BanksInfo>bankInfos = MemoryData.getInstance().getBankInfos();
        if (bankInfos == null || bankInfos.size() == 0) return code;
        for(BanksInfoQueryRepVO.BanksInfo bankInfo : bankInfos){
            // For example, a bank code that is absent from the list reaches the return after the
            // loop and comes back unchanged.
            if (code.equals(bankInfo.getBankId())){
                return bankInfo.getBankNm();
            }
        }
        return code;
    }

    /**
     * 证件类型码转成中文证件类型名
     */
    public static String convertCredentId2Nm(String typeCode) {
        // Unlike the other two methods, null or empty input yields an empty string rather than the
        // input itself.
        if (typeCode == null || TextUtils.isEmpty(typeCode))return "";
        String code = typeCode;
        List<CardTypeQueryRepVO.CardTypeQueryInfo> cardTypeQueryInfos = MemoryData.getInstance().getCardTypeQueryInfos();
        if (cardTypeQueryInfos == null || cardTypeQueryInfos.size() == 0) return code;
        for (CardTypeQueryRepVO.CardTypeQueryInfo cardTypeQueryInfo : cardTypeQueryInfos) {
            if (code.equals(cardTypeQueryInfo.getCredentTypeId())) {
                return cardTypeQueryInfo.getCredentTypeNm();
            }
        }
        return code;
    }
}

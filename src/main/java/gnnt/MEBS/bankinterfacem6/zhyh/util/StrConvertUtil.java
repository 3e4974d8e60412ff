/*
 * String helpers for amounts and for matching a trading mode to its fund account.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.text.TextUtils;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class StrConvertUtil {
    /**
     * 金额保留两位小数，不带千分位（结果可再解析为数字）；为空时返回空串
     */
    public static String fmtDoublen(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Parsing and two-decimal formatting are both done by StrConvertTool.
        return StrConvertTool.fmtDoublen(StrConvertTool.strToDouble(value), 2);
    }

    /**
     * 交易模式对应的资金账户：资金账户编号与交易模式编号相同
     *
     * @param sysId      交易模式编号
     * @param fundPoolId 资金账户编号
     * @return 资金账户是否属于该交易模式
     */
    public static boolean tradeMode2FundPool(String sysId, String fundPoolId) {
        if (TextUtils.isEmpty(sysId) || TextUtils.isEmpty(fundPoolId)) {
            return false;
        }
        // Both sides are trimmed first, so " A1 " matches "A1". A null or empty value on either
        // side returns false.
        return sysId.trim().equals(fundPoolId.trim());
    }
}

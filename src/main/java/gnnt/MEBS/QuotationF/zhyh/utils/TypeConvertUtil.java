/*
 * Maps a quotation market-type code to the trade-type code, grouping six market types into three
 * trade types and returning 0 for anything else.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

/**
 * 行情类型与交易类型的转换
 */
public class TypeConvertUtil {

    /**
     * 行情市场类型转为交易类型：1 发行、3 行情、4 委托
     * <ul>
     * <li>市场类型 2、4（有订货量的发行市场）→ 1</li>
     * <li>市场类型 3、5（只有报价，没有成交量的行情市场）→ 3</li>
     * <li>市场类型 1、6（委托市场）→ 4</li>
     * </ul>
     *
     * @return 其他市场类型返回0（未知，按大宗显示）
     */
    public static int quotationTypeToTradeType(int marketType) {
        // Follows the table above: market type 5 gives trade type 3, while an unlisted type such
        // as 7 gives 0.
        switch (marketType) {
            case 2:
            case 4:
                return 1;
            case 3:
            case 5:
                return 3;
            case 1:
            case 6:
                return 4;
            default:
                return 0;
        }
    }
}

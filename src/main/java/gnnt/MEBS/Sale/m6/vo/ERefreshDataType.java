package gnnt.MEBS.Sale.m6.vo;

/**
 * Reasons a screen may be asked to reload its data.
 */
public enum ERefreshDataType {
    REFRESH, //自动刷新时
    SHOW, //可见时刷新
    TRADE_DATA_CHANGE, //交易信息变动时
    ISSUE_DATA_CHANGE, //发行信息变动时
    DELIVERY_DATA_CHANGE, //交收信息变动时
    TRANSFER_DATA_CHANGE, //过户信息变动时
    BILL_DATA_CHANGE, //流水信息变动时
    INTEGRAL_DATA_CHANGE, //积分信息变动时
}

/*
 * Holds lookup tables that turn delivery, exit-sale, points-delivery and refund status codes 0 to
 * 2 into display text. It also keeps a snapshot of all commodities from MemoryData, sorted by
 * code. init() must run after MemoryData's commodity map is filled; before that,
 * getCommodityList() works from an empty list. Name lookups read the live map, not the snapshot.
 */
package gnnt.MEBS.Sale.m6.util;

import android.app.Activity;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品信息及状态文字
 */
public class CommodityInfoUtil {
    /** 交收状态 */
    public static final Map<Integer, String> DELIVERY_STATUS = new HashMap<Integer, String>();
    /** 退出经销申请状态 */
    public static final Map<Integer, String> EXIT_SALE_APPLY_STATUS = new HashMap<Integer, String>();
    /** 积分提货申请状态 */
    public static final Map<Integer, String> INTEGRAL_APPLY_STATUS = new HashMap<Integer, String>();
    /** 退款状态 */
    public static final Map<Integer, String> REFUND_STATELIST = new HashMap<Integer, String>();

    static {
        DELIVERY_STATUS.put(0, "未提交");
        DELIVERY_STATUS.put(1, "已完成");
        DELIVERY_STATUS.put(2, "已作废");

        EXIT_SALE_APPLY_STATUS.put(0, "审核中");
        EXIT_SALE_APPLY_STATUS.put(1, "审核通过");
        EXIT_SALE_APPLY_STATUS.put(2, "已驳回");

        INTEGRAL_APPLY_STATUS.put(0, "申请已接受");
        INTEGRAL_APPLY_STATUS.put(1, "已发货");
        INTEGRAL_APPLY_STATUS.put(2, "已撤销");

        REFUND_STATELIST.put(0, "申请中");
        REFUND_STATELIST.put(1, "已退款");
        REFUND_STATELIST.put(2, "已驳回");
    }

    /** 全部商品，按代码排序 */
    private static List<CommodityQueryRepVO.M_CommodityInfo> sCommodityList = new ArrayList<CommodityQueryRepVO.M_CommodityInfo>();

    /**
     * 模块初始化完成后，从 MemoryData 的商品信息建立商品列表
     */
    public static void init(Activity activity) {
        List<CommodityQueryRepVO.M_CommodityInfo> list;
        // The values are copied while holding the map's own monitor, which keeps out any writer
        // that locks the same map.
        synchronized (MemoryData.getInstance().getCommodityMap()) {
            list = new ArrayList<CommodityQueryRepVO.M_CommodityInfo>(MemoryData.getInstance().getCommodityMap().values());
        }
        Collections.sort(list, new Comparator<CommodityQueryRepVO.M_CommodityInfo>() {
            @Override
            public int compare(CommodityQueryRepVO.M_CommodityInfo o1, CommodityQueryRepVO.M_CommodityInfo o2) {
                // Codes are compared as strings, so the order is lexicographic: "10" sorts before
                // "9".
                return String.valueOf(o1.getCommodityID()).compareTo(String.valueOf(o2.getCommodityID()));
            }
        });
        // The list is assigned only after sorting, replacing the previous snapshot as a whole
        // rather than changing it in place.
        sCommodityList = list;
    }

    /**
     * @param isFilterUnlisted true:不含未上市（状态1）的商品
     */
    public static List<CommodityBasicInfo> getCommodityList(boolean isFilterUnlisted) {
        List<CommodityBasicInfo> result = new ArrayList<CommodityBasicInfo>();
        for (CommodityQueryRepVO.M_CommodityInfo info : sCommodityList) {
            // Status 1 is dropped only when filtering is requested; every other status is always
            // kept.
            if (isFilterUnlisted && info.getStatus() == 1) {
                continue;
            }
            result.add(new CommodityBasicInfo(info.getCommodityID(), info.getCommodityName()));
        }
        return result;
    }

    /**
     * 没有这个商品时返回商品代码本身
     */
    public static String getCommodityNameByID(String commodityID) {
        CommodityQueryRepVO.M_CommodityInfo info = MemoryData.getInstance().getCommodityMap().get(commodityID);
        // An unknown code falls back to the code itself, so the caller still has text to show.
        return info == null ? commodityID : info.getCommodityName();
    }

    /**
     * 状态代码转文字，未知代码返回空串
     */
    public static String getValueByID(Map<Integer, String> map, int id) {
        String value = map.get(id);
        // An unknown code gives an empty string. For example, getValueByID(REFUND_STATELIST, 5)
        // returns "", while code 1 returns the refunded text.
        return value == null ? "" : value;
    }
}

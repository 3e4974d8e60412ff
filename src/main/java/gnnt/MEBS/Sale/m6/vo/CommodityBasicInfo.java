/*
 * Pair of commodity code and name, both set once in the constructor, that CommodityInfoUtil builds
 * for selection lists.
 */
package gnnt.MEBS.Sale.m6.vo;

/**
 * 商品基本信息（代码、名称），用于商品选择列表
 */
public class CommodityBasicInfo {
    private String id; // 商品代码
    private String name; // 商品名称

    public CommodityBasicInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

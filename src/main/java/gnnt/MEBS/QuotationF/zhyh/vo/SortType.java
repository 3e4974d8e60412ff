package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 一个列表的排序方式
 */
public class SortType {

	/** 排序字段（TitleTagVO.getSortTypeByTag），默认按代码 */
	public byte mSortType = 0;
	/** 0 升序，1 降序 */
	public byte mSequenceType = 0;
	/** 排序列的标签（TitleTagVO），默认名称代码列 */
	public int mSortTag = 102;
}

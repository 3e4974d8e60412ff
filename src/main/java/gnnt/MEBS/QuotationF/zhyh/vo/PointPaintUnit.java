/*
 * Screen coordinates of one vertex or cursor position to draw.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 待绘制的一个点（折线的顶点、游标位置）
 */
public class PointPaintUnit {

	public float x;
	public float y;
}

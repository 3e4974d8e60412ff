/*
 * One segment to draw: start and end points, color, and whether it is dashed.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 待绘制的一条直线
 */
public class BeeLinePaintUnit {

	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public int color;
	/** 是否画成虚线 */
	public boolean isDot;
}

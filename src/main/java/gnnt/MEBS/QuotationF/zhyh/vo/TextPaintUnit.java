/*
 * A run of text to draw, with its color, baseline position and optional size.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 待绘制的一段文字
 */
public class TextPaintUnit {

	public String text;
	public int color;
	/** 文字左下基线位置 */
	public float x;
	public float y;
	/** 字号（px），0 表示使用画笔当前字号 */
	public float textSize;
}

/*
 * Holds one palette of quotation display colors chosen by style index. The constructor picks a row
 * of STYLE_COLORS, and setStyleColors copies its entries into the public color fields in a fixed
 * order. The table columns and that assignment order therefore form one contract: every row must
 * have 22 entries in the same order as the fields. The fields are public and mutable, and an
 * instance does not follow later style changes.
 */
package gnnt.MEBS.QuotationF.zhyh;

/**
 * 行情颜色风格：0 默认，1 经典，2 现代，3 典雅，4 柔和，5 庄重（与框架的风格设置页对应）
 */
public class RHColor {

	// 每种风格一行，列的顺序与下面 setStyleColors 的赋值顺序一致
	private static final int[][] STYLE_COLORS = {
			// 默认：白底
			{0xFFFFFFFF, 0xFF666666, 0xFF333333, 0xFFD48806, 0xFF333333, 0xFFE53935, 0xFF2E9E44,
					0xFFDDDDDD, 0xFFCCCCCC, 0xFF8E44AD, 0xFF555555, 0xFF333333, 0xFFEEEEEE,
					0x33999999, 0xFF1565C0, 0xFFFFF3CD, 0xFF1E88E5, 0xFFF5A623, 0xFF666666,
					0xFFF0F0F0, 0xFFE5E5E5, 0xFF999999},
			// 经典：黑底，红涨绿跌
			{0xFF000000, 0xFFC0C0C0, 0xFFFFFFFF, 0xFFFFFF00, 0xFFFFFFFF, 0xFFFF3232, 0xFF00E600,
					0xFF800000, 0xFF800000, 0xFFFF00FF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF333333,
					0x55FFFFFF, 0xFFFFFF00, 0xFF0000A0, 0xFFFFFFFF, 0xFFFFFF00, 0xFFC0C0C0,
					0xFF1A1A1A, 0xFF333333, 0xFF80C0FF},
			// 现代：深蓝灰底
			{0xFF1E2633, 0xFF8A96A8, 0xFFE8ECF2, 0xFF4FC3F7, 0xFFE8ECF2, 0xFFFF5252, 0xFF26C281,
					0xFF2F3B4D, 0xFF2F3B4D, 0xFFBA68C8, 0xFFB0BEC5, 0xFFE8ECF2, 0xFF2F3B4D,
					0x4490A4AE, 0xFF4FC3F7, 0xFF37474F, 0xFF4FC3F7, 0xFFFFCA28, 0xFF8A96A8,
					0xFF263040, 0xFF2A3442, 0xFF78909C},
			// 典雅：米白底，暗红墨绿
			{0xFFFAF6EE, 0xFF7A6F5D, 0xFF3E3528, 0xFF9C7A3C, 0xFF3E3528, 0xFFB23A3A, 0xFF3C7A54,
					0xFFE3DACB, 0xFFD6CBB7, 0xFF7B5EA7, 0xFF6D6252, 0xFF3E3528, 0xFFEFE7D8,
					0x33A08C6E, 0xFF5D4037, 0xFFF3E5C0, 0xFF5D6D7E, 0xFFC8962E, 0xFF7A6F5D,
					0xFFF1EADC, 0xFFE8DFCF, 0xFF9E9382},
			// 柔和：浅灰蓝底，低饱和度
			{0xFFF4F6F9, 0xFF7D8794, 0xFF454C55, 0xFF6C9BD2, 0xFF454C55, 0xFFE57373, 0xFF66BB6A,
					0xFFDDE3EA, 0xFFD0D7E0, 0xFFB39DDB, 0xFF7D8794, 0xFF454C55, 0xFFE6EBF1,
					0x339AA5B1, 0xFF5C7CA8, 0xFFFFF8E1, 0xFF6C9BD2, 0xFFF0B46A, 0xFF7D8794,
					0xFFEAEFF5, 0xFFE3E8EE, 0xFFA0A9B4},
			// 庄重：深褐底，金色文字
			{0xFF1F1A17, 0xFFB8A98F, 0xFFEDE3D1, 0xFFD4AF37, 0xFFEDE3D1, 0xFFE0483E, 0xFF3FAF6C,
					0xFF3A302A, 0xFF3A302A, 0xFFC77DDB, 0xFFD4C4A8, 0xFFEDE3D1, 0xFF3A302A,
					0x44B8A98F, 0xFFD4AF37, 0xFF4A3B2F, 0xFFEDE3D1, 0xFFD4AF37, 0xFFB8A98F,
					0xFF2A231F, 0xFF332B26, 0xFF9C8F7A},
	};

	/** 当前风格 */
	public int style;

	/** 背景 */
	public int clBackGround;
	/** 项目名称文字 */
	public int clItem;
	/** 数字 */
	public int clNumber;
	/** 成交量 */
	public int clVolume;
	/** 平 */
	public int clEqual;
	/** 涨 */
	public int clIncrease;
	/** 跌 */
	public int clDecrease;
	/** 网格线 */
	public int clGrid;
	/** 分隔线 */
	public int clDivider;
	/** 订货量（持仓量）线 */
	public int clReserve;
	/** 十字光标 */
	public int clCursor;
	/** 按钮文字 */
	public int clButtonText;
	/** 按钮背景 */
	public int clButtonBack;
	/** 滑动区域背景 */
	public int clSlidingAreaBackGround;
	/** 商品名称 */
	public int clProductName;
	/** 高亮背景 */
	public int clHighlight;
	/** 分时线 */
	public int clMinLine;
	/** 均价线 */
	public int clAverage;
	/** 列表中的市场名称 */
	public int clMarketName;
	/** 列表中的市场行背景 */
	public int clMarketBackground;
	/** 列表分隔线 */
	public int clDivider_list;
	/** 商品代码 */
	public int clCode;

	/**
	 * @param style 0-5，其他值使用默认风格
	 */
	public RHColor(int style) {
		// The raw argument is kept even when it is out of range, so new RHColor(9) reports style 9
		// while using the default row's colors.
		this.style = style;
		// Negative or too-large indices fall back to row 0 instead of throwing.
		int[] colors = STYLE_COLORS[style >= 0 && style < STYLE_COLORS.length ? style : 0];
		setStyleColors(colors);
	}

	private void setStyleColors(int[] c) {
		// The row is read in sequence. Adding a color means adding a field here and a column at
		// the same position in every row; otherwise later fields shift, and a short row throws
		// ArrayIndexOutOfBoundsException.
		int i = 0;
		clBackGround = c[i++];
		clItem = c[i++];
		clNumber = c[i++];
		clVolume = c[i++];
		clEqual = c[i++];
		clIncrease = c[i++];
		clDecrease = c[i++];
		clGrid = c[i++];
		clDivider = c[i++];
		clReserve = c[i++];
		clCursor = c[i++];
		clButtonText = c[i++];
		clButtonBack = c[i++];
		clSlidingAreaBackGround = c[i++];
		clProductName = c[i++];
		clHighlight = c[i++];
		clMinLine = c[i++];
		clAverage = c[i++];
		clMarketName = c[i++];
		clMarketBackground = c[i++];
		clDivider_list = c[i++];
		// The last read leaves i unchanged; with 22 entries it reads index 21.
		clCode = c[i];
	}
}

/*
 * Holds the window over the K-line series that every indicator shares: bars per screen, the
 * visible index range and the zoom level. The zoom level becomes a bar count through countOf. That
 * count is clamped between MIN_SCREEN_COUNT and what the width holds at MIN_BAR_WIDTH pixels per
 * bar. getRatio then turns the count into pixels per bar.
 */
package gnnt.MEBS.QuotationF.zhyh.draw.indicator;

/**
 * K线各指标共用的显示范围：一屏的K线根数、可见的K线下标区间和缩放级别
 */
public class IndicatorParams {
    /** 缩放级别为 0 时一屏的K线根数 */
    public static final int DEFAULT_SCREEN_COUNT = 60;
    /** 一屏最少的K线根数（放大到头） */
    public static final int MIN_SCREEN_COUNT = 10;
    /** 每根K线最少占的像素（缩小到头） */
    private static final int MIN_BAR_WIDTH = 2;
    /** 缩放一级时一屏根数的倍数 */
    private static final double ZOOM_STEP = 1.25;

    /** 一屏的K线根数 */
    public int screenCount;
    /** 可见的第一根、最后一根K线的下标 */
    public int begin;
    public int end;
    /** 右边隐藏的K线根数，0 表示显示到最新一根 */
    public int endPos;
    /** endPos 的最大值（再往左没有K线了） */
    public int maxPos;

    private int mKLineRectWidth;
    /** 缩放级别：+1 放大一级（K线变宽、根数变少），-1 缩小一级 */
    private int mVirtualRatio = 0;

    public IndicatorParams(int kLineRectWidth) {
        mKLineRectWidth = kLineRectWidth;
        // Starts at 60 without clamping, so the width limit only applies once
        // calculateCurScreenCount has run.
        screenCount = DEFAULT_SCREEN_COUNT;
    }

    /**
     * 按当前缩放级别计算一屏的根数，限制在 MIN_SCREEN_COUNT 与宽度能容纳的根数之间
     */
    public void calculateCurScreenCount() {
        screenCount = countOf(mVirtualRatio);
    }

    public int getVirtualRatio() {
        return mVirtualRatio;
    }

    /**
     * 换到新的缩放级别；缩小时一屏已是宽度能容纳的最多根数，则不再缩小
     */
    public void setNewVirtualRatio(int ratio) {
        // Zooming out is refused once the current level already gives the width's maximum, so the
        // level cannot drift lower without changing the picture; zooming in is never refused here.
        if (ratio < mVirtualRatio && countOf(mVirtualRatio) >= getMaxScreenCount()) {
            return;
        }
        mVirtualRatio = ratio;
        calculateCurScreenCount();
    }

    /**
     * 每根K线占的宽度（像素）
     */
    public float getRatio() {
        // Example: a 600-pixel area showing 60 bars gives 10 pixels per bar.
        return (float) mKLineRectWidth / screenCount;
    }

    private int getMaxScreenCount() {
        return Math.max(MIN_SCREEN_COUNT, mKLineRectWidth / MIN_BAR_WIDTH);
    }

    private int countOf(int ratio) {
        // Example: level 1 gives round(60 / 1.25) = 48 and level 2 gives round(38.4) = 38. Level
        // -1 gives 75, which a 100-pixel width caps at 100 / 2 = 50.
        int count = (int) Math.round(DEFAULT_SCREEN_COUNT / Math.pow(ZOOM_STEP, ratio));
        return Math.max(MIN_SCREEN_COUNT, Math.min(count, getMaxScreenCount()));
    }
}

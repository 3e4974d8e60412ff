/*
 * Rounds doubles to a given number of decimals through BigDecimal.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确计算工具类
 */
public class Arith {

    /**
     * 四舍五入保留小数
     *
     * @param value 数值
     * @param scale 小数位数
     * @return 四舍五入后的数值
     */
    public static double format(double value, int scale) {
        // Going through Double.toString lets BigDecimal see the short decimal form. So 2.675 with
        // scale 2 becomes 2.68, not the 2.67 that the exact binary value would give.
        BigDecimal b = new BigDecimal(Double.toString(value));
        return b.setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}

/*
 * Filters a market list by a typed string. inputMatch lowercases the input and each name, then
 * keeps a market when its name, or the pinyin initials FirstLetterUtil gives for it, contains the
 * input. Matches are renumbered from 0, while each SimpleMarket keeps its position in the source
 * list.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.util.SparseArray;

import java.util.Locale;

/**
 * 市场搜索：按市场名称或名称的拼音首字母模糊匹配（不区分大小写）
 */
public class SearchMarkets {

    /**
     * 全部市场
     */
    private SparseArray<SimpleMarket> mData = new SparseArray<>();

    /**
     * 设置搜索的市场数据
     */
    public void setData(SparseArray<SimpleMarket> data) {
        // The given array is kept, not copied, so later changes to it show up in searches; null
        // becomes an empty array.
        mData = data == null ? new SparseArray<SimpleMarket>() : data;
    }

    /**
     * 搜索输入内容
     *
     * @param input 输入内容
     * @return 匹配的市场，key 从 0 开始连续编号，顺序同原数据；原数据中的位置用 getSrcPos() 取
     */
    public SparseArray<SimpleMarket> inputMatch(String input) {
        SparseArray<SimpleMarket> result = new SparseArray<>();
        if (input == null) {
            return result;
        }
        // Trimming turns blank input into "", which every name contains, so whitespace-only input
        // returns all named markets.
        String key = input.trim().toLowerCase(Locale.US);
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            SimpleMarket market = mData.valueAt(i);
            // Entries without a name are never matched.
            if (market == null || market.marketName == null) {
                continue;
            }
            String name = market.marketName.toLowerCase(Locale.US);
            // Latin letters pass through getFirstLetter unchanged, and initials come out lower
            // case, so they compare directly with the lowercased key.
            if (name.contains(key) || FirstLetterUtil.getFirstLetter(name).contains(key)) {
                // Using the current size as the key gives keys 0, 1, 2 in source order.
                result.append(result.size(), market);
            }
        }
        return result;
    }

    /**
     * 搜索用的市场信息
     */
    public static class SimpleMarket {

        /**
         * 市场名称
         */
        private String marketName;

        /**
         * 在原市场列表中的位置
         */
        private int srcPos;

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public void setSrcPos(int srcPos) {
            this.srcPos = srcPos;
        }

        public int getSrcPos() {
            return srcPos;
        }
    }
}

/*
 * Checks SearchMarkets.inputMatch, which matches a market when the input occurs in its name or its
 * pinyin initials, ignoring case. It returns the matches under keys 0, 1, 2… in source order, and
 * getSrcPos keeps each market's original index.
 */
package gnnt.MEBS.gnntUtil.tools;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gnnt.MEBS.gnntUtil.tools.SearchMarkets.SimpleMarket;

@RunWith(RobolectricTestRunner.class)
public class SearchMarketsTest {

    @Test
    public void inputMatchReturnsDenseKeysByNameOrInitials() {
        String[] names = {"北京商品", "上海黄金", "天津贵金属", "Shanghai Metal"};
        SparseArray<SimpleMarket> data = new SparseArray<>();
        for (int i = 0; i < names.length; i++) {
            SimpleMarket market = new SimpleMarket();
            market.setMarketName(names[i]);
            market.setSrcPos(i);
            data.append(i, market);
        }
        SearchMarkets search = new SearchMarkets();
        search.setData(data);

        // 上海黄金 by its initials "shhj", Shanghai Metal by its name
        SparseArray<SimpleMarket> match = search.inputMatch("SH");
        assertEquals(2, match.size());
        assertEquals(1, match.get(0).getSrcPos());
        assertEquals(3, match.get(1).getSrcPos());

        // 金 occurs in 上海黄金 and 天津贵金属, so key 1 holds source 2.
        match = search.inputMatch("金");
        assertEquals(2, match.size());
        assertEquals(2, match.get(1).getSrcPos());

        // No match gives an empty array, not null.
        assertEquals(0, search.inputMatch("xyz").size());
    }
}

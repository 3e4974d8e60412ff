/*
 * Drives the news module through NewsNoticeManager against a StubServer set up by NewsServlets.
 * The news page is opened as a fragment in a FragmentActivity, its footer is polled until loading
 * ends, and then the list items, paging, the detail activity, the share panel and the first-page
 * cache are checked. setUp initialises the manager singleton with a notice VO carrying the user's
 * market list. tearDown destroys the manager and stops the server, so each test starts with a new
 * server and newly initialised manager state.
 */
package gnnt.MEBS.newsprodamation.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NewsNoticeVO;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.newsprodamation.zhyh.activity.NewsDetailActivity;
import gnnt.MEBS.newsprodamation.zhyh.vo.NewsNoticeResponseVO.NewsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.NewsServlets;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsNoticeManagerTest {

    private StubServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        NewsServlets.install(server);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 应用启动时做的初始化（GnntLog 用）
        Path.init(activity);
        // 公告页 init 时给出用户的市场（茶叶市场 1），资讯页不带市场列表
        NewsNoticeVO noticeVO = newVO(-1);
        // Gson fills MarketInfo from the ID, NAME and ST keys, giving one market with ID "1".
        ArrayList<NewsNoticeVO.MarketInfo> markets = new Gson().fromJson("[{\"ID\":\"1\",\"NAME\":\"茶叶\",\"ST\":\"1\"}]",
                new TypeToken<ArrayList<NewsNoticeVO.MarketInfo>>() {
                }.getType());
        noticeVO.setAllMarketList(markets);
        NewsNoticeManager.getInstance().init(noticeVO, null);
    }

    @After
    public void tearDown() {
        // destroy is given the activity, and the server is stopped after it.
        NewsNoticeManager.destroy(activity);
        server.stop();
    }

    /**
     * Both URLs point at this test's server for user u1, with type -1 for the VO passed to init
     * and -2 for the one passed to getNewsView.
     */
    private NewsNoticeVO newVO(int type) {
        NewsNoticeVO vo = new NewsNoticeVO();
        vo.setNpFrontMachineURL(server.url(NewsServlets.FRONT_PATH));
        vo.setNpInformationURL(server.url(NewsServlets.INFO_PATH));
        vo.setUserID("u1");
        vo.setType(type);
        return vo;
    }

    /** 打开资讯页，返回列表（等待首页应答时 wait 为 true） */
    private ListView openNews(boolean wait) throws Exception {
        Fragment fragment = NewsNoticeManager.getInstance().getNewsView(newVO(-2), null);
        // commitNow attaches the fragment synchronously, so getView is available on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView listView = (ListView) fragment.getView().findViewById(R.id.np_lv_news);
        if (wait) {
            // Without the wait, the list holds only what existed before the first reply, and
            // cachedFirstPageShowsAtOnceUntilClearCache relies on that.
            waitLoaded(listView);
        }
        return listView;
    }

    private TextView more(ListView listView) {
        // The footer is found inside the list, so it is one of its rows, which is why the counts
        // below add 1.
        return (TextView) listView.findViewById(R.id.np_tv_more);
    }

    private void waitLoaded(ListView listView) throws Exception {
        // This loops while the footer reads 正在加载…, sleeping 10 ms and then running pending main
        // looper tasks, up to 3000 times, and it does not fail on timeout, leaving that to the
        // assertions that follow.
        for (int i = 0; i < 3000 && "正在加载…".equals(more(listView).getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String title(ListView listView, int position) {
        // Only positions before the footer hold NewsInfo items.
        return ((NewsInfo) listView.getItemAtPosition(position)).getTitle();
    }

    @Test
    public void listsTheMarketsNewsNewestFirstAndLoadsTheNextPage() throws Exception {
        ListView listView = openNews(true);
        // 茶叶市场和平台的资讯 12 条，首页 10 条，白酒市场的不在其中
        assertEquals(10 + 1, listView.getCount());
        assertEquals("茶叶市场答疑", title(listView, 0));
        assertEquals("茶叶价格指数发布", title(listView, 1));
        assertEquals("客户端升级说明", title(listView, 8));
        assertEquals("加载更多", more(listView).getText().toString());

        // Position 10 is the footer, and clicking it asks for the next page.
        listView.performItemClick(more(listView), 10, 10);
        waitLoaded(listView);
        // The second page adds the two remaining items, so the count is 12 news rows plus the
        // footer.
        assertEquals(12 + 1, listView.getCount());
        assertEquals("茶叶市场新品上市", title(listView, 10));
        assertEquals("平台春季交易安排", title(listView, 11));
        assertEquals("没有更多了", more(listView).getText().toString());
        // None of the 12 items comes from the other market, 白酒.
        for (int i = 0; i < 12; i++) {
            assertFalse(title(listView, i).contains("白酒"));
        }
    }

    @Test
    public void tapOpensTheDetailAndShareHandsItToThePanel() throws Exception {
        ListView listView = openNews(true);
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        // Robolectric records the started activity without launching it, so the detail activity is
        // built from the captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        String url = server.url("/npinfo/news/15.html");
        assertEquals(url, intent.getStringExtra(NewsDetailActivity.EXTRA_URL));

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertEquals("茶叶市场答疑", ((TextView) detail.findViewById(R.id.np_tv_detail_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.np_webview)).getLastLoadedUrl());

        detail.findViewById(R.id.np_tv_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = (GridView) dialog.findViewById(gnnt.MEBS.shareSDK.R.id.grid_platform);
        // The last grid entry is the copy-link action, and clicking it puts the news URL on the
        // clipboard.
        int copyLink = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(copyLink, null, grid), copyLink, copyLink);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void cachedFirstPageShowsAtOnceUntilClearCache() throws Exception {
        // The first open fills the cache, and the second open, without waiting, already shows
        // those ten rows.
        openNews(true);
        // 再次打开时，应答之前先显示缓存的首页
        assertEquals(10 + 1, openNews(false).getCount());

        NewsNoticeManager.getInstance().clearCache(activity);
        // clearCache empties the preferences file named by NPConstants.CACHE_NAME, so reopening
        // without waiting shows only the footer.
        assertTrue(activity.getSharedPreferences(NPConstants.CACHE_NAME, Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(0 + 1, openNews(false).getCount());
    }
}

/*
 * Drives the share panel under Robolectric. newShare builds a ShareSDK with five platforms and a
 * fixed URL, title, description and default thumbnail, then shows it on one activity. The test
 * reads the grid from the latest dialog, checks its six labels and taps entries. Each tap is
 * checked through LocalWXAPI.getLastShare, Tencent.getLastQzoneShare or the system clipboard.
 */
package gnnt.MEBS.shareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.LocalWXAPI;
import com.tencent.tauth.ShareParams;
import com.tencent.tauth.Tencent;

import gnnt.MEBS.shareSDK.entity.Platform;
import gnnt.MEBS.shareSDK.entity.QQ;
import gnnt.MEBS.shareSDK.entity.WeiBo;
import gnnt.MEBS.shareSDK.entity.WeiXin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareSDKTest {

    /**
     * Built through setup, so the activity is created, started and resumed before a dialog is
     * shown on it; JUnit makes a new one for each test method.
     */
    private Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    private ShareSDK newShare() {
        // There are five platforms, yet the grid is expected to hold six entries; the sixth, 复制链接,
        // is not in this list and is what position 5 taps.
        List<Platform> platforms = new ArrayList<>(Arrays.asList(
                new WeiXin("wx", 1), new WeiXin("wx", 0), new WeiBo("wb"), new QQ("qq", 1), new QQ("qq", 2)));
        ShareSDK share = new ShareSDK(platforms);
        share.setUrl("http://127.0.0.1/m?memberID=7");
        share.setTitle("会员");
        share.setDescription("简介");
        share.setDefaultThumbRes(R.drawable.ssdk_oks_classic_copy);
        share.show(mActivity);
        return share;
    }

    private GridView grid(Dialog dialog) {
        return (GridView) dialog.findViewById(R.id.grid_platform);
    }

    private void tap(GridView grid, int position) {
        // performItemClick only calls the grid's item-click listener, so a new item view from the
        // adapter is enough and no layout pass or touch is needed; the position doubles as the row
        // id.
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
    }

    @Test
    public void panelListsPlatformsAndTapHandsShareToThatPlatform() {
        newShare();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        GridView grid = grid(dialog);
        String[] names = {"微信朋友圈", "微信好友", "新浪微博", "QQ", "QQ空间", "复制链接"};
        assertEquals(names.length, grid.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.tv_platform_name)).getText().toString());
        }

        tap(grid, 0);
        assertFalse(dialog.isShowing());
        SendMessageToWX.Req wx = LocalWXAPI.getLastShare();
        // Position 0 is the WeiXin built with 1, and the expected scene is WXSceneTimeline, whose
        // value is also 1.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, wx.scene);
        assertEquals("会员", wx.message.title);
        assertEquals("http://127.0.0.1/m?memberID=7", ((WXWebpageObject) wx.message.mediaObject).webpageUrl);
        assertNotNull(wx.message.thumbData);

        // The first tap closed the first panel, and grid still points at it, so a new panel is
        // shown and read from the latest dialog.
        newShare();
        tap(grid(ShadowDialog.getLatestDialog()), 4);
        Bundle qzone = Tencent.getLastQzoneShare();
        assertEquals("会员", qzone.getString(ShareParams.TITLE));
        assertEquals("http://127.0.0.1/m?memberID=7", qzone.getString(ShareParams.TARGET_URL));

        newShare();
        tap(grid(ShadowDialog.getLatestDialog()), 5);
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/m?memberID=7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

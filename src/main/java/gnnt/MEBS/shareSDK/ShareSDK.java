/*
 * Shows a share panel in a Dialog whose GridView lists the configured platforms, plus a copy-link
 * entry that is always last. The setters store the title, description, URL, image URL and
 * thumbnail on the instance. They are read only when an item is tapped, so they can change between
 * show and the tap. A tap dismisses the panel, and share then dispatches by platform type: the
 * clipboard, the WeChat or QQ SDK, or an ACTION_SEND intent for Weibo. mDialog tracks one panel
 * only, and destory closes it.
 */
package gnnt.MEBS.shareSDK;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.ShareParams;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import gnnt.MEBS.shareSDK.entity.Platform;
import gnnt.MEBS.shareSDK.entity.QQ;
import gnnt.MEBS.shareSDK.entity.WeiBo;
import gnnt.MEBS.shareSDK.entity.WeiXin;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：从底部弹出，列出配置的平台和“复制链接”。
 * 点击微信、QQ 后把标题、描述、链接和图片通过该平台的 SDK（以 AppID）分享；
 * 微博没有 SDK，以 ACTION_SEND 交给客户端。分享不成时提示分享失败。
 */
public class ShareSDK {

    /**
     * 无固有尺寸的默认缩略图绘制成的边长
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 配置的平台，最后一项为复制链接
     */
    private List<Platform> mPlatforms;

    /**
     * Drawable resource used as the WeChat thumbnail when no bitmap is set; 0 means none.
     */
    private int mDefaultThumbRes;
    private String mUrl;
    private String mTitle;
    private String mDescription;
    private String mImgUrl;
    /**
     * Preferred over mDefaultThumbRes in getThumb whenever it is not null.
     */
    private Bitmap mThumbImage;

    /**
     * The panel currently tracked; it is null before the first show and after destory.
     */
    private Dialog mDialog;

    public ShareSDK(List<Platform> platforms) {
        // The list is copied, so adding the copy-link entry leaves the caller's list unchanged and
        // puts copy link after every platform.
        mPlatforms = new ArrayList<>(platforms);
        mPlatforms.add(new CopyLink());
    }

    public void setDefaultThumbRes(int defaultThumbRes) {
        mDefaultThumbRes = defaultThumbRes;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public void setThumbImage(Bitmap thumbImage) {
        mThumbImage = thumbImage;
    }

    /**
     * 在 activity 上弹出分享面板
     */
    public void show(final Activity activity) {
        // Any panel left from an earlier call is dismissed first, so repeated show calls never
        // stack dialogs and mDialog holds only the newest one.
        destory();
        final Dialog dialog = new Dialog(activity, R.style.ShareWindowStyle);
        dialog.setContentView(R.layout.share_layout);

        GridView gridPlatform = (GridView) dialog.findViewById(R.id.grid_platform);
        gridPlatform.setAdapter(new PlatformAdapter());
        gridPlatform.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Positions index mPlatforms directly because PlatformAdapter reads the same list.
                // Position 0 is the first configured platform, and the last position is copy link.
                share(activity, mPlatforms.get(position));
            }
        });

        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(dismissListener);
        // A tap on the view_null area does the same as cancel: it dismisses without sharing.
        dialog.findViewById(R.id.view_null).setOnClickListener(dismissListener);

        mDialog = dialog;
        dialog.show();
    }

    /**
     * 关闭面板（页面销毁时调用）
     */
    public void destory() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private void share(Activity activity, Platform platform) {
        // A null or empty title falls back to share_default_title, and every branch below uses
        // this resolved title.
        String title = TextUtils.isEmpty(mTitle) ? activity.getString(R.string.share_default_title) : mTitle;
        if (platform instanceof CopyLink) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The title becomes the clip label and the URL the copied text. No confirmation is
            // shown.
            clipboard.setPrimaryClip(ClipData.newPlainText(title, mUrl));
            return;
        }

        // The type checks run in the order copy link, WeChat, QQ. Any other platform falls through
        // to the Weibo intent below, which casts it to WeiBo.
        if (platform instanceof WeiXin) {
            shareToWeiXin(activity, (WeiXin) platform, title);
            return;
        }
        if (platform instanceof QQ) {
            shareToQQ(activity, (QQ) platform, title);
            return;
        }

        // Builds the title, then the description and the URL, each on its own line when not empty.
        // For example, title "A", an empty description and URL "u" give "A\nu".
        StringBuilder text = new StringBuilder(title);
        if (!TextUtils.isEmpty(mDescription)) {
            text.append('\n').append(mDescription);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            text.append('\n').append(mUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage addresses only the Weibo client. When it is not installed, startActivity
        // throws ActivityNotFoundException, which is caught below and shown as the failure toast.
        intent.setPackage(((WeiBo) platform).getAppPackage());
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 以网页消息分享给微信好友或朋友圈
     */
    private void shareToWeiXin(Activity activity, WeiXin platform, String title) {
        // A new API object is created for each share with this platform's AppID.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, platform.getAppId(), true);
        // Without the WeChat client, the share stops at the failure toast before any message is
        // built.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.share_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The URL is wrapped as a webpage object, while the title and description go on the
        // message itself.
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(mUrl));
        message.title = title;
        message.description = mDescription;
        Bitmap thumb = getThumb(activity);
        // With no bitmap and no default resource, getThumb returns null and the message goes
        // without a thumbnail.
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each share a different transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only SCENE_TIMELINE maps to the Moments scene; every other value, SCENE_SESSION
        // included, sends to a chat.
        req.scene = platform.getScene() == WeiXin.SCENE_TIMELINE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false return from sendReq is the only WeChat failure reported here.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享给 QQ 好友或 QQ 空间
     */
    private void shareToQQ(final Activity activity, QQ platform, String title) {
        // QQ receives the image as a URL (mImgUrl) rather than the bitmap WeChat gets, and no
        // check is made that a QQ client is installed.
        Bundle params = new Bundle();
        params.putString(ShareParams.TITLE, title);
        params.putString(ShareParams.SUMMARY, mDescription);
        params.putString(ShareParams.TARGET_URL, mUrl);
        params.putString(ShareParams.IMAGE_URL, mImgUrl);
        // Completion and cancel are silent; only onError shows the failure toast.
        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onError(UiError error) {
                Toast.makeText(activity, R.string.share_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        };
        Tencent tencent = Tencent.createInstance(platform.getAppId(), activity);
        // Only TYPE_QZONE goes to Qzone; any other type shares to a QQ friend.
        if (platform.getType() == QQ.TYPE_QZONE) {
            tencent.shareToQzone(activity, params, listener);
        } else {
            tencent.shareToQQ(activity, params, listener);
        }
    }

    /**
     * 缩略图：设置的图片，否则为默认缩略图资源
     */
    private Bitmap getThumb(Context context) {
        // A bitmap set through setThumbImage always wins over the default resource.
        if (mThumbImage != null) {
            return mThumbImage;
        }
        // Android resource ids are never 0, so 0 marks an unset default, and the WeChat message
        // then goes without a thumbnail.
        if (mDefaultThumbRes == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, mDefaultThumbRes);
        // The bitmap of a BitmapDrawable is returned as it is; any other drawable is rendered into
        // a new bitmap below.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size, such as a ColorDrawable that reports -1, gets
        // THUMB_SIZE and renders at 150 by 150. A vector of 48 by 96 px keeps its 48 by 96.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : THUMB_SIZE;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : THUMB_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap so the drawable fills it from the top-left corner.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 复制链接
     */
    private static class CopyLink extends Platform {
        CopyLink() {
            // Copy link has no AppID, so the base field stays null.
            super(null);
        }

        @Override
        public int getNameRes() {
            return R.string.share_url_copy;
        }

        @Override
        public int getLogoRes() {
            return R.drawable.ssdk_oks_classic_copy;
        }
    }

    /**
     * One grid cell per entry of mPlatforms, showing that platform's logo and name resources.
     */
    private class PlatformAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPlatforms.size();
        }

        @Override
        public Object getItem(int position) {
            return mPlatforms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, and only their logo and name are bound again.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_share, null);
            }
            Platform platform = mPlatforms.get(position);
            ((ImageView) convertView.findViewById(R.id.img_logo)).setImageResource(platform.getLogoRes());
            ((TextView) convertView.findViewById(R.id.tv_platform_name)).setText(platform.getNameRes());
            return convertView;
        }
    }
}

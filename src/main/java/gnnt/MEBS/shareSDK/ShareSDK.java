package gnnt.MEBS.shareSDK;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.shareSDK.entity.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板：从底部弹出，列出配置的平台和“复制链接”。
 * 点击平台后把标题、描述和链接以 ACTION_SEND 交给该平台的客户端；客户端未安装时提示分享失败。
 */
public class ShareSDK {

    /**
     * 配置的平台，最后一项为复制链接
     */
    private List<Platform> mPlatforms;

    private int mDefaultThumbRes;
    private String mUrl;
    private String mTitle;
    private String mDescription;
    private String mImgUrl;
    private Bitmap mThumbImage;

    private Dialog mDialog;

    public ShareSDK(List<Platform> platforms) {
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
        destory();
        final Dialog dialog = new Dialog(activity, R.style.ShareWindowStyle);
        dialog.setContentView(R.layout.share_layout);

        GridView gridPlatform = (GridView) dialog.findViewById(R.id.grid_platform);
        gridPlatform.setAdapter(new PlatformAdapter());
        gridPlatform.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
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
        String title = TextUtils.isEmpty(mTitle) ? activity.getString(R.string.share_default_title) : mTitle;
        if (platform instanceof CopyLink) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, mUrl));
            return;
        }

        StringBuilder text = new StringBuilder(title);
        if (!TextUtils.isEmpty(mDescription)) {
            text.append('\n').append(mDescription);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            text.append('\n').append(mUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getAppPackage());
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.share_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 复制链接
     */
    private static class CopyLink extends Platform {
        CopyLink() {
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

        @Override
        public String getAppPackage() {
            return null;
        }
    }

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

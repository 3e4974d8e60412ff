/*
 * Feeds an ad banner ViewPager that loops. With two or more ads it reports Integer.MAX_VALUE pages
 * and maps each page back to an ad by modulo. Page views come from a pool of at most four inflated
 * views, reused by page number modulo four. Tapping a page sends a click statistic on a background
 * thread and opens the ad's link with a VIEW intent.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ADStatRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetADResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;

/**
 * ViewPager适配器
 */
public class RankingVPAdapter extends PagerAdapter {
    /**
     * Real ad count, refreshed as a side effect of getCount. getRealPosition divides by it, so it
     * relies on getCount having run first.
     */
    private int mTotalCount;//总数
    private LayoutInflater mInflater;

    private ArrayList<View> mViewList;
    private ArrayList<ZyhGetADResponseVO.ListAD> newsList;
    private String mFileUrl;
    private Context context;

    /**
     * Size of the reusable page view pool.
     */
    private static final int VIEW_COUNT = 4;

    private GnntImageLoader mImageLoader;
    private ImageLoaderOptions mOptions;

    public RankingVPAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);

        mViewList = new ArrayList<>();
        mImageLoader = GnntImageLoader.getInstance();
        mOptions = new ImageLoaderOptions(context);
        mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
        mOptions.setCacheOnDisk(true);
        mFileUrl = MemoryData.getInstance().getNPInformationURL();
    }


    public int getRealCount() {
        return mTotalCount;
    }

    public int getRealPosition(int position) {
        return position % mTotalCount;
    }

    @Override
    public int getCount() {
        mTotalCount = (newsList == null ? 0 : newsList.size());
        // Zero or one ad returns the real count so a single ad does not loop; two or more ads
        // return the large count that makes the pager wrap.
        if (mTotalCount == 0 || mTotalCount == 1) {
            return mTotalCount;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the pooled view in this page's slot, the same slot that instantiateItem reuses.
        position = position % VIEW_COUNT;
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Example: with 3 ads, page 7 shows ad 7 % 3 = 1 and uses pool slot 7 % 4 = 3.
        final int realPostion = getRealPosition(position);
        View view = null;
        int pos = position % VIEW_COUNT;

        // The first four pages inflate views and append them to the pool; later pages reuse slot
        // position % 4.
        if (mViewList.size() < VIEW_COUNT) {
            view = mInflater.inflate(R.layout.item_rankinglist_vp, container, false);
            mViewList.add(view);
        } else {
            view = mViewList.get(pos);
        }

        final ImageView iv = (ImageView) view.findViewById(R.id.iv);
        String imgUrl = newsList.get(realPostion).getImgUrl();
        final String detaiUrl = newsList.get(realPostion).getUrl();
        //添加图片点击跳转监听器
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is reported before the link opens, even when the ad has no link.
                ClickCountMsg("" + newsList.get(realPostion).getId());
                if (detaiUrl != null && !detaiUrl.equals("")) {
                    Intent intent;
                    // Failures such as no app being able to open the link are swallowed.
                    try {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(detaiUrl));
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }

                }
            }
        });

        mImageLoader.displayImage(iv, mFileUrl + imgUrl, mOptions);

        // A reused view may still sit in the container, and addView throws for a view that already
        // has a parent, so the view is detached first.
        if (view.getParent() != null) {
            container.removeView(view);
        }

        container.addView(view);
        return view;
    }

    /***
     * @param newsList ViewPager的数据集
     */
    public void setDataList(ArrayList<ZyhGetADResponseVO.ListAD> newsList) {
        this.newsList = newsList;
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    //点击广告页面上报点击统计
    public static void ClickCountMsg(final String adId) {
        // Copies the logged-in user's pin code and session ID into the request, then sends it on a
        // new thread so the caller is not blocked; the response is ignored.
        final ADStatRequestVO adStatRequestVO = new ADStatRequestVO();
        adStatRequestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        adStatRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        adStatRequestVO.setAdID(adId);
        new Thread(new Runnable() {

            @Override
            public void run() {
                new HTTPCommunicate(MemoryData.getInstance().getZYHNPFrontMachineURL()).getResponseVO(adStatRequestVO);//点击数据上报
            }
        }).start();
    }
}

/*
 * A looping banner pager over a list of ads. With two or more ads it reports Integer.MAX_VALUE
 * pages and maps each position back to an ad by modulo; with none or one, it reports the real
 * count and does not loop. Pages come from a pool of up to four inflated views, picked by position
 * mod 4. A tap first sends a click statistics request on a new thread and then opens the ad's
 * link. The image base URL is read from MemoryData once.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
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
import java.util.List;

public class MainADAdapter extends PagerAdapter
{
	private ArrayList<ZyhGetADResponseVO.ListAD> mADList = new ArrayList<>();
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	/**
	 * Size of the page view pool; a page reuses the pooled view at position mod 4.
	 */
	private static final int VIEW_COUNT = 4;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<View> mViewList;
	private String adImageFileURL;
	/**
	 * Set only inside getCount, so getRealPosition relies on getCount having run since the last
	 * setData, and it divides by this value, which must not be zero.
	 */
	private int mTotalCount;


	public MainADAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mViewList = new ArrayList<>();
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(mContext);
		mOptions.setCacheOnDisk(true);
		adImageFileURL = MemoryData.getInstance().getNPInformationURL();
	}

	public int getRealCount()
	{
		return mTotalCount;
	}

	public int getRealPosition(int position)
	{
		// Example: with 5 ads, pager position 13 shows ad 13 % 5 = 3.
		return position % mTotalCount;
	}

	@Override
	public int getCount()
	{
		mTotalCount = mADList == null ? 0 : mADList.size();
		// A single ad gives one page, so the user cannot swipe in a loop onto the same ad.
		return mTotalCount == 0 || mTotalCount == 1 ? mTotalCount : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		final int realPosition = getRealPosition(position);
		int n = position % VIEW_COUNT;
		View view;
		// The first four calls inflate new views; after that, views come back from the pool.
		if (mViewList.size() < VIEW_COUNT)
		{
			view = mInflater.inflate(R.layout.item_main_ad, container, false);
			mViewList.add(view);
		}
		else
		{
			view = mViewList.get(n);
		}
		ImageView ivAd = (ImageView) view.findViewById(R.id.iv_ad);
		final ZyhGetADResponseVO.ListAD info = mADList.get(realPosition);
		final String detailUrl = info.getUrl();
		String imgUrl = info.getImgUrl();

		ivAd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The click is recorded before the link check, so an ad with no link is counted
				// too.
				MainADAdapter.ClickCountMsg(info.getId());
				if (TextUtils.isEmpty(detailUrl)) return;

				// Any failure to open the link, such as no app able to handle the URI, is ignored.
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(detailUrl));
					mContext.startActivity(intent);
				}
				catch (Exception e)
				{

				}
			}
		});
		mImageLoader.displayImage(ivAd, adImageFileURL + imgUrl, mOptions);
		// A pooled view may still be attached for an earlier position, so it is detached before it
		// is added again.
		if (ivAd.getParent() != null)
		{
			container.removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		int n = position % VIEW_COUNT;
		// Detaches the pooled view for this slot, which stays in mViewList for reuse.
		container.removeView(mViewList.get(n));
	}

	public void setData(ArrayList<ZyhGetADResponseVO.ListAD> list)
	{
		mADList = list;
		notifyDataSetChanged();
	}

	/**
	 * A logged-out user sends an empty pins code and session 0; the request runs on a new thread
	 * and its response is discarded.
	 */
	public static void ClickCountMsg(final String id)
	{
		final ADStatRequestVO request = new ADStatRequestVO();
		if (MemoryData.getInstance().getLogonUserInfo() == null)
		{
			request.setPinsCode("");
			request.setSessionID(0);
		}
		else
		{
			request.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
			request.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
		}
		request.setAdID(id);
		Thread mainAdThread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HTTPCommunicate communicate = new HTTPCommunicate(MemoryData.getInstance().getZYHNPFrontMachineURL());
				communicate.getResponseVO(request);
			}
		});
		mainAdThread.start();
	}

}

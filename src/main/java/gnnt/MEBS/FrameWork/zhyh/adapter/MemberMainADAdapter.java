/*
 * A looping banner pager for a member's ads, taking the image base URL from its caller instead of
 * from MemoryData. With two or more ads it reports Integer.MAX_VALUE pages and wraps each position
 * onto the list by modulo, while a list of none or one ad gives its real count. Views are kept in
 * a pool of up to four and reused by position mod 4. A tap posts a click statistics request on a
 * new thread and then opens the ad's link if there is one.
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

public class MemberMainADAdapter extends PagerAdapter
{
	private ArrayList<ZyhGetADResponseVO.ListAD> mADList = new ArrayList<>();
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private static final int VIEW_COUNT = 4;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<View> mViewList;
	private String adImageFileURL;
	/**
	 * Updated only in getCount; getRealPosition divides by it, so the list must be non-empty and
	 * getCount must have run since the last setData.
	 */
	private int mTotalCount;


	public MemberMainADAdapter(Context context, String adImageFileURL)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mViewList = new ArrayList<>();
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(mContext);
		mOptions.setCacheOnDisk(true);
		this.adImageFileURL = adImageFileURL;
	}

	public int getRealCount()
	{
		return mTotalCount;
	}

	public int getRealPosition(int position)
	{
		// Example: with 3 ads, position 7 maps to ad 7 % 3 = 1.
		return position % mTotalCount;
	}

	@Override
	public int getCount()
	{
		mTotalCount = mADList == null ? 0 : mADList.size();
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
		// The pool fills on the first four calls; later calls reuse the view in slot position mod
		// 4.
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
				// Counted on every tap, even when the ad has no link.
				MemberMainADAdapter.ClickCountMsg(info.getId());
				if (TextUtils.isEmpty(detailUrl)) return;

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
		// A reused view may still be attached for its old position, and adding an attached view
		// would throw, so it is removed first.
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
		// The view leaves the container but stays in the pool.
		container.removeView(mViewList.get(n));
	}

	public void setData(ArrayList<ZyhGetADResponseVO.ListAD> list)
	{
		mADList = list;
		notifyDataSetChanged();
	}

	/**
	 * Uses the logged-in user's pins code and session when there is a user, otherwise "" and 0;
	 * the request is sent on its own thread and its response is not read.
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

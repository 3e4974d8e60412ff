/*
 * Backs a grid of financing markets. Each cell is a newly inflated item layout showing the market
 * name and a logo from the file service; item ids are the market IDs from the data.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.FinancingResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

public class FinancingMarketAdapter extends BaseAdapter {

	private List<FinancingResponseVO.FinancingInfo> marketInfoItemList;
	String tag = getClass().getName();
	private LayoutInflater inflater;

	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private String mServiceUrl;

	/**
	 * Subfolder added to the loader's cache path, so these logos are cached under MarketCache
	 * rather than the zhyhCache folder the other adapters use.
	 */
	private static String CACHE_PATH = "MarketCache";

	public FinancingMarketAdapter(Context context, List<FinancingResponseVO.FinancingInfo> marketInfoItemList) {
		// The list's toString is called for logging, so a null list fails here.
		GnntLog.d(tag, marketInfoItemList.toString());
		this.marketInfoItemList = marketInfoItemList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(context);
		mOptions.setDefaultImageRes(R.drawable.default_logo);
		// default_logo is the loader's default image for these logos, stored under the MarketCache
		// folder.
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + CACHE_PATH);
		mServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
	}

	@Override
	public int getCount() {
		return marketInfoItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return marketInfoItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return marketInfoItemList.get(position).getMarketID();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.item_market_gridview, null);
		FinancingResponseVO.FinancingInfo info = marketInfoItemList.get(position);
		ImageView logoView = (ImageView) frameLayout.findViewById(R.id.iv_logo);
		// The logo URL is the service base and the logo path joined with no separator added.
		mImageLoader.displayImage(logoView, mServiceUrl + info.getLogo(), mOptions);
		TextView textView = (TextView) frameLayout.findViewById(R.id.tv_title);
		// The cell text is the market name, looked up by position just like the logo.
		textView.setText(marketInfoItemList.get(position).getMarketName());
		return frameLayout;
	}
}

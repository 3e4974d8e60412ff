/*
 * Backs a grid of markets. Each cell is a newly inflated item layout showing the market's name and
 * a logo loaded from the file service; item ids are the market IDs.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.List;

public class AddUserMarketAdapter extends BaseAdapter {
	private List<MarketResponseVO.MarketInfo> marketInfoList;
	String tag = getClass().getName();

	private LayoutInflater inflater;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private String fileServiceUrl;

	public AddUserMarketAdapter(Activity context, List<MarketResponseVO.MarketInfo> marketInfoList) {
		// The list's toString is called for logging, so the list must not be null.
		GnntLog.d(tag, marketInfoList.toString());
		this.marketInfoList = marketInfoList;
		
		inflater = context.getLayoutInflater();
		mImageLoader = GnntImageLoader.getInstance();

		// Logos are cached on disk under a zhyhCache folder, with default_logo as the loader's
		// default image.
		mOptions = new ImageLoaderOptions(context);
		mOptions.setCacheOnDisk(true);
		mOptions.setDefaultImageRes(R.drawable.default_logo);
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + "zhyhCache");
		// Read once here, so a later change in MemoryData does not reach this adapter.
		fileServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
	}
	
	@Override
	public int getCount() {
		return marketInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return marketInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return marketInfoList.get(position).getMarketID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.item_market_gridview, null);
		ImageView logoView = (ImageView) frameLayout.findViewById(R.id.iv_logo);
		// The URL is the base and the logo path joined as is, so any separator must already be in
		// one of them.
		mImageLoader.displayImage(logoView, fileServiceUrl + this.marketInfoList.get(position).getLogo(), mOptions);
		TextView textView = (TextView) frameLayout.findViewById(R.id.tv_title);
		textView.setText(marketInfoList.get(position).getName());
		return frameLayout;
	}
}

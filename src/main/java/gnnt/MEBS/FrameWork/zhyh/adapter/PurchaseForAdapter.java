/*
 * Flattens groups of purchase entries into one list with two row kinds. Each PurchaseForInfoVO
 * supplies getItemCount() rows; the first row of each group is a title and the rest are content
 * rows. getItem and getItemViewType both walk the groups with a running total of earlier rows,
 * mapping a flat position back to a group and an offset. Each row is a comma-separated string: a
 * title holds a logo path and a name, and a content row holds market ID, commodity code, name,
 * price, count, two times and a listing date. Tapping a content row's purchase label calls
 * shengou, which gets a subscription fragment from the trade module and shows it in the hosting
 * NewPurchaseActivity.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.NewPurchaseActivity;
import gnnt.MEBS.FrameWork.zhyh.fragment.PurchaseForFragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class PurchaseForAdapter extends BaseAdapter{
	
	private static final int TYPE_ITEM_TITLE = 0;
	private static final int TYPE_ITEM_CONTENT = 1;
	
	private LayoutInflater mInflater;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private Context context;
	private ArrayList<PurchaseForFragment.PurchaseForInfoVO> purchaseForInfoList = new ArrayList<PurchaseForFragment.PurchaseForInfoVO>();
	private String fileServiceUrl;
	private static final String noData = "--";
	
	public PurchaseForAdapter(Context context,
			ArrayList<PurchaseForFragment.PurchaseForInfoVO> purchaseForInfoList) {
		super();
		this.context = context;
		this.purchaseForInfoList = purchaseForInfoList;
		this.mInflater = LayoutInflater.from(context);
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(context);
		mOptions.setCacheOnDisk(true);
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context)
				+ "zhyhCache");
		mOptions.setDefaultImageRes(R.drawable.default_logo);
		fileServiceUrl = MemoryData.getInstance().getZyhFileServiceURL();
	}

	public void setData(ArrayList<PurchaseForFragment.PurchaseForInfoVO> purchaseForInfoList) {
		this.purchaseForInfoList = purchaseForInfoList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The total is the sum of every group's item count, title rows included; groups of 3 and 4
		// give 7.
		int totalCount = 0;
		if (purchaseForInfoList != null) {
			for (PurchaseForFragment.PurchaseForInfoVO item : purchaseForInfoList) {
				totalCount += item.getItemCount();
			}
		}
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		if(purchaseForInfoList == null || position < 0 || position > getCount()){
			//这里我们如果传入的position 为-1或者比总数大，就直接返回null。
			return null;
		}
		int count = 0;
		int previousCount = 0;
		//根据position，找到对应的object。
		for(PurchaseForFragment.PurchaseForInfoVO item:purchaseForInfoList){
			count = item.getItemCount();
			// Example with groups of 3 and 4: position 4 gives 4 - 0 = 4, which is not below 3, so
			// previousCount becomes 3. Then 4 - 3 = 1 is below 4, and the second group's item at
			// offset 1 is returned.
			if((position - previousCount) < count){
				//如果说position -  previousCount 小于count。就表示我们要取的项在当前item里面了，通过getItem取得相应的信息并返回
				return item.getItem(position - previousCount);
			}
			previousCount += count;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With two types, ListView keeps separate recycling pools, so a convertView passed to getView
	 * always comes from a row of the same type.
	 */
	@Override
	public int getViewTypeCount(){
		//这里应该返回我们传入的viewtype的总数量。
		return 2;
	}
	@Override
	public int getItemViewType(int position){
		
		//根据当前位置返回当前view的Type，
		if(purchaseForInfoList == null || position < 0 || position > getCount()){
			// Positions outside the range fall back to 1, the content type.
			return 1;
		}
		int count = 0;
		int previousCount = 0;
		for(PurchaseForFragment.PurchaseForInfoVO item:purchaseForInfoList){
			count = item.getItemCount();
			// A position equal to a group's starting offset is a title. With groups of 3 and 4,
			// positions 0 and 3 are titles and every other position is content.
			if((position - previousCount) == 0){
				return TYPE_ITEM_TITLE;
			}
			previousCount += count;
		}
		return TYPE_ITEM_CONTENT;
	}
	@Override
	public boolean areAllItemsEnabled(){
		//这个方法返回的表示是不是所有项都可以被选中。Title不可以选中，所以返回false;
		return false;
	}
	
	@Override
	public boolean isEnabled(int position){
		//这个返回的是当前指定的position是不是可选的。Title当然是不可以选的。
		return getItemViewType(position) != TYPE_ITEM_TITLE;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		switch(type){
		case TYPE_ITEM_TITLE:
			if(convertView == null){
				convertView = mInflater.inflate(
						R.layout.item_purchase_for_title, null);
			}	
			ImageView ivLogo = (ImageView) convertView.findViewById(R.id.iv_purchase_for_logo);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_purchase_for_titleName);
			String title = (String) getItem(position);
			try{
				// The title string holds the logo path before the comma and the display name after
				// it. A missing part or a null item throws, is caught, and leaves the row's views
				// as they were.
				String[] items = title.split(",");
				tvTitle.setText(items[1]);
				mImageLoader.displayImage(ivLogo, fileServiceUrl + items[0], mOptions);
			}catch(Exception e){
				System.out.print(e.toString());
			}
			
			break;
		case TYPE_ITEM_CONTENT:
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_purchase_for_content, null);
				holder = new ViewHolder();
				holder.tvName = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_name);
				holder.tvCode = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_code);
				holder.tvPrice = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_price);
				holder.tvCount = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_count);
				holder.tvStartTime = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_startTime);
				holder.tvEndTime = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_endTime);
				holder.tvPurchaseFor = (TextView) convertView.findViewById(R.id.tv_purchase_for);
				holder.tvListingDate = (AdjustSizeTextView) convertView.findViewById(R.id.tv_purchase_for_startTime);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			String item = (String) getItem(position);
			try{
				// Fields by index: 0 market ID, 1 commodity code, 2 name, 3 price, 4 count, 5
				// start time, 6 end time, 7 listing date.
				final String[] strArray = item.split(",");
				holder.tvCode.setText(strArray[1]);
				holder.tvName.setText(strArray[2]);
				// The price text is parsed to a double, formatted by StrConvertTool.fmtDouble2 and
				// given the suffix 元.
				holder.tvPrice.setText(StrConvertTool.fmtDouble2(StrConvertTool.strToDouble(strArray[3])) + "元");
				holder.tvCount.setText(strArray[4]);
				holder.tvStartTime.setText(strArray[5]);
				holder.tvEndTime.setText(strArray[6]);
				// The listener is replaced on each bind and captures this row's fields, so a tap
				// on a recycled label uses the current row's market ID and code.
				holder.tvPurchaseFor.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 跳到认购界面
						shengou(strArray[0], strArray[1]);
						
					}
				});
				// An empty field or the literal text "null" is shown as noData.
				if (!TextUtils.isEmpty(strArray[7]) && !strArray[7].equals("null")) {
					holder.tvListingDate.setText(strArray[7]);
				} else {
					holder.tvListingDate.setText(noData);
				}
			}catch(Exception e){
				e.printStackTrace();
			}		
			break;
		}
		return convertView;
	}
	static class ViewHolder {
		// 认购
		public TextView tvPurchaseFor;
		// 商品名称
		public AdjustSizeTextView tvName;
		// 商品代码
		public AdjustSizeTextView tvCode;
		
		public AdjustSizeTextView tvListingDate;
		// 认购价格
		public AdjustSizeTextView tvPrice;
		// 认购数量
		public AdjustSizeTextView tvCount;
		// 开始时间
		public AdjustSizeTextView tvStartTime;
		// 截止时间
		public AdjustSizeTextView tvEndTime;

	}
	
	
	// 进入申购页面
		private void shengou(final String marketID, final String commodityID) {
			Fragment fragment;
			IssueSubscribeVO issueVO = new IssueSubscribeVO();
			issueVO.setMarketId(marketID);
			issueVO.setCommodityId(commodityID);
			issueVO.setTradeModeId("10");// 申购
			try {
				fragment = TradeManagementInterface.getInstance()
						.gotoIssueSubscribeViewByIssueVO(issueVO);
				// A null fragment closes the hosting activity. Otherwise the fragment is added
				// with its class name as tag and placed on the back stack, so Back removes it. In
				// both cases context must be a NewPurchaseActivity, because it is cast to one.
				if (fragment == null) {
					((NewPurchaseActivity) context).finish();
				} else {
					((NewPurchaseActivity) context).getSupportFragmentManager().beginTransaction()
							.add(fragment, fragment.getClass().getName())
							.addToBackStack(null).commit();
				}
			} catch (Exception e) {
				// Any failure while getting or showing the fragment is printed and logged under
				// this class's name; nothing is shown to the user.
				e.printStackTrace();
				GnntLog.e(PurchaseForAdapter.class.getName(), e.getMessage());
			}

		}
}

/*
 * Backs a drag-sortable grid of members where each cell shows a name, a logo and a checkbox. Each
 * member is wrapped in a MemberInfoItem that holds its checked state. Callers toggle one item with
 * setCheckChanged, all items with setCheckedAll, and reorder with exchange; getList then gives
 * back the resulting order and checks.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.DragGridView.DragGridView;
import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.EconomicObservationSetActivity;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;
import java.util.List;

public class EconomicObservationSetAdapter extends DragGridView.BaseDragAdapter {
	private List<MemberInfoItem> mList = new ArrayList<MemberInfoItem>();
	boolean isVisible = true;
	private LayoutInflater mInflater;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	private String fileServiceUrl;

	public EconomicObservationSetAdapter(EconomicObservationSetActivity activity) {
		mInflater = LayoutInflater.from(activity);
		fileServiceUrl = MemoryData.getInstance().getZhyhFileServiceURL();
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(activity);
		mOptions.setDefaultImageRes(R.drawable.np_default_marketlogo);
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(activity) + "zhyhCache");
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public MemberInfoItem getItem(int position) {
		// An empty or null list returns null instead of throwing; a position out of range on a
		// non-empty list still throws.
		if (mList == null || mList.size() == 0) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberInfoItem item = mList.get(position);

		// Inflated against the parent but not attached, so the grid's layout params apply; a new
		// view is built on each call.
		convertView = mInflater.inflate(R.layout.item_economic_observation_set, parent, false);
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_market_name);
		ImageView logoView = (ImageView) convertView.findViewById(R.id.iv_market_logo);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_market_check);

		nameView.setText(item.marketInfo.getName());
		checkBox.setChecked(item.isChecked);
		mImageLoader.displayImage(logoView, fileServiceUrl + item.marketInfo.getLogo(), mOptions);

		return convertView;
	}

	/**
	 * 设置checkBox的选中状况
	 */
	public void setCheckChanged(View view, int position) {
		// Updates the model and the given cell's checkbox directly without redrawing the grid, so
		// the view passed in must be the cell shown at that position.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_market_check);
		MemberInfoItem item = mList.get(position);
		item.isChecked = !item.isChecked;
		checkBox.setChecked(item.isChecked);
	}

	/**
	 * 设置全选
	 */
	public void setCheckedAll(boolean isCheckedAll) {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).isChecked = isCheckedAll;
		}
		// A redraw is needed here because no cell views are touched directly.
		this.notifyDataSetChanged();
	}

	/**
	 * Pairs a member with its checked flag; toString needs marketInfo to be set.
	 */
	public static class MemberInfoItem {
		public boolean isChecked = false;
		public MemberResponseVO.MemberInfo marketInfo;

		@Override
		public String toString() {
			return marketInfo.getName();
		}
	}

	@Override
	public void exchange(int dragPostion, int dropPostion) {
		MemberInfoItem dragItem = getItem(dragPostion);
		// Moving forward inserts after the target, then removes the original: dragging 0 to 2
		// turns [A,B,C,D] into [A,B,C,A,D], then [B,C,A,D]. Moving back inserts first, which
		// pushes the original one place right: dragging 3 to 1 gives [A,D,B,C,D], and removing
		// index 4 leaves [A,D,B,C].
		if (dragPostion < dropPostion) {
			mList.add(dropPostion + 1, dragItem);
			mList.remove(dragPostion);
		} else {
			mList.add(dropPostion, dragItem);
			mList.remove(dragPostion + 1);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy, so it shows later reorders and checks.
	 */
	public List<MemberInfoItem> getList() {
		return mList;
	}
	
	public void setList(List<MemberInfoItem> list) {
		// The list is kept by reference. A null list is handled by getCount and getItem but not by
		// getView or the check methods.
		this.mList = list;
		this.notifyDataSetChanged();
	}
}

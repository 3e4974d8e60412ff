/*
 * Feeds the home function grid. setList swaps in a list of items and a flag that picks where icons
 * come from, then notifies the grid. getView inflates a cell or reuses one, then fills in its icon
 * and title. Network icons go through the shared image loader: the file server address is put in
 * front of each item's logo path, and the options set a default logo resource and a separate cache
 * folder.
 */
package gnnt.MEBS.FrameWork.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

import java.util.ArrayList;

/**
 * 首页功能区的适配器：服务器给出的功能项显示其图片地址的图标，未取到时显示内置图标
 */
public class FunctionAreaAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount is 0 before setList. setList may store null, and getCount also
	 * reports 0 for that.
	 */
	private ArrayList<HomeGridViewVO> list = new ArrayList<HomeGridViewVO>();
	private LayoutInflater inflater;
	private GnntImageLoader mImageLoader;
	private ImageLoaderOptions mOptions;
	// 图标是否取自网络
	private boolean isNetImage;

	private static String CACHE_PATH = "FunctionCache";

	public FunctionAreaAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		mImageLoader = GnntImageLoader.getInstance();
		mOptions = new ImageLoaderOptions(context);
		mOptions.setDefaultImageRes(R.drawable.default_logo);
		// The cache folder is the loader's cache path with FunctionCache appended, which keeps
		// these icons apart from other cached images.
		mOptions.setCachePath(ImageLoaderOptions.getCachePath(context) + CACHE_PATH);
	}

	/**
	 * @param list 功能项
	 * @param isNetImage true 图标为网络图片（相对于文件服务器地址），false 为内置图片
	 */
	public void setList(ArrayList<HomeGridViewVO> list, boolean isNetImage) {
		// The caller's list is stored by reference, not copied, so later changes to it are seen by
		// the next getView.
		this.list = list;
		this.isNetImage = isNetImage;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused cell still holds its old icon and title, but both branches below always
		// overwrite them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_function_area, parent, false);
		}
		HomeGridViewVO vo = list.get(position);
		ImageView ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		if (isNetImage) {
			// The two strings are joined as they are, so any separator between server address and
			// logo path must already be part of one of them.
			mImageLoader.displayImage(ivLogo, MemoryData.getInstance().getZhyhFileServiceURL() + vo.getLogoURL(), mOptions);
		} else {
			ivLogo.setImageResource(vo.getDrawable());
		}
		tvTitle.setText(vo.getName());
		return convertView;
	}

	/**
	 * 一个功能项
	 */
	public static class HomeGridViewVO {
		private String name;
		// 内置图标
		private int drawable;
		// 图标地址
		private String logoURL;
		private boolean status;
		// 排序，小的在前
		private int sort;
		// 附加信息（债券专区为跳转地址）
		private String note;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getDrawable() {
			return drawable;
		}

		public void setDrawable(int drawable) {
			this.drawable = drawable;
		}

		public String getLogoURL() {
			return logoURL;
		}

		public void setLogoURL(String logoURL) {
			this.logoURL = logoURL;
		}

		public boolean getStatus() {
			return status;
		}

		public void setStatus(boolean status) {
			this.status = status;
		}

		public int getSort() {
			return sort;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public String getNote() {
			return note;
		}

		public void setNote(String note) {
			this.note = note;
		}
	}
}

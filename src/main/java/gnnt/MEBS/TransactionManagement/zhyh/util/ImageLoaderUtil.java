/*
 * Loads an image into a view from the file server, using disk caching and the default logo as a
 * placeholder.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.content.Context;
import android.widget.ImageView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

public class ImageLoaderUtil {
	public static void displayImage(Context context, ImageView SupermodelSign, String url) {
		GnntImageLoader instance = GnntImageLoader.getInstance();
		ImageLoaderOptions imageOption = new ImageLoaderOptions(context);
		imageOption.setCacheOnDisk(true);
		imageOption.setDefaultImageRes(R.drawable.t_default_logo);
		imageOption.setCachePath(ImageLoaderOptions.getCachePath(context) + "");
		// The url argument is appended directly to the file server base from MemoryData, so it
		// must be a path relative to that base.
		instance.displayImage(SupermodelSign, MemoryData.getInstance().getFileServierUrl()+url, imageOption);
	}
}

/*
 * Decodes an image from a file descriptor at reduced size in two passes: a bounds-only decode
 * reads the original size, calculateInSampleSize turns it into a power-of-two sample size, and a
 * full decode then uses it.
 */
package gnnt.MEBS.JSBridge.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * 按目标尺寸缩小图片
 */
public class ImageResizer
{
	/**
	 * 计算采样率：取 2 的幂，使缩小后的宽和高仍不小于要求的宽和高
	 * @param options 已读出 outWidth/outHeight 的解析参数
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth)
		{
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// The loop doubles while the next halving still leaves both sides at or above the
			// request. For 4000x3000 down to 1000x750, the halves are 2000x1500; the loop passes
			// at 1 and 2 and stops at 4 because 375 < 750, so it returns 4.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
			{
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 从文件描述符解析按目标尺寸缩小的图片（描述符的读取位置不变，可读两次）
	 * @param fileDescriptor
	 * @param reqWidth
	 * @param reqHeight
	 * @param options 其余解析参数（颜色格式等）
	 * @return
	 */
	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight,
			BitmapFactory.Options options)
	{
		// The caller's Options object is changed in place and ends with inJustDecodeBounds false
		// and the computed inSampleSize.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}
}

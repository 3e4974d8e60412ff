/*
 * Decodes images at reduced size. calculateInSampleSize picks a power-of-two sample size from the
 * original dimensions, and decodeSampledBitmapFromDescriptor first reads those dimensions and then
 * decodes with that sample size.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * 图片缩放工具类
 */
public class ImageResizer {

    /**
     * 计算采样率（2的幂）：在缩放后宽高都不小于要求宽高的前提下取最大值
     *
     * @param options   已读出原图宽高（outWidth/outHeight）的选项
     * @param reqWidth  要求宽度
     * @param reqHeight 要求高度
     * @return 采样率，不缩放时为1
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images already within the requested size keep sample size 1; this code never scales up.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // For a 4000x3000 image and a 1000x750 request, the halves are 2000 and 1500. Sizes 1
            // and 2 pass the test, so the size doubles to 4. Size 4 fails (500 < 1000), so 4 is
            // returned, and the decode gives 1000x750, still not smaller than the request.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 从文件描述符按要求宽高采样解码图片
     *
     * @param options 解码选项（颜色格式等），采样率由本方法计算
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth,
                                                           int reqHeight, BitmapFactory.Options options) {
        // 先只读宽高
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // bitmap, so calculateInSampleSize works from the real dimensions.
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // This must be reset before the second decode, or that decode would also return no pixels.
        // The caller's options object is left carrying both changes.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }
}

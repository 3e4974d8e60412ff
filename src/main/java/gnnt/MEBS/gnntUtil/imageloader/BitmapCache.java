/*
 * Keeps decoded bitmaps in memory under string keys and weighs each entry by its byte count, so
 * the limit is a byte budget rather than an item count.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存，按图片占用的字节数计算大小，超出时淘汰最久未用的图片
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    /**
     * @param maxBytes 最大占用字节数
     */
    public BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // A 1000x1000 ARGB_8888 bitmap counts as 4,000,000 units here, so maxBytes must also be
        // given in bytes.
        return value.getByteCount();
    }
}

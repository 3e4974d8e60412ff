/*
 * Carries the per-load settings of the image loader: whether to write images to disk, the disk
 * cache folder and a fallback image resource. The constructor fills in the cache folder from
 * getCachePath, so a new object is ready to use. Setters change only that one object.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;

import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;

/**
 * 图片加载选项
 * <p>
 * 默认：缓存到本地，缓存目录为 {@link #getCachePath(Context)}，没有默认图片（-1）。
 */
public class ImageLoaderOptions {

    /**
     * 缓存目录名
     */
    private static final String CACHE_DIR_NAME = "imageCache";

    /**
     * 是否缓存到本地
     */
    private boolean cacheOnDisk = true;

    /**
     * 本地缓存目录
     */
    private String cachePath;

    /**
     * 默认图片资源ID，-1 表示没有
     */
    private int defaultImageRes = -1;

    public ImageLoaderOptions(Context context) {
        // getCachePath always returns a concatenated string, so cachePath is non-null after
        // construction until setCachePath(null) is called.
        cachePath = getCachePath(context);
    }

    /**
     * 得到默认选项（每次返回新的对象，修改它不影响别处）
     */
    public static ImageLoaderOptions getDefaultOptions(Context context) {
        return new ImageLoaderOptions(context);
    }

    /**
     * 得到图片缓存根目录，以分隔符结尾，可直接拼接子目录名
     */
    public static String getCachePath(Context context) {
        String dir = Path.getCacheStorageDirectory(context);
        // The app cache directory is preferred; the external storage directory is used only when
        // that lookup yields null.
        if (dir == null) {
            dir = Path.getExternalStorageDirectory(context);
        }
        // With a base of "/a/cache", the result is "/a/cache/imageCache/".
        return dir + File.separator + CACHE_DIR_NAME + File.separator;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public void setCacheOnDisk(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    /**
     * 得到缓存目录，未设置缓存路径时返回null
     */
    public File getCacheDir() {
        // A null here only follows an explicit setCachePath(null), since the constructor always
        // sets a path.
        if (cachePath == null) {
            return null;
        }
        return new File(cachePath);
    }

    public int getDefaultImageRes() {
        return defaultImageRes;
    }

    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }
}

/*
 * Loads images from URLs into ImageViews through a singleton that must be initialised on the main
 * thread before any display call. displayImage first checks an in-memory bitmap cache, and on a
 * miss shows a placeholder and queues one ImageDownloaderTask per URL on a fixed thread pool.
 * Later requests for the same URL join that task as extra weak view references. Each task tries
 * the disk cache, then the network, downsamples toward 600x600, stores the result on disk and in
 * memory, and posts it back through the main-thread Handler. Views are tagged with their URL so a
 * view reused for another URL is not overwritten.
 */
package gnnt.MEBS.gnntUtil.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载器
 */
public class GnntImageLoader {

    /**
     * 最大任务数
     */
    private static final int MAX_TASK_COUNT = 1000;

    /**
     * 存活时间
     */
    private static final int KEEP_ALIVE_TIME = 2;

    /**
     * 可用CPU核心数
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 核心线程数：CPU核心数+1
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    /**
     * Equal to the core size, so the pool never grows past CPU_COUNT + 1 threads; with 4 cores
     * that is 5 workers, and further tasks wait in the bounded queue.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT + 1;


    /**
     * One twelfth of the VM's maximum heap, passed to BitmapCache as its capacity; for example a
     * 192 MiB heap gives 16 MiB (16777216).
     */
    private static final int MAX_MEMORY_SIZE;

    private static final String TAG = "DownloaderThread";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile GnntImageLoader sInstance;

    /**
     * Keyed by URL and holds the task currently running or queued for it; an entry is added in
     * displayImage and removed when the task ends, so each URL has at most one download at a time.
     */
    private Map<String, ImageDownloaderTask<ImageView>> mLoadMap;
    private Handler mMainHandler;
    private Context mContext;
    /**
     * Set only at the end of init; displayImage and getCacheBitmap do nothing until it is true.
     */
    private boolean isInit = false;

    private BitmapCache mCacheMap;
    private ThreadPoolExecutor mThreadPoolExecutor;
    private ImageLoaderOptions mDefaultOptions;

    private BlockingQueue<Runnable> mBlockingDeque;

    static {
        MAX_MEMORY_SIZE = (int) (Runtime.getRuntime().maxMemory() / 12);
    }

    /**
     * Serialises opening, writing and deleting cache files across pool threads, so one task does
     * not open an image file while another is still writing it.
     */
    private final Object mDiskCacheLock = new Object();

    private GnntImageLoader() {

    }

    /**
     * 初始化图片加载器
     */
    public void init(Context context) {
        // The Handler created below binds to the calling thread's Looper, and downloaded bitmaps
        // are posted to it to touch views, so any other thread is refused here with a logged stack
        // trace.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new IllegalArgumentException("必须在主线程初始化图片加载");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }
        }
        mMainHandler = new Handler();
        // Calling init again shuts down the old pool, drops its pending tasks and empties the
        // memory cache before new ones are built.
        if (mThreadPoolExecutor != null && !mThreadPoolExecutor.isShutdown()) {
            stopThread();
            clearMemoryCache();
        }
        mContext = context.getApplicationContext();
        // Bounded at MAX_TASK_COUNT; once 1000 tasks are waiting, execute throws a
        // RejectedExecutionException, which displayImage catches.
        mBlockingDeque = new LinkedBlockingDeque<>(MAX_TASK_COUNT);
        mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, mBlockingDeque);
        mLoadMap = Collections.synchronizedMap(new HashMap<String, ImageDownloaderTask<ImageView>>());
        mCacheMap = new BitmapCache(MAX_MEMORY_SIZE);

        mDefaultOptions = ImageLoaderOptions.getDefaultOptions(mContext);

        GnntLog.d(TAG, "ImageLoader init completed, CORE_POOL_SIZE is " + CORE_POOL_SIZE + ", Memory size is " +
                MAX_MEMORY_SIZE);
        isInit = true;
    }

    /**
     * 获取图片加载器单例对象
     *
     * @return 单例
     */
    public static GnntImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (GnntImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new GnntImageLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses the options captured in init; before init they are null, but the isInit check in the
     * overload returns first.
     */
    public void displayImage(ImageView view, String imgUrl) {
        displayImage(view, imgUrl,mDefaultOptions);
    }
    /**
     * A default image resource of -1 means none was set, and the dark grey system colour is used
     * as the placeholder instead.
     */
    public void displayImage(ImageView view, String imgUrl,ImageLoaderOptions options ) {
        if (!isInit) {
            GnntLog.e(TAG, "图片加载器还未初始化，请先初始化");
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            if (options.getDefaultImageRes() == -1) {
                view.setImageResource(android.R.color.darker_gray);
            } else {
                view.setImageResource(options.getDefaultImageRes());
            }
            return;
        }
        Bitmap cache = mCacheMap.get(imgUrl);
        // The tag marks which URL this view currently wants; a finished task applies its bitmap
        // only to views whose tag still equals its URL.
        view.setTag(imgUrl);
        if (cache != null) {
            view.setImageBitmap(cache);
        } else {
            if (options.getDefaultImageRes() == -1) {
                view.setImageResource(android.R.color.darker_gray);
            } else {
                view.setImageResource(options.getDefaultImageRes());
            }
            // A second request for a URL already loading does not start another download; the view
            // is added as a token of the existing task instead. The check and the put are two
            // separate calls on the synchronized map.
            if (!mLoadMap.containsKey(imgUrl)) {
                ImageDownloaderTask<ImageView> task = new ImageDownloaderTask<>(view, imgUrl,options);
                mLoadMap.put(imgUrl, task);
                try {
                    mThreadPoolExecutor.execute(task);
                } catch (Exception e) {
                    GnntLog.w(TAG, "execute task error:" + e.getMessage());
                    // Removing the entry after a rejected execute lets a later displayImage call
                    // for this URL try again.
                    mLoadMap.remove(imgUrl);
                }
            } else {
                ImageDownloaderTask<ImageView> task = mLoadMap.get(imgUrl);
                if (task != null) {
                    task.addToken(view);
                }
            }
        }

    }

    /**
     * Returns a new RGB_565 copy of the cached bitmap instead of the cached object itself, or null
     * when nothing is cached or the cached bitmap is recycled.
     */
    public Bitmap getCacheBitmap(String url) {
        if (!isInit) {
            GnntLog.e(TAG, "图片加载器还未初始化，请先初始化");
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap cache = mCacheMap.get(url);
        Bitmap bitmap = null;
        if (cache != null && !cache.isRecycled()) {
            bitmap = Bitmap.createBitmap(cache.getWidth(), cache.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // RGB_565 has no alpha channel, so the copy is filled white first and transparent
            // pixels of the cached image come out white.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(cache, 0, 0, new Paint());
        }
        return bitmap;
    }

    public void clearMemoryCache() {
        if (mCacheMap != null) {
            mCacheMap.evictAll();
        }
    }

    /**
     * shutdownNow interrupts running tasks and clearing the queue discards waiting ones; any
     * exception, including a pool that was never created, is swallowed.
     */
    public void stopThread() {
        try {
            mThreadPoolExecutor.shutdownNow();
            mBlockingDeque.clear();
            mLoadMap.clear();
        } catch (Exception e) {
        }
    }

    /**
     * After this, getInstance builds a fresh object whose isInit is false, so init must be called
     * again before images can be shown.
     */
    public static void destroy(){
        if (sInstance != null) {
            sInstance.mContext = null;
            sInstance.clearMemoryCache();
            sInstance.stopThread();
            sInstance = null;
        }
    }


    /**
     * 图片下载的线程类
     */
    public class ImageDownloaderTask<Token extends ImageView> implements Runnable {
        /**
         * Timeouts in milliseconds for the HTTP connection: 5 s to connect and 20 s between reads.
         */
        private static final int CONNECT_TIMEOUT = 5 * 1000;
        private static final int READ_TIMEOUT = 20 * 1000;
        private static final int MAX_WIDTH = 600;
        private static final int MAX_HEIGHT = 600;

        /**
         * Characters Uri.encode leaves untouched so that the scheme, host, path separators, query
         * and existing percent escapes survive encoding.
         */
        protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

        private String mUrl;
        /**
         * Weak references let views that are gone be collected while a download is still running;
         * a cleared reference is skipped when the result is delivered.
         */
        private Set<WeakReference<Token>> mTokenSet;
        private ImageLoaderOptions mOptions;

        public ImageDownloaderTask(Token token, String url, ImageLoaderOptions options) {
            WeakReference<Token> weakReference = new WeakReference<>(token);
            mTokenSet = new HashSet<>();
            mTokenSet.add(weakReference);
            this.mUrl = url;
            this.mOptions = options;
            if(this.mOptions==null){
                mOptions = ImageLoaderOptions.getDefaultOptions(mContext);
            }
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            InputStream is = getStreamFromFile(mUrl);
            if (is == null) {
                GnntLog.i(TAG, "从网络下载图片:" + mUrl);
                is = getStreamFromNetwork(mUrl);
                if (is != null) {
                    bitmap = parseNetWorkStreamToBitmap(is, mUrl);
                    if (mOptions.isCacheOnDisk()) {
                        saveBitmapToFile(bitmap, mUrl);
                    }
                }
            } else {
                bitmap = parseFileStreamToBitmap((FileInputStream) is);
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }


            if (bitmap != null) {
                mCacheMap.put(mUrl, bitmap);
                if (mMainHandler != null) {
                    final Bitmap mBitmap = bitmap;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mBitmap != null) {
                                for (WeakReference<Token> v : mTokenSet) {
                                    Token iv = v.get();
                                    if (iv != null && mUrl.equals(iv.getTag())) {
                                        iv.setImageBitmap(mBitmap);
                                    }
                                }

                            }
                        }
                    });
                }
            }
            // Runs whether or not decoding succeeded, so a failed URL is not stuck in mLoadMap and
            // can be requested again.
            mLoadMap.remove(mUrl);
        }


        /**
         * Two-pass decode: the first pass reads only the image size, and the second decodes with
         * the sample size ImageResizer picks for a 600x600 bound. Returns null on any failure and
         * always closes the stream it ends with.
         */
        public Bitmap parseNetWorkStreamToBitmap(InputStream in, String imgName) {
            Bitmap bitmap = null;
            try {

                //第一次解析将inJustDecodeBounds设置为true，来获取图片大小
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This bounds-only pass consumes the stream, so resetStream must rewind it or
                // fetch it again before the real decode.
                BitmapFactory.decodeStream(in, null, options);
                in = resetStream(in, imgName);
                //second decode
                options.inSampleSize = ImageResizer.calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);

                //解析图片
                options.inJustDecodeBounds = false;
                // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory
                // each cached bitmap needs.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                bitmap = BitmapFactory.decodeStream(in, null, options);

            } catch (Exception e) {
                GnntLog.w(TAG, "解析流失败:" + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            return bitmap;
        }

        public Bitmap parseFileStreamToBitmap(FileInputStream in) {
            Bitmap bitmap = null;
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // Passes the file descriptor rather than the stream to ImageResizer, which does
                // the sizing and sampling for the 600x600 bound.
                FileDescriptor fd = in.getFD();
                bitmap = ImageResizer.decodeSampledBitmapFromDescriptor(
                        fd, MAX_WIDTH, MAX_HEIGHT, options);
            } catch (Exception e) {
                GnntLog.w(TAG, "解析流失败:" + e.getMessage());
            }
            return bitmap;
        }

        /**
         * 从网络获取流
         */
        public InputStream getStreamFromNetwork(String urlString) {
            // Returns null when the connection could not be created or opening its input failed,
            // for example on a non-success HTTP status or a timeout; run then yields no bitmap.
            HttpURLConnection conn = createConnection(urlString);
            InputStream is = null;
            if (conn != null) {
                try {
                    is = conn.getInputStream();
                } catch (Exception e) {
                    GnntLog.w(TAG, "读取流失败:" + e.getMessage());
                }
            }
            return is;
        }

        /**
         * 从本地文件获取流
         */
        public InputStream getStreamFromFile(String urlString) {
            synchronized (mDiskCacheLock) {
                InputStream is = null;
                // With disk caching off this returns null at once, and run goes to the network.
                if (mOptions.isCacheOnDisk()) {
                    String imgName = getImageNameByUrl(urlString);
                    File cacheDir = mOptions.getCacheDir();
                    // An empty file name happens when the URL ends with "/"; such URLs are never
                    // read from or written to disk.
                    if (TextUtils.isEmpty(imgName) || cacheDir == null) {
                        return null;
                    }
                    if (cacheDir.exists()) {
                        File imageFile = new File(cacheDir, imgName);
                        if (imageFile.exists()) {
                            try {
                                is = new FileInputStream(imageFile);
                                GnntLog.i(TAG, "读取本地缓存图片:" + urlString);
                            } catch (Exception e) {
                                GnntLog.w(TAG, "读取图片失败:" + e.getMessage());
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException ex) {
                                    }
                                }
                            }
                        }

                    } else {
                        return null;
                    }
                }
                return is;
            }
        }


        /**
         * Copies the raw bytes to the cache file in 1 KB chunks and closes both the input and
         * output streams whatever the outcome.
         */
        protected void saveStreamToFile(InputStream is, String urlString) {


            synchronized (mDiskCacheLock) {
                if (!mOptions.isCacheOnDisk() || is == null) {
                    return;
                }
                String imgName = getImageNameByUrl(urlString);
                File cacheDir = mOptions.getCacheDir();
                if (TextUtils.isEmpty(imgName) || cacheDir == null) {
                    return;
                }
                // The cache directory is created on first write; if mkdirs fails nothing is
                // written.
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        GnntLog.w(TAG, "创建缓存目录失败:" + urlString + "--");
                        return;
                    }
                }

                FileOutputStream fos = null;

                try {

                    File imgFile = new File(cacheDir, imgName);

                    fos = new FileOutputStream(imgFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }

                    GnntLog.i(TAG, "缓存图片到:" + imgFile.getAbsolutePath());
                } catch (Exception e) {
                    GnntLog.w(TAG, "缓存图片到本地失败:" + urlString + "--" + e.getMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {

                        }
                    }
                }

            }


        }

        /**
         * Overwrites the cache file for the URL with the decoded, already downsampled bitmap, so
         * later disk reads load this smaller image rather than the original bytes.
         */
        protected void saveBitmapToFile(Bitmap bitmap, String urlString) {
            synchronized (mDiskCacheLock) {
                if (!mOptions.isCacheOnDisk() || bitmap == null) {
                    return;
                }
                String imgName = getImageNameByUrl(urlString);
                File cacheDir = mOptions.getCacheDir();
                if (TextUtils.isEmpty(imgName) || cacheDir == null) {
                    return;
                }
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        GnntLog.w(TAG, "创建缓存目录失败:" + urlString + "--");
                        return;
                    }
                }

                FileOutputStream out = null;

                try {

                    File imgFile = new File(cacheDir, imgName);
                    if (imgFile.exists()) {
                        // The old file is deleted before the new one is written, so a stale image
                        // for the same name does not remain.
                        imgFile.delete();
                    }
                    out = new FileOutputStream(imgFile);

                    // PNG is lossless, so Android ignores the quality value 90 here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    GnntLog.i(TAG, "缓存图片到本地:" + urlString);
                } catch (IOException e) {
                    GnntLog.w(TAG, "缓存图片到本地失败:" + urlString + "--" + e.getMessage());
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }

        }


        /**
         * Rewinds the stream when it supports mark/reset; otherwise, or if reset fails, it closes
         * the stream and opens a new network connection to mUrl, so the image is downloaded a
         * second time. The path argument is not used.
         */
        protected InputStream resetStream(InputStream in, String path) throws IOException {
            if (in.markSupported()) {
                try {
                    in.reset();
                    return in;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                in.close();
            } catch (Exception e) {
            }
            return getStreamFromNetwork(mUrl);
        }

        protected HttpURLConnection createConnection(String url) {
            HttpURLConnection conn = null;
            try {
                String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
                URL mURL = new URL(encodedUrl);
                conn = (HttpURLConnection) mURL.openConnection();
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
            } catch (Exception e) {
                GnntLog.w(TAG, "创建请求连接失败:" + url + "--" + e.getMessage());
            }
            return conn;
        }

        /**
         * Builds the cache file name from the last path segment prefixed by the hex of the full
         * URL's hashCode. For example, ".../img/p.png" gives "<hex hash>_p.png", so equal file
         * names from different URLs usually do not collide. It returns null for an empty URL and
         * an empty name when the URL ends with "/".
         */
        protected String getImageNameByUrl(String urlString) {
            if (!TextUtils.isEmpty(urlString)) {
                String name = urlString.substring(urlString.lastIndexOf("/") + 1);
                return TextUtils.isEmpty(name) ? name : Integer.toHexString(urlString.hashCode()) + "_" + name;
            }
            return null;
        }

        /**
         * Called from displayImage when the URL is already loading. WeakReference does not
         * override equals, so adding the same view twice stores two entries, and that view simply
         * gets the bitmap twice.
         */
        public void addToken(Token token) {
            WeakReference<Token> weakReference = new WeakReference<>(token);
            mTokenSet.add(weakReference);
        }

    }


}

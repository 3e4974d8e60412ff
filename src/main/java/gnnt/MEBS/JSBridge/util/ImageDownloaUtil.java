/*
 * Downloads images over HTTP(S), decodes them scaled down for a 600x600 bound in RGB_565, and
 * saves bitmaps either to a file or to the media store. parseUrlToBitmap chains
 * getStreamFromNetwork into parseNetWorkStreamToBitmap. That method decodes twice: first the
 * bounds only, then the pixels at the computed sample size. Between the two passes it resets the
 * stream, or, when that is not possible, closes it and downloads the image again. Failures are
 * logged and surface as null return values.
 */
package gnnt.MEBS.JSBridge.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloaUtil
{
	public static final String TAG = "ImageLoader";
	/**
	 * Bounds passed to ImageResizer when choosing the sample size for both network and file
	 * decodes.
	 */
	private static final int MAX_WIDTH = 600;
	private static final int MAX_HEIGHT = 600;
	/**
	 * Connect and read timeouts for HttpURLConnection, in milliseconds.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 20000;
	
	/**
	 * 从网络下载图片并做压缩处理
	 * @param imageUrl
	 * @return
	 */
	public static Bitmap parseUrlToBitmap(String imageUrl)
	{
		Bitmap bmp = null;
		// The stream is null when the connection or the request fails; parsing then ends up in its
		// catch block, because resetStream calls a method on the null stream, so the result is
		// null.
		InputStream stream = getStreamFromNetwork(imageUrl);
		bmp = parseNetWorkStreamToBitmap(stream, imageUrl);
		return bmp;
	}
	
	/**
	 * 保存图片到本地相册
	 * @param context
	 * @param bitmap
	 * @param title
	 */
	@SuppressWarnings("deprecation")
	public static void saveBitmapToPhoto(Context context, Bitmap bitmap, String title)
	{
		ContentResolver cr = context.getContentResolver();
		// The image is inserted with the title "temp" and an empty description.
		MediaStore.Images.Media.insertImage(cr, bitmap, "temp", "");
	}
	
	/**
	 * 将网络返回的抓图压缩处理
	 * @param stream
	 * @param imageUrl 网络请求的url
	 * @return
	 */
	public static Bitmap parseNetWorkStreamToBitmap(InputStream stream, String imageUrl)
	{
		Bitmap bitmap = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass only reads the image dimensions into options, without allocating
			// pixels, but it consumes bytes from the stream.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(stream, null, options);
			//重置流，不然第二次读取不到数据
			stream = resetStream(stream, imageUrl);
			// The sample size is worked out from the dimensions just measured.
			options.inSampleSize = ImageResizer.calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
			options.inJustDecodeBounds = false;
			// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		} catch (Exception e)
		{
			Log.w(TAG, "解析流失败:" + e.getMessage());
		} finally
		{
			// This closes whichever stream is current, which may be the re-downloaded one.
			if (stream != null)
			{
				try
				{
					stream.close();
				} catch (IOException ignore)
				{
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 将本地保存图片按要求压缩
	 * @param stream
	 * @return
	 */
	public static Bitmap parseFileStreamToBitmap(FileInputStream stream)
	{
		Bitmap bitmap = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			// The decode reads through the file descriptor; the stream is not closed here, so the
			// caller still owns it.
			bitmap = ImageResizer.decodeSampledBitmapFromDescriptor(stream.getFD(), MAX_WIDTH, MAX_HEIGHT, options);
		} catch (Exception e)
		{
			Log.w(TAG, "解析流失败:" + e.getMessage());
		}
		return bitmap;
	}
	
	/**
	 * 从网络下载抓图
	 * @param imageUrl
	 * @return
	 */
	public static InputStream getStreamFromNetwork(String imageUrl)
	{
		InputStream stream = null;
		HttpURLConnection conn = createConnection(imageUrl);
		if (conn != null)
		{
			try
			{
				// getInputStream sends the request, so a network failure or an HTTP error status
				// is logged here and null is returned.
				stream = conn.getInputStream();
			} catch (Exception e)
			{
				Log.w(TAG, "读取流失败:" + e.getMessage());
			}
		}
		return stream;
	}
	
	/**
	 * 将图片保存在指定目录中
	 * @param bitmap
	 * @param url
	 * @param path
	 * @return 返回图片保存在本地的路径
	 */
    public static String saveBitmapToFile(Bitmap bitmap, String url, String path)
    {
        String savedPath = null;
        FileOutputStream fos = null;
        if (bitmap != null)
        {
            String fileName = getImageNameByUrl(url);
            File parentDir = new File(path);
            if (!TextUtils.isEmpty(fileName))
            {
                if (parentDir.exists()
                        || parentDir.mkdirs())
                {
                    try
                    {
                        File file = new File(parentDir, fileName);
                        if (file.exists())
                        {
                            // An existing file with the same name is replaced.
                            file.delete();
                        }
                        fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 90 has no effect here.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                        savedPath = file.getPath();
                        Log.i(TAG, "缓存图片到本地:" + url);
                    } catch (IOException e)
                    {
                        Log.w(TAG, "缓存图片到本地失败:" + url + "--" + e.getMessage());
                    } finally
                    {
                        if (fos != null)
                        {
                            try
                            {
                                fos.close();
                            } catch (IOException e)
                            {
                            }
                        }
                    }
                }
                else
                {
                    Log.w(TAG, "创建缓存目录失败:" + url + "--");
                }
            }
        }
        return savedPath;
    }

    /**
     * 重置流
     * @param stream
     * @param imageUrl
     * @return
     */
    protected static InputStream resetStream(InputStream stream, String imageUrl) throws IOException
    {
        // Only streams that support mark/reset can be rewound; otherwise the stream is closed and
        // the image is fetched again with a second request.
        if (stream.markSupported())
        {
            try
            {
                stream.reset();
                return stream;
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            stream.close();
        } catch (final Exception ignore)
        {

        }
        // The second download can return null, and the caller's decode then yields null.
        return getStreamFromNetwork(imageUrl);
    }

    /**
     * 创建http连接
     * @param imageUrl
     * @return
     */
    protected static HttpURLConnection createConnection(String imageUrl)
    {
        HttpURLConnection conn = null;
        try
        {
            // A malformed URL throws here; the error is logged and null is returned.
            URL url = new URL(imageUrl);
            // https 连接使用系统默认的证书和主机名校验
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
        } catch (Exception e)
        {
            Log.w(TAG, "创建请求连接失败:" + imageUrl + "--" + e.getMessage());
        }
        return conn;
    }

    /**
     * 从url路径获取图片名称
     * @param url
     * @return
     */
    protected static String getImageNameByUrl(String url)
    {
        String name = null;
        if (!TextUtils.isEmpty(url))
        {
            // With no '/', lastIndexOf gives -1, so the whole URL becomes the name; a query string
            // is kept, so "x/a.png?v=1" gives "a.png?v=1".
            name = url.substring(url.lastIndexOf("/") + 1);
        }
        return name;
    }

	//常用的URI字符
	protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
	

	
}

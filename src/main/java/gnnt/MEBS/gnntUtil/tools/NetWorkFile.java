/*
 * Caches remote files in the app's cache folder and hands them back as Drawables, streams or File
 * handles. Images live flat in <cache>/images under a name built by getImageNameByUrl, while
 * history files live under <cache>/KLineHistory in folders that mirror the URL's path. Each lookup
 * picks the internal cache first and the external cache second, builds the target File, and
 * rejects it through isInsideDir unless it lies strictly inside the base folder. Only then does it
 * download with downloadFile, and only when the file is missing; a cached file is reused as is.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

public class NetWorkFile {
	private static String tag = "gnnt.MEBS.gnntUtil.tools.NetWorkFile";

	public static final String KLINE_HISTORY_CACHE_FOLDER = "/KLineHistory";

	/**
	 * 获取指定URL的图片
	 * 
	 * @param ctx
	 * @param url
	 * @return
	 */
	public static Drawable getDrawable(Context ctx, String url) {
		if (null == url || url.length() == 0)
			return null;
		Drawable drawable = null;
		String imageName = "";
		if (null != url && url.length() != 0)
			imageName = getImageNameByUrl(url);
		// Starts true so an already cached file goes straight to decoding; downloadFile catches
		// its own errors and reports failure by returning false.
		boolean bDownloadResult = true;
		String cacheDir = Path.getCacheStorageDirectory(ctx);
		if (null == cacheDir)
			cacheDir = Path.getExternalStorageDirectory(ctx);
		if (null == cacheDir)
			return null;
		String imagePath = cacheDir + "/images/";
		GnntLog.d(tag, "imagePath=" + imagePath);
		GnntLog.d(tag, "fileName=" + imageName);
		File file = new File(imagePath, imageName);
		// Also stops URLs ending in a slash: the name is then empty, the File is the images folder
		// itself, and its canonical path lacks the trailing separator isInsideDir requires.
		if (!isInsideDir(new File(imagePath), file))
			return null;
		if (!file.exists()) {
			try {
				bDownloadResult = downloadFile(url, imagePath, imageName);
				GnntLog.d(tag, "download image");
			} catch (Exception e) {
				GnntLog.e(tag,
						"download image fail,fail cause:" + e.getMessage());
			}
		}
		if (bDownloadResult)
			drawable = Drawable.createFromPath(file.toString());
		// A failed decode deletes the file, so a broken download is fetched again on the next
		// call.
		if (drawable == null) {
			GnntLog.d(tag, "drawable is null");
			if (file.exists())
				file.delete();
		} else {
			Log.d("test", "not null drawable");
			GnntLog.d(tag, "drawable is not null");
		}
		return drawable;
	}

	/**
	 * 判断指定URL的图片是否已缓存
	 * 
	 * @param ctx
	 * @param url
	 * @return
	 */
	public static boolean isImageExist(Context ctx, String url) {
		if (null == url || url.length() == 0)
			return false;
		String imageName = "";
		if (null != url && url.length() != 0)
			imageName = getImageNameByUrl(url);
		String cacheDir = Path.getCacheStorageDirectory(ctx);
		if (null == cacheDir)
			cacheDir = Path.getExternalStorageDirectory(ctx);
		if (null == cacheDir)
			return false;
		String imagePath = cacheDir + "/images/";
		GnntLog.d(tag, "imagePath=" + imagePath);
		GnntLog.d(tag, "fileName=" + imageName);
		File file = new File(imagePath, imageName);
		if (!isInsideDir(new File(imagePath), file))
			return false;
		// Checks existence only; the file is not decoded, so a corrupt cached file still counts.
		if (!file.exists()) {
			return false;
		}
		return true;
	}

	/**
	 * The name of a URL's image in images/: its last segment after the hash of the whole URL, so
	 * two URLs that end alike do not share one file.
	 */
	private static String getImageNameByUrl(String url) {
		String name = url.substring(url.lastIndexOf("/") + 1);
		return name.length() == 0 ? name : Integer.toHexString(url.hashCode()) + "_" + name;
	}

	/**
	 * 获取指定URL在本地缓存的图片
	 * 
	 * @param ctx
	 * @param url
	 * @return
	 */
	public static Drawable getLocalImage(Context ctx, String url) {
		if (null == url || url.length() == 0)
			return null;
		String imageName = "";
		if (null != url && url.length() != 0)
			imageName = getImageNameByUrl(url);
		String cacheDir = Path.getCacheStorageDirectory(ctx);
		if (null == cacheDir)
			cacheDir = Path.getExternalStorageDirectory(ctx);
		if (null == cacheDir)
			return null;
		String imagePath = cacheDir + "/images/";
		GnntLog.d(tag, "imagePath=" + imagePath);
		GnntLog.d(tag, "fileName=" + imageName);
		File file = new File(imagePath, imageName);
		if (!isInsideDir(new File(imagePath), file))
			return null;
		// No download here; createFromPath yields null when the file is missing or cannot be
		// decoded.
		Drawable drawable = Drawable.createFromPath(file.toString());
		if (drawable != null) {
			return drawable;
		}
		return null;
	}
	
	/**
	 * 获取指定URL的流
	 * 
	 * @param ctx
	 * @param url
	 * @return
	 */
	public static InputStream getNetWorkCacheFileInputStream(Context ctx,
			String url) throws MalformedURLException, FileNotFoundException,
			Exception {
		if (null == url || url.length() == 0)
			return null;
		FileInputStream stream = null;
		String fileName = "";
		if (null != url && url.length() != 0)
			fileName = url.substring(url.lastIndexOf("/") + 1);
		URL tempUrl = new URL(url);
		boolean bDownloadResult = true;
		String cacheDir = Path.getCacheStorageDirectory(ctx);
		if (null == cacheDir)
			cacheDir = Path.getExternalStorageDirectory(ctx);
		if (null == cacheDir)
			return null;
		String savePath = cacheDir + KLINE_HISTORY_CACHE_FOLDER
				+ tempUrl.getPath().substring(0, tempUrl.getPath().length() - fileName.length());
		GnntLog.d(tag, "savePath=" + savePath);
		GnntLog.d(tag, "fileName=" + fileName);
		File file = new File(savePath, fileName);
		// Checked against the KLineHistory root, since a path with .. segments could resolve
		// outside it.
		if (!isInsideDir(new File(cacheDir + KLINE_HISTORY_CACHE_FOLDER), file))
			return null;
		if (!file.exists()) {
			try {
				bDownloadResult = downloadFile(url, savePath, fileName);
				GnntLog.d(tag, "download file");
			} catch (Exception e) {
				GnntLog.e(tag,
						"download file fail,fail cause:" + e.getMessage());
			}
		}
		// Unlike the image methods, a failed download is reported by throwing rather than by a
		// null return.
		if(!bDownloadResult)//如果下载历史数据失败，则抛出异常
			throw new Exception("10086");
		
		if (bDownloadResult){
			// The caller owns this stream and must close it.
			stream = new FileInputStream(file);
		}
		return stream;
	}
	
	
	/**
	 * 获取指定URL对应的缓存文件
	 * 
	 * @param ctx
	 * @param url
	 * @return
	 */
	public static File getCacheHistoryFileByUrl(Context ctx,String url) throws MalformedURLException{
		if (null == url || url.length() == 0)
			return null;
		String fileName = "";
		if (null != url && url.length() != 0)
			fileName = url.substring(url.lastIndexOf("/") + 1);
		URL tempUrl = new URL(url);
		String cacheDir = Path.getCacheStorageDirectory(ctx);
		if (null == cacheDir)
			cacheDir = Path.getExternalStorageDirectory(ctx);
		if (null == cacheDir)
			return null;
		String savePath = cacheDir + KLINE_HISTORY_CACHE_FOLDER
				+ tempUrl.getPath().substring(0, tempUrl.getPath().length() - fileName.length());
		GnntLog.d(tag, "savePath=" + savePath);
		GnntLog.d(tag, "fileName=" + fileName);
		// Same path rules as getNetWorkCacheFileInputStream but without downloading, so the
		// returned file may not exist yet.
		File file = new File(savePath, fileName);
		if (!isInsideDir(new File(cacheDir + KLINE_HISTORY_CACHE_FOLDER), file))
			return null;
		return file;
	}

	/**
	 * 根据传入的地址下载文件
	 * 
	 * @param urlPath
	 *            文件地址
	 * @param saveDir
	 *            保存的目录
	 * @param filename
	 *            保存的名字
	 * @return
	 */
	public static boolean downloadFile(String urlPath, String saveDir,
			String filename) {
		boolean bResult = true;
		InputStream input = null;
		FileOutputStream output = null;
		File file = null;
		try {
			// 得到URL对象
			URL url = new URL(urlPath);
			// 得到连接对象
			HttpURLConnection connt = (HttpURLConnection) url.openConnection();
			if (url.getProtocol().toLowerCase().equals("https")) {
				connt = (HttpsURLConnection) url.openConnection();
			} else {
				connt = (HttpURLConnection) url.openConnection();
			}
			// 获得输入流
			input = connt.getInputStream();
			// 本地文件
			file = new File(saveDir, filename);
			// Any old copy is removed before writing; a missing parent folder chain is created
			// with mkdirs.
			if (file.exists())
				file.delete();
			else if (!file.getParentFile().exists())// 父文件夹不存在则创建
				file.getParentFile().mkdirs();
			// 得到输出流
			output = new FileOutputStream(file);
			// 读取
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
		} catch (Exception e) {
			bResult = false;
			GnntLog.e(tag, "downloadFile fail,fail cause:" + e.getMessage());
			// A partial file is removed because callers treat an existing file as a complete
			// cached copy and skip the download.
			if (file != null && file.exists()) {
				file.delete();
			}
		} finally {
			if (input != null){
				try {
					input.close();
				} catch (IOException eClose) {
					GnntLog.w(tag, "downloadFile close stream fail,fail cause:" + eClose.getMessage());
				}
			}
			if (output != null){
				try {
					output.close();
				} catch (IOException eClose) {
					GnntLog.w(tag, "downloadFile close stream fail,fail cause:" + eClose.getMessage());
				}
			}
		}
		// True only when the whole body was copied; failures while closing are logged as warnings
		// and do not change it.
		return bResult;
	}

	/**
	 * Depth first: children are deleted before their folder, their results are ignored, and the
	 * return value is that of deleting f. A path that is neither file nor folder, such as a
	 * missing one, gives false.
	 */
	public static boolean deleteFile(File f) {
		if (f.isFile()) {
			return f.delete();
		} else if (f.isDirectory()) {
			File[] listFiles = f.listFiles();
			if (listFiles != null && listFiles.length != 0) {
				for (int i = 0; i < listFiles.length; i++) {
					deleteFile(listFiles[i]);
				}
				return f.delete();
			} else {
				return f.delete();
			}
		}
		return false;
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			// Canonical paths resolve .. and symbolic links, and the appended separator rejects
			// both the base itself and siblings that share its prefix: with base /c/images, both
			// /c/images2/x and /c/images/../x fail.
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public static class TrustAnyTrustManager implements X509TrustManager {

		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[] {};
		}
	}

	public static class TrustAnyHostnameVerifier implements HostnameVerifier {

		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}
}

/*
 * AsyncTask that saves the file behind the URL given as params[0] into downLoadPath, replacing any
 * file with the same name, and reports each stage to a ZyhUpdateCallback on the UI thread. The
 * flow is onPreExecute, then doInBackground on a worker thread publishing integer percentages,
 * then onPostExecute with the Boolean result. Unlike UpdateTask, the file name is derived only
 * after the connection has been opened.
 */
package gnnt.MEBS.FrameWork.zhyh.task;

import android.os.AsyncTask;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 更新任务
 */
public class ZyhUpdateTask extends AsyncTask<String, Integer, Boolean> {

	private String tag = getClass().getName();
	private ZyhUpdateCallback updateCallback;
	private String downLoadPath;


	public ZyhUpdateTask(String downLoadPath, ZyhUpdateCallback updateCallback) {
		this.updateCallback = updateCallback;
		this.downLoadPath = downLoadPath;
	}


	@Override
	protected Boolean doInBackground(String... params) {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		try {
			String reqUrl = params[0];
			URL url = new URL(reqUrl);
			HttpURLConnection con;
			if (url.getProtocol().toLowerCase().equals("https")) {
				// Null key and trust manager arguments select JSSE's default managers; hostname
				// checks use HttpsURLConnection's default verifier.
				SSLContext sc = SSLContext.getInstance("SSL");
				sc.init(null, null,
						new SecureRandom());
				con = (HttpsURLConnection) url.openConnection();
				((HttpsURLConnection) con).setSSLSocketFactory(sc.getSocketFactory());
				((HttpsURLConnection) con).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			} else {
				con = (HttpURLConnection) url.openConnection();
			}
			// Content length is -1 when the server does not send one, so progress values then go
			// negative.
			int fileSizes = con.getContentLength();
			inputStream = con.getInputStream();
			// The name is everything after the last slash, e.g. "x/y/z.zip" gives "z.zip".
			String fileFullName = reqUrl.substring(reqUrl.lastIndexOf("/") + 1);
			File file = new File(downLoadPath, fileFullName);
			// An existing file is deleted first; parent directories are created only when the file
			// is absent.
			if (file.exists()) {// 判断这个文件是否存在
				file.delete();// 如果存在就删除掉原来的文件
			} else if (!file.getParentFile().exists()) {// 如果文件的父目录不存在
				// 创建文件的父目录
				file.getParentFile().mkdirs();
			}
			outputStream = new FileOutputStream(file);

			// Data is copied in 128-byte chunks, with progress published after each chunk.
			byte[] buffer = new byte[128];
			int readLenthCount = 0;
			int length = -1;
			while ((length = inputStream.read(buffer)) != -1) {
				readLenthCount = readLenthCount + length;
				outputStream.write(buffer, 0, length);
				// Example: 50,000 of 200,000 bytes gives 0.25 and publishes 25.
				float progressV = (float) readLenthCount / (float) fileSizes;
				publishProgress((int) (progressV * 100));
			}
			// True means the input reached end of stream.
			return true;
		} catch (Exception e) {
			// Any exception, including an unreadable URL, turns into false after logging; a
			// partial file is left in place.
			GnntLog.e(tag, "downloadFile fail,fail cause:" + e.getMessage());

			return false;
		} finally {
			// Both streams are closed whether or not the download succeeded; close failures only
			// produce a warning.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e1) {
					GnntLog.w(tag, "downloadFile close stream fail,fail cause:" + e1.getMessage());
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e1) {
					GnntLog.w(tag, "downloadFile close stream fail,fail cause:" + e1.getMessage());
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		updateCallback.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		updateCallback.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Only the first value is passed on, matching the single value sent by publishProgress.
		updateCallback.onProgressUpdate(values[0]);
	}

	/**
	 * 结果回调
	 */
	public interface ZyhUpdateCallback {
		/**
		 * Receives doInBackground's result on the UI thread.
		 */
		void onPostExecute(Boolean result);

		void onPreExecute();

		void onProgressUpdate(int values);
	}

}

/*
 * Keeps an application context set by init and turns a context into absolute cache folder paths
 * without a trailing slash; the no-argument method needs init first.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;

/**
 * 路径工具类
 */
public class Path {
	
	private static Context appContext = null;
	
	/**
	 * 初始化操作，传入上下文对象
	 * @param context
	 */
	public static void init(Context context)
	{
		// Storing the application context keeps a passed Activity from being held by this static
		// field.
		appContext = context.getApplicationContext();
	}
	/**
	 * 得到外部缓存目录路径
	 * @return 外部缓存目录路径,最后没斜杠"/"
	 */
	public static String getExternalStorageDirectory()
	{
		if(appContext==null)
		{
			throw new IllegalArgumentException("请先初始化AppContext");
		}
		return getExternalStorageDirectory(appContext);
	}
	
	/**
	 * 得到外部缓存目录路径
	 * @param context
	 * @return 外部缓存目录路径,最后没斜杠"/"
	 */
	public static String getExternalStorageDirectory(Context context)
	{
		return context.getExternalCacheDir().getAbsolutePath();
	}
	
	public static String getCacheStorageDirectory(Context context){
		// A null here is what NetWorkFile callers take as the cue to fall back to the external
		// cache.
		if(null==context)
			return null;
		if(null==context.getCacheDir())
			return null;
		return context.getCacheDir().getAbsolutePath();
	}
}

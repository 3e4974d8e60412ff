/*
 * Compares the installed version code with the newest version number held in the shared AboutInfo.
 * Only when the newest number is higher does it show the update section, its version name and the
 * package path. Pressing update joins the file service URL and the converted package path, then
 * runs UpdateTask to download into an apks folder on external storage. UpdateCallback shows a
 * progress panel and disables the button during the download, then on success opens the saved file
 * with the package installer intent.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.task.UpdateTask;
import gnnt.MEBS.FrameWork.zhyh.util.AboutInfo;
import gnnt.MEBS.gnntUtil.tools.Path;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.io.File;

public class UpdateActivity extends BaseActivity {

	private TextView tvTitle;
	private ImageView imgBtnBack;
	private Button btnUpdate;

	private TextView tvCurrentVersion;
	private TextView tvNewestVersion;
	private TextView tvDescription;
	/**
	 * Relative package path from AboutInfo. It is set only when a newer version exists and stays
	 * null otherwise.
	 */
	private String updateUrl;
	private LinearLayout llUpdateContent;

	/**
	 * Download folder with a trailing slash; the install intent looks for the file by name in this
	 * same folder.
	 */
	private String downLoadPath;

	/**
	 * Compared with AboutInfo's newest number; it stays 0 if the package info lookup throws.
	 */
	private int currentNo;// 当前版本号

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_update:
				updateVersion();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_layout);
		tvTitle = (TextView) this.findViewById(R.id.title);
		tvTitle.setText(getString(R.string.current_version_info));
		imgBtnBack = (ImageView) findViewById(R.id.iv_back);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		llUpdateContent = (LinearLayout) findViewById(R.id.ll_update_content);
		btnUpdate.setOnClickListener(btnOnClickListener);
		imgBtnBack.setVisibility(View.VISIBLE);
		imgBtnBack.setOnClickListener(btnOnClickListener);

		tvCurrentVersion = (TextView) findViewById(R.id.tv_current_version);
		tvDescription = (TextView) findViewById(R.id.tv_description);
		tvNewestVersion = (TextView) findViewById(R.id.tv_newest_version);

		downLoadPath = Path.getExternalStorageDirectory() + "/apks/";
		// If the lookup throws, initUpdateData is skipped and the update section keeps the
		// visibility set in the layout.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			tvCurrentVersion.setText(pi.versionName);
			currentNo = pi.versionCode;

			initUpdateData();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void initUpdateData() {

		AboutInfo aboutInfo = MemoryData.getInstance().getAboutInfo();

		// Without AboutInfo, the update section is left as the layout declares it.
		if (aboutInfo == null) {
			return;
		}
		int newestNo = aboutInfo.getNewVersionNO();
		// Example: installed code 12 and newest 13 shows the section; 13 and 13 hides it.
		if (newestNo > currentNo) {
			// An empty version name leaves the newest-version text unchanged.
			if (!TextUtils.isEmpty(aboutInfo.getVersionName())) {
				tvNewestVersion.setText(aboutInfo.getVersionName());
			}
			updateUrl = aboutInfo.getUpdateUrl();
			llUpdateContent.setVisibility(View.VISIBLE);
		} else {
			llUpdateContent.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	protected void updateVersion() {
		UpdateTask task = new UpdateTask(downLoadPath, new UpdateCallback());
		// onPostExecute builds the same string again, so the name taken for install comes from the
		// same address that was downloaded.
		String path = MemoryData.getInstance().getZhyhFileServiceURL()
				+ StrConvertTool.strToPath(updateUrl);
		task.execute(path);
	}

	/**
	 * The views are looked up in onPreExecute, so onProgressUpdate and onPostExecute rely on
	 * onPreExecute having run first.
	 */
	private class UpdateCallback implements UpdateTask.UpdateCallback {
		private ProgressBar pb;
		private TextView txtProgress;
		private LinearLayout llLayout;

		@Override
		public void onPreExecute() {
			llLayout = (LinearLayout) findViewById(R.id.llProgress);
			pb = (ProgressBar) findViewById(R.id.progressBar1);
			txtProgress = (TextView) findViewById(R.id.tv_progress);
			llLayout.setVisibility(View.VISIBLE);
			// Turning clicks off stops a second download from starting while one runs;
			// onPostExecute turns them back on whatever the result.
			btnUpdate.setClickable(false);
		}

		@Override
		public void onProgressUpdate(int value) {
			pb.setProgress(value);
			// The value is shown as a percentage, so 45 displays "45%".
			txtProgress.setText(value + "%");
		}

		@Override
		public void onPostExecute(Boolean result) {
			llLayout.setVisibility(View.GONE);
			btnUpdate.setClickable(true);
			if (result) {
				Intent in = new Intent(Intent.ACTION_VIEW);
				String path = MemoryData.getInstance().getZhyhFileServiceURL()
						+ StrConvertTool.strToPath(updateUrl);
				// Takes the text after the last slash, so ".../files/app.apk" gives "app.apk". The
				// file opened for install is downLoadPath joined with that name.
				String apkName = path.substring(path.lastIndexOf("/") + 1);
				in.setDataAndType(Uri.fromFile(new File(downLoadPath, apkName)),
						"application/vnd.android.package-archive");
				startActivity(in);
			}
		}
	}
}

/*
 * Serves as the launch screen. On first use it shows a terms dialog that cannot be dismissed; only
 * after the user agrees, which SharedPreferenceUtils remembers, does it go on to the
 * storage-permission check. Whether the permission is already held, granted or denied, control
 * reaches init. Init registers for push, sets up the image loader, then opens the guide screen on
 * first load or SingleInitActivity otherwise, and finishes itself. The isInit flag stops that
 * startup work from running twice.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends Activity implements EasyPermissions.PermissionCallbacks{
	private IWXAPI mIWXapi;
	/**
	 * Set once init has run, so a second call, for example from a later permission callback, does
	 * nothing.
	 */
	private boolean isInit = false;
	SharedPreferenceUtils sharedPreferenceUtils;
	/**
	 * Request code given to EasyPermissions and handed back to the permission callbacks; neither
	 * callback checks it.
	 */
	public static final int RC_READ_PHONE_STATE = 0x01;
	/**
	 * HTML for the terms dialog; its two anchors take their targets from Constants and are made
	 * clickable in getClickableHtml.
	 */
	private static final String TERMS_TEXT = "我们非常重视用户的隐私和个人信息的保护，希望您仔细阅读<a href='" +Constants.SERVICE_PROTOCOL+"'>《服务协议》</a>、<a href='" + Constants.MARKET_TERMS + "'>《隐私政策》</a>，" +
			"详细了解我们对信息的收集使用方式，以便您更好了解我们的服务，并做出适当的选择，" +
			"如果您同意《服务协议》与《隐私政策》，" +
			"请点击同意并开始使用我们的产品，" +
			"若点击退出则相关服务不可用。";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Path.init(this);
		GnntLog.setLogLevel(ELogLevel.ERROR); // DEBUG  INFO  WARNING  ERROR  OFF
		setContentView(R.layout.activity_welcome);
		sharedPreferenceUtils = new SharedPreferenceUtils(this);
		// The flag is saved only when the user taps agree, so later launches skip the dialog and
		// go straight to the permission check.
		if(sharedPreferenceUtils.getAgreeTerms()){
			methodRequiresPermission();
		}else{
			showTermsDialog();
		}
	}

	/**
	 * Calls init at once if the storage permission is held; otherwise it asks, and init follows
	 * from onPermissionsGranted or onPermissionsDenied.
	 */
	private void methodRequiresPermission() {
		String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		if (EasyPermissions.hasPermissions(this,perms)) {
			init();
		} else {
			EasyPermissions.requestPermissions(this,"应用需要获取手机状态信息", RC_READ_PHONE_STATE, perms);
		}
	}

	private void init(){
		if (!isInit) {
			PushAgent.getInstance(this).enable(new IUmengRegisterCallback() {
				@Override
				public void onRegistered(String s) {
					GnntLog.d("device_token",s);
				}
			});
			try {
				GnntImageLoader.getInstance().init(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			ActivitysManager.getInstance().setStop(false);// 应用初始化成功，设置操作有效
			// Read here to choose where to go below: true opens the guide screen, false opens
			// SingleInitActivity.
			boolean isFirstLoad = sharedPreferenceUtils.isFirstLoad();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// Either pixel size at or below its limit shows the toast: 320x800 or 480x480 does,
			// 720x1280 does not. Navigation continues either way.
			if (width <= 320 || height <= 480) {
				Toast.makeText(this, R.string.fenbianlv, Toast.LENGTH_SHORT)
						.show();
			}
			// Marked before navigating, so any later call stops at the guard above.
			isInit = true;
			if (!isFirstLoad) {
				goHome();
			} else {
				goGuide();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// EasyPermissions needs the raw result to decide which of the two callbacks below to call.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        init();
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// If the user chose never to be asked again, the app settings screen is offered. Init
		// still runs next, so startup goes on without the permission.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			new AppSettingsDialog.Builder(this).build().show();
		}
		init();
	}



	private void goHome() {
		Intent intent = new Intent(WelcomeActivity.this,
				SingleInitActivity.class);
		startActivity(intent);
		// Finishing removes the welcome screen from the back stack, so back does not return here;
		// goGuide does the same.
		finish();

	}

	private void goGuide() {
		Intent intent = new Intent(WelcomeActivity.this,
				GuideActivity.class);
		startActivity(intent);
		finish();
	}
	private void showTermsDialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_market_terms,null);
		TextView mTvTerms = (TextView)view.findViewById(R.id.tv_terms);
		mTvTerms.setText(getClickableHtml(Html.fromHtml(TERMS_TEXT)));
		mTvTerms.setMovementMethod(LinkMovementMethod.getInstance());
		// Not cancelable, so back or a tap outside cannot close it; the user must press one of the
		// two buttons.
		Dialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving without agreeing stores nothing, so the dialog appears again on the next
				// launch.
				dialog.dismiss();
			    finish();
			}
		});
		view.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Agreement is saved before the permission step, so the permission outcome does
				// not affect it.
				sharedPreferenceUtils.setAgreeTerms();
				methodRequiresPermission();

			}
		});
		dialog.show();
	}


	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
		// Copies the link's range and flags so the new span covers exactly the same text; the
		// original URLSpan is not removed.
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan() {
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				//去掉下划线
				ds.setUnderlineText(false);
			}
			// Opens the link target through ACTION_VIEW, so the system picks an app such as a
			// browser.
			public void onClick(View view) {
				String url = urlSpan.getURL();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		};
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	private CharSequence getClickableHtml(Spanned html) {
		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(html);
		// Html.fromHtml turns each anchor into a URLSpan, so TERMS_TEXT yields two spans here.
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, html.length(), URLSpan.class);
		for (final URLSpan urlSpan : urls) {
			setLinkClickable(clickableHtmlBuilder, urlSpan);
		}
		return clickableHtmlBuilder;
	}
}

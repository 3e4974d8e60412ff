/*
 * Recovers a user name from a phone number in two server steps. First, getVerifyCode asks for a
 * text-message code; once the server accepts, a 180-second countdown blocks another request. Then
 * forgetUserName sends the phone and the code, and on success shows the returned user ID in a
 * dialog that closes the screen. Both requests go through MainService as ZYHCommunicateTask, and
 * onReceiveRepVO tells the replies apart by response class. Both methods first check the phone
 * field against the same 11-digit pattern.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetUserIDByPhoneRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhSendMessageRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetUserIDByPhoneResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Pattern;

public class ForgetUserNameActivity extends BaseActivity {
	private TextView tvTitle;
	private ImageView ivBack;
	private Button btnOK;
	private Button btnGetVerifyCode;
	private EditText etPhone;
	private EditText etVerifyCode;

	/**
	 * Format string for the countdown label, read in onCreate and filled with the remaining whole
	 * seconds.
	 */
	private String balanceSeconds;
	/**
	 * Created in onCreate, but started only when the server confirms that a code was sent.
	 */
	private TimeCount mTimeCount;
	
	/**
	 * Shared by the back icon and both buttons; it dispatches on the view ID.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_get_verifycode) {
				getVerifyCode();
			} else if (id == R.id.btn_ok) {
				forgetUserName();
			} else if (id == R.id.iv_back) {
				finish();
			}
		}
	};
	
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof ZyhSendMessageResponseVO) {
				ZyhSendMessageResponseVO responseVO = (ZyhSendMessageResponseVO) repVO;
				// Only a return code of exactly 0 counts as sent; the button is disabled and the
				// countdown started only then, so a failed send can be retried at once.
				if (responseVO.getResult().getRetCode() == 0) {
					Toast.makeText(ForgetUserNameActivity.this, R.string.verifycode_sended_info, Toast.LENGTH_SHORT).show();
					mTimeCount.start();
                    btnGetVerifyCode.setClickable(false);
				} else {
					DialogTool.createMessageDialog(ForgetUserNameActivity.this, getString(R.string.dialog_error_title),
							responseVO.getResult().getRetMessage(), getString(R.string.confirmDialogPositiveBtnName),
							null, -1).show();
				}
			} else if (repVO instanceof ZyhGetUserIDByPhoneResponseVO) {
				final ZyhGetUserIDByPhoneResponseVO responseVO = (ZyhGetUserIDByPhoneResponseVO) repVO;
				// On success the ID is shown through the fnSuccess text, and pressing the button
				// finishes the activity.
				if (responseVO.getResult().getRetCode() == 0) {
					DialogTool.createMessageDialog(ForgetUserNameActivity.this, getString(R.string.confirmDialogTitle),
							String.format(getString(R.string.fnSuccess), responseVO.getResult().getUserID()),
							getString(R.string.confirmDialogPositiveBtnName),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ForgetUserNameActivity.this.finish();
								}
							}, -1).show();
				}else {
					DialogTool.createMessageDialog(ForgetUserNameActivity.this, getString(R.string.confirmDialogTitle),
							responseVO.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName),
							null, -1).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_username);
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.login_get_user);
		btnOK = (Button) findViewById(R.id.btn_ok);
		btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verifycode);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etVerifyCode = (EditText) findViewById(R.id.et_verifycode);

		// Replaces the listener set just above; both end in finish, so the back icon behaves the
		// same either way.
		ivBack.setOnClickListener(btnOnClickListener);
		btnGetVerifyCode.setOnClickListener(btnOnClickListener);
		btnOK.setOnClickListener(btnOnClickListener);

		balanceSeconds = getString(R.string.balanceSeconds);
		// 180000 ms with a 1000 ms tick gives a 180-second lockout that updates the button label
		// about once per second.
		mTimeCount = new TimeCount(180000, 1000);
		setOnReceiveRepVOListener(onReceiveRepVOListener);
	}


	protected void forgetUserName() {
		String myphone = etPhone.getText().toString();
		// An empty or space-only number shows the field's hint as the error and stops.
		if (myphone == null || myphone.trim().equals("")) {
			etPhone.setError(etPhone.getHint());
			etPhone.requestFocus();
			return;
		}

		// The number must be exactly 11 digits starting with 1: 12345678901 passes, while
		// 1234567890 (10 digits) and 22345678901 fail.
		if (!Pattern.compile("^1\\d{10}$").matcher(myphone).matches()) {
			etPhone.setError(getString(R.string.mobile_format_error));
			etPhone.requestFocus();
			return;
		}

		// Only emptiness is checked here; whether the code is right is decided by the server.
		if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
			etVerifyCode.setError(etVerifyCode.getHint().toString());
			etVerifyCode.requestFocus();
			return;
		}

		ZyhGetUserIDByPhoneRequestVO vo = new ZyhGetUserIDByPhoneRequestVO();
		vo.setPhone(etPhone.getText().toString());
		vo.setValidateCode(etVerifyCode.getText().toString());
		MainService.addTask(new ZYHCommunicateTask(ForgetUserNameActivity.this, vo));
	}

	protected void getVerifyCode() {
		String myphone = etPhone.getText().toString();
		if (myphone == null || myphone.trim().equals("")) {
			etPhone.setError(etPhone.getHint());
			etPhone.requestFocus();
			return;
		}

		if (!Pattern.compile("^1\\d{10}$").matcher(myphone).matches()) {
			etPhone.setError(getString(R.string.mobile_format_error));
			etPhone.requestFocus();
			return;
		}

		ZyhSendMessageRequestVO vo = new ZyhSendMessageRequestVO();
		vo.setPhone(myphone);
		vo.setType(3);
		vo.setMarketID(MemoryData.getInstance().getMarketID());
		MainService.addTask(new ZYHCommunicateTask(ForgetUserNameActivity.this, vo, true));
	}

	/**
	 * Drives the get-code button during the lockout and formats with balanceSeconds, so that
	 * string must be read before start is called.
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button's normal label and lets it be clicked again.
			btnGetVerifyCode.setText(R.string.register_hint_verifycode);
			btnGetVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: with 59500 ms left the label shows 59.
			btnGetVerifyCode.setText(String.format(balanceSeconds, (millisUntilFinished / 1000)));
		}
	}
}

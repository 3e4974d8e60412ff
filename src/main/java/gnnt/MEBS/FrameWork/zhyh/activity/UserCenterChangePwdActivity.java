/*
 * Lets a logged-in user change their password. The form is checked field by field, then a
 * modify-password request with the user's pins code and session ID is queued on MainService. The
 * reply arrives through the listener registered in onCreate: return code 0 shows a success toast
 * and logs out, and any other code shows the server's message in a dialog. Logout cancels trading,
 * clears MemoryData on a worker thread, then on the main thread removes fragments, finishes every
 * tracked activity except LoginActivity, clears the saved pins code and restarts from
 * SingleInitActivity.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.DestoryManager;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.PwdVerifyUtil;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhModifyPasswordRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhModifyPasswordResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;
import java.util.Stack;

public class UserCenterChangePwdActivity extends BaseActivity {
	private TextView tvTitle;
	private ImageView ivBack;
	private Button btnOK;
	private TextView tvForgetPwd;
	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etNewConfirm;
	/**
	 * Created in onCreate on the main thread, so work that logout posts from its worker thread
	 * runs where views and activities may be touched.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userc_changepwd);
		handler = new Handler();
		tvTitle = (TextView) this.findViewById(R.id.title);
		tvTitle.setText(R.string.pwd_change_title);
		ivBack = (ImageView) this.findViewById(R.id.iv_back);
		ivBack.setOnClickListener(listener);
		btnOK = (Button) this.findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(listener);
		tvForgetPwd = (TextView) this.findViewById(R.id.tv_forgetpwd);
		tvForgetPwd.setOnClickListener(listener);
		etOldPwd = (EditText) this.findViewById(R.id.et_oldpwd);
		etNewPwd = (EditText) this.findViewById(R.id.et_newpwd);
		etNewConfirm = (EditText) this.findViewById(R.id.et_new_confirm);
		// This registration is what routes the queued task's response to onReceiveRepVOListener.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
				case R.id.iv_back:
					UserCenterChangePwdActivity.this.finish();
					break;
				case R.id.tv_forgetpwd:
					Intent in = new Intent(UserCenterChangePwdActivity.this,
							ForgetPwdVerificationActivity.class);
					in.putExtra("user_type", 1);
					startActivity(in);
					break;
				case R.id.btn_ok:
					changePwd();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Checks run in order and stop at the first failure, putting the error and focus on that
	 * field: empty old password, empty new password, new password failing PwdVerifyUtil, empty
	 * confirmation, then mismatch. A new password that passes the rule but has a confirmation
	 * differing by one character fails only at the last check.
	 */
	protected void changePwd() {
		if (TextUtils.isEmpty(etOldPwd.getText().toString())) {
			etOldPwd.setError("请输入原密码");
			etOldPwd.requestFocus();
			return;
		}
		if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
			etNewPwd.setError(getString(R.string.login_hint_new_pwd));
			etNewPwd.requestFocus();
			return;
		}

		if (!PwdVerifyUtil.zyhUserPwdVerify(etNewPwd.getText().toString())) {
			// The field's own hint text is reused as the error message.
			etNewPwd.setError(etNewPwd.getHint());
			etNewPwd.requestFocus();
			return;
		}

		if (TextUtils.isEmpty(etNewConfirm.getText().toString())) {
			etNewConfirm.setError(getString(R.string.login_hint_confirm_pwd));
			etNewConfirm.requestFocus();
			etNewConfirm.requestFocus();
			return;
		}
		if (!etNewPwd.getText().toString()
				.equals(etNewConfirm.getText().toString())) {
			etNewConfirm.setError(getString(R.string.password_not_identical));
			etNewConfirm.requestFocus();
			return;
		}
		// Only queues the request; the outcome is handled later in onReceiveRepVOListener.
		ZyhModifyPasswordRequestVO reqVo = new ZyhModifyPasswordRequestVO();
		// Requires a logged-in user in MemoryData to supply the pins code and session ID.
		reqVo.setPinsCode(MemoryData.getInstance().getLogonUserInfo()
				.getPinsCode());
		reqVo.setSessionID(MemoryData.getInstance().getLogonUserInfo()
				.getSessionID());
		reqVo.setOldPassword(etOldPwd.getText().toString());
		reqVo.setNewPassword(etNewPwd.getText().toString());
		MainService.addTask(new ZYHCommunicateTask(this, reqVo));
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO vo) {
			// Any other response type reaching this listener is ignored.
			if (vo instanceof ZyhModifyPasswordResponseVO) {
				ZyhModifyPasswordResponseVO resVO = (ZyhModifyPasswordResponseVO) vo;
				// Only return code 0 counts as success. The toast is shown before logout starts
				// tearing down activities.
				if (resVO.getResult().getRetCode() == 0) {
					Toast.makeText(UserCenterChangePwdActivity.this,
							getString(R.string.pwd_change_success),
							Toast.LENGTH_LONG).show();
					logout();
				} else {
					DialogTool.createConfirmDialog(
							UserCenterChangePwdActivity.this,
							getString(R.string.confirmDialogTitle), resVO
									.getResult().getRetMessage(),
							getString(R.string.pwd_ok), "", null, null, -1).show();
				}
			}
		}
	};

	/**
	 * Ends the session after a password change and sends the user back to initial setup.
	 */
	public void logout() {
		DestoryManager dm = new DestoryManager();
		dm.cancelTrade(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Shared data is cleared off the main thread; the UI teardown is posted only after
				// this call returns, so the restarted flow never sees the old session.
				MemoryData.getInstance().destroy();
				handler.post(new Thread() {
					@Override
					public void run() {
						FragmentTransaction ftr = getSupportFragmentManager()
								.beginTransaction();
						List<Fragment> fragmentList = getSupportFragmentManager()
								.getFragments();
						// The fragment list can be null when none were added; the commit happens
						// only inside this guard.
						if (fragmentList != null) {
							for (Fragment f : fragmentList) {
								ftr.remove(f);
							}
							ftr.commit();
						}
						Stack<BaseActivity> activityStack = ActivitysManager
								.getActivityStack();
						if (activityStack != null) {
							// LoginActivity instances are kept; every other tracked activity, this
							// one included, is finished.
							for (int i = 0; i < activityStack.size(); i++) {
								BaseActivity activity = activityStack.get(i);
								if (!(activity instanceof LoginActivity)) {
									activity.finish();
								}
							}
						}
						SharedPreferenceUtils sp = new SharedPreferenceUtils(
								UserCenterChangePwdActivity.this);
						// Overwrites the stored pins code so the next start does not reuse it.
						sp.setPinsCode("");
						Intent in = new Intent(
								UserCenterChangePwdActivity.this,
								SingleInitActivity.class);
						// The next screen is started before this one finishes, so the task never
						// runs out of visible screens.
						startActivity(in);
						UserCenterChangePwdActivity.this.finish();
					}
				});
			}
		}).start();
	}
}

/*
 * Lets the logged-in user check their existing security answers and then set two new security
 * question and answer pairs. onCreate asks the server about the current user's security state, and
 * the reply decides which area is shown. If the type is "2", the user sees the old questions with
 * a verify button. If the type is "1", only the new-question area with the OK button is shown.
 * Verifying sends the two old answers, and on success locks them and reveals the new area. OK
 * sends the old answers together with the new pairs. Every request is queued as a MainService
 * task, and every reply returns to one listener that branches on the response VO type.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.SecuritySelectAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ChangeSecurityRequetVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.SecurityVerifyRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.UserCheckPwdRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ChangeSecurityResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.SecurityVerifyResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.UserCheckPwdResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密保修改
 */
public class ChangeSecurityActivity extends BaseActivity {
	private TextView mTvTitle;
	/** 返回键 */
	private ImageView mIvBack;
	private TextView mTvOldSecurityTitle;
	private TextView mTvNewSecurityTitle;
	/** 旧密保问题1 */
	private EditText mEdtOldsectyQuestion1;
	/** 旧密保问题1答案 */
	private EditText mEdtOldsectyAnswer1;
	/** 旧密保问题2 */
	private EditText mEdtOldsectyQuestion2;
	/** 旧密保问题2答案 */
	private EditText mEdtOldsectyAnswer2;
	/** 新密保问题1 */
	private Spinner mEdtNewsectyQuestion1;
	/** 新密保问题1答案 */
	private EditText mEdtNewsectyAnswer1;
	/** 新密保问题2 */
	private Spinner mEdtNewsectyQuestion2;
	/** 新密保问题2答案 */
	private EditText mEdtNewsectyAnswer2;
	/** 确定修改按钮 */
	private Button mBtnOk;
	/** 验证按钮 */
	private Button mBtnVerify;
	/** 新密保区域 */
	private LinearLayout mLlNewSecurityArea;
	/** 旧密保区域 */
	private LinearLayout mLlOldSecurityArea;
	/**
	 * Starts at 0 and is set to 1 only when the user check reply reports type "1"; nothing in this
	 * class reads it back.
	 */
	private int mOperty = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_security);

		// Registers the handler that dispatches every response below by its VO class; it is set
		// before the first request is queued in this method.
		setOnReceiveRepVOListener(onReceiveRepVOListener);

		// 返回键
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mIvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mTvTitle = (TextView) findViewById(R.id.title);
		mTvTitle.setText(R.string.security_changne);

		// Must run before any reply is handled, because the listener writes to the view fields
		// assigned here.
		bindViews();

		// The first request, for the logged-in user ID; until its reply arrives the layout keeps
		// its initial visibility.
		verificationUsername(MemoryData.getInstance().getLogonUserInfo().getUserID());
	}

	private void bindViews() {
		mTvOldSecurityTitle = (TextView) findViewById(R.id.tv_old_security_title);
		mTvNewSecurityTitle = (TextView) findViewById(R.id.tv_new_security_title);

		mEdtOldsectyQuestion1 = (EditText) findViewById(R.id.edt_oldsecty_question1);
		mEdtOldsectyAnswer1 = (EditText) findViewById(R.id.edt_oldsecty_answer1);
		mEdtOldsectyQuestion2 = (EditText) findViewById(R.id.edt_oldsecty_question2);
		mEdtOldsectyAnswer2 = (EditText) findViewById(R.id.edt_oldsecty_answer2);
		mLlNewSecurityArea = (LinearLayout) findViewById(R.id.ll_new_security_area);
		mLlOldSecurityArea = (LinearLayout) findViewById(R.id.ll_old_security_area);
		mEdtNewsectyQuestion1 = (Spinner) findViewById(R.id.edt_newsecty_question1);
		mEdtNewsectyAnswer1 = (EditText) findViewById(R.id.edt_newsecty_answer1);
		mEdtNewsectyQuestion2 = (Spinner) findViewById(R.id.edt_newsecty_question2);
		mEdtNewsectyAnswer2 = (EditText) findViewById(R.id.edt_newsecty_answer2);
		mBtnOk = (Button) findViewById(R.id.btn_ok);
		mBtnVerify = (Button) findViewById(R.id.btn_verify);

		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeSecurity();
			}
		});

		mBtnVerify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verifyOldSecurity();
			}
		});

		// Each spinner gets its own adapter instance; ChangeSecurity treats position 0 as "nothing
		// chosen".
		mEdtNewsectyQuestion1.setAdapter(new SecuritySelectAdapter(ChangeSecurityActivity.this));
		mEdtNewsectyQuestion2.setAdapter(new SecuritySelectAdapter(ChangeSecurityActivity.this));
	}

	/**
	 * 密保对应的EditText不可输入
	 * 
	 * @param editText
	 */
	private void editTextCannotInput(EditText editText) {
		// Clearing focusable in both modes stops the keyboard from opening, so the text can no
		// longer be edited.
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);

		// The cast assumes the EditText sits in a LinearLayout; any other parent's params would
		// throw ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
		int left = params.leftMargin;
		int right = params.rightMargin;
		int top = params.topMargin;
		int bottom = params.bottomMargin;

		// Each margin grows by 8 px on every call, so a left margin of 10 becomes 18; a second
		// call on the same field would make it 26.
		left += 8;
		right += 8;
		top += 8;
		bottom += 8;

		params.setMargins(left, top, right, bottom);

		editText.setLayoutParams(params);
		editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_border_corners_grey));
	}

	/**
	 * 验证用户名
	 */
	private void verificationUsername(String userName) {
		// Only the user ID is sent; the UserCheckPwdResponseVO reply supplies the TYPE and the old
		// questions.
		UserCheckPwdRequestVO vo = new UserCheckPwdRequestVO();

		vo.setUSERID(userName);

		ZYHCommunicateTask task = new ZYHCommunicateTask(this, vo);
		MainService.addTask(task);
	}

	/**
	 * 修改密保
	 */
	private void ChangeSecurity() {
		// Checks run in order and stop at the first failure: question 1 chosen, answer 1
		// non-blank, answer 1 matching the pattern, question 2 chosen, the two questions
		// different, then the same two checks on answer 2.
		if (mEdtNewsectyQuestion1.getSelectedItemPosition() == 0) {
			Toast.makeText(this, getString(R.string.security_question_select_tip), Toast.LENGTH_SHORT).show();
			return;
		}

		// 答案
		String answer1 = mEdtNewsectyAnswer1.getText().toString();
		// A blank answer only moves focus there and shows no message.
		if (null == answer1 || answer1.trim().length() == 0) {
			mEdtNewsectyAnswer1.requestFocus();
			return;
		}

		// The pattern accepts one or more CJK ideographs in U+4E00 to U+9FA5, ASCII letters or
		// digits. For example, "abc123" passes, while "abc 123" fails on the space.
		if (!inputVerify(mEdtNewsectyAnswer1, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
			return;
		}

		if (mEdtNewsectyQuestion2.getSelectedItemPosition() == 0) {
			Toast.makeText(this, getString(R.string.security_question_select_tip), Toast.LENGTH_SHORT).show();
			return;
		}

		// 密保问题不能相同
		if (mEdtNewsectyQuestion1.getSelectedItem().toString()
				.equals(mEdtNewsectyQuestion2.getSelectedItem().toString())) {
			Toast.makeText(this, getString(R.string.security_security_same), Toast.LENGTH_SHORT).show();
			return;
		}

		// 答案
		String answer2 = mEdtNewsectyAnswer2.getText().toString();
		if (null == answer2 || answer2.trim().length() == 0) {
			mEdtNewsectyAnswer2.requestFocus();
			return;
		}

		if (!inputVerify(mEdtNewsectyAnswer2, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
			return;
		}

		ChangeSecurityRequetVO vo = new ChangeSecurityRequetVO();
		vo.setPINSCODE(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
		vo.setSESSIONID(Long.toString(MemoryData.getInstance().getLogonUserInfo().getSessionID()));
		// The old answers are read again here. In the type "1" path their area is hidden and never
		// filled, so empty strings are sent.
		vo.setOldAnswer1(mEdtOldsectyAnswer1.getText().toString());
		vo.setOldAnswer2(mEdtOldsectyAnswer2.getText().toString());
		vo.setNewQquestion1(mEdtNewsectyQuestion1.getSelectedItem().toString());
		vo.setNewAnswerA1(mEdtNewsectyAnswer1.getText().toString());
		vo.setNewQquestion2(mEdtNewsectyQuestion2.getSelectedItem().toString());
		vo.setNewAnswerA2(mEdtNewsectyAnswer2.getText().toString());

		ZYHCommunicateTask task = new ZYHCommunicateTask(this, vo);
		MainService.addTask(task);
	}

	/**
	 * 验证旧密保
	 */
	private void verifyOldSecurity() {
		// 答案
		String answer1 = mEdtOldsectyAnswer1.getText().toString();
		// Uses the same blank and pattern checks as ChangeSecurity, applied to the two old
		// answers.
		if (null == answer1 || answer1.trim().length() == 0) {
			mEdtOldsectyAnswer1.requestFocus();
			return;
		}

		if (!inputVerify(mEdtOldsectyAnswer1, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
			return;
		}

		// 答案
		String answer2 = mEdtOldsectyAnswer2.getText().toString();
		if (null == answer2 || answer2.trim().length() == 0) {
			mEdtOldsectyAnswer2.requestFocus();
			return;
		}

		if (!inputVerify(mEdtOldsectyAnswer2, "^([\\u4e00-\\u9fa5a-zA-Z0-9]+)$", getString(R.string.security_answer_input_tip))) {
			return;
		}

		// The session ID is a long in the login info and is sent as its decimal string.
		SecurityVerifyRequestVO vo = new SecurityVerifyRequestVO();
		vo.setSESSIONID(Long.toString(MemoryData.getInstance().getLogonUserInfo().getSessionID()));
		vo.setPINSCODE(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
		vo.setAnswer1(mEdtOldsectyAnswer1.getText().toString());
		vo.setAnswer2(mEdtOldsectyAnswer2.getText().toString());

		ZYHCommunicateTask task = new ZYHCommunicateTask(this, vo);
		MainService.addTask(task);
	}

	/**
	 * 验证输入框输入内容的合规性
	 * 
	 * @param editText
	 *            要验证的输入框
	 * @param strReg
	 *            验证需要的正则表达式
	 * @param showMessage
	 *            输入不合规时显示的信息
	 * @return
	 */
	private boolean inputVerify(EditText editText, String strReg, String showMessage) {
		// Returns true for empty or whitespace-only text, because only non-blank input is matched;
		// callers therefore reject blanks themselves first.
		boolean flag = true;
		String strEdt = editText.getText().toString();
		if (null != strEdt && strEdt.trim().length() > 0) {
			// The pattern is compiled on each call; matches() requires the whole string to fit,
			// not just a prefix.
			Pattern p = Pattern.compile(strReg);
			Matcher m = p.matcher(strEdt);
			if (!m.matches()) {
				// The error text is shown on the field itself, and focus moves there so the user
				// sees it.
				editText.setError(showMessage);
				editText.requestFocus();
				flag = false;
			}
		}
		return flag;
	}

	// 返回结果
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// A reply of any other RepVO type falls through every branch and is ignored.
			if (repVO instanceof UserCheckPwdResponseVO) {
				UserCheckPwdResponseVO vo = (UserCheckPwdResponseVO) repVO;
				// A negative return code means failure; the server's message is shown in a dialog
				// whose button only dismisses it.
				if (vo.getResult().getRetCode() < 0) {
					DialogTool.createMessageDialog(ChangeSecurityActivity.this,
							getString(R.string.dialog_error_title), vo.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}, -1).show();
				} else {
					// The user already has security set: the old questions are filled in and the
					// new area stays hidden until verification succeeds. A TYPE other than "1" or
					// "2" changes nothing on screen.
					if ("2".equals(vo.getResult().getTYPE())) {// 设置过密保
						mEdtOldsectyQuestion1.setText(vo.getResult().getQuestion1());
						mEdtOldsectyQuestion2.setText(vo.getResult().getQuestion2());

						mEdtOldsectyQuestion1.setTextColor(getResources().getColor(R.color.black));
						mEdtOldsectyQuestion2.setTextColor(getResources().getColor(R.color.black));

						// 隐藏新密保区域及修改按钮
						mLlNewSecurityArea.setVisibility(View.GONE);
						mBtnOk.setVisibility(View.GONE);
					} else if ("1".equals(vo.getResult().getTYPE())) {// 未设置过密保
						mOperty = 1;

						// 隐藏旧密保区域及验证按钮
						mLlOldSecurityArea.setVisibility(View.GONE);
						mBtnVerify.setVisibility(View.GONE);

						// 显示新密保及修改按钮
						mLlNewSecurityArea.setVisibility(View.VISIBLE);
						mBtnOk.setVisibility(View.VISIBLE);

					}

				}
			} else if (repVO instanceof ChangeSecurityResponseVO) {
				ChangeSecurityResponseVO vo = (ChangeSecurityResponseVO) repVO;
				if (vo.getResult().getRetCode() < 0) {
					DialogTool.createMessageDialog(ChangeSecurityActivity.this,
							getString(R.string.dialog_error_title), vo.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}, -1).show();
				} else {
					// The success dialog reuses the error title string; pressing its button closes
					// the activity.
					DialogTool.createMessageDialog(ChangeSecurityActivity.this,
							getString(R.string.dialog_error_title), getString(R.string.security_changne_success),
							getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}, -1).show();
				}
			} else if (repVO instanceof SecurityVerifyResponseVO) {
				SecurityVerifyResponseVO vo = (SecurityVerifyResponseVO) repVO;
				if (vo.getResult().getRetCode() < 0) {
					DialogTool.createMessageDialog(ChangeSecurityActivity.this,
							getString(R.string.dialog_error_title), vo.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}, -1).show();
				} else {
					// 正确时将旧密保文本框锁死不允许更改
					editTextCannotInput(mEdtOldsectyAnswer1);
					editTextCannotInput(mEdtOldsectyAnswer2);

					// 不可更改问题选择
					mEdtOldsectyQuestion1.setClickable(false);
					mEdtOldsectyQuestion2.setClickable(false);

					// 显示新密保区域
					mLlNewSecurityArea.setVisibility(View.VISIBLE);
					mBtnOk.setVisibility(View.VISIBLE);
					// 隐藏验证按钮
					mBtnVerify.setVisibility(View.GONE);
				}
			}
		}
	};

}

/*
 * Collects a feedback message, an optional contact string and a feedback type, then sends them to
 * the server. onCreate wires the views and preselects the "suggest" radio button, so type is 2
 * unless the user changes it. A text watcher keeps a remaining-characters label counting down from
 * 256. submit() rejects blank content, builds a ZyhFeedBackRequestVO from the fields and the
 * logged-on user's pins code and session, and queues it with MainService. The reply is handled in
 * onReceiveRepVOListener: a non-negative retCode thanks the user and closes the screen, and any
 * other code shows the server's message.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhFeedBackRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhFeedBackResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

/**
 * 功能：意见反馈
 */

public class FeedBackActivity extends BaseActivity {
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * 联系方式
     */
    private EditText etContact;
    /**
     * 内容
     */
    private EditText etContent;
    /**
     * 提交
     */
    private Button btnSubmit;
    /**
     * Read once in onCreate from MemoryData and dereferenced in submit(), so a null value there
     * would throw when the user submits.
     */
    private LogonUserInfo logonUserInfo;
    /**
     * 反馈类型
     */
    private int type;
    /**
     * 类型
     */
    private RadioGroup rgType;
    /**
     * 内容长度显示
     */
    private TextView txtContentLength;
    /**
     * Maps the checked radio id to a numeric feedback type: other gives 3, ask gives 1, suggest
     * gives 2. Any other id leaves type unchanged, and before the first check type holds Java's
     * default of 0.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rdbtn_feedback_type_other:
                    type = 3;
                    break;
                case R.id.rdbtn_feedback_type_ask:
                    type = 1;
                    break;
                case R.id.rdbtn_feedback_type_suggest:
                    type = 2;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);
        tvTitle = findViewById(R.id.title);
        txtContentLength = findViewById(R.id.tv_content_length);
        // The label starts at the full 256 and uses the same format string as the text watcher
        // below.
        txtContentLength.setText(String.format(getString(R.string.feedback_content_length), 256));
        tvTitle.setText(R.string.feedback_title);
        ivBack = findViewById(R.id.iv_back);
        rgType = findViewById(R.id.rg_feedback_type);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
        etContent = findViewById(R.id.et_feedback_content);
        etContact = findViewById(R.id.et_feedback_contact);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The listener must be attached before the "suggest" button is checked on the next line,
        // so that check passes through it and sets type to 2. Attached later, type would stay 0.
        rgType.setOnCheckedChangeListener(changeListener);
        ((RadioButton) findViewById(R.id.rdbtn_feedback_type_suggest)).setChecked(true);
        // Registers the handler for server replies. The request queued by submit() is answered
        // there, not in submit() itself.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Remaining = 256 minus the current length. For example, 10 typed characters show 246.
            // The empty branch gives the same 256 as 256 − 0.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    txtContentLength.setText(String.format(getString(R.string.feedback_content_length), 256));
                } else {
                    txtContentLength.setText(String.format(getString(R.string.feedback_content_length), 256 - s.length()));
                }
            }
        });
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Replies of any other type are ignored by this screen.
            if (repVO instanceof ZyhFeedBackResponseVO) {
                ZyhFeedBackResponseVO feedBackResponseVO = (ZyhFeedBackResponseVO) repVO;
                // Any retCode of zero or above counts as success: the user is thanked and the
                // screen closes.
                if (feedBackResponseVO.getResult().getRetCode() >= 0) {
                    // 提示
                    Toast.makeText(getApplicationContext(), "感谢您的反馈!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // On a negative code the server's message is shown and the screen stays open,
                    // so the text is kept for another try.
                    Toast.makeText(getApplicationContext(), feedBackResponseVO.getResult().getRetMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    protected void submit() {
        // Content is trimmed before the check, so whitespace-only input is rejected. The trimmed
        // text is also what gets sent.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), "内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        ZyhFeedBackRequestVO requestVO = new ZyhFeedBackRequestVO();
        requestVO.setIdeaMessage(content);
        // The contact is sent as typed, untrimmed, and may be empty.
        requestVO.setContact(etContact.getText().toString());
        requestVO.setPinsCode(logonUserInfo.getPinsCode());
        // The long session id and the int type are sent as decimal strings. For example, type 2
        // becomes "2".
        requestVO.setSessionID(Long.toString(logonUserInfo.getSessionID()));
        requestVO.setIdeaStyle(Integer.toString(type));
        // Queues the request and returns at once. The outcome arrives later through
        // onReceiveRepVOListener.
        MainService.addTask(new ZYHCommunicateTask(FeedBackActivity.this, requestVO));
    }
}

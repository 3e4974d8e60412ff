/*
 * Runs a test login flow for the quotation module and, on success, loads the startup data the
 * module needs before opening TestMainActivity. The user picks a service URL and logs on. If the
 * logon returns no pins code, the screen switches to an activation step that requests and submits
 * a verification code. Once a pins code is checked, GetQuotationInfoTask collects the file server
 * URL, the first quotation server and the visible market list into one QuotationStartInfoVO and
 * hands it to QuotationManager. Each request runs as a Task on its own thread and reports back
 * through postRepVOToUI, which hops to the UI thread before receiveResponse dispatches on the
 * response type. mUrl, mSessionID, mPinsCode and mUserID carry state between these steps, and mUrl
 * is only set by login().
 */
package gnnt.MEBS.QuotationF.zhyh.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.BaseActivity;
import gnnt.MEBS.QuotationF.zhyh.test.adapter.ServiceUrlAdapter;
import gnnt.MEBS.QuotationF.zhyh.test.task.TestCommunicateTask;
import gnnt.MEBS.QuotationF.zhyh.test.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MarketRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZYHGetServerRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhActiveRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetActiveCodeRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogonRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogoutRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZYHGetServiceResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhActiveResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogonResponseVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TestLoginActivity extends BaseActivity implements IPostRepVOToUI {
    private RadioGroup mRgType;
    private EditText mEdtName;
    private EditText mEdtPassword;
    private Button mBtnLogin;

    private ServiceUrlAdapter mAdapter;
    private ListView mLvServiceUrl;

    private EditText mEdtCode;
    private Button mBtnGetCode;
    private Button mBtnActivate;
    private Button mBtnLogout;

    /**
     * First holds the logon retCode, then is replaced by the check-pins retCode. It is sent with
     * activation-code, activate, logout and quotation-server requests.
     */
    private long mSessionID;
    /**
     * Comes either from the logon response or from a successful activation. An empty value after
     * logon means the device still has to be activated.
     */
    private String mPinsCode;
    private String mUserID;
    private ProgressDialog mProgressDialog;
    private SharedPreferences mSharedPreferences;
    /**
     * Stays null until login() copies the checked adapter entry's address into it. Every later
     * request, including GetQuotationInfoTask, reuses this URL.
     */
    private String mUrl;
    /**
     * Kept so onDestroy can cancel a running fetch. The retry button replaces it with a fresh
     * task.
     */
    private GetQuotationInfoTask mTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_activity_test_login);
        GnntLog.setLogLevel(ELogLevel.DEBUG);

        // The last login type, user name and password are written here by login(), so the form is
        // prefilled on the next launch.
        mSharedPreferences = getSharedPreferences("test_login", MODE_PRIVATE);
        // 1: login by user name, 2: login by phone
        int logonType = mSharedPreferences.getInt("loginType", 1);
        String userId = mSharedPreferences.getString("username", "");
        String password = mSharedPreferences.getString("password", "");
        mRgType = (RadioGroup) findViewById(R.id.hq_rg_login_type);
        mEdtName = (EditText) findViewById(R.id.hq_edt_name);
        mEdtPassword = (EditText) findViewById(R.id.hq_edt_password);
        mBtnLogin = (Button) findViewById(R.id.hq_btn_login);
        mLvServiceUrl = (ListView) findViewById(R.id.hq_list_service_url);

        mEdtCode = (EditText) findViewById(R.id.hq_edt_code);
        mBtnGetCode = (Button) findViewById(R.id.hq_btn_get_code);
        mBtnActivate = (Button) findViewById(R.id.hq_btn_activate);
        mBtnLogout = (Button) findViewById(R.id.hq_btn_logout);

        // Any stored value other than 1 selects the phone option.
        if (logonType == 1) {
            mRgType.check(R.id.hq_rb_username);
        } else {
            mRgType.check(R.id.hq_rb_phone);
        }
        mAdapter = new ServiceUrlAdapter();
        mLvServiceUrl.setAdapter(mAdapter);
        mEdtName.setText(userId);
        mEdtPassword.setText(password);
        // Tapping a row marks it as checked in the adapter, and login() later reads that checked
        // entry as the service address.
        mLvServiceUrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setChecked(position);
            }
        });

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                login();
            }
        });

        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivateCode();
            }
        });
        mBtnActivate.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activate();
            }
        });
        // The logout request is started on a worker thread and the activity finishes at once. Any
        // response then posted is dropped by postRepVOToUI because the activity is finishing.
        mBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                logoutUser(mSessionID);
                finish();
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts doInBackground. AsyncTask then skips onPostExecute, so no dialog
        // or navigation follows a destroyed activity.
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
    }

    /**
     * Dispatches on the runtime type of the response. Any type not listed here, such as whatever a
     * logout returns, is ignored.
     */
    public void receiveResponse(RepVO repVO) {
        if (repVO instanceof ZyhLogonResponseVO) {
            ZyhLogonResponseVO vo = (ZyhLogonResponseVO) repVO;
            // A positive retCode is treated as the session ID, e.g. retCode 5021 makes mSessionID
            // 5021. Zero or negative shows the server message instead.
            if (vo.getResult().getRetCode() > 0) {
                mSessionID = vo.getResult().getRetCode();
                mPinsCode = vo.getResult().getPinsCode();
                mUserID = vo.getResult().getUserID();
                // With no pins code, the form moves into activation mode: credentials are locked,
                // login controls and the URL list are hidden, and the code field and both code
                // buttons appear.
                if (TextUtils.isEmpty(mPinsCode)) {
                    Toast.makeText(this, "请获取验证码激活", Toast.LENGTH_SHORT).show();
                    mEdtName.setEnabled(false);
                    mEdtPassword.setEnabled(false);
                    mRgType.setVisibility(View.GONE);
                    mBtnLogin.setVisibility(View.GONE);
                    mLvServiceUrl.setVisibility(View.GONE);
                    mEdtCode.setVisibility(View.VISIBLE);
                    mBtnGetCode.setVisibility(View.VISIBLE);
                    mBtnActivate.setVisibility(View.VISIBLE);

                } else {
                    checkPinsCode();
                }
            } else {
                DialogTool.createMessageDialog(this, "错误提示", vo.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, -1).show();
            }

        } else if (repVO instanceof ZyhGetActiveCodeResponseVO) {
            ZyhGetActiveCodeResponseVO vo = (ZyhGetActiveCodeResponseVO) repVO;
            // Here only exactly 0 counts as success, unlike the logon check (> 0) and the pins
            // check (>= 0).
            if (vo.getResult().getRetCode() == 0) {
                Toast.makeText(this, "验证码已发送", Toast.LENGTH_LONG).show();
            } else {
                DialogTool.createMessageDialog(this, "提示信息", vo.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, -1).show();
            }
        } else if (repVO instanceof ZyhActiveResponseVO) {
            ZyhActiveResponseVO vo = (ZyhActiveResponseVO) repVO;
            if (vo.getResult().getRetCode() == 0) {
                // Activation returns the pins code, which then goes through the same check as one
                // delivered with the logon.
                mPinsCode = vo.getResult().getPinCode();
                checkPinsCode();
            } else {
                DialogTool.createMessageDialog(this, "提示信息", vo.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The rejected code is cleared when the dialog is dismissed, so the user
                        // types a new one.
                        mEdtCode.setText("");
                    }
                }, -1).show();
            }
        } else if (repVO instanceof ZyhCheckPinsResponseVO) {
            ZyhCheckPinsResponseVO vo = (ZyhCheckPinsResponseVO) repVO;
            // The logout must come before the assignment. It sends the logon session ID still held
            // in mSessionID, which is then overwritten by the check's retCode.
            if (vo.getResult().getRetCode() >= 0) {
                logoutUser(mSessionID);
                mSessionID = vo.getResult().getRetCode();
                // Startup data is fetched while the form switches to the logged-in state, leaving
                // only the logout button visible.
                mTask = new GetQuotationInfoTask();
                mTask.execute();
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                mEdtName.setEnabled(false);
                mEdtPassword.setEnabled(false);
                mRgType.setVisibility(View.GONE);
                mBtnLogin.setVisibility(View.GONE);
                mLvServiceUrl.setVisibility(View.GONE);
                mEdtCode.setVisibility(View.GONE);
                mBtnGetCode.setVisibility(View.GONE);
                mBtnActivate.setVisibility(View.GONE);
                mBtnLogout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "验证PinsCode失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Empty user name or password stops here with focus on that field. Otherwise the values are
     * saved before the request is sent, so they persist even if the logon fails.
     */
    private void login() {
        String username = mEdtName.getText().toString();
        String password = mEdtPassword.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            mEdtName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            mEdtPassword.requestFocus();
            return;
        }
        // Maps the radio selection to the same 1/2 codes that onCreate reads back from
        // preferences.
        int logonType;
        if (mRgType.getCheckedRadioButtonId() == R.id.hq_rb_username) {
            logonType = 1;
        } else {
            logonType = 2;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("loginType", logonType);
        editor.putString("username", username);
        editor.putString("password", password);
        // commit() writes synchronously, so the values are on disk before the request starts.
        editor.commit();
        ZyhLogonRequestVO requestVO = new ZyhLogonRequestVO();
        requestVO.setUserID(username);
        requestVO.setPassword(password);
        requestVO.setLogonType(logonType);
        requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
        requestVO.setMarketID(-2);

        // The chosen address is fixed here for the whole session. Picking another row later has no
        // effect because the list is hidden after logon.
        mUrl = mAdapter.getChecked().address;
        runTask(new TestCommunicateTask(mUrl, this, requestVO));
    }

    /**
     * Uses mUserID and mSessionID from the logon response. The button that calls it is only shown
     * after a logon without a pins code.
     */
    private void getActivateCode() {
        ZyhGetActiveCodeRequestVO vo = new ZyhGetActiveCodeRequestVO();
        vo.setUserID(mUserID);
        vo.setMarketID(-2);
        vo.setSessionID(mSessionID);
        runTask(new TestCommunicateTask(mUrl, this, vo));
    }

    private void activate() {
        String activeCode = mEdtCode.getText().toString();
        // Trimming makes a code made only of spaces count as empty.
        if (activeCode == null || activeCode.trim().equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            mEdtCode.requestFocus();
            return;
        }
        ZyhActiveRequestVO requestVO = new ZyhActiveRequestVO();
        requestVO.setActiveCode(activeCode);
        requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
        requestVO.setMarketID(-2);
        requestVO.setSessionID(mSessionID);
        requestVO.setUserID(mUserID);
        runTask(new TestCommunicateTask(mUrl, this, requestVO));
    }

    /**
     * Sends the pins code with the device ID but no session ID. A success reply's retCode becomes
     * the new session ID in receiveResponse.
     */
    private void checkPinsCode() {
        ZyhCheckPinsRequestVO requestVO = new ZyhCheckPinsRequestVO();
        requestVO.setPinsCode(mPinsCode);
        requestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, requestVO);
        task.setDialogType(2);
        runTask(task);
    }

    /**
     * Takes the session ID as a parameter, so receiveResponse can log out the old session before
     * mSessionID is replaced.
     */
    private void logoutUser(long sessionID) {
        ZyhLogoutRequestVO requestVO = new ZyhLogoutRequestVO();
        requestVO.setSessionID(sessionID);
        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, requestVO);
        task.setDialogType(2);
        runTask(task);
    }

    /**
     * Every task gets its own plain thread, so concurrent requests have no ordering. For example,
     * the logout and the quotation fetch started together in receiveResponse run in parallel.
     */
    public void runTask(final Task task) {
        new Thread(new Runnable() {
            @Override public void run() {
                task.run();
            }
        }).start();
    }

    /**
     * Tasks call this from their worker thread. The response is handled on the UI thread and
     * dropped if the activity is already finishing.
     */
    @Override public void postRepVOToUI(final RepVO repVO) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (!TestLoginActivity.this.isFinishing()) {
                    receiveResponse(repVO);
                }
            }
        });
    }

    /**
     * Gives tasks this activity as their context.
     */
    @Override public Activity getActivity() {
        return TestLoginActivity.this;
    }

    /**
     * Makes three blocking requests in sequence to fill one QuotationStartInfoVO, stops at the
     * first failure, and either opens TestMainActivity or offers retry or cancel.
     */
    class GetQuotationInfoTask extends AsyncTask<Void, Void, Boolean> {
        private HTTPCommunicate httpCommunicate;

        /**
         * The HTTPCommunicate is bound to mUrl when the task is built. A retry builds a new task
         * and so a new instance.
         */
        public GetQuotationInfoTask() {
            httpCommunicate = new HTTPCommunicate(mUrl);
        }

        @Override protected void onPreExecute() {
            // The dialog is created once and reused across retries. It is not cancelable, so it
            // stays up until onPostExecute dismisses it.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(TestLoginActivity.this);
                mProgressDialog.setMessage("获取系统数据中，请稍候");
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.show();
        }

        @Override protected Boolean doInBackground(Void... params) {
            QuotationStartInfoVO vo = new QuotationStartInfoVO();
            vo.setUserID(mUserID);
            // The user ID and these trade types go into the start info along with the fetched
            // server and market data.
            int[] tradeTypes = new int[] { 1, 3, 4 };
            vo.setTradeTypes(tradeTypes);
            // Order is file server, then quotation server, then markets. A false from any step
            // returns false without running the rest.
            if (!getFileUrl(vo))
                return false;
            if (!getQuotationServiceInfo(vo))
                return false;
            if (!getMarketInfo(vo))
                return false;
            // QuotationManager is only initialised after all three lookups have filled the vo.
            QuotationManager.getInstance().init(null, vo);
            return true;
        }

        @Override protected void onPostExecute(Boolean result) {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            // The activity may have finished while the requests ran. In that case the dialog is
            // dismissed but nothing else is shown or started.
            if (TestLoginActivity.this.isFinishing()) return;
            if (result) {
                Intent intent = new Intent(TestLoginActivity.this, TestMainActivity.class);
                startActivity(intent);
            } else {
                // Retry starts a fresh task with the same mUrl. Cancel logs out the current
                // session and closes the screen.
                DialogTool.createConfirmDialog(TestLoginActivity.this, "提示信息", "获取数据失败，是否重新获取", "重试", "取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        mTask = new GetQuotationInfoTask();
                        mTask.execute();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        logoutUser(mSessionID);
                        finish();
                    }
                }, -1).show();
            }
        }

        private boolean getFileUrl(QuotationStartInfoVO vo) {
            ZYHGetServerRequestVO requestVO = new ZYHGetServerRequestVO();
            // A retCode of 0 or more counts as success, and the file server URL is copied into the
            // start info.
            ZYHGetServiceResponseVO responseVO = (ZYHGetServiceResponseVO) httpCommunicate.getResponseVO(requestVO);
            if (responseVO.getResult().getRetCode() >= 0) {
                vo.setFileServerUrl(responseVO.getResult().getFileServer());
                return true;
            }
            return false;
        }

        private boolean getQuotationServiceInfo(QuotationStartInfoVO vo) {
            QuotationServerInfoRequestVO requestVO = new QuotationServerInfoRequestVO();
            requestVO.setPinsCode(mPinsCode);
            requestVO.setSessionID(mSessionID);
            QuotationServerInfoResponseVO responseVO = (QuotationServerInfoResponseVO) httpCommunicate.getResponseVO(requestVO);
            // Success needs a non-negative retCode and a non-empty server list. Only the first
            // server is used, so a list [A, B] gives A's IP, socket port and HTTP port.
            if (responseVO.getResult().getRetCode() >= 0 && responseVO.getResultList() != null) {
                ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> infos = responseVO.getResultList().getQuotationServerInfoList();
                if (infos != null && !infos.isEmpty()) {
                    QuotationServerInfoResponseVO.QuotationServerInfo info = infos.get(0);
                    vo.setIp(info.getIP());
                    vo.setSocketPort(info.getSocketPort());
                    vo.setHttpPort(info.getHttpPort());
                    return true;
                }
            }
            return false;
        }

        private boolean getMarketInfo(QuotationStartInfoVO vo) {
            MarketRequestVO requestVO = new MarketRequestVO();
            requestVO.setMarketID(-2);
            requestVO.setUptime(0);
            MarketResponseVO responseVO = (MarketResponseVO) httpCommunicate.getResponseVO(requestVO);
            if (responseVO.getResult().getRetCode() >= 0 && responseVO.getResultList() != null) {
                List<MarketResponseVO.MarketInfo> marketInfos = responseVO.getResultList().getRecords();
                if (marketInfos != null && marketInfos.size() > 0) {
                    ArrayList<QuotationStartInfoVO.FrameMarketInfo> list = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
                    // Markets are sorted by their natural ordering, so the final list follows that
                    // order. Only markets marked shown with state 1 contribute entries. The step
                    // fails unless at least one entry results overall.
                    Collections.sort(marketInfos);
                    for (MarketResponseVO.MarketInfo marketInfo : marketInfos) {
                        if (marketInfo.getIsShow() && marketInfo.getState() == 1) {
                            ArrayList<QuotationStartInfoVO.FrameMarketInfo> frames = getHqMarketByMarketInfo(marketInfo);
                            if (frames != null) {
                                list.addAll(frames);
                            }
                        }
                    }
                    if (list.size() > 0) {
                        vo.setMarketList(list);
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 将MarketInfo对象转成行情市场ID列表
         *
         * @param marketInfo 市场信息对象
         * @return 行情市场ID列表
         */
        public ArrayList<QuotationStartInfoVO.FrameMarketInfo> getHqMarketByMarketInfo(MarketResponseVO.MarketInfo marketInfo) {
            String hqi = marketInfo.getHQI();
            if (TextUtils.isEmpty(hqi))
                return null;
            // Entries are separated by ';'. A string such as ";;" yields an empty array, because
            // trailing empty parts are dropped, and so returns null.
            String[] hqiArray = hqi.split(";");
            if (hqiArray == null || hqiArray.length == 0)
                return null;
            ArrayList<QuotationStartInfoVO.FrameMarketInfo> list = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
            for (int i = 0; i < hqiArray.length; i++) {
                String aHqi = hqiArray[i];
                if (TextUtils.isEmpty(aHqi))
                    continue;
                // split takes a regex, so the bar is escaped, since a bare '|' would match between
                // every character. Each entry must be exactly "tradeType|hqMarketID". For example
                // "1|A;3|B" gives two entries, (1, "A") and (3, "B"), both carrying this market's
                // name, logo and ID, while malformed entries are skipped.
                String[] info = aHqi.split("\\|");
                if (info == null || info.length != 2)
                    continue;
                QuotationStartInfoVO.FrameMarketInfo frameMarketInfo = new QuotationStartInfoVO.FrameMarketInfo();
                // A non-numeric trade type throws NumberFormatException, which nothing in this
                // task catches.
                frameMarketInfo.tradeType = Integer.valueOf(info[0]);
                frameMarketInfo.hqMarketID = info[1];
                frameMarketInfo.marketName = marketInfo.getName();
                frameMarketInfo.marketLogo = marketInfo.getLogo();
                frameMarketInfo.marketID = marketInfo.getMarketID();
                list.add(frameMarketInfo);
            }
            // May be empty when every entry was skipped. The caller treats empty and null alike
            // since it only adds what is returned.
            return list;
        }
    }

}

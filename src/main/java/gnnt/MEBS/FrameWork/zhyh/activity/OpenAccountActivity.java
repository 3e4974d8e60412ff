/*
 * Lets a logged-in user apply, through one broker member, to open accounts in that member's
 * markets. onCreate sends the opened-info query. A successful reply stores the parallel
 * marketIDs/statuss arrays and then sends the open-range query. The range reply is joined with
 * cached market info to build the selectable grid, and a background thread writes it into the
 * member cache. Because statuses are applied while the grid is built, the opened-info reply has to
 * arrive first. A successful code request starts a three-minute countdown that locks the code
 * button. A successful submission clears the form, stops the countdown and reloads the whole
 * chain.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.OpenAccountAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.view.ScrollAndOnGridView;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.OnlineOpenApplyGetValidationRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.OnlineOpenApplyRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QueryOpenRangeRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QueryOpenedInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.OnlineOpenApplyGetValidationResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.OnlineOpenApplyResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryOpenRangeResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryOpenedInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 签约开户
 */
public class OpenAccountActivity extends BaseActivity {
    private TextView tvTitle;
    private ImageView ivBack;
    private ScrollAndOnGridView mGridView;
    private OpenAccountAdapter adapter;
    private EditText etWeixin;
    private EditText etPhone;
    private EditText etVerifyCode;
    private Button btnGetVerifyCode;   //获取验证码按钮
    private Button btnOK;   //确定按钮

    /**
     * Comes from the intent and is 0 when the extra is missing; the range query, the opened query
     * and the submission all use it.
     */
    private int memberID;
    /**
     * Shared with the adapter and refilled in place by getMarketInfo. onItemClick reads it by grid
     * position, so its order must match the adapter's list.
     */
    private ArrayList<OpenAccountAdapter.MarketInfoItem> allMarketList = new ArrayList<>();
    /**
     * Markets from the range reply that also exist in the cached market info and pass the
     * trade-type rule in getMarketInfo.
     */
    private ArrayList<MarketResponseVO.MarketInfo> MKMarketList = new ArrayList<>();
    /**
     * Parallel to statuss, so statuss[j] is the status of market marketIDs[j]; both stay null
     * until an opened-info reply succeeds.
     */
    private String[] marketIDs;
    private String[] statuss;


    /**
     * Counts down after a code request succeeds; its callbacks drive the text and clickability of
     * btnGetVerifyCode.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account_layout);
        memberID = getIntent().getIntExtra("memberID", 0);
        String memberName = getIntent().getStringExtra("memberName");


        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(getString(R.string.online_account_proxy_market, memberName));

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(R.string.member_apply_acount);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // 180000 ms total with a 1000 ms interval, so onTick runs about once a second and shows
        // the remaining seconds.
        timeCount = new TimeCount(180000, 1000);  //3分钟倒计时

        adapter = new OpenAccountAdapter(this, allMarketList);
        mGridView = (ScrollAndOnGridView) findViewById(R.id.gridView);

        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(onItemClickListener);

        adapter.setList(allMarketList);

        // Registered before the first request is queued, so the opened-info reply has a handler
        // when it comes back.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        // Only the opened-info query is sent here; the range query follows from its successful
        // reply, so a failed reply leaves the grid empty and shows only a toast.
        getOpenedData();
        etWeixin = (EditText) findViewById(R.id.et_weixin);
        etPhone = (EditText) findViewById(R.id.et_phones);
        etVerifyCode = (EditText) findViewById(R.id.et_verifyCode);
        btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verifyCode);
        btnOK = (Button) findViewById(R.id.btn_ok);

        btnGetVerifyCode.setOnClickListener(listener);
        btnOK.setOnClickListener(listener);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Replies are routed by their runtime type; a retCode of zero or above counts as
            // success.
            if (repVO instanceof QueryOpenRangeResponseVO) {
                QueryOpenRangeResponseVO responseVO = (QueryOpenRangeResponseVO) repVO;
                if (responseVO.getResult().getRetCode() >= 0) {
                    // A failed or empty range reply changes nothing, so the grid keeps whatever it
                    // showed before.
                    if (responseVO.getResultList() != null && responseVO.getResultList().getRecords() != null && responseVO.getResultList().getRecords().size() > 0) {
                        getMarketInfo(responseVO.getResultList().getRecords());
                        //市场列表到内存
                        dealQueryListToMemory(responseVO.getResultList().getRecords());
                    }
                }
            } else if (repVO instanceof OnlineOpenApplyGetValidationResponseVO) {
                //获取短信验证码
                OnlineOpenApplyGetValidationResponseVO responseVO = (OnlineOpenApplyGetValidationResponseVO) repVO;
                if (responseVO.getResult().getRetCode() >= 0) {
                    timeCount.start();//开始计时
                    // Stays unclickable until onFinish runs or a submission succeeds, so a second
                    // code request cannot be sent meanwhile.
                    btnGetVerifyCode.setClickable(false);//防止重复点击
                } else {
                    Toast.makeText(OpenAccountActivity.this, responseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (repVO instanceof OnlineOpenApplyResponseVO) {
                //开户申请提交
                OnlineOpenApplyResponseVO responseVO = (OnlineOpenApplyResponseVO) repVO;
                if (responseVO.getResult().getRetCode() >= 0) {
                    Toast.makeText(OpenAccountActivity.this, "开户申请已提交，请等待经纪会员审核。", Toast.LENGTH_SHORT).show();
                    etWeixin.setText("");
                    etPhone.setText("");
                    etVerifyCode.setText("");
                    // CountDownTimer.cancel does not call onFinish, so the button text and
                    // clickability are reset by hand on the next lines.
                    timeCount.cancel();
                    btnGetVerifyCode.setText(R.string.register_hint_verifycode);
                    btnGetVerifyCode.setClickable(true);
                    // Reloading fetches the new statuses, so the markets just applied for become
                    // unselectable in onItemClick.
                    getOpenedData();
                } else {
                    Toast.makeText(OpenAccountActivity.this, responseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (repVO instanceof QueryOpenedInfoResponseVO) {
                //查询已经开户的市场
                QueryOpenedInfoResponseVO responseVO = (QueryOpenedInfoResponseVO) repVO;
                if (responseVO.getResult().getRetCode() >= 0) {
                    marketIDs = responseVO.getResult().getMarketIDs();
                    statuss = responseVO.getResult().getStatuss();
                    getData();
                } else {
                    Toast.makeText(OpenAccountActivity.this, responseVO.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * Asks which markets this member may open; only the opened-info success branch calls it.
     */
    private void getData() {
        QueryOpenRangeRequestVO requestVO = new QueryOpenRangeRequestVO();
        requestVO.setMemberID(memberID);
        MainService.addTask(new CommunicateTask(OpenAccountActivity.this, requestVO));
    }

    //查询已经开户的市场
    private void getOpenedData() {
        // Needs the logged-in user's pins code and session from MemoryData.
        QueryOpenedInfoRequestVO requestVO = new QueryOpenedInfoRequestVO();
        requestVO.setPinscode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        requestVO.setMemberID(memberID);
        MainService.addTask(new CommunicateTask(OpenAccountActivity.this, requestVO));
    }

    /**
     * Keeps each range record whose market ID matches a cached market and takes only the first
     * match. For example, with records for markets 3 and 7, cached 3 having trade type "1" and an
     * empty open address, and cached 7 having type "2", only 7 is listed. Records with no cached
     * market are dropped.
     */
    private void getMarketInfo(ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> recodes) {
        List<MarketResponseVO.MarketInfo> marketInfos = MemoryData.getInstance().getAllMarketInfo(this);

        if (MKMarketList == null) {
            return;
        }
        MKMarketList.clear();

        if (recodes != null && recodes.size() > 0) {
            for (int i = 0; i < recodes.size(); i++) {
                for (int j = 0; j < marketInfos.size(); j++) {
                    if (recodes.get(i).getMarketID() == marketInfos.get(j).getMarketID()) {
                        // 交易类型为1的市场需有开户地址才列出
                        if (("1".equals(marketInfos.get(j).getTradeType()) && !TextUtils.isEmpty(recodes.get(i).getOpenAddress())) || !"1".equals(marketInfos.get(j).getTradeType())) {
                            MKMarketList.add((MarketResponseVO.MarketInfo) marketInfos.get(j));
                        }
                        break;
                    }
                }
            }
        }

        if (allMarketList == null) {
            allMarketList = new ArrayList<OpenAccountAdapter.MarketInfoItem>();
        }
        allMarketList.clear();


        if (MKMarketList != null && MKMarketList.size() > 0) {
            for (int i = 0; i < MKMarketList.size(); i++) {
                // Without opened-info arrays, items get no status. Otherwise the status is matched
                // by comparing the market ID as a string, and a later duplicate ID overwrites an
                // earlier one.
                if (marketIDs != null) {
                    OpenAccountAdapter.MarketInfoItem markInfoItem = new OpenAccountAdapter.MarketInfoItem();
                    markInfoItem.setChecked(false);
                    markInfoItem.setMarketInfo(MKMarketList.get(i));
                    for (int j = 0; j < marketIDs.length; j++) {
                        if (String.valueOf(MKMarketList.get(i).getMarketID()).equals(marketIDs[j])) {
                            markInfoItem.setOpened(statuss[j]);
                        }
                    }
                    allMarketList.add(markInfoItem);
                } else {
                    OpenAccountAdapter.MarketInfoItem markInfoItem = new OpenAccountAdapter.MarketInfoItem();
                    markInfoItem.setChecked(false);
                    markInfoItem.setMarketInfo(MKMarketList.get(i));
                    allMarketList.add(markInfoItem);
                }
            }
        }
        // With 12 items or fewer the grid shows with no scrollbar; above that, its height is
        // capped at three rows.
        if (allMarketList.size() <= 12) {
            mGridView.setHaveScrollbar(false);
        } else {
            setGridViewHeight();
        }
        //设置Adapter的数据源,并且刷新
        adapter.setList(allMarketList);

    }

    /**
     * Only reached with more than 12 items, so position 0 exists. Item 0 is measured with
     * unspecified specs, so a 100 px row and 10 px bottom padding give 3*100 + 4*10 = 340 px. The
     * cast requires the grid's parent to be a LinearLayout.
     */
    private void setGridViewHeight() {
        BaseAdapter listAdapter = (BaseAdapter) mGridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // 只看一项的高度即可
        View listItem = listAdapter.getView(0, null, mGridView);
        listItem.measure(0, 0); // 计算子项View的高宽
        int length = listItem.getMeasuredHeight();
        totalHeight += length * 3; // 显示三行的高度
        totalHeight += 4 * mGridView.getPaddingBottom();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
        params.height = totalHeight;
        mGridView.setLayoutParams(params);
    }

    /**
     * 获取验证码
     */
    protected void getVerifyCode() {
        // Checks run in order: phone present, phone format, at least one market checked. The first
        // failure stops the request.
        String mobile = etPhone.getText().toString();
        if (mobile == null || mobile.trim().equals("")) {
            etPhone.setError(etPhone.getHint());
            etPhone.requestFocus();
            return;
        }
        // Accepts exactly 11 digits starting with 1; "12345" or a number starting with 2 fails.
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(mobile);
        if (!matcher.matches()) {
            etPhone.setError(getString(R.string.mobile_format_error));
            etPhone.requestFocus();
            return;
        }
        ArrayList<OpenAccountAdapter.MarketInfoItem> checkedList = adapter.getCheckedList();
        if (checkedList == null || checkedList.isEmpty()) {
            Toast.makeText(this, "最少选择一个市场!", Toast.LENGTH_SHORT).show();
            return;
        }
        OnlineOpenApplyGetValidationRequestVO requestVO = new OnlineOpenApplyGetValidationRequestVO();
        // The member ID here comes from MemoryData, not from this activity's memberID field.
        requestVO.setMemberID(MemoryData.getInstance().getMemberID());
        requestVO.setPhone(etPhone.getText().toString());
        requestVO.setName(MemoryData.getInstance().getLogonUserInfo().getUserID());
        MainService.addTask(new CommunicateTask(OpenAccountActivity.this, requestVO));
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_get_verifyCode:
                    getVerifyCode();
                    break;
                case R.id.btn_ok:
                    openAccount();
                    break;
            }
        }
    };

    /**
     * 开户申请
     */
    protected void openAccount() {
        // Resets both fields' text color to black before validating.
        etPhone.setTextColor(getResources().getColor(R.color.black));
        etVerifyCode.setTextColor(getResources().getColor(R.color.black));
        // Validation mirrors getVerifyCode, with an added check for the code; the WeChat field is
        // optional and sent as typed.
        if (TextUtils.isEmpty(etPhone.getText())) {
            Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
            etPhone.requestFocus();
            return;
        }
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(etPhone.getText());
        if (!matcher.matches()) {
            etPhone.setError(getString(R.string.mobile_format_error));
            etPhone.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(etVerifyCode.getText())) {
            Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
            etVerifyCode.requestFocus();
            return;
        }
        ArrayList<OpenAccountAdapter.MarketInfoItem> checkedList = adapter.getCheckedList();
        if (checkedList == null || checkedList.isEmpty()) {
            Toast.makeText(this, "最少选择一个市场!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Joins the checked market IDs, each followed by ";"; for example, checked markets 3 and 7
        // give "3;7;".
        String marketId = "";
        for (int i = 0; i < checkedList.size(); i++) {
            marketId = marketId + checkedList.get(i).getMarketInfo().getMarketID() + ";";
        }

        // Any exception while building or queuing the request is only printed, and the user sees
        // nothing.
        try {
            LogonUserInfo logonUserInfo = MemoryData.getInstance().getLogonUserInfo();
            OnlineOpenApplyRequestVO requestVO = new OnlineOpenApplyRequestVO();
            requestVO.setPinsCode(logonUserInfo.getPinsCode());
            requestVO.setSessionID(logonUserInfo.getSessionID());
            requestVO.setName(logonUserInfo.getUserID());
            requestVO.setWeixin(etWeixin.getText().toString());
            requestVO.setPhone(etPhone.getText().toString());
            requestVO.setValidationCode(etVerifyCode.getText().toString());
            requestVO.setMemberID(memberID);
            requestVO.setMarketID(marketId);

            MainService.addTask(new CommunicateTask(OpenAccountActivity.this, requestVO));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Markets that already carry a status from the opened-info reply cannot be toggled.
            if (!TextUtils.isEmpty(allMarketList.get(position).getOpened())) {
                return;
            }
            adapter.setCheckChanged(position);
        }

    };

    /**
     * 校验身份证号
     */
    public boolean personIdValidation(String text) {
        // Matches whole strings only: 15 digits, 18 digits, or 17 digits followed by a lowercase
        // x; an uppercase X fails.
        String regx = "[0-9]{17}x";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return text.matches(regx) || text.matches(reg1) || text.matches(regex);
    }

    /**
     * Runs on the countdown set up in onCreate and touches the activity's code button directly.
     */
    private class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        }

        @Override
        public void onFinish() {//计时完毕时触发

            btnGetVerifyCode.setText(R.string.register_hint_verifycode);
            btnGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            // Integer division floors, so 179500 ms left shows as 179.
            btnGetVerifyCode.setText(String.format(getString(R.string.balanceSeconds), millisUntilFinished / 1000));
        }
    }

    /**
     *  市场列表到内存
     */
    private void dealQueryListToMemory(final ArrayList<QueryOpenRangeResponseVO.QueryOpenRangeInfo> marketList) {
        // Runs off the UI thread and updates the cached entry whose ID equals
        // MemberMainActivity.memberID, a static field of another activity, not this activity's
        // memberID.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<MemberResponseVO.MemberInfo> source = MemoryData.getInstance().getAllMemberInfoList(OpenAccountActivity.this);
                for (MemberResponseVO.MemberInfo item : source) {
                    if (item.getMemberID() == MemberMainActivity.memberID) {
                        if (marketList == null || marketList.size() == 0) {
                            item.setMarketIds("");
                        } else {
                            // Each non-null record adds "marketID|memberID;", so records (3,
                            // member 5) and (7, member 5) give "3|5;7|5;".
                            String marketIds = "";
                            for (QueryOpenRangeResponseVO.QueryOpenRangeInfo marketInfo : marketList) {
                                if (marketInfo != null) {
                                    marketIds += marketInfo.getMarketID() + "|" + marketInfo.getMemberID() + ";";
                                }
                            }
                            item.setMarketIds(marketIds);
                        }
                        // Only the first member with a matching ID is updated.
                        break;
                    }
                }
            }
        }).start();
    }
}

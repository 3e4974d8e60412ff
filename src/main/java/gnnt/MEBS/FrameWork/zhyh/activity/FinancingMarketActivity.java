/*
 * Shows the available financing markets in a grid and opens AddUserActivity for the one tapped.
 * onCreate sets up the title and back button, registers the reply listener, then getData() queues
 * a FinancingRequestVO built from the logged-on user. When a successful FinancingResponseVO
 * arrives, its list replaces marketInfoItemList, and initGridView() binds a new adapter and the
 * item-click listener. Clicks are throttled to one per two seconds. Each accepted click hides the
 * soft keyboard and passes the market's URL and name to the next screen.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.FinancingMarketAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.FinancingRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.FinancingResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;

import java.util.ArrayList;
import java.util.List;

public class FinancingMarketActivity extends BaseActivity {
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * 标签列表
     */
    private List<FinancingResponseVO.FinancingInfo> marketInfoItemList = new ArrayList<FinancingResponseVO.FinancingInfo>();
    private GridView gvMarket;
    /**
     * Time of the last accepted click in milliseconds. It starts at 0, so the first tap always
     * passes the throttle.
     */
    private long lastClick;
    /**
     * gridView的OnItemClick事件
     */
    private AdapterView.OnItemClickListener gvOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Throttle check. Example: with lastClick at 10000, a tap at 11500 differs by 1500 ≤
            // 2000 and is ignored, while a tap at 12001 is accepted. This keeps a double tap from
            // opening the next screen twice.
            if (System.currentTimeMillis() - lastClick <= 2000) {
                return;
            }
            // Updated only on accepted taps, so ignored taps do not extend the two-second window.
            lastClick = System.currentTimeMillis();
            Intent intent = new Intent(FinancingMarketActivity.this, AddUserActivity.class);
            String addUrl = marketInfoItemList.get(position).getURL();
            // 隐藏软键盘
            View v = getActivity().getWindow().peekDecorView();
            if (null != v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // The URL and the market name travel to the next screen under the extra keys "ADDURL"
            // and "title".
            intent.putExtra("ADDURL", addUrl);
            intent.putExtra("title", marketInfoItemList.get(position).getMarketName());
            startActivity(intent);
        }
    };
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof FinancingResponseVO) {
                FinancingResponseVO responseVO = (FinancingResponseVO) repVO;
                if (responseVO.getResult().getRetCode() >= 0) {
                    // On success the list is swapped out and the grid is rebound. Each successful
                    // reply therefore gets a fresh adapter.
                    marketInfoItemList = responseVO.getResultList().getResultList();
                    initGridView();
                } else {
                    Toast.makeText(getApplicationContext(), responseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financing_market_layout);
        tvTitle = findViewById(R.id.title);
        tvTitle.setText(R.string.home_licai);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gvMarket = findViewById(R.id.gv_market);
        // The listener is registered before getData() queues the request, so the reply has a
        // handler when it arrives.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        getData();
    }

    private void getData() {
        FinancingRequestVO financingRequestVO = new FinancingRequestVO();
        // The market id "-1" and the empty up-time are fixed values. Only the pins code and
        // session come from the current logon user.
        financingRequestVO.setMarketID("-1");
        financingRequestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        financingRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        financingRequestVO.setUpTime("");
        MainService.addTask(new ZYHCommunicateTask(FinancingMarketActivity.this, financingRequestVO));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initGridView() {
        // The adapter is given the application context and the current list. The click listener is
        // set alongside it, so the grid is not clickable until data has arrived.
        gvMarket.setAdapter(new FinancingMarketAdapter(getApplicationContext(), marketInfoItemList));

        gvMarket.setOnItemClickListener(gvOnItemClickListener);
    }
}

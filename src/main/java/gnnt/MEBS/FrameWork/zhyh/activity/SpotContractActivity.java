/*
 * Loads the financing entries for the current market and shows them in a grid; tapping an entry
 * opens AddUserActivity with that entry's URL. onCreate sets the response listener and then
 * getData queues the request on MainService. A successful FinancingResponseVO replaces
 * marketInfoItemList and builds the grid's adapter and click listener together. The click handler
 * indexes that same list by grid position, which keeps clicks matched to the entries shown.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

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

public class SpotContractActivity
  extends BaseActivity
{
  private ImageView ivBack;
  private TextView tvTitle;
  private GridView gvMarket;
  private List<FinancingResponseVO.FinancingInfo> marketInfoItemList;
  /**
   * Time in milliseconds of the last accepted grid click; it starts at 0, so the first click
   * always passes.
   */
  private long lastClick;
  private AdapterView.OnItemClickListener gvOnItemClickListener = new AdapterView.OnItemClickListener()
  {
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId)
    {
      // Clicks within 2 s of the last accepted one are dropped without updating lastClick. If a
      // click is accepted at 10000 ms, one at 11500 is ignored and one at 12001 goes through.
      if (System.currentTimeMillis() - SpotContractActivity.this.lastClick <= 2000L) {
        return;
      }
      SpotContractActivity.this.lastClick = System.currentTimeMillis();
      Intent intent = new Intent(SpotContractActivity.this, AddUserActivity.class);
      String url = ((FinancingResponseVO.FinancingInfo)SpotContractActivity.this.marketInfoItemList.get(position)).getURL();
      // Hides the soft keyboard before leaving, but only when the window already has a decor view;
      // "input_method" is the input-method service name.
      View view = SpotContractActivity.this.getActivity().getWindow().peekDecorView();
      if (view != null)
      {
        InputMethodManager inputmanger = (InputMethodManager)SpotContractActivity.this.getActivity().getSystemService("input_method");
        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
      // AddUserActivity receives the entry's URL under "ADDURL" and the financing title under
      // "title".
      intent.putExtra("ADDURL", url);
      intent.putExtra("title", SpotContractActivity.this.getString(R.string.home_licai));
      SpotContractActivity.this.startActivity(intent);
    }
  };
  private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
  {
    public void onReceiveRepVO(RepVO repVO)
    {
      if ((repVO instanceof FinancingResponseVO))
      {
        FinancingResponseVO responseVO = (FinancingResponseVO)repVO;
        // On failure, the old list and grid stay as they were and only the server message is
        // shown.
        if (responseVO.getResult().getRetCode() >= 0L)
        {
          SpotContractActivity.this.marketInfoItemList = responseVO.getResultList().getResultList();
          SpotContractActivity.this.initGridView();
        }
        else
        {
          Toast.makeText(SpotContractActivity.this.getApplicationContext(), responseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    }
  };
  
  /**
   * Starts with an empty list, so marketInfoItemList is not null before the first reply.
   */
  public SpotContractActivity()
  {
    this.marketInfoItemList = new ArrayList<>();
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_financing_market_layout);
    this.tvTitle = ((TextView)findViewById(R.id.title));
    this.tvTitle.setText(R.string.home_licai);
    this.ivBack = ((ImageView)findViewById(R.id.imgBtn_back));
    this.ivBack.setVisibility(View.VISIBLE);
    this.ivBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        SpotContractActivity.this.finish();
      }
    });
    this.gvMarket = ((GridView)findViewById(R.id.gv_market));
    
    // The listener is set before getData so that the reply to the request queued there has a
    // handler.
    setOnReceiveRepVOListener(this.onReceiveRepVOListener);
    getData();
  }
  
  private void getData()
  {
    FinancingRequestVO vo = new FinancingRequestVO();
    // Market ID, PINS code and session ID come from MemoryData, so a logon user must already be
    // stored there; upTime is sent empty.
    vo.setMarketID(Integer.toString(MemoryData.getInstance().getMarketID()));
    vo.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
    vo.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
    vo.setUpTime("");
    ZYHCommunicateTask task = new ZYHCommunicateTask(this, vo);
    MainService.addTask(task);
  }
  
  /**
   * Each successful reply creates a new adapter over the current list and sets the click listener
   * again.
   */
  private void initGridView()
  {
    FinancingMarketAdapter adapter = new FinancingMarketAdapter(getApplicationContext(), this.marketInfoItemList);
    this.gvMarket.setAdapter(adapter);
    this.gvMarket.setOnItemClickListener(this.gvOnItemClickListener);
  }
  
  /**
   * Only defers to the base class; nothing is reloaded when the screen resumes.
   */
  protected void onResume()
  {
    super.onResume();
  }
}

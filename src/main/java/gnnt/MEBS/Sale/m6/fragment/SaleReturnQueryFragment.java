/*
 * Shows the refund records in a single pull-down list with a title and a back button. It shows a
 * screen area only when MemoryData reports buy support. initData, a pull-down and the refresh
 * events each queue a request carrying only the user and session IDs, so there is no paging. Each
 * successful reply replaces the adapter's rows. The back button pops this fragment's back stack,
 * which undoes the add transaction QueryMainFragment made and uncovers the query menu.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.RefundQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.RefundQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

public class SaleReturnQueryFragment extends BaseFragment {

	private String mTag;

	private ImageButton mBtnBack;
	private LinearLayout mLlScreen;
	private TextView mTvTitle;
	private PullToRefreshListView mLvCommodity;
	private CommodityListAdapter mAdapter;
	private LinearLayout mLlEmpty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mTag = args.getString("tag");
		}
	}

	public static SaleReturnQueryFragment newInstance() {
		SaleReturnQueryFragment fragment = new SaleReturnQueryFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sm6_fragment_refund_query, container, false);

		mLvCommodity = view.findViewById(R.id.lv_commodity);
		mLlEmpty = view.findViewById(R.id.ll_empty);

		mTvTitle = view.findViewById(R.id.tv_title);
		mBtnBack = view.findViewById(R.id.imgBtn_back);
		mLlScreen = view.findViewById(R.id.ll_screen);

		// The title comes from string resources, because this screen reuses a shared header
		// layout.
		mTvTitle.setText(getActivity().getResources().getString(R.string.sm6_sale_return_title));
		mBtnBack.setVisibility(View.VISIBLE);
		// The screen area is made visible only when buy is supported; otherwise it keeps the
		// visibility set in the layout.
		if (MemoryData.getInstance().isSupportBuy()) {
			mLlScreen.setVisibility(View.VISIBLE);
		}

		mBtnBack.setOnClickListener(onClickListener);

		mLlScreen.setOnClickListener(onClickListener);

		// Only pull-down is enabled, matching the request, which has no page number: one pull
		// reloads the whole list.
		mLvCommodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull passes dialog type 2, while initData and refresh pass 0.
				updateData(2);
			}
		});
		mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_sale_return);
		mLvCommodity.setAdapter(mAdapter);

		setOnReceiveRepVOListener(onReceiveRepVOListener);

		return view;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 筛选区域的点击不做处理，只有返回按钮出栈
			int id = v.getId();
			if (id != R.id.ll_screen && id == R.id.imgBtn_back) {
				// Pops only when the manager holds an entry, so Back here removes the screen
				// QueryMainFragment added to its back stack.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				}
			}
		}
	};

	@Override
	public void initData() {
		super.initData();
		updateData(0);
	}

	/**
	 * Only user and session IDs are sent, with no dates, page or sort field, so one reply carries
	 * every refund record.
	 */
	protected void updateData(int dialogType) {
		RefundQueryReqVO reqVO = new RefundQueryReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());

		CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
		communicateTask.setDialogType(dialogType);
		MemoryData.getInstance().addTask(communicateTask);
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// The instanceof test also rejects a null reply; other reply types leave the list and
			// spinner untouched.
			if (repVO instanceof RefundQueryRepVO) {
				// The spinner stops before the result is checked, so it ends on failures too.
				mLvCommodity.onRefreshComplete();

				// A fresh list is built for each reply, so rows are replaced wholesale and never
				// appended.
				List<RefundQueryRepVO.ItemInfo> list = new ArrayList<>();
				RefundQueryRepVO rv = (RefundQueryRepVO) repVO;
				if (rv.getResult().getRetcode() >= 0) {
					RefundQueryRepVO.RefundQueryResultList resultList = rv.getResultList();
					if (resultList != null && resultList.getOderInfoList() != null && resultList.getOderInfoList().size() > 0) {
						list.addAll(resultList.getOderInfoList());//添加所有"退款"列表
					}
					// Only a successful reply reaches the adapter; a failed one shows the server
					// message in a dialog that has only an OK button.
					mAdapter.setDataList(list);
				} else {
					DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
							rv.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok),
							"", null, null, -1).show();
				}
				// The empty view follows the list built from this reply alone, so both a failed
				// reply and one without rows make it visible.
				if (list.size() == 0) {
					mLlEmpty.setVisibility(View.VISIBLE);
				} else {
					mLlEmpty.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// The list reloads on trade data changes, as well as on a plain refresh or show.
		if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW ||
				refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
			updateData(0);
		}
	}

	/**
	 * Binds one refund record to a row, formatting only the price as currency.
	 */
	private class CommodityListAdapter extends CommonAdapter<RefundQueryRepVO.ItemInfo> {

		public CommodityListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder helper, RefundQueryRepVO.ItemInfo item, int position) {
			helper.setText(R.id.tv_commodity_name, getFormatResult(item.getCommodityName(), Format.NONE))
					.setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
			helper.setText(R.id.tv_commodity_id, getFormatResult(item.getCommodityId(), Format.NONE));
			helper.setText(R.id.tv_return_price, getFormatResult(item.getPrice(), Format.YUAN));//显示单价

			helper.setText(R.id.tv_return_qty, getFormatResult(item.getQty(), Format.NONE));//退款数量
			// The status string is parsed as an int and looked up in REFUND_STATELIST; a status
			// that is not numeric makes Integer.parseInt throw NumberFormatException while the row
			// is bound.
			helper.setText(R.id.tv_status, getFormatResult(CommodityInfoUtil.getValueByID(
					CommodityInfoUtil.REFUND_STATELIST, Integer.parseInt(item.getStatus())), Format.NONE));//退款状态
			helper.setText(R.id.tv_trade_date, getFormatResult(item.getTradeDate(), Format.NONE));//退款日期
		}
	}
}

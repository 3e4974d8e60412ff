/*
 * Shows a paged, pull-to-refresh list of special-price allotment records for the user ID held in
 * MemoryData. updateData builds a request and queues it as a CommunicateTask on MemoryData, with
 * this fragment as owner. Responses arrive through onReceiveRepVOListener, which either replaces
 * the adapter's list or appends to it, and then advances mPageNO. mPageNO is the shared state:
 * pull-down and refresh() reset it to 0, while pull-up keeps it, so the next request always asks
 * for page mPageNO + 1. The inner adapter maps each record's fields onto the item layout.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.SpecialPriceOrderReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SpecialPriceOrderRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpecialPriceOrderFragment extends BaseFragment
{
	public static final String TAG = "SpecialPriceOrderFragment";

	private CommodityListAdapter mAdapter;
	public static final int PAGE_SIZE = 10;
	/**
	 * Counts pages already loaded; 0 means nothing is loaded yet or a reload is pending. After two
	 * loaded pages, updateData requests page 3.
	 */
	private int mPageNO = 0;

	private TextView mTvTitle;
	private ImageButton mBtnBack;
	private PullToRefreshListView mLvCommodity;
	private LinearLayout mLlEmpty;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.sm6_fragment_special_price_order, container, false);

		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
		mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getFragmentManager().getBackStackEntryCount() > 0)
				{
					getFragmentManager().popBackStack();
				}
			}
		});
		mTvTitle.setText("特价配售查询");

		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-down is refused until MemoryData reports its init finished, but
				// onRefreshComplete is still called so the spinner stops; pull-up has no such
				// check.
				if (!MemoryData.getInstance().initIsFinish())
				{
					mLvCommodity.onRefreshComplete();
					return;
				}
				mPageNO = 0;
				// Pull gestures pass dialogType 2, while the first load and refresh() pass 0; what
				// each value shows is decided by CommunicateTask.
				updateData(2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				updateData(2);
			}
		});
		// BOTH enables pull-down to reload from the first page and pull-up to fetch the next page.
		mLvCommodity.setMode(PullToRefreshBase.Mode.BOTH);

		mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_special_price_order);
		mLvCommodity.setAdapter(mAdapter);

		// Registers the listener that receives responses for the tasks updateData queues.
		setOnReceiveRepVOListener(onReceiveRepVOListener);

		return view;
	}

	@Override
	public void initData()
	{
		super.initData();

		updateData(0);
	}

	/**
	 * Asks for PAGE_SIZE records from a fixed start date through today, sorted on TD in descending
	 * order. The page number sent is 1-based, and this method never changes mPageNO; only a
	 * non-empty response advances it.
	 */
	private void updateData(int dialogType)
	{
		SpecialPriceOrderReqVO reqVO = new SpecialPriceOrderReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
		reqVO.setStartDate("2010-01-01");
		reqVO.setEndDate(StrConvertTool.fmtDate(new Date()));
		reqVO.setSortField("TD");
		reqVO.setIsDesc("1");
		reqVO.setPageSize(PAGE_SIZE);
		reqVO.setPageNO(mPageNO + 1);
		CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getReportHttpCommunicate(), SpecialPriceOrderFragment.this, reqVO);
		task.setDialogType(dialogType);
		MemoryData.getInstance().addTask(task);
	}

	@Override
	public void refresh(ERefreshDataType refreshDataType)
	{
		// Only REFRESH and SHOW reload; other refresh types are ignored. mPageNO is reset
		// here, so this reloads from the first page.
		if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW)
		{
			mPageNO = 0;
			updateData(0);
		}
	}


	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener()
	{
		@Override
		public void onReceiveRepVO(RepVO respVO)
		{
			// The refresh indicator is stopped first, so it ends even when the response is null or
			// of another type.
			mLvCommodity.onRefreshComplete();
			if (respVO != null && respVO instanceof SpecialPriceOrderRepVO)
			{
				// Works on the adapter's current list, creating one if the adapter has none yet.
				List<SpecialPriceOrderRepVO.SpecialPriceOrder> datalist = mAdapter.getDataList();
				if (datalist == null)
				{
					datalist = new ArrayList<SpecialPriceOrderRepVO.SpecialPriceOrder>();
				}

				SpecialPriceOrderRepVO reponseVO = (SpecialPriceOrderRepVO) respVO;
				if (reponseVO.getResult() != null)
				{
					// A non-negative retcode is success; a negative one shows the server message
					// in a dialog and leaves the list unchanged.
					if (reponseVO.getResult().getRetcode() >= 0)
					{
						SpecialPriceOrderRepVO.SpecialPriceOrderResultList resultList = reponseVO.getResultList();
						// On a reload (mPageNO 0), old rows are cleared before the new page is
						// added; if the reload returns no rows, the list ends up empty and the
						// empty view shows.
						if (mPageNO == 0)
						{
							datalist.clear();
						}
						if (resultList != null && resultList.getOderInfoList() != null && resultList.getOderInfoList().size() > 0)
						{
							// mPageNO advances only when rows came back, so an empty page makes
							// the next pull-up ask for the same page again. With 2 pages loaded
							// and page 3 empty, mPageNO stays 2 and the toast appears.
							mPageNO++;
							datalist.addAll(resultList.getOderInfoList());
						}
						else
						{
							Toast.makeText(getContext(), "没有找到更多数据", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
								reponseVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "", null, null, -1).show();
					}
				}

				// Visibility follows the final list size, including after a failed retcode or a
				// null result.
				if (datalist.size() == 0)
				{
					mLlEmpty.setVisibility(View.VISIBLE);
				}
				else
				{
					mLlEmpty.setVisibility(View.GONE);
				}

				mAdapter.setDataList(datalist);
			}
		}
	};

	/**
	 * Binds one record per row; the reward type is shown as a label rather than its raw code.
	 */
	private class CommodityListAdapter extends CommonAdapter<SpecialPriceOrderRepVO.SpecialPriceOrder>
	{
		public CommodityListAdapter(Context context, int layoutId)
		{
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, SpecialPriceOrderRepVO.SpecialPriceOrder data, int position)
		{
			holder.setText(R.id.tv_commodity_name, getFormatResult(data.getCommodityName(), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
			holder.setText(R.id.tv_commodity_id, getFormatResult(data.getCommodityID(), Format.NONE));
			holder.setText(R.id.tv_trade_day, getFormatResult(data.getTradeDay(), Format.NONE));
			holder.setText(R.id.tv_reward_quantity, getFormatResult(data.getRewardQuantity(), Format.NONE));
			holder.setText(R.id.tv_reward_type, getTypeString(data.getRewardType()));
		}

		/**
		 * Maps codes "1" to "9" to display labels; any other value, including null, yields an
		 * empty string, and calling equals on the literal keeps null from throwing.
		 */
		private String getTypeString(String data)
		{
			String type = "";
			if ("1".equals(data))
			{
				type = "分享配售";
			}
			else if ("2".equals(data))
			{
				type = "销售配售";
			}
			else if ("3".equals(data))
			{
				type = "交易配售";
			}
			else if ("4".equals(data))
			{
				type = "辅导配售";
			}
			else if ("5".equals(data))
			{
				type = "成就配售";
			}
			else if ("6".equals(data))
			{
				type = "业绩销售补贴";
			}
			else if ("7".equals(data))
			{
				type = "渠道补贴";
			}
			else if ("8".equals(data))
			{
				type = "市场推广补贴";
			}
			else if ("9".equals(data))
			{
				type = "采购补贴";
			}
			return type;
		}
	}
}

/*
 * Lists points detail records in a pull-to-refresh list with paging. initData and refresh load
 * page 1, a pull-down reloads page 1 and a pull-up asks for the next page. Each request is a
 * CommunicateTask on the report communicator, queued through MemoryData. The reply reaches
 * onReceiveRepVOListener, which replaces or appends to mDataList according to mIsRefresh. It
 * advances mPageNo only when an appended page had rows. The query range runs from a fixed start
 * date to today's date, which onCreateView sets.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import gnnt.MEBS.Sale.m6.vo.requestvo.SaleIntegralDetailQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SaleIntegralDetailQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 积 分 查 询 列表查询 Fragment
 */
public class RecordQueryFragment extends BaseFragment {

	public static final String TAG = "RecordQueryFragment";
	/**
	 * Rows requested per page, sent as the page size of every query.
	 */
	public static final String PAGE_COUNT = "20";

	private PullToRefreshListView mLvIntegralApplyInfo;
	private IntegralApplyInfoListAdapter mAdapter;
	private LinearLayout mLlEmpty;

	/**
	 * mPageNo is the last page already in mDataList, not the page in flight. Example: with page 1
	 * loaded, a pull-up sends 2; if page 2 returns rows mPageNo becomes 2, and if it returns none
	 * mPageNo stays 1 so the next pull-up asks for 2 again.
	 */
	private int mPageNo = 1;
	/**
	 * With mEndDate set to today, each query covers every record from this date through today.
	 */
	private String mStartDate = "2000-01-01";
	private String mEndDate = "";
	/**
	 * Sent unchanged as the request's IsUpDown field on every query.
	 */
	private String mUpDown = "1";
	private List<SaleIntegralDetailQueryRepVO.SaleIntegralDetail> mDataList = new ArrayList<>();
	/**
	 * Tells the receiver whether a non-empty reply replaces the list (true) or is appended as the
	 * next page (false); each caller sets it before requesting.
	 */
	private boolean mIsRefresh = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sm6_fragment_record_query, container, false);

		mLvIntegralApplyInfo = view.findViewById(R.id.lv_data);
		mLlEmpty = view.findViewById(R.id.ll_empty);

		mLvIntegralApplyInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// While initialization is unfinished, the spinner is closed at once and no request
				// is sent; without onRefreshComplete the header would keep spinning.
				if (!MemoryData.getInstance().initIsFinish()) {
					mLvIntegralApplyInfo.onRefreshComplete();
					return;
				}

				mIsRefresh = true;
				mPageNo = 1;
				// Pull gestures pass dialog type 2, while initData and refresh pass 0; the value
				// only goes on to CommunicateTask.
				updateData(2, mPageNo);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!MemoryData.getInstance().initIsFinish()) {
					mLvIntegralApplyInfo.onRefreshComplete();
					return;
				}

				mIsRefresh = false;
				// mPageNo is not changed here; the receiver advances it once the page actually
				// arrives with rows.
				updateData(2, mPageNo + 1);
			}
		});

		mAdapter = new IntegralApplyInfoListAdapter(getActivity(), R.layout.sm6_item_integral_query);
		mLvIntegralApplyInfo.setAdapter(mAdapter);
		// BOTH enables pull-down and pull-up, which OnRefreshListener2 splits into the two
		// callbacks above.
		mLvIntegralApplyInfo.setMode(PullToRefreshBase.Mode.BOTH);

		Date date = new Date(System.currentTimeMillis());
		// Uses the same yyyy-MM-dd form as mStartDate, and gives today's date in the device's
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		mEndDate = sdf.format(date);

		// Registers the receiver with BaseFragment so replies to this fragment's tasks reach it.
		setOnReceiveRepVOListener(onReceiveRepVOListener);

		return view;
	}

	@Override
	public void initData() {
		super.initData();
		updateData(0, mPageNo);
	}

	/**
	 * Builds the complete query for one page and queues it. It leaves mDataList and mPageNo alone,
	 * so how the reply is merged depends only on mIsRefresh as set by the caller.
	 */
	private void updateData(int dialogType, int pageNo) {
		SaleIntegralDetailQueryReqVO reqVO = new SaleIntegralDetailQueryReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		reqVO.setIsUpDown(mUpDown);
		reqVO.setStartTime(mStartDate);
		reqVO.setEndTime(mEndDate);
		reqVO.setPageCount(PAGE_COUNT);
		reqVO.setSortF("TM");
		reqVO.setPageNo(String.valueOf(pageNo));

		CommunicateTask communicateTask = new CommunicateTask(MemoryData.getInstance().getReportHttpCommunicate(), this, reqVO);
		communicateTask.setDialogType(dialogType);
		MemoryData.getInstance().addTask(communicateTask);
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Replies of other types are ignored; the instanceof test also rejects null.
			if (repVO != null && repVO instanceof SaleIntegralDetailQueryRepVO) {

				// The spinner is stopped before any result check, so it also ends on an error or
				// an empty reply.
				mLvIntegralApplyInfo.onRefreshComplete();

				SaleIntegralDetailQueryRepVO integralApplyRepVO = (SaleIntegralDetailQueryRepVO) repVO;
				if (integralApplyRepVO.getResult() != null) {
					if (integralApplyRepVO.getResult().getRetcode() >= 0) {

						SaleIntegralDetailQueryRepVO.SaleIntegralDetailResultList resultList = integralApplyRepVO.getRESULTLIST();

						// A missing or empty page leaves mDataList untouched: a pull-down that
						// returns nothing keeps the old rows, and a pull-up that returns nothing
						// does not advance mPageNo.
						if (resultList != null && resultList.getSaleIntegralDetailResultList() != null && resultList.getSaleIntegralDetailResultList().size() > 0) {
							if (mIsRefresh) {
								mDataList.clear();
							} else {
								mPageNo++;
							}
							mDataList.addAll(resultList.getSaleIntegralDetailResultList());
						}
					} else {
						// A negative retcode shows the server's message in a dialog with only an
						// OK button, and the list stays as it was.
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.sm6_confirm_dialog_title),
								integralApplyRepVO.getResult().getRetMessage(), getActivity().getString(R.string.sm6_ok), "",
								null, null, -1).show();
					}
				}

				//展示空页面
				if (mDataList.size() == 0) {
					mLlEmpty.setVisibility(View.VISIBLE);
				} else {
					mLlEmpty.setVisibility(View.GONE);
				}
				// The adapter receives mDataList after every handled reply, failures included, so
				// it shows whatever has built up so far.
				mAdapter.setDataList(mDataList);
			}
		}
	};

	//将队列根据 时间 由大到小 排列
	private Comparator<SaleIntegralDetailQueryRepVO.SaleIntegralDetail> comparator = new Comparator<SaleIntegralDetailQueryRepVO.SaleIntegralDetail>() {
		@Override
		public int compare(SaleIntegralDetailQueryRepVO.SaleIntegralDetail o1, SaleIntegralDetailQueryRepVO.SaleIntegralDetail o2) {
			return (int) (Long.parseLong(o2.getTradeDay()) - Long.parseLong(o1.getTradeDay()));
		}
	};

	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// Any of these three events restarts at page 1 in replace mode, so the reload replaces the
		// list instead of appending to it.
		if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW ||
				refreshDataType == ERefreshDataType.INTEGRAL_DATA_CHANGE) {
			mIsRefresh = true;
			mPageNo = 1;
			updateData(0, mPageNo);
		}
	}

	/**
	 * Binds one detail record to a row; every field goes through getFormatResult with Format.NONE,
	 * so values appear as received.
	 */
	private class IntegralApplyInfoListAdapter extends CommonAdapter<SaleIntegralDetailQueryRepVO.SaleIntegralDetail> {

		public IntegralApplyInfoListAdapter(Context context, int layoutId) {
			super(context, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, SaleIntegralDetailQueryRepVO.SaleIntegralDetail item, int position) {
			holder.setText(R.id.tv_commodity_name, getFormatResult(item.getCommodityName(), Format.NONE))
					.setToastWhenTooLong(R.id.tv_commodity_name, getActivity());//商品名称

			holder.setText(R.id.tv_commodity_id, getFormatResult(item.getCommodityID(), Format.NONE));//商品代码

			holder.setText(R.id.tv_trade_date, getFormatResult(item.getTradeDay(), Format.NONE));	//日期
			holder.setText(R.id.tv_integral, getFormatResult(item.getIntegral(), Format.NONE));		//积分
			holder.setText(R.id.tv_type, getFormatResult(item.getBuySell(), Format.NONE));			//方向：买卖
			holder.setText(R.id.tv_detail, getFormatResult(item.getRM(), Format.NONE));				//来源
		}
	}
}

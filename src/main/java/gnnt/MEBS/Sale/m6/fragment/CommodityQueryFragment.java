/*
 * Shows the details of one commodity and lets the user pick another through a search dialog. The
 * code to show comes from the last one saved in shared preferences, or from the first entry of
 * CommodityInfoUtil.getCommodityList(true) when that code has no cached entry or its cached status
 * is 1. A CommodityQueryReqVO carrying that code is queued on the MemoryData singleton as a
 * CommunicateTask, and the response is handled by onReceiveRepVOListener. That listener writes the
 * returned records into MemoryData's commodity map and fills the detail views. onCreateView must
 * run before initData or refresh, because it creates mView and mSpUtils, which every later step
 * reads.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.m6.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CommodityQueryFragment extends BaseFragment {

    /**
     * Passed to CommoditySearchFragment.show as the tag of the caller that opens the search.
     */
    public final static String TAG = "CommodityQueryFragment";
    private View mView;
    private LinearLayout mLlCommodityInfo;

    private TextView mTvTitle;
    private ImageButton mImgBtnBack;
    private ImageButton mImgBtnSearch;

    private LinearLayout mLlEmpty;
    private LinearLayout mLlGuide;

    private SharedPreferenceUtils mSpUtils;

    /**
     * Code sent with every query. It starts empty and is replaced by showDefaultCommodity or by a
     * search result.
     */
    private String mCommodityCode = "";


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // resolved against a container.
        mView = inflater.inflate(R.layout.sm6_fragment_commodity, null);
        // Created here, before initWidget and before any query, because both read and write the
        // guide flag and the last commodity code through it.
        mSpUtils = new SharedPreferenceUtils(getActivity());
        initWidget();

        return mView;
    }

    @Override
    public void initData() {
        super.initData();

        showDefaultCommodity();
    }

    private void initWidget() {
        mLlCommodityInfo = mView.findViewById(R.id.llCommodityInfo);

        mTvTitle = mView.findViewById(R.id.tv_title);
        mImgBtnBack = mView.findViewById(R.id.imgBtn_back);
        mImgBtnSearch = mView.findViewById(R.id.btn_search);
        mLlGuide = mView.findViewById(R.id.ll_guide1);
        mLlEmpty = mView.findViewById(R.id.ll_empty);

        mImgBtnSearch.setVisibility(View.VISIBLE);
        mImgBtnBack.setVisibility(View.VISIBLE);

        mTvTitle.setText(getString(R.string.sm6_title_commodity_query));
        mImgBtnBack.setOnClickListener(btnOnClickListener);
        mImgBtnSearch.setOnClickListener(btnOnClickListener);
        // Tapping the guide hides it and stores false. Because of the check below, the guide then
        // stays hidden on later views.
        mLlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlGuide.setVisibility(View.GONE);
                mSpUtils.setCommodityGuide(false);
            }
        });
        if (mSpUtils.isCommodityGuide()) {
            mLlGuide.setVisibility(View.VISIBLE);
        }
        // Registers the handler for the CommodityQueryRepVO responses that this fragment's queued
        // tasks produce.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    /**
     * Resolves which code to query and sends the query. For example, if the saved code has no
     * entry in the commodity map, the first code in the list is used and saved instead. If that
     * list is empty, the saved code, which may be empty, is queried unchanged.
     */
    private void showDefaultCommodity() {
        mCommodityCode = mSpUtils.getLastCommodityCode();
        CommodityQueryRepVO.M_CommodityInfo commudityInfo = MemoryData.getInstance().getCommodityMap().get(mCommodityCode);
        // A cached entry with status 1 is treated like a missing one, so a commodity stored with
        // that status is never the default.
        if (commudityInfo == null || commudityInfo.getStatus() == 1) {
            List<CommodityBasicInfo> commodityList = CommodityInfoUtil.getCommodityList(true);
            if (commodityList.size() > 0) {
                mCommodityCode = commodityList.get(0).getId();
                // Saving the fallback code makes it the saved code the next time this method runs.
                mSpUtils.setLastCommodityCode(mCommodityCode);
            }

        }
        // The query is sent even when no fallback was found.
        commodityQueryThread(0);
    }

    /**
     * The request carries the user and session IDs from MemoryData and the current mCommodityCode.
     * The task is queued rather than run here, so the result arrives later through
     * onReceiveRepVOListener. Every caller in this class passes 0 as the dialog type.
     */
    private void commodityQueryThread(int showDialogType) {
        CommodityQueryReqVO reqVO = new CommodityQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setCommodityID(mCommodityCode);
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(showDialogType);
        MemoryData.getInstance().addTask(task);
    }


    /**
     * One listener serves both the search and back buttons and branches on the clicked view's id.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_search) {
                CommoditySearchFragment commoditySearchFragment = CommoditySearchFragment
                        .show(getFragmentManager(), true, CommodityQueryFragment.TAG);
                commoditySearchFragment.setOnResultListener(new CommoditySearchFragment.OnResultListener() {
                    @Override
                    public void onResult(String code) {
                        // A null or empty result changes nothing: no request is sent and the saved
                        // code is kept.
                        if (TextUtils.isEmpty(code)) {
                            return;
                        }
                        mCommodityCode = code;
                        // The query goes out first and the code is saved afterwards, so the saved
                        // code changes before the response arrives.
                        commodityQueryThread(0);
                        mSpUtils.setLastCommodityCode(mCommodityCode);
                    }
                });
            } else if (id == R.id.imgBtn_back) {
                // The back button pops only when the back stack has an entry; otherwise the tap
                // does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    /**
     * Ignores a null response, a response of another type and a response with a null result. A
     * negative retcode shows the server message in a dialog. A zero record count shows the empty
     * layout. Otherwise the records are walked in order.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null && repVO instanceof CommodityQueryRepVO) {
                CommodityQueryRepVO commodityQueryRepVO = (CommodityQueryRepVO) repVO;
                if (commodityQueryRepVO.getResult() != null) {
                    if (commodityQueryRepVO.getResult().getRetcode() >= 0) {
                        if (commodityQueryRepVO
                                .getResult().getTotalRecords() > 0) {
                            mLlEmpty.setVisibility(View.GONE);
                            mLlCommodityInfo.setVisibility(View.VISIBLE);
                            // Each record is cached up to and including the first record whose
                            // status is not 1, and that record is displayed before the method
                            // returns. With records [A status 1, B status 0, C], A and B enter the
                            // map, B is shown, and C is never cached.
                            for (int i = 0; i < commodityQueryRepVO
                                    .getResultList().getCommodityList().size(); i++) {
                                CommodityQueryRepVO.M_CommodityInfo commodityInfo = commodityQueryRepVO
                                        .getResultList().getCommodityList().get(i);
                                CommodityQueryRepVO.M_CommodityInfo oldInfo = MemoryData.getInstance()
                                        .getCommodityMap().get(commodityInfo.getCommodityID());
                                // Only a name change on an already cached commodity raises a
                                // REFRESH change time. A commodity seen for the first time does
                                // not.
                                if (oldInfo != null && !oldInfo.getCommodityName().equals(commodityInfo.getCommodityName())) {
                                    MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.REFRESH);
                                }
                                // The map is updated before the status check, so status-1 records
                                // are cached too. showDefaultCommodity later reads that status to
                                // decide on a fallback.
                                MemoryData.getInstance().getCommodityMap()
                                        .put(commodityInfo.getCommodityID(),
                                                commodityInfo);
                                // Records with status 1 are not displayed. For a displayed record,
                                // the status text is sm6_in_the_market for 0 and
                                // sm6_will_away_market for any other value.
                                if (commodityInfo.getStatus() == 1) {
                                    continue;
                                }
                                ((TextView) mView.findViewById(R.id.tv_commodity_id))
                                        .setText(commodityInfo.getCommodityID());
                                ((TextView) mView.findViewById(R.id.tv_commodity_name))
                                        .setText(commodityInfo.getCommodityName());
                                ((TextView) mView.findViewById(R.id.tv_prev_clear))
                                        .setText(StrConvertTool.fmtDouble2(commodityInfo.getPrevClear()));
                                ((TextView) mView.findViewById(R.id.tv_trade_unit))
                                        .setText(StrConvertTool.fmtDouble2(commodityInfo.getTradeUnit()));
                                ((TextView) mView.findViewById(R.id.tv_min_change_price))
                                        .setText(StrConvertTool.fmtDouble2(commodityInfo.getMinPriceChange()));
                                ((TextView) mView.findViewById(R.id.tv_min_change_qty))
                                        .setText(StrConvertTool.fmtDoublen(commodityInfo.getMinQuantityChange(), 0));
                                // A negative maximum order quantity is shown as the sm6_no_limit
                                // text. Zero and above are shown with no decimals.
                                if (commodityInfo.getMaxOrderQty() >= 0) {
                                    ((TextView) mView.findViewById(R.id.tv_max_order_qty))
                                            .setText(StrConvertTool.fmtDoublen(commodityInfo.getMaxOrderQty(), 0));
                                } else {
                                    ((TextView) mView.findViewById(R.id.tv_max_order_qty))
                                            .setText(getString(R.string.sm6_no_limit));
                                }
                                ((TextView) mView.findViewById(R.id.tv_is_open))
                                        .setText(commodityInfo.isOpen());
                                ((TextView) mView.findViewById(R.id.tv_conversion)).setText(
                                        commodityInfo.getConversion() + "");
                                ((TextView) mView
                                        .findViewById(R.id.tv_spread_up_and_down))
                                        .setText(StrConvertTool.fmtDouble2(commodityInfo
                                                .getSpreadDown())
                                                + "-"
                                                + StrConvertTool.fmtDouble2(commodityInfo
                                                .getSpreadUp()));
                                ((TextView) mView.findViewById(R.id.tv_status))
                                        .setText(commodityInfo.getStatus() == 0 ? getString(R.string.sm6_in_the_market)
                                                : (commodityInfo.getStatus() == 1 ? getString(R.string.sm6_unlisted)
                                                : getString(R.string.sm6_will_away_market)));
                                // The last trade time is parsed with the pattern yyyy-MM-dd
                                // HH:mm:ss and reformatted by fmtDate. A string in any other form
                                // throws ParseException and is shown exactly as received.
                                try {
                                    ((TextView) mView.findViewById(R.id.tv_last_trade_date))
                                            .setText(StrConvertTool.fmtDate(new SimpleDateFormat(
                                                    "yyyy-MM-dd HH:mm:ss")
                                                    .parse(commodityInfo.getLastTradeTime())));
                                } catch (ParseException e) {
                                    ((TextView) mView.findViewById(R.id.tv_last_trade_date))
                                            .setText(commodityInfo.getLastTradeTime());
                                }
                                // only the first listed commodity is shown
                                return;
                            }
                        } else {
                            // Swaps the detail block for the empty placeholder when the server
                            // reports no records.
                            mLlEmpty.setVisibility(View.VISIBLE);
                            mLlCommodityInfo.setVisibility(View.GONE);
                        }
                    } else {
                        // Shows a one-button confirm dialog whose text is the server's retMessage.
                        // The detail views keep whatever they showed before.
                        DialogTool
                                .createConfirmDialog(
                                        getActivity(),
                                        getActivity()
                                                .getString(
                                                        R.string.sm6_confirm_dialog_title),
                                        commodityQueryRepVO.getResult()
                                                .getRetMessage(),
                                        getActivity().getString(
                                                R.string.sm6_ok), "", null,
                                        null, -1).show();
                    }
                }
            }
        }
    };

    /**
     * Only SHOW and REFRESH re-resolve the default code and query again. Other types reach only
     * the base class.
     */
    @Override
    public void refresh(ERefreshDataType eType) {
        super.refresh(eType);

        if (eType == ERefreshDataType.SHOW || eType == ERefreshDataType.REFRESH) {
            showDefaultCommodity();
        }
    }

    /**
     * Becoming visible makes this fragment MemoryData's current fragment. Becoming hidden leaves
     * that setting unchanged.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            MemoryData.getInstance().setCurFragment(this);
        }
    }
}

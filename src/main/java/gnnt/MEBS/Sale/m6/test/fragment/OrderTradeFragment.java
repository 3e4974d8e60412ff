/*
 * Builds a test menu screen that starts a SaleM6Manager session from the hosting activity's intent
 * extras and fixed service endpoints, then opens the manager's pages when buttons are pressed.
 * onCreateView wires every button, fills a TraderVO and an IssueURLVO, and calls init. It then
 * starts a background thread that fetches the sale style, sets mIsInitFinish and adjusts button
 * visibility on the UI thread. The shared click listener ignores presses until that flag is set.
 * After that it asks the manager for the fragment matching the button and stacks it in
 * sub_container with a back-stack entry.
 */
package gnnt.MEBS.Sale.m6.test.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.SaleM6Manager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

public class OrderTradeFragment extends Fragment {

    public static final String TAG = "OrderTradeFragment";

    /**
     * Endpoints for the trade, subscribe and delivery services; TRADE_URL is also the one queried
     * for the sale style.
     */
    private static final String TRADE_URL = "http://203.0.113.10:30280/sale-frontend-trade/mobileHttpServlet";
    private static final String SUBSCRIBE_URL = "http://203.0.113.10:30280/sale-frontend-subscribe/mobileHttpServlet";
    private static final String DELIVERY_URL = "http://203.0.113.10:30280/sale-frontend-delivery/mobileHttpServlet";

    private Button mBtnBuy;
    private Button mBtnSell;
    private Button mBtnOrderCancel;
    private Button mBtnHolding;
    private Button mBtnOrderQuery;
    private Button mBtnAllCommodity;
    private Button mBtnSelectedCommodity;
    private Button mBtnTrust;
    private Button mBtnDirectSell;
    private Button mBtnRatioAssign;
    private Button mBtnSpecAssign;
    private Button mBtnStoreWeb;
    private Button mBtnDeliveryWeb;
    private Button mBtnDeliveryApply;
    private Button mBtnDeliveryRecord;
    private Button mBtnTransferApply;
    private Button mBtnTransferRecord;
    private Button mBtnLogout;

    /**
     * Created and initialised in onCreateView; both the background sale-style thread and the click
     * listener use it.
     */
    private SaleM6Manager mSaleM6Manager;

    /**
     * Written by the background thread once a sale style arrives and read by the click listener on
     * the UI thread. While it is false, every button but logout does nothing, and it stays false
     * for good if getSaleStyle returns null.
     */
    private boolean mIsInitFinish;
    /**
     * Copied from the sale style; when false the buy button is hidden.
     */
    private boolean mIsSupportBuy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.sm6_fragment_order_trade, container, false);

        mBtnBuy = (Button) view.findViewById(R.id.btn_buy);
        mBtnSell = (Button) view.findViewById(R.id.btn_sell);
        mBtnOrderCancel = (Button) view.findViewById(R.id.btn_order_cancel);
        mBtnHolding = (Button) view.findViewById(R.id.btn_holding);
        mBtnOrderQuery = (Button) view.findViewById(R.id.btn_order_query);
        mBtnAllCommodity = (Button) view.findViewById(R.id.btn_all_commodity);
        mBtnSelectedCommodity = (Button) view.findViewById(R.id.btn_selected_commodity);
        mBtnTrust = (Button) view.findViewById(R.id.btn_trust);
        mBtnDirectSell = (Button) view.findViewById(R.id.btn_direct_sell);
        mBtnRatioAssign = (Button) view.findViewById(R.id.btn_ratio_assign);
        mBtnSpecAssign = (Button) view.findViewById(R.id.btn_spec_assign);
        mBtnStoreWeb = (Button) view.findViewById(R.id.btn_store_web);
        mBtnDeliveryWeb = (Button) view.findViewById(R.id.btn_delivery_web);
        mBtnDeliveryApply = (Button) view.findViewById(R.id.btn_delivery_apply);
        mBtnDeliveryRecord = (Button) view.findViewById(R.id.btn_delivery_record);
        mBtnTransferApply = (Button) view.findViewById(R.id.btn_transfer_apply);
        mBtnTransferRecord = (Button) view.findViewById(R.id.btn_transfer_record);
        mBtnLogout = (Button) view.findViewById(R.id.btn_logout);

        // All feature buttons share one listener that dispatches on the view id; it is a field
        // initialised at construction, so it already exists here.
        mBtnBuy.setOnClickListener(btnOnClickListener);
        mBtnSell.setOnClickListener(btnOnClickListener);
        mBtnOrderCancel.setOnClickListener(btnOnClickListener);
        mBtnHolding.setOnClickListener(btnOnClickListener);
        mBtnOrderQuery.setOnClickListener(btnOnClickListener);
        mBtnAllCommodity.setOnClickListener(btnOnClickListener);
        mBtnSelectedCommodity.setOnClickListener(btnOnClickListener);
        mBtnTrust.setOnClickListener(btnOnClickListener);
        mBtnDirectSell.setOnClickListener(btnOnClickListener);
        mBtnRatioAssign.setOnClickListener(btnOnClickListener);
        mBtnSpecAssign.setOnClickListener(btnOnClickListener);
        mBtnStoreWeb.setOnClickListener(btnOnClickListener);
        mBtnDeliveryWeb.setOnClickListener(btnOnClickListener);
        mBtnDeliveryApply.setOnClickListener(btnOnClickListener);
        mBtnDeliveryRecord.setOnClickListener(btnOnClickListener);
        mBtnTransferApply.setOnClickListener(btnOnClickListener);
        mBtnTransferRecord.setOnClickListener(btnOnClickListener);

        // Logout only shows a toast and finishes the hosting activity; it skips the mIsInitFinish
        // check, so it works even before the sale style has loaded.
        mBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });

        // Login data comes from extras the launching activity must supply; missing string extras
        // become null and a missing SESSIONID becomes 0.
        Intent intent = getActivity().getIntent();

        TraderVO traderVO = new TraderVO();
        traderVO.setMarketId(intent.getStringExtra("MARKETID"));
        traderVO.setMarketName(intent.getStringExtra("MARKETNAME"));
        traderVO.setTraderId(intent.getStringExtra("TRADERID"));
        traderVO.setSessionID(intent.getLongExtra("SESSIONID", 0));
        // The trader id doubles as the displayed id, and the displayed name is fixed text.
        traderVO.setTraderIDForDisplay(intent.getStringExtra("TRADERID"));
        traderVO.setTraderNameForDisplay("无");

        IssueURLVO issueURLVO = new IssueURLVO();
        issueURLVO.setTradeURL(TRADE_URL);
        issueURLVO.setSubscribeURL(SUBSCRIBE_URL);
        issueURLVO.setDeliveryURL(DELIVERY_URL);

        mSaleM6Manager = new SaleM6Manager();
        // Runs before the sale-style thread starts, so the manager already holds the trader and
        // URLs when getSaleStyle is called; the third argument is null.
        mSaleM6Manager.init(traderVO, issueURLVO, null);

        // getSaleStyle runs on a worker thread rather than the main thread; the view is returned
        // at once and the buttons are adjusted later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SaleStyleVO vo = mSaleM6Manager.getSaleStyle(TRADE_URL);
                // With no sale style the thread exits before setting mIsInitFinish, leaving the
                // feature buttons inert.
                if (vo == null) {
                    return;
                }

                mIsSupportBuy = vo.isSupportBuyPendingOrder();
                final boolean isSupportStore = vo.isSupportStorePickUpGoods();
                final boolean isBillManagementWeb = vo.isBillManagementWeb();

                // Set before the activity check, so clicks are accepted even when the visibility
                // update below is skipped.
                mIsInitFinish = true;

                // getActivity returns null once the fragment is detached, for example after logout
                // finished the activity; then there is no UI to update.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // View changes must happen on the UI thread, so the flags are handed over through
                // final locals and mIsSupportBuy.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsSupportBuy) {
                            mBtnBuy.setVisibility(View.GONE);
                        }
                        // The store web button is only ever made visible here, never hidden, so
                        // its state otherwise comes from the layout.
                        if (isSupportStore) {
                            mBtnStoreWeb.setVisibility(View.VISIBLE);
                        }
                        // Web bill management replaces the four native delivery and transfer
                        // buttons with the single web entry; with isBillManagementWeb true,
                        // btn_delivery_web is the only one of those five made visible.
                        if (isBillManagementWeb) {
                            mBtnDeliveryApply.setVisibility(View.GONE);
                            mBtnDeliveryRecord.setVisibility(View.GONE);
                            mBtnTransferApply.setVisibility(View.GONE);
                            mBtnTransferRecord.setVisibility(View.GONE);
                            mBtnDeliveryWeb.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();

        return view;
    }

    /**
     * Maps each feature button id to the manager call that builds its page.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!mIsInitFinish) {
                return;
            }

            // The transaction is begun before it is known whether a fragment exists; when none
            // does it is dropped without a commit.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment fragment = null;

            int id = v.getId();

            // Trade and pick-bill buttons go through gotoMainTradeViewByFunctionKey, spec assign
            // through gotoBusinessViewByFunctionKey, and delivery and transfer buttons through
            // gotoDeliveryBusinessViewByFunctionKey. Trust, direct sell and ratio assign match no
            // branch and leave fragment null.
            if (id == R.id.btn_buy) {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Buy);
            } else if (id == R.id.btn_sell) {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Sell);
            } else if (id == R.id.btn_order_cancel) {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder);
            } else if (id == R.id.btn_holding) {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Inventory);
            } else if (id == R.id.btn_order_query) {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Query);
            } else if (id == R.id.btn_all_commodity) {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.PickBill_AllCommodity);
            } else if (id == R.id.btn_selected_commodity) {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.PickBill_SelectedCommodity);
            } else if (id == R.id.btn_spec_assign) {
                fragment = mSaleM6Manager.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_SpecPlacement);
            } else if (id == R.id.btn_delivery_apply) {
                fragment = mSaleM6Manager.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply);
            } else if (id == R.id.btn_delivery_record) {
                fragment = mSaleM6Manager.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord);
            } else if (id == R.id.btn_transfer_apply) {
                fragment = mSaleM6Manager.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_TransferApply);
            } else if (id == R.id.btn_transfer_record) {
                fragment = mSaleM6Manager.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_TransferRecord);
            } else if (id == R.id.btn_store_web) {
                fragment = mSaleM6Manager.gotoStorePickUpGoodsWeb();
            } else if (id == R.id.btn_delivery_web) {
                fragment = mSaleM6Manager.gotoBillManagementWeb();
            }

            // Buttons without a target page have nothing to show
            if (fragment == null) {
                return;
            }

            // add, not replace, keeps this menu underneath the new page, and the back-stack entry
            // tagged TAG lets Back remove the page and reveal the menu again.
            transaction.add(R.id.sub_container, fragment);
            transaction.addToBackStack(TAG);

            transaction.commit();
        }
    };
}

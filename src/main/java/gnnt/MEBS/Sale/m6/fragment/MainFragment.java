/*
 * Shows one function of the sale module, picked by the "functionKey" argument. Buy and sell keys
 * show a commodity spinner built from MemoryData's sell commodity map above a single
 * PendingOrderFragment child. Every other key maps to a fixed list of tab titles. Each tab is a
 * child fragment that is created only when first shown and is tagged "tab" plus its index.
 * Switching tabs hides the old child and shows or adds the new one in the same container. Once
 * module initialization has finished, the visible child is registered as MemoryData's current
 * fragment.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 模块主页面：按功能键显示页面。
 * 买卖页面上方为可摘牌商品选择，其它功能键按标签显示一个或多个页面。
 */
public class MainFragment extends BaseFragment {
    public static final String TAG = "MainFragment";

    /**
     * Read from the arguments in onCreate; stays null when there are none, and a null key gets an
     * empty tab list.
     */
    private E_M6SaleFunctionKey mFunctionKey;
    private Spinner mSpnCommodity;
    private RadioGroup mRgTab;
    /**
     * Fixed in onCreate from the function key, and its length decides the layout. Zero titles show
     * nothing, one title shows that page without a tab bar, and more titles get one radio button
     * each.
     */
    private String[] mTabTitles;
    /**
     * Index of the tab now shown, or -1 when none is shown; showTab uses it to skip showing the
     * same tab twice and to find the child to hide.
     */
    private int mCurTab = -1;
    /**
     * Holds the commodity IDs in the same sorted order as the spinner entries, so a spinner
     * position indexes straight into this list.
     */
    private List<String> mCommodityIDList = new ArrayList<String>();
    /**
     * Buy or sell order page; stays null until initTradeView finds or adds it, which is why the
     * spinner listener checks for null.
     */
    private PendingOrderFragment mPendingOrderFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mFunctionKey = (E_M6SaleFunctionKey) args.getSerializable("functionKey");
        }
        mTabTitles = getTabTitles(mFunctionKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm6_fragment_main, container, false);
        mSpnCommodity = (Spinner) view.findViewById(R.id.spn_commodity);
        mRgTab = (RadioGroup) view.findViewById(R.id.rg_tab);

        // Buy and sell keys always get an empty title array from getTabTitles, so this branch and
        // the tab branch never both apply.
        if (isTradeKey()) {
            mSpnCommodity.setVisibility(View.VISIBLE);
            mSpnCommodity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    if (mPendingOrderFragment != null) {
                        // Points the existing order page at the chosen commodity rather than
                        // building a new page.
                        mPendingOrderFragment.showCommodity(mCommodityIDList.get(position));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else if (mTabTitles.length > 1) {
            mRgTab.setVisibility(View.VISIBLE);
            for (int i = 0; i < mTabTitles.length; i++) {
                RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.sm6_item_main_tab, mRgTab, false);
                // Radio ids are the tab index plus one, so tab 0 gets id 1; the listener subtracts
                // one to get the index back, and onViewCreated checks id 1 to open the first tab.
                radioButton.setId(i + 1);
                radioButton.setText(mTabTitles[i]);
                mRgTab.addView(radioButton);
            }
            mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    showTab(checkedId - 1);
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset because a recreated view has no tab shown yet; if the old index were kept, showTab
        // would return early and leave the container empty.
        mCurTab = -1;
        if (!isTradeKey() && mTabTitles.length > 0) {
            if (mTabTitles.length > 1) {
                // Checking the first button fires the change listener, which calls showTab(0).
                mRgTab.check(1);
            } else {
                showTab(0);
            }
        }
    }

    /**
     * 模块初始化完成：买卖页面建立商品列表和挂单页面，其它页面初始化当前标签页
     */
    @Override
    public void initData() {
        super.initData();
        // Buy and sell build the spinner and order page here, because they read MemoryData's sell
        // commodity map; other keys only set up the tab already shown.
        if (isTradeKey()) {
            initTradeView();
            return;
        }
        BaseFragment fragment = getTabFragment(mCurTab);
        if (fragment != null) {
            // The child's initData runs only once its view exists; a child still being added is
            // skipped, but it is still registered below.
            if (fragment.getView() != null) {
                fragment.initData();
            }
            MemoryData.getInstance().setCurFragment(fragment);
        }
    }

    private boolean isTradeKey() {
        return mFunctionKey == E_M6SaleFunctionKey.Trade_Buy || mFunctionKey == E_M6SaleFunctionKey.Trade_Sell;
    }

    private void initTradeView() {
        List<String> names = new ArrayList<String>();
        mCommodityIDList.clear();
        // Copies the key set while holding the map's own lock; the later get calls for names run
        // without that lock.
        synchronized (MemoryData.getInstance().getSellCommodityMap()) {
            mCommodityIDList.addAll(MemoryData.getInstance().getSellCommodityMap().keySet());
        }
        // Sorts as strings, so "10" comes before "9"; the names and every later position follow
        // this order.
        Collections.sort(mCommodityIDList);
        for (String id : mCommodityIDList) {
            SellCommodityQueryRepVO.SellCommodityInfo info = MemoryData.getInstance().getSellCommodityMap().get(id);
            // Each spinner entry reads as the ID, a space, then the commodity name.
            names.add(id + " " + info.getCommodityName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnCommodity.setAdapter(adapter);
        // With no commodities the spinner is left empty and no order page is created, so
        // mPendingOrderFragment stays null.
        if (mCommodityIDList.isEmpty()) {
            return;
        }
        // 行情页带来的商品优先
        int position = 0;
        Fragment parent = getParentFragment();
        if (parent != null && parent.getArguments() != null) {
            // Example: a commodityID of "A02" in [A01, A02, A03] gives index 1, while a missing or
            // unlisted ID gives -1 and the position stays 0.
            int index = mCommodityIDList.indexOf(parent.getArguments().getString("commodityID"));
            if (index >= 0) {
                position = index;
            }
        }
        mSpnCommodity.setSelection(position);
        String tag = mFunctionKey == E_M6SaleFunctionKey.Trade_Buy ? PendingOrderFragment.TAG_BUY : PendingOrderFragment.TAG_SELL;
        // An order page with this tag can already sit in the child manager, for instance after the
        // view was recreated; reusing it avoids adding a second one to fl_content.
        mPendingOrderFragment = (PendingOrderFragment) getChildFragmentManager().findFragmentByTag(tag);
        if (mPendingOrderFragment == null) {
            // The new page starts on the commodity at the selected position, so the page and the
            // spinner agree.
            mPendingOrderFragment = PendingOrderFragment.newInstance(tag, mCommodityIDList.get(position));
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, mPendingOrderFragment, tag).commit();
        }
        MemoryData.getInstance().setCurFragment(mPendingOrderFragment);
    }

    /**
     * 显示第 index 个标签页，没有时新建；已有的页面重新显示时刷新
     */
    private void showTab(int index) {
        // Returns early for the tab already shown and for any index outside the title list, so a
        // stray radio id cannot create a page.
        if (index == mCurTab || index < 0 || index >= mTabTitles.length) {
            return;
        }
        // Hiding the old page and showing or adding the new one share one transaction, so both
        // changes are committed together.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        BaseFragment current = getTabFragment(mCurTab);
        if (current != null) {
            transaction.hide(current);
        }
        BaseFragment fragment = getTabFragment(index);
        boolean isNew = fragment == null;
        if (isNew) {
            fragment = createTabFragment(index);
            // The "tab" plus index tag lets getTabFragment find this page later instead of
            // building another.
            transaction.add(R.id.fl_content, fragment, "tab" + index);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        mCurTab = index;
        // Before module initialization finishes, no current fragment is registered and no refresh
        // is sent; initData registers the shown tab afterwards.
        if (MemoryData.getInstance().initIsFinish()) {
            MemoryData.getInstance().setCurFragment(fragment);
            if (!isNew) {
                // Only a page that already existed gets a SHOW refresh; a newly added page is left
                // to its own start-up.
                fragment.refresh(ERefreshDataType.SHOW);
            }
        }
    }

    /**
     * Finds a tab page by its "tab" plus index tag; -1, meaning no tab yet, returns null without a
     * lookup.
     */
    private BaseFragment getTabFragment(int index) {
        if (index < 0) {
            return null;
        }
        return (BaseFragment) getChildFragmentManager().findFragmentByTag("tab" + index);
    }

    /**
     * The number of titles sets how many tabs exist and which indexes createTabFragment receives;
     * for example, Bill_Manager has six titles, indexes 0 to 5. A null key or an unlisted key,
     * including buy and sell, gets an empty array.
     */
    private static String[] getTabTitles(E_M6SaleFunctionKey key) {
        if (key == null) {
            return new String[0];
        }
        switch (key) {
            case Trade_WithDrawOrder:
                return new String[]{"撤单"};
            case Trade_Inventory:
                return new String[]{"库存"};
            case Trade_Query:
                return new String[]{"查询"};
            case Generalize_MyQRCode:
                return new String[]{"我的二维码"};
            case Generalize_MyGeneralize:
                return new String[]{"我的推广"};
            case Business_SpecPlacement:
                return new String[]{"特价配售"};
            case Business_IssueOrder:
                return new String[]{"发行成交"};
            case DeliveryBusiness_PickUpApply:
                return new String[]{"提货申请", "提货记录", "积分流水", "积分明细"};
            case DeliveryBusiness_DeliveryRecord:
                return new String[]{"交收查询"};
            case ExitSale:
                return new String[]{"退出经销", "退出记录"};
            case ChannelSale:
                return new String[]{"渠道绑定", "绑定状态"};
            case Bill_Manager:
                return new String[]{"未注册仓单", "拆单待完成", "拆单已完成", "拆单失败", "出库申请", "已出库"};
            default:
                return new String[0];
        }
    }

    /**
     * Every key that has titles in getTabTitles has a case here, and showTab checks the index
     * against those titles, so the null default is never reached from showTab. Keys with a single
     * title ignore the index.
     */
    private BaseFragment createTabFragment(int index) {
        switch (mFunctionKey) {
            case Trade_WithDrawOrder:
                // This literal equals OrderQueryFragment.TAG_PENDING, so the page lists pending
                // orders with withdraw buttons.
                return OrderQueryFragment.newInstance("OrderQueryFragment_Pending");
            case Trade_Inventory:
                return new HoldingDetailFragment();
            case Trade_Query:
                return new QueryMainFragment();
            case Generalize_MyQRCode:
                return new MyQRCodeFragment();
            case Generalize_MyGeneralize:
                return new MyGeneralizeCode();
            case Business_SpecPlacement:
                return new SpecialPriceOrderFragment();
            case Business_IssueOrder:
                return new IssueSuccessFragment();
            case DeliveryBusiness_PickUpApply:
                switch (index) {
                    case 0:
                        return new PickUpApplyFragment();
                    case 1:
                        return new PickUpRecordFragment();
                    case 2:
                        return new PointQueryFragment();
                    // Index 3, the last of the four titles, falls to this default.
                    default:
                        return new RecordQueryFragment();
                }
            case DeliveryBusiness_DeliveryRecord:
                return new DeliveryQueryFragment();
            case ExitSale:
                // There are two titles: index 0 is the apply or bind page, and index 1 is the
                // record or status page.
                return index == 0 ? new ExitSaleApplyFragment() : new ExitSaleQueryFragment();
            case ChannelSale:
                return index == 0 ? new ChannelBindFragment() : new BindStatusFragment();
            case Bill_Manager:
                switch (index) {
                    case 0:
                        return new BillNoRegisterFragment();
                    // Indexes 1 to 3 share one page type, with the index shifted down by one; for
                    // example, tab index 2 becomes BillSeparateFragment.newInstance(1).
                    case 1:
                    case 2:
                    case 3:
                        // 拆单申请：0 待完成，1 已完成，2 完成失败
                        return BillSeparateFragment.newInstance(index - 1);
                    case 4:
                        return new BillOutApplyingFragment();
                    // Index 5, the last of the six titles, falls to this default.
                    default:
                        return new BillOutFragment();
                }
            default:
                return null;
        }
    }
}

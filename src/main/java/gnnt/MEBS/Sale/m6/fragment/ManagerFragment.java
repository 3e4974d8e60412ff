/*
 * Hosts the sale module's screens as child fragments and prepares the shared MemoryData state they
 * rely on. Arguments written by newInstance carry the function key, session values and connection
 * addresses, and are copied back into MemoryData when the fragment is recreated. onViewCreated
 * adds MainFragment once, while start() runs MemoryData.initData on a worker thread. On success it
 * goes back to the UI thread to load commodity info, start SysTimeQueryThread, call initData on
 * every child and set initIsFinish last. Activity results, the hardware back key and onBackPressed
 * are routed to the child fragments first.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.thread.SysTimeQueryThread;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.Widget.ProgressDialog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

public class ManagerFragment extends Fragment implements I_Fragment {
    public static final String TAG = ManagerFragment.class.getSimpleName();

    /**
     * Read from the "functionKey" argument; its key is passed to MemoryData.initData and the value
     * is forwarded to MainFragment.
     */
    private E_M6SaleFunctionKey mFunctionKey;
    /**
     * Null until initialisation succeeds on the UI thread; onDestroy stops it only if it was
     * started.
     */
    private SysTimeQueryThread mSysTimeQueryThread;
    /**
     * Created in onCreateView before start(), because the worker thread and its UI callbacks
     * dismiss it.
     */
    protected Dialog mProgressDialog;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            MemoryData.getInstance().setActivity(getActivity());
            mFunctionKey = (E_M6SaleFunctionKey) args.getSerializable("functionKey");
            // newInstance already filled MemoryData for a first creation; when the fragment is
            // recreated, the stored copies in the arguments are written back.
            if (null != savedInstanceState) {
                MemoryData.getInstance().setMarketID(args.getInt("marketId"));
                MemoryData.getInstance().setMarketName(args.getString("marketName"));
                MemoryData.getInstance().setUserID(args.getString("userID"));
                MemoryData.getInstance().setSessionID(args.getLong("sessionID"));
                MemoryData.getInstance().initHttpCommunicate(args.getString("communicateURL"));
                MemoryData.getInstance().initTradeHttpCommunicate(args.getString("tradeCommunicateURL"));
                MemoryData.getInstance().initReportHttpCommunicate(args.getString("reportCommunicateURL"));
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewTarget = inflater.inflate(R.layout.sm6_fragment_manager, container, false);
        // The dialog must exist before start() runs, or the worker thread would dereference a null
        // field.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setContentView(new ProgressBar(getActivity()));
        start();
        return viewTarget;
    }

    /**
     * 启动
     */
    private void start() {
        //查询系统信息
        new Thread() {
            public void run() {
                try {
                    //获取系统信息
                    boolean success = MemoryData.getInstance().initData(mFunctionKey.getKey());
                    if (!success) {
                        //dialog消失
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        return;
                    }
                    // getActivity returns null once the fragment is detached, and the result is
                    // then dropped.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The fragment can be removed, or already destroyed, between posting and
                            // running on the UI thread, so the check is repeated here.
                            if (!isAdded()) {
                                return;
                            }
                            //初始化商品信息
                            CommodityInfoUtil.init(getActivity());
                            // 启动系统时间定时查询线程
                            mSysTimeQueryThread = new SysTimeQueryThread();
                            mSysTimeQueryThread.start();

                            // 遍历子Fragment，初始化数据
                            List<Fragment> fragments = getChildFragmentManager().getFragments();
                            if (fragments != null) {
                                for (Fragment fragment : fragments) {
                                    if (fragment == null) {
                                        continue;
                                    }
                                    // Every non-null child is cast to BaseFragment, so adding a
                                    // child of any other type would throw ClassCastException here.
                                    BaseFragment baseFragment = (BaseFragment) fragment;
                                    baseFragment.initData();
                                    // MainFragment不设为当前Fragment
                                    if (fragment instanceof MainFragment) {
                                        continue;
                                    }
                                    // Each non-main child is made current in turn, so the last one
                                    // in the list is the current fragment after the loop.
                                    MemoryData.getInstance().setCurFragment(baseFragment);
                                }
                            }
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // 标记初始化完成
                            MemoryData.getInstance().setInitIsFinish(true);
                        }
                    });
                } catch (final Exception e) {
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The dialog is dismissed before the isAdded check so it closes even
                            // if the fragment was removed in the meantime.
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            if (!isAdded()) {
                                return;
                            }
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.sm6_confirm_dialog_title),
                                    "" + e.getMessage(), getString(R.string.sm6_ok), "", null, null, -1).show();
                        }
                    });

                    e.printStackTrace();
                }
            }
        }.start();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tag lookup finds the MainFragment the child manager restores after recreation, so a
        // second copy is not added.
        MainFragment mainFragment = (MainFragment) getChildFragmentManager().findFragmentByTag("MainFragment");
        if (mainFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("functionKey", mFunctionKey);
            mainFragment = new MainFragment();
            mainFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.sub_container, mainFragment, "MainFragment").commit();
        }
    }

    /**
     * Takes a snapshot of market, user and session from MemoryData into the arguments and sets up
     * all three connections at once, so onCreate only needs to reload them after recreation.
     */
    public static ManagerFragment newInstance(E_M6SaleFunctionKey functionKey,
                                              String communicateURL, String tradeCommunicateURL,String reportCommunicateURL) {
        Bundle args = new Bundle();
        args.putSerializable("functionKey", functionKey);
        args.putInt("marketId", MemoryData.getInstance().getMarketID());
        args.putString("marketName", MemoryData.getInstance().getMarketName());
        args.putString("userID", MemoryData.getInstance().getUserID());
        args.putLong("sessionID", MemoryData.getInstance().getSessionID());
        args.putString("communicateURL", communicateURL);
        args.putString("tradeCommunicateURL", tradeCommunicateURL);
        args.putString("reportCommunicateURL",reportCommunicateURL);
        MemoryData.getInstance().initHttpCommunicate(communicateURL);
        MemoryData.getInstance().initTradeHttpCommunicate(tradeCommunicateURL);
        MemoryData.getInstance().initReportHttpCommunicate(reportCommunicateURL);
        ManagerFragment managerFragment = new ManagerFragment();
        managerFragment.setArguments(args);
        return managerFragment;
    }

    @Override
    public void setTradePrice(String price) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only visible children receive the result; hidden ones and null entries are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null || !fragment.isVisible()) {
                continue;
            }
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused, or the key listener below never receives
        // the back key.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        // 实现物理返回键响应
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles each press once, not once for the down event
                // and again for the up event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 子Fragment栈不为空时，弹出栈顶子Fragment
                    if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                        getChildFragmentManager().popBackStack();
                        return true;
                    }
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        // Called before this level is popped from the parent stack.
                        MemoryData.getInstance().storageAndEmptying();
                        // 回退时，手动移除栈顶Fragment
                        getFragmentManager().popBackStack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mSysTimeQueryThread != null) {
            mSysTimeQueryThread.pleaseStop();
        }
        super.onDestroy();
    }

    /**
     * 返回系统时间查询线程
     */
    public SysTimeQueryThread getSysTimeQueryThread() {
        return mSysTimeQueryThread;
    }

    @Override
    public boolean onBackPressed() {
        // Visible I_Fragment children are asked in list order, and the first one that consumes the
        // event stops the search.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof I_Fragment && fragment.isVisible()) {
                    boolean isConsume = ((I_Fragment) fragment).onBackPressed();
                    if (isConsume) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

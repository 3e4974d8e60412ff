/*
 * Shows a password-only login screen for one stored trading account, chosen by the "tradeTag"
 * argument, and passes the typed password to the inherited tradeLoginStart. onCreate loads the
 * account from the "trade_login_local_encode" preference store, and onCreateView fills the market
 * name, trade code and logo from it. After a successful login the base class calls loginSkip.
 * loginSkip registers the session in MemoryData's login map and re-encrypts the stored
 * bound-account record when a protection token is known. It then opens TradeMainFragment, either
 * alone or together with a trade-mode fragment when a QF market id is set.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnClickListenerExt;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.ImageLoaderUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * mTraderVO, mTradeExtVO, fragmentManager, tradeLoginStart and the keyboard helpers are inherited
 * from CommonLoginFragment.
 */
public class AppointTradeLoginFragment extends CommonLoginFragment {
    protected final String tag = getClass().getName();
    protected Bundle bundle;
    protected EditText mEdtBindTradePwd;
    protected Button mBtnAcctLogin;
    protected ImageView mIVTitleBack;
    protected TextView mTvTitleCenter;
    private ImageView mIvMarketLogo;
    private TextView mTvMarket, mTvTradeCode;

    /**
     * Set through setiAcctBindData and cleared in onDestroy, so the fragment does not keep holding
     * the caller's listener after it is destroyed.
     */
    protected AppointTradeLoginFragment.IAcctBindData iAcctBindData;

    private View.OnClickListener onClickListener = new OnClickListenerExt() {
        @Override
        public void onClickT(View v) {
            int i = v.getId();
            if (i == R.id.tm_btn_more_trade_bind_login) {
                closeSoftInputKeyboard();
                // An empty password field shows a centered toast asking for the trading password,
                // and no login is attempted.
                if (mEdtBindTradePwd.getText() == null || mEdtBindTradePwd.getText().length() == 0) {
                    Toast toast = Toast.makeText(getActivity(), "请输入交易密码", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    getTradeMode();
                }
            } else if (i == R.id.t_imgBtn_back) {
                closeSoftInputKeyboard();
                // Back is handed to the activity, which decides what closes.
                getActivity().onBackPressed();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "tradeTag" argument is the key used to find the account in the
        // "trade_login_local_encode" store; onCreateView reads mTraderVO, so it must be loaded
        // here first.
        bundle = getArguments();
        String tmpTag = bundle.getString("tradeTag");
        mTraderVO = TradeUtils.tradesQuerySharedPreferences(getActivity(), tmpTag, "trade_login_local_encode");
        // A fresh extension VO for this attempt; loginSkip later stores it in the login map and
        // reads the session and trade from it.
        mTradeExtVO = new TradeMangerExtVO();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutAcctLogin = null;
        layoutAcctLogin = inflater.inflate(R.layout.t_more_acct_login, container, false);
        mIvMarketLogo = (ImageView) layoutAcctLogin.findViewById(R.id.tm_iv_market_logo);
        mBtnAcctLogin = (Button) layoutAcctLogin.findViewById(R.id.tm_btn_more_trade_bind_login);

        mEdtBindTradePwd = (EditText) layoutAcctLogin.findViewById(R.id.tm_edt_bind_trade_pwd);
        mBtnAcctLogin.setOnClickListener(onClickListener);
        mIVTitleBack = (ImageView) layoutAcctLogin.findViewById(R.id.t_imgBtn_back);
        mIVTitleBack.setVisibility(View.VISIBLE);
        mIVTitleBack.setOnClickListener(onClickListener);

        mTvTitleCenter = (TextView) layoutAcctLogin.findViewById(R.id.t_title_center);
        mTvTitleCenter.setText("登录");
        mTvMarket = (TextView) layoutAcctLogin.findViewById(R.id.tm_tv_market);
        mTvTradeCode = (TextView) layoutAcctLogin.findViewById(R.id.tm_tv_trade_code);
        mTvMarket.setText(mTraderVO.getMarketNm());
        mTvTradeCode.setText(mTraderVO.getTrade());
        ImageLoaderUtil.displayImage(getActivity(), mIvMarketLogo, mTraderVO.getMarketImgPath());
        mBtnAcctLogin.setText("登录");

        return layoutAcctLogin;
    }

    @Override
    public void onResume() {
        super.onResume();
        //需要系统输入法弹出
        forceOpenSoftKeyboard(getActivity(), mEdtBindTradePwd);
    }

    protected void getTradeMode() {
        // The typed password is copied onto the account VO before the login starts, so the login
        // sees the current field text.
        mTraderVO.setTradePwd(mEdtBindTradePwd.getText().toString());
        tradeLoginStart(mTraderVO);
    }


    /**
     * 多账户登录成功后，直接进入功能界面
     */
    @Override
    protected void loginSkip() {//多账户登录逻辑处理
        //连接成功将当前的mTraderVO和登录connectVO绑定
        MemoryData.getInstance().getLoginTradesMap().put(mTraderVO.getTradeUniqueTag(), mTradeExtVO);

        //先判断是否之前保存过该账号
        TradeMangerVO tmpTradeVO = TradeUtils.tradesQuerySharedPreferences(getActivity(), mTraderVO.getTradeUniqueTag(),
                "trade_bind_local");
        // A "protect_pwd" argument wins and is saved into MemoryData for later screens; without it
        // the value already in MemoryData is used, which may itself be null.
        String token = bundle.getString("protect_pwd");
        if (token == null) {
            token = MemoryData.getInstance().getProtectPwd();
        } else {
            MemoryData.getInstance().setProtectPwd(token);
        }
        // Re-encryption only happens for an account already present in "trade_bind_local" and only
        // with a token; otherwise the bound store is left unchanged.
        if (tmpTradeVO != null && token != null) {
            //加密
            String mEncTradePwd = DES.encode(mTraderVO.getTrade() + "," + mEdtBindTradePwd.getText(), token);
            // A null encryption result skips the write, so the earlier stored value stays.
            if (mEncTradePwd != null) {
                tmpTradeVO.setTradePwd(mEncTradePwd);
                //更新本地数据
                TradeUtils.tradesInsertSharedPreferences(getActivity(), tmpTradeVO, "trade_bind_local");
            }
        }

        FragmentsManager.getInstance().backPressFragmentsManagerStack(fragmentManager, 0);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The same bundle, now carrying the unique tag, becomes TradeMainFragment's arguments, and
        // "protect_pwd" travels along with it.
        bundle.putString("tradeTag", mTraderVO.getTradeUniqueTag());
        TradeMainFragment fragment = new TradeMainFragment();

        fragment.setArguments(bundle);

        if (MemoryData.getInstance().getQfMarketID() != null) {
            // This is written after setArguments, but the Bundle is the same object, so the main
            // fragment still sees isLoadMode.
            bundle.putBoolean("isLoadMode", true);
            // The shared quote-side trade VO gets this login's session and trade code before the
            // mode interface and mode fragment are built from mTradeExtVO.
            TradeManagementInterface.getInstance().gethQTradeVO().setSession(mTradeExtVO.getSessonId());
            TradeManagementInterface.getInstance().gethQTradeVO().setTradeId(mTradeExtVO.getTradeVO().getTrade());
            TradeUtils.initTradeModeInterface(mTradeExtVO);
            Fragment qfFrag = TradeUtils.getTradeSystemFragment(mTradeExtVO, MemoryData.getInstance().getQFTradeMode());
            // When no fragment exists for the stored QF trade mode, nothing is added here.
            if (qfFrag != null) {
                TradeUtils.loginTadeGoMode(fragmentManager, fragment, qfFrag);
            }
        } else {
            // Without a QF market id, the main fragment is added on its own.
            TradeUtils.addFragmentShowOperty(fragment, fragmentManager, 0);
        }
    }

    public void setiAcctBindData(AppointTradeLoginFragment.IAcctBindData iAcctBindData) {
        this.iAcctBindData = iAcctBindData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iAcctBindData = null;
    }

    /**
     * Callback whose refresh receives an int bind option.
     */
    public interface IAcctBindData {
        void refresh(int bindOption);
    }
}

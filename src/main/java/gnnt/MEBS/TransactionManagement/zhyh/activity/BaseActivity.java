package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 交易管理模块activity的基类
 */
public class BaseActivity extends FragmentActivity {
}

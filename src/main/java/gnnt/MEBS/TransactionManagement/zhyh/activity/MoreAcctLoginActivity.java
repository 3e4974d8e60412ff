package gnnt.MEBS.TransactionManagement.zhyh.activity;

/**
 * 交易主界面的"多账号登录"：与绑定账户相同，先看说明再设置保护密码绑定账户
 */
public class MoreAcctLoginActivity extends MoreAcctBindActivity {
}

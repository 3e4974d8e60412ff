/*
 * Base activity that shows toasts through one reused Toast, so a new message replaces the one on
 * screen instead of queuing behind it.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 行情模块界面的基类
 */
public class BaseActivity extends FragmentActivity {

    private Toast mToast;

    /**
     * 显示提示，连续提示时只保留最后一个
     */
    public void showToast(String text) {
        if (mToast == null) {
            // The application context keeps the long-lived Toast from holding this activity.
            mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }
}

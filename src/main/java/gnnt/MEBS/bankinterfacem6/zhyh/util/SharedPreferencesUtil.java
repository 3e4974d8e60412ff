/*
 * Stores boolean refresh flags in a private preferences file so one page can mark another for
 * reloading. Every flag reads false until it is set, and it stays set, even across restarts, until
 * written false.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 页面间的刷新标识：银行确认网页返回后刷新对应页面，签约、解约后刷新另一页的银行列表
 */
public class SharedPreferencesUtil {
    private static final String NAME = "m6b_bank_identify";
    private static final String UPDATE_DATA = "updateData_";
    private static final String CANCEL_REGEST_BANK = "cancelRegestBankIdentify";
    private static final String EXECTUTE_REGEST_BANK = "exectuteRegestBankIdentify";

    private SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param type 页面类型，如 outFund、cancelRegest
     * @return 该页面是否需要刷新
     */
    public boolean getUpdateData(String type) {
        // The per-page key is the prefix plus type, so type outFund reads updateData_outFund.
        return mPreferences.getBoolean(UPDATE_DATA + type, false);
    }

    public void setUpdateData(boolean isUpdate, String type) {
        // apply changes the in-memory value at once and writes to disk in the background, so an
        // immediate get already sees the new value.
        mPreferences.edit().putBoolean(UPDATE_DATA + type, isUpdate).apply();
    }

    /**
     * 解约页是否需要重新加载银行列表
     */
    public boolean getCancelRegestBankIdentify() {
        return mPreferences.getBoolean(CANCEL_REGEST_BANK, false);
    }

    public void setCancelRegestBankIdentify(boolean isUpdate) {
        mPreferences.edit().putBoolean(CANCEL_REGEST_BANK, isUpdate).apply();
    }

    /**
     * 解约后通知签约页重新加载银行列表
     */
    public void setExectuteRegestBankIdentify(boolean isUpdate) {
        mPreferences.edit().putBoolean(EXECTUTE_REGEST_BANK, isUpdate).apply();
    }
}

/*
 * Runs the user center screen: tapping a row opens the security, update, feedback, about or style
 * screens, picks a quote refresh interval in a popup, or clears cached images, news and quotation
 * data. Settings sync with the server covers five keys: style, refresh time, my commodity,
 * selected market and focused members. It reads or writes them one at a time on a worker thread
 * through MemoryData's HTTP channel and stops at the first negative return code. The key/value
 * fields are scratch state shared by the sync steps. Every sync path ends in one of the two
 * showMessage overloads, which post back to the UI thread.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.AboutActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.FeedBackActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SecuritySettingActivtiy;
import gnnt.MEBS.FrameWork.zhyh.activity.StyleSettingActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.UpdateActivity;
import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetSettingInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.SetSettingInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetSettingInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.SetSettingInfoResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the user center page; the sync methods and cache clearing call getActivity() from
 * worker threads, so they expect the fragment to stay attached until they finish.
 */
public class UserCenterFragment extends BaseFragment {

    private ImageView ivBack;
    private TextView tvChangepwd;
    private TextView tvVersion;
    private TextView tvProblem;
    private TextView tvClearCache;
    private TextView tvAbout;
    private TextView tvStyle;
    private TextView tvRefreshTime;
    /**
     * Created in onCreateView; the sync methods use it to read and write the focused-member list
     * as a JSON string.
     */
    private SharedPreferenceUtils spUtils;

    /**
     * 服务端类型
     */
    private static final int SERVICE_TYPE = 2;
    /**
     * 客户端类型
     */
    private static final int CLIENT_TYPE = 1;
    /**
     * Interval chosen in the refresh popup, in milliseconds: 0 for server push, Integer.MAX_VALUE
     * for the rdbtn_ative option, or 3000/5000/10000/15000; the OK button stores it through
     * QuotationManager.
     */
    private int refreshTime;
    /**
     * Each *Key field names a server-side setting, and its *Value partner holds that setting as
     * text between sync steps; both sync directions overwrite the same Value fields.
     */
    private String styleKey = "style";
    // 风格样式
    private String styleValue = "";
    private String myCommodityKey = "myCommodity";
    private String myCommodityValue = "";
    private String refreshTimeKey = "refreshTime";
    private String refreshTimeValue = "";
    private String selectMarketKey = "selectMarket";
    private String selectMarketValue = "";
    private String focusMemberKey = "focusMember";
    private String focusMemberValue = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_usercenter_layout, container, false);
        ivBack = (ImageView) view.findViewById(R.id.imgbtn_back);
        tvChangepwd = (TextView) view.findViewById(R.id.tv_changepwd);
        tvVersion = (TextView) view.findViewById(R.id.tv_version);
        tvProblem = (TextView) view.findViewById(R.id.tv_problem);
        tvClearCache = (TextView) view.findViewById(R.id.tv_clearcache);
        tvAbout = (TextView) view.findViewById(R.id.tv_about);
        tvStyle = (TextView) view.findViewById(R.id.tv_style_set);
        tvRefreshTime = (TextView) view.findViewById(R.id.tv_refresh_time);

        LinearLayout llChangepwd = (LinearLayout) view.findViewById(R.id.ll_changepwd);

        // The change-password row stays visible only when MemoryData reports from-type 1; for any
        // other type the whole row is removed from the layout.
        if (1 != MemoryData.getInstance().getFromType()) {
            llChangepwd.setVisibility(View.GONE);
        }

        // All rows share one listener, which dispatches on view id.
        ivBack.setOnClickListener(listener);
        tvChangepwd.setOnClickListener(listener);
        tvVersion.setOnClickListener(listener);
        tvProblem.setOnClickListener(listener);
        tvClearCache.setOnClickListener(listener);
        tvAbout.setOnClickListener(listener);
        tvStyle.setOnClickListener(listener);
        tvRefreshTime.setOnClickListener(listener);
        spUtils = new SharedPreferenceUtils(getActivity());
        // INVISIBLE rather than GONE, so the back button still takes its space and the header
        // layout does not shift.
        ivBack.setVisibility(View.INVISIBLE);
        return view;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case matches one row id wired in onCreateView; the refresh and cache rows act
            // in place, and the others only start an activity.
            switch (v.getId()) {
                case R.id.tv_changepwd:
                    Intent intent = new Intent(getActivity(), SecuritySettingActivtiy.class);
                    startActivity(intent);
                    break;
                case R.id.tv_version:
                    Intent updateintent = new Intent(getActivity(), UpdateActivity.class);
                    startActivity(updateintent);
                    break;
                case R.id.tv_problem:
                    Intent feedIntent = new Intent(getActivity(), FeedBackActivity.class);
                    startActivity(feedIntent);
                    break;
                case R.id.tv_clearcache:
                    clearCache();
                    break;
                case R.id.tv_about:
                    Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                    startActivity(aboutIntent);
                    break;
                case R.id.tv_style_set:
                    Intent styleintent = new Intent(getActivity(), StyleSettingActivity.class);
                    startActivity(styleintent);
                    break;
                case R.id.tv_refresh_time:
                    popupwindowRefreshTime();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 刷新时间
     */
    protected void popupwindowRefreshTime() {
        final QuotationManager mQuotationManager = QuotationManager.getInstance();
        // The current interval, in the same millisecond form as refreshTime, is used below to
        // pre-check the matching radio button.
        int oldTime = mQuotationManager.getAskDataForTimeSpace(getActivity().getApplicationContext());
        View popup = getActivity().getLayoutInflater().inflate(R.layout.pop_style_layout, null);
        Button btnCancle = (Button) popup.findViewById(R.id.btn_cancle);
        Button btnOk = (Button) popup.findViewById(R.id.btn_ok);
        RadioGroup rgStyle = (RadioGroup) popup.findViewById(R.id.rg_style);
        // The last argument makes the popup focusable, so it takes touch and key input while
        // shown.
        final PopupWindow popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Saves whatever refreshTime holds at the moment of OK; that value comes from the
                // checked-change listener, including the pre-check below.
                mQuotationManager.setAskDataForTimeSpace(getActivity().getApplicationContext(), refreshTime);
                popupWindow.dismiss();
            }
        });
        rgStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a millisecond interval; two sentinels are used: 0 for
                // server push and Integer.MAX_VALUE for rdbtn_ative.
                switch (checkedId) {
                    case R.id.rdbtn_ative:
                        refreshTime = Integer.MAX_VALUE;
                        break;
                    case R.id.rdbtn_service:
                        refreshTime = 0;
                        break;
                    case R.id.rdbtn_3s:
                        refreshTime = 3000;
                        break;
                    case R.id.rdbtn_5s:
                        refreshTime = 5000;
                        break;
                    case R.id.rdbtn_10s:
                        refreshTime = 10000;
                        break;
                    case R.id.rdbtn_15s:
                        refreshTime = 15000;
                        break;
                    default:
                        break;
                }
            }
        });
        // Runs after the listener is attached, so setChecked here also fires onCheckedChanged and
        // loads refreshTime with the current value; pressing OK without touching anything keeps
        // the old interval.
        if (oldTime <= 0) {
            // 服务器推送
            ((RadioButton) popup.findViewById(R.id.rdbtn_service)).setChecked(true);
        } else if (oldTime > 0 && oldTime != Integer.MAX_VALUE) {
            // Whole seconds pick the button, e.g. 5000 / 1000 = 5 checks rdbtn_5s; a value such as
            // 7000 gives 7, matches no case, leaves every button unchecked, and refreshTime keeps
            // whatever it held before.
            switch (oldTime / 1000) {
                case 3:
                    ((RadioButton) popup.findViewById(R.id.rdbtn_3s)).setChecked(true);
                    break;
                case 5:
                    ((RadioButton) popup.findViewById(R.id.rdbtn_5s)).setChecked(true);
                    break;
                case 10:
                    ((RadioButton) popup.findViewById(R.id.rdbtn_10s)).setChecked(true);
                    break;
                case 15:
                    ((RadioButton) popup.findViewById(R.id.rdbtn_15s)).setChecked(true);
                    break;
                default:
                    break;
            }
        } else if (oldTime == Integer.MAX_VALUE) {
            ((RadioButton) popup.findViewById(R.id.rdbtn_ative)).setChecked(true);
        }
        // Restores full window opacity however the popup closes, whether by Cancel, by OK, or by
        // the system.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1F);
            }
        });
        // Dims the activity window to 80% opacity while the popup is up; the dismiss listener
        // above undoes it.
        backgroundAlpha(0.8F);
        PaintDrawable paint = new PaintDrawable();
        popupWindow.setBackgroundDrawable(paint);
        popupWindow.showAtLocation(popup, Gravity.CENTER, 0, 0);
    }

    /**
     * 工具类清除缓存显示提示信息
     */
    protected void clearCache() {
        // The progress dialog is shown on the UI thread before the work starts, and the worker
        // thread dismisses it through runOnUiThread once every cache is cleared.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "清除缓存中...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Uses the image loader's default options to find its on-disk cache folder.
                File file = ImageLoaderOptions.getDefaultOptions(getActivity().getApplicationContext()).getCacheDir();
                if (file.exists()) {
                    File[] files = file.listFiles();
                    // Deletes only plain files directly inside the cache folder; subfolders and
                    // their contents are left in place.
                    for (File mFile : files) {
                        if (mFile.isFile()) {// 如果是文件直接删除文件
                            mFile.delete();
                        }
                    }
                }
                // After the image files, it clears the member news table, then the news/notice
                // cache, then the quotation cache, each through its singleton manager.
                MemberNewsDBManager.getInstance(getActivity().getApplicationContext()).clearTable();
                NewsNoticeManager.getInstance().clearCache(getActivity().getApplicationContext());
                QuotationManager.getInstance().clearCache(getActivity().getApplicationContext());
                // Dialogs and toasts must be touched on the UI thread, so the finish step is
                // posted back from the worker.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "操作成功!", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }).start();
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the hosting activity's whole window, where 1 is fully opaque;
        // popupwindowRefreshTime passes 0.8 to dim and 1 to restore.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 同步数据到客户端
     */
    private void synchronizeDataTOClient() {
        // Downloads the five settings from the server and applies them to the local quotation
        // settings; it is started from the retry button of the failure dialog.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "获取同步中...");
        final MemoryData memoryData = MemoryData.getInstance();
        final Context context = getActivity().getApplicationContext();
        final GetSettingInfoRequestVO requestVO = new GetSettingInfoRequestVO();
        // The member ID field is filled from MemoryData's market ID; pins code and session ID come
        // from the logged-in user.
        requestVO.setMemberID(MemoryData.getInstance().getMarketID());
        requestVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());
        // Mode "100" and the style key go into the first request; the same request object is
        // reused, with only its key changed, for each later step.
        requestVO.setModeID("100");
        requestVO.setKey(styleKey);
        // Network calls run off the UI thread; each step runs only if the one before returned a
        // non-negative code, and any failure shows the download-failed dialog.
        new Thread(new Runnable() {

            @Override
            public void run() {
                GetSettingInfoResponseVO responseVO = (GetSettingInfoResponseVO) memoryData.getHttpCommunicate().getResponseVO(requestVO);
                // A negative return code is treated as failure; zero and above count as success.
                if (responseVO.getResult().getRetCode() >= 0) {
                    // 风格样式
                    styleValue = responseVO.getResult().getValue();
                    //刷新时间
                    requestVO.setKey(refreshTimeKey);
                    responseVO = (GetSettingInfoResponseVO) memoryData.getHttpCommunicate().getResponseVO(requestVO);
                    if (responseVO.getResult().getRetCode() >= 0) {
                        String refreshTimeTemp = responseVO.getResult().getValue();
                        // The server stores the interval as a code from "1" to "6"; this turns it
                        // back into milliseconds, e.g. "3" becomes "5000" and "6" becomes
                        // Integer.MAX_VALUE; synchronizeDataTOServer uses the reverse mapping.
                        if ("1".equals(refreshTimeTemp)) {
                            refreshTimeValue = "0";
                        } else if ("2".equals(refreshTimeTemp)) {
                            refreshTimeValue = String.valueOf(3000);
                        } else if ("3".equals(refreshTimeTemp)) {
                            refreshTimeValue = String.valueOf(5000);
                        } else if ("4".equals(refreshTimeTemp)) {
                            refreshTimeValue = String.valueOf(10000);
                        } else if ("5".equals(refreshTimeTemp)) {
                            refreshTimeValue = String.valueOf(15000);
                        } else if ("6".equals(refreshTimeTemp)) {
                            refreshTimeValue = String.valueOf(Integer.MAX_VALUE);
                        } else {
                            // An unknown or empty code leaves refreshTimeValue empty, so the
                            // current local interval is kept below.
                            refreshTimeValue = "";
                        }
                        //我的品种
                        requestVO.setKey(myCommodityKey);
                        responseVO = (GetSettingInfoResponseVO) memoryData.getHttpCommunicate().getResponseVO(requestVO);
                        if (responseVO.getResult().getRetCode() >= 0) {
                            myCommodityValue = responseVO.getResult().getValue();
                            //选中的市场
                            requestVO.setKey(selectMarketKey);
                            responseVO = (GetSettingInfoResponseVO) memoryData.getHttpCommunicate().getResponseVO(requestVO);
                            if (responseVO.getResult().getRetCode() >= 0) {
                                selectMarketValue = responseVO.getResult().getValue();
                                //关注的会员
                                requestVO.setKey(focusMemberKey);
                                responseVO = (GetSettingInfoResponseVO) memoryData.getHttpCommunicate().getResponseVO(requestVO);
                                if (responseVO.getResult().getRetCode() >= 0) {
                                    focusMemberValue = responseVO.getResult().getValue();
                                    // If every setting came back empty, success is reported and
                                    // nothing local is changed.
                                    if (TextUtils.isEmpty(refreshTimeValue) && TextUtils.isEmpty(styleValue)
                                            && TextUtils.isEmpty(myCommodityValue) && TextUtils.isEmpty(selectMarketValue) && TextUtils
                                            .isEmpty(focusMemberValue)) {
                                        showMessage("同步下载成功！", dialog);
                                    } else {
                                        // Builds a complete settings object: style and interval
                                        // fall back to the current local values when the server
                                        // sent none, while commodity and market are set only when
                                        // present.
                                        QuotationSettingVO quotationSettingVO = new QuotationSettingVO();
                                        if (!TextUtils.isEmpty(refreshTimeValue)) {
                                            // Expects a numeric string; Integer.parseInt throws
                                            // NumberFormatException for anything else, and the
                                            // same applies to styleValue below.
                                            quotationSettingVO.setAskDataForTimeSpace(Integer.parseInt(refreshTimeValue));
                                        } else {
                                            quotationSettingVO.setAskDataForTimeSpace(
                                                    QuotationManager.getInstance().getAskDataForTimeSpace(context));
                                        }
                                        if (!TextUtils.isEmpty(styleValue)) {
                                            quotationSettingVO.setStyle(Integer.parseInt(styleValue));
                                        } else {
                                            quotationSettingVO.setStyle(
                                                    QuotationManager.getInstance().getStyle(context));
                                        }
                                        if (!TextUtils.isEmpty(myCommodityValue)) {
                                            quotationSettingVO.setMyCommodity(myCommodityValue);
                                        }
                                        if (!TextUtils.isEmpty(selectMarketValue)) {
                                            quotationSettingVO.setMarketSort(selectMarketValue);
                                        }
                                        if (!TextUtils.isEmpty(focusMemberValue)) {
                                            // 关注的会员
                                            String[] split = focusMemberValue.split(";");
                                            // Focused members are stored on the server as member
                                            // IDs joined by ';', e.g. "12;7"; each ID is looked up
                                            // in the full member list fetched through MemoryData.
                                            List<MemberResponseVO.MemberInfo> allMemberInfoList = memoryData.getAllMemberInfoList(getActivity());
                                            List<MemberResponseVO.MemberInfo> tempMembers = new ArrayList<MemberResponseVO.MemberInfo>();
                                            // The outer loop runs over the server IDs, so matches
                                            // keep the server's order; an ID repeated in the
                                            // string is added again, and IDs with no matching
                                            // member are dropped.
                                            for (int i = 0; i < split.length; i++) {
                                                for (int j = 0; j < allMemberInfoList.size(); j++) {
                                                    if (split[i].equals(Integer.toString(allMemberInfoList.get(j).getMemberID()))) {
                                                        tempMembers.add(allMemberInfoList.get(j));
                                                    }
                                                }
                                            }
                                            Gson gson = new Gson();
                                            // The stored list is replaced only when at least one
                                            // ID matched; otherwise the earlier local list stays
                                            // as it was.
                                            if (tempMembers.size() > 0) {// 经济观测台
                                                spUtils.setEconomicObservationMarket(gson.toJson(tempMembers));
                                            }
                                        }
                                        // Applies the merged settings through QuotationManager in
                                        // one call, after the focused-member list has been saved.
                                        QuotationManager.getInstance().setQuotationSettingVO(context, quotationSettingVO);
                                        showMessage("同步下载成功！", dialog);
                                    }
                                } else {// 关注的会员
                                    // Each else below marks which download step failed, but all of
                                    // them show the same download-failed dialog.
                                    showMessage(CLIENT_TYPE, dialog);
                                }
                            } else {// 选中的市场
                                showMessage(CLIENT_TYPE, dialog);
                            }
                        } else {// 我的品种
                            showMessage(CLIENT_TYPE, dialog);
                        }
                    } else {//刷新周期
                        showMessage(CLIENT_TYPE, dialog);
                    }
                } else {// 风格样式
                    showMessage(CLIENT_TYPE, dialog);
                }
            }
        }).start();
    }

    /**
     * 同步数据到服务器
     */
    private void synchronizeDataTOServer() {
        // Uploads the local quotation settings and focused members to the server under the same
        // five keys that synchronizeDataTOClient reads.
        final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "上传同步中...");
        final MemoryData memoryData = MemoryData.getInstance();
        final QuotationSettingVO settingVO = QuotationManager.getInstance().getQuotationSettings(getActivity().getApplicationContext());
        // With no local settings there is nothing to read, so the upload-failed dialog is shown at
        // once and no request is sent.
        if (settingVO == null) {
            showMessage(SERVICE_TYPE, dialog);
            return;
        } else {
            styleValue = String.valueOf(settingVO.getStyle());
            refreshTimeValue = String.valueOf(settingVO.getAskDataForTimeSpace());
            myCommodityValue = settingVO.getMyCommodity();
            selectMarketValue = settingVO.getMarketSort();
            focusMemberValue = "";//关注的会员
            // The focused-member list is kept in preferences as Gson JSON; a TypeToken is needed
            // so Gson rebuilds a List of MemberInfo rather than untyped maps.
            String focusMemberList = spUtils.getEconomicObservationMarket();
            Gson gson = new Gson();
            List<MemberResponseVO.MemberInfo> focusMember = gson.fromJson(focusMemberList, new TypeToken<List<MemberResponseVO.MemberInfo>>() {
            }.getType());
            // Joins the member IDs with ';' and no trailing separator, e.g. IDs 12 and 7 give
            // "12;7"; a null parse result leaves the string empty.
            if (focusMember != null) {
                for (int i = 0; i < focusMember.size(); i++) {
                    if (i == (focusMember.size() - 1)) {
                        focusMemberValue += focusMember.get(i).getMemberID();
                    } else {
                        focusMemberValue += focusMember.get(i).getMemberID() + ";";
                    }
                }
            }
            // The upload is skipped when both the market order and the focused members are empty,
            // even if style or interval are set.
            if (TextUtils.isEmpty(selectMarketValue) && TextUtils.isEmpty(focusMemberValue)) {
                showMessage("您没有需要同步上传的数据!", dialog);
                return;
            }
        }
        // The first request sends the style; later steps reuse this object, changing only key and
        // value.
        final SetSettingInfoRequestVO requestVO = new SetSettingInfoRequestVO();
        requestVO.setMemberID(MemoryData.getInstance().getMarketID());
        requestVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
        requestVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());
        requestVO.setModeID("100");
        requestVO.setKey(styleKey);
        requestVO.setValue(styleValue);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each later step runs only if the one before returned a non-negative code; a
                // failure at any step shows the upload-failed dialog.
                SetSettingInfoResponseVO responseVO = (SetSettingInfoResponseVO) memoryData.getHttpCommunicate().getResponseVO(requestVO);
                if (responseVO.getResult().getRetCode() >= 0) {
                    //刷新时间
                    int refreshTIme = settingVO.getAskDataForTimeSpace();
                    // Turns the millisecond interval into the server's code, the reverse of
                    // synchronizeDataTOClient, e.g. 10000 becomes "4".
                    if (refreshTIme == 0) {
                        refreshTimeValue = "1";
                    } else if (refreshTIme == 3000) {
                        refreshTimeValue = String.valueOf(2);
                    } else if (refreshTIme == 5000) {
                        refreshTimeValue = String.valueOf(3);
                    } else if (refreshTIme == 10000) {
                        refreshTimeValue = String.valueOf(4);
                    } else if (refreshTIme == 15000) {
                        refreshTimeValue = String.valueOf(5);
                    } else if (refreshTIme == Integer.MAX_VALUE) {
                        refreshTimeValue = String.valueOf(6);
                    } else {
                        // Any interval that is not one of the six known values is sent as code
                        // "1", the same as server push.
                        refreshTimeValue = String.valueOf(1);
                    }
                    requestVO.setKey(refreshTimeKey);
                    requestVO.setValue(refreshTimeValue);
                    responseVO = (SetSettingInfoResponseVO) memoryData.getHttpCommunicate().getResponseVO(requestVO);
                    if (responseVO.getResult().getRetCode() >= 0) {
                        //我的品种
                        requestVO.setKey(myCommodityKey);
                        requestVO.setValue(myCommodityValue);
                        responseVO = (SetSettingInfoResponseVO) memoryData.getHttpCommunicate().getResponseVO(requestVO);
                        if (responseVO.getResult().getRetCode() >= 0) {
                            //选中的市场
                            requestVO.setKey(selectMarketKey);
                            requestVO.setValue(selectMarketValue);
                            responseVO = (SetSettingInfoResponseVO) memoryData.getHttpCommunicate().getResponseVO(requestVO);
                            if (responseVO.getResult().getRetCode() >= 0) {
                                //关注的会员
                                requestVO.setKey(focusMemberKey);
                                requestVO.setValue(focusMemberValue);
                                responseVO = (SetSettingInfoResponseVO) memoryData.getHttpCommunicate().getResponseVO(requestVO);
                                if (responseVO.getResult().getRetCode() >= 0) {
                                    showMessage("同步上传成功！", dialog);
                                } else {//关注的会员
                                    showMessage(SERVICE_TYPE, dialog);
                                }
                            } else {//选中的市场
                                showMessage(SERVICE_TYPE, dialog);
                            }
                        } else {//我的品种
                            showMessage(SERVICE_TYPE, dialog);
                        }
                    } else {//刷新时间
                        showMessage(SERVICE_TYPE, dialog);
                    }
                } else {//风格样式
                    showMessage(SERVICE_TYPE, dialog);
                }
            }
        }).start();
    }

    /**
     * Failure dialog for either sync direction: type picks the message, and the same confirm
     * dialog is built for both.
     */
    private void showMessage(final int type, final Dialog dialog) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // CLIENT_TYPE means a download failure; any other value, including SERVICE_TYPE,
                // gives the upload-failed text.
                String message = type == CLIENT_TYPE ? "获取同步失败!" : "上传同步失败!";
                // Builds the dialog on the UI thread after the progress dialog is gone; the first
                // button retries and the second only closes.
                DialogTool.createConfirmDialog(getActivity(), getString(R.string.confirmDialogTitle),
                        message, "重新获取", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The retry button always starts synchronizeDataTOClient.
                                synchronizeDataTOClient();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, -1).show();
            }
        });
    }

    /**
     * Shows a plain notice with a single OK button after closing the progress dialog if one was
     * passed; the sync methods use it for success and for the nothing-to-upload case.
     */
    private void showMessage(final String message, final Dialog dialog) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Uses the same title resource as the failure dialog; OK only closes it and starts
                // no further work.
                DialogTool.createMessageDialog(getActivity(), getString(R.string.confirmDialogTitle),
                        message, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, -1).show();
            }
        });
    }
}

/*
 * Displays a notice dialog built from a NoticeShowResult that is passed as a parcelable argument.
 * Callers use the show(FragmentManager, result) overload, which puts the notice into the
 * arguments; onCreate then reads it back. onCreateView sizes the window, loads the image without
 * disk caching and sets the title, and onViewCreated dismisses at once if no notice arrived. The
 * detail button sends a background read report for the current login session, opens the notice
 * page in NormalWebActivity, and then dismisses.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.NoticeReadReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.NoticeShowRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NormalWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

public class NoticeDialogFragment extends DialogFragment {
    /**
     * Argument key under which show stores the notice and onCreate reads it.
     */
    public static String EXTRA_NOTICE = "extraNotice";
    private NoticeShowRepVO.NoticeShowResult mNotice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog);
        // Back presses and outside touches do not close it; within this class only the detail
        // button or the missing-notice check dismisses it.
        setCancelable(false);
        if (getArguments() != null) {
            mNotice = getArguments().getParcelable(EXTRA_NOTICE);
        }
    }

    /**
     * Called from onCreateView, where getDialog() already exists. The window fills the width minus
     * 32dp of decor padding on each side, and its height wraps the content.
     */
    private void initWindowParams() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int paddingLeft = DisplayUtil.dip2px(getContext(), 32);
        window.getDecorView().setPadding(paddingLeft, 0, paddingLeft, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initWindowParams();
        View rootView = inflater.inflate(R.layout.t_layout_notice_dialog, container, false);
        final ImageView imgNotice = (ImageView) rootView.findViewById(R.id.img_notice);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        // Without a notice, the image and title stay empty and the detail button gets no listener;
        // onViewCreated then dismisses.
        if (mNotice != null) {
            //公告图片不缓存到磁盘
            ImageLoaderOptions options = ImageLoaderOptions.getDefaultOptions(getContext());
            options.setCacheOnDisk(false);
            GnntImageLoader.getInstance().displayImage(imgNotice, mNotice.getImageURL(), options);
            tvTitle.setText(mNotice.getNoticeTitle());
            rootView.findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //阅读公告(公告已读)
                    requestReadNotice();

                    //打开公告详情
                    NormalWebActivity.getWebActivity("公告详情", mNotice.getNoticeUrl(), getContext());
                    dismiss();//注意 放在最后
                }
            });
        }
        // The width is only known after layout, so the height is set in the first layout pass, and
        // the listener removes itself so it runs once. The height uses integer division: a width
        // of 900 gives 300*2=600, and 901 also gives 600.
        imgNotice.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        imgNotice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams params = imgNotice.getLayoutParams();
                        params.height = imgNotice.getWidth() / 3 * 2;
                        imgNotice.setLayoutParams(params);
                    }
                });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mNotice == null) {
            dismiss();
            return;
        }
    }

    public void show(FragmentManager fm, NoticeShowRepVO.NoticeShowResult result) {
        // A second call while the dialog is attached does nothing and keeps the first notice.
        if (isAdded()) {
            return;
        }
        Bundle data = new Bundle();
        data.putParcelable(EXTRA_NOTICE, result);
        setArguments(data);
        show(fm, "NoticeDialogFragment");
    }

    /**
     * 公告已读请求
     */
    public void requestReadNotice() {
        // The HTTP request runs on a new thread started here, off the UI thread; its response is
        // not used.
        new ThreadTry() {
            @Override
            public void runTry() {
                // Looks up the current account in the login map that
                // AppointTradeLoginFragment.loginSkip fills. The request sends the notice id, the
                // trade code as the user id, and that session id.
                TradeMangerExtVO extVO = (TradeMangerExtVO) MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
                HTTPCommunicate mHTTPCommunicate = extVO.getMessageSysModeVO().getHttpCommunicateMode();
                NoticeReadReqVO reqVO = new NoticeReadReqVO();
                reqVO.setNoticeID(mNotice.getNoticeID());
                reqVO.setUserID(extVO.getTradeVO().getTrade());
                reqVO.setSessionID(extVO.getSessonId());
                mHTTPCommunicate.getResponseVO(reqVO);
            }
        }.start();
    }
}

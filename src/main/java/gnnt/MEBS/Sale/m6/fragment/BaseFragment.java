/*
 * Base class for the module's pages. Each page gets a PostRepVOToUIHandler in onCreate, sends
 * requests whose responses come back through postRepVOToUI, and receives them in the listener it
 * registers. Data loading goes through initData, which runs here once the activity is created, but
 * only if MemoryData reports that initialization has finished. refresh, setTradePrice and
 * onBackPressed are empty hooks that subclasses override.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;

/**
 * 订货模块页面基类：通讯结果经 PostRepVOToUIHandler 回到主线程。
 * 模块初始化（ManagerFragment）完成时对已有页面调用 initData；之后才创建的页面在视图建好后自己调用。
 */
public class BaseFragment extends Fragment implements IPostRepVOToUI, I_Fragment {
    protected Context mContext;
    protected FragmentManager mChildFragmentManager;
    /**
     * Defaults to the fully qualified name of the runtime subclass, so each page type gets its own
     * tag.
     */
    protected String mTag = this.getClass().getName();
    private PostRepVOToUIHandler postRepVOToUIHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, so setOnReceiveRepVOListener works from onCreateView
        // onward; calling it before onCreate would hit a null handler.
        postRepVOToUIHandler = new PostRepVOToUIHandler();
        mChildFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (MemoryData.getInstance().initIsFinish()) {
            initData();
        }
    }

    /**
     * 只在 onCreate 之后有效
     */
    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        postRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        // A response that arrives before onCreate, while the handler is still null, is dropped
        // without notice.
        if (postRepVOToUIHandler != null) {
            postRepVOToUIHandler.postRepVOToUI(repVO);
        }
    }

    /**
     * 模块数据准备好后加载页面数据
     */
    public void initData() {
    }

    /**
     * 数据变化或页面重新显示时刷新
     */
    public void refresh(ERefreshDataType type) {
    }

    @Override
    public void setTradePrice(String price) {
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }
}

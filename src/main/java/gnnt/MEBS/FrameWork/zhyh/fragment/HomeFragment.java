/*
 * Sets up the home screen: a title, user-center and support links, an ad fragment, a rank-list
 * fragment, and a spot-mall banner whose visibility and target come from a server reply. Requests
 * are queued on MainService as tasks, and all their replies arrive in one listener that dispatches
 * on the reply type. Tapping the title starts a two-step chain: a server-name request, then a
 * machine-name request sent only after a server-name reply with retCode 0. The machine name is
 * appended to the server name and shown in a toast. serverName carries the partial text between
 * the two replies.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SingleInitActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SpotMallWebActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SupportActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.UserCenterActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetFrameServerNameRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GetMachineNameRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.GethyperChannelRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetFrameServerNameResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetMachineNameResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GethyperChannelResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.imageloader.GnntImageLoader;
import gnnt.MEBS.gnntUtil.imageloader.ImageLoaderOptions;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    public static final String TAG = "HomeFragment";
    private View view;
    private TextView tvTitle, tvSupport;
    private ImageView ivCenter;
    /**
     * Host activity from MemoryData, cast to MainActivity; its fragment manager hosts the child
     * fragments.
     */
    private MainActivity activity;
    /**
     * Server name waiting for the machine-name reply; set to null when a chain starts, when a
     * reply fails, or after its toast is shown.
     */
    private String serverName;
    private LinearLayout llXHSC;
    private ImageView ivXHSC;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from MemoryData, not getActivity(); a host that is not a MainActivity fails this
        // cast.
        activity = (MainActivity) MemoryData.getInstance().getActivity();
        view = inflater.inflate(R.layout.fragment_home, container, false);
        llXHSC = view.findViewById(R.id.ll_xhsc);
        ivXHSC = view.findViewById(R.id.iv_xhsc);
        ivCenter = (ImageView) view.findViewById(R.id.iv_user);
        tvSupport = (TextView) view.findViewById(R.id.tv_support);
        tvSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SupportActivity.class);
                startActivity(intent);
            }
        });
        tvTitle = (TextView) view.findViewById(R.id.tv_home_title);
        tvTitle.setText(R.string.title_name);
        tvTitle.setOnClickListener(listener);
        ivCenter.setOnClickListener(listener);
        // Both child fragments are added through the activity's fragment manager into containers
        // inside this layout. The pair is added only once, so recreating this view adds no second pair.
        if (activity.getSupportFragmentManager().findFragmentById(R.id.home_ad) == null)
            activity.getSupportFragmentManager().beginTransaction().add(R.id.home_ad, new MainADFragment()).commit();

        if (activity.getSupportFragmentManager().findFragmentById(R.id.home_ranklist) == null)
            activity.getSupportFragmentManager().beginTransaction().add(R.id.home_ranklist, new MainRanklistFragment()).commit();

        setOnReceiveRepVOListener(onReceiveRepVOListener);
        // This local Activity shadows the field for the rest of the method. If ActivitysManager
        // still holds a SingleInitActivity, it is finished once this view is built.
        Activity activity = ActivitysManager.getActivity(SingleInitActivity.class.getName());
        if (activity != null) {
            activity.finish();
        }
        // Sent on every view creation; the banner is set up only when the reply arrives.
        getXHSC();
        return view;
    }

    private void getXHSC() {
        GethyperChannelRequestVO gethyperChannelRequestVO = new GethyperChannelRequestVO();
        ZYHCommunicateTask task = new ZYHCommunicateTask(this, gethyperChannelRequestVO);
        task.setDialogType(2);
        MainService.addTask(task);
    }


    /**
     * The arguments are an empty Bundle, and nothing in this class reads them.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);

        return fragment;
    }


    View.OnClickListener listener = new View.OnClickListener() {//点击事件监听
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the user icon and the title use this listener; the support link has its own.
            if (id == R.id.iv_user) {
                Intent intent = new Intent(activity, UserCenterActivity.class);
                startActivity(intent);
            } else if (id == R.id.tv_home_title) {
                getZyhServerName();
            }
        }
    };

    protected void getZhyhCurrentMachineName() {
        // Without a logged-in user nothing is sent, and serverName keeps whatever the server-name
        // reply stored.
        if (MemoryData.getInstance().getLogonUserInfo() == null) return;
        GetMachineNameRequestVO getMachineNameRequestVO = new GetMachineNameRequestVO();
        getMachineNameRequestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        getMachineNameRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        CommunicateTask task = new CommunicateTask(this, getMachineNameRequestVO);
        task.setDialogType(2);
        MainService.addTask(task);
    }

    /**
     * 查询服务器名称
     */
    private void getZyhServerName() {
        // Reset first so text from an earlier, unfinished chain is not reused, even when the
        // method returns early because nobody is logged in.
        serverName = null;
        if (MemoryData.getInstance().getLogonUserInfo() == null) return;
        GetFrameServerNameRequestVO getFrameServerNameRequestVO = new GetFrameServerNameRequestVO();
        getFrameServerNameRequestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        getFrameServerNameRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        ZYHCommunicateTask task = new ZYHCommunicateTask(this, getFrameServerNameRequestVO);
        task.setDialogType(2);
        MainService.addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof GetMachineNameResponseVO) {
                GetMachineNameResponseVO getMachineNameResponseVO = (GetMachineNameResponseVO) repVO;
                if (getMachineNameResponseVO.getResult().getRetCode() >= 0) {
                    // The machine name is appended to the stored server name; for example, server
                    // "S1" and machine "M2" give "S1M2".
                    serverName += getMachineNameResponseVO.getResult().getMachineName();
                    // An empty result shows no toast, and serverName is left as it is until the
                    // next title tap resets it.
                    if (TextUtils.isEmpty(serverName)) return;
                    Toast.makeText(getActivity(), serverName, Toast.LENGTH_SHORT).show();
                    serverName = null;
                } else {
                    serverName = null;
                }
            } else if (repVO instanceof GethyperChannelResponseVO) {
                final GethyperChannelResponseVO vo = (GethyperChannelResponseVO) repVO;
                // The banner is shown only when retCode >= 0 and status is true; otherwise its
                // visibility stays as the layout set it.
                if (vo.getResult().getRetCode() >= 0
                        && vo.getResult().getStatus()) {
                    llXHSC.setVisibility(View.VISIBLE);
                    GnntImageLoader imageLoader = GnntImageLoader.getInstance();
                    ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions(getActivity());
                    // Images go to a cache folder named by appending "MarketCache" to the loader's
                    // default cache path.
                    imageLoaderOptions.setCachePath(ImageLoaderOptions.getCachePath(getActivity()) + "MarketCache");
                    // The image path in the reply is prefixed with the file service URL held in
                    // MemoryData.
                    imageLoader.displayImage(ivXHSC, MemoryData.getInstance().getZyhFileServiceURL() + vo.getResult().getImageURL(), imageLoaderOptions);
                    final String jumpUrl = vo.getResult().getJumpURL();
                    // Only a non-null URL starting with "http" gets a click handler, and that test
                    // also covers "https"; otherwise the banner is shown but taps on it do
                    // nothing.
                    if (jumpUrl != null && (jumpUrl.startsWith("https") || jumpUrl.startsWith("http"))) {
                        llXHSC.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), SpotMallWebActivity.class);
                                intent.putExtra("URL", jumpUrl);
                                intent.putExtra("title", getString(R.string.home_pazq));
                                startActivity(intent);
                            }
                        });
                    }
                }
            } else if (repVO instanceof GetFrameServerNameResponseVO) {
                GetFrameServerNameResponseVO getFrameServerNameResponseVO = (GetFrameServerNameResponseVO) repVO;
                if (getFrameServerNameResponseVO.getResult() != null
                        && getFrameServerNameResponseVO.getResult().getRetCode() == 0) {
                    // Requires retCode exactly 0, unlike the >= 0 checks on the other replies;
                    // only then is the machine-name step sent.
                    serverName = getFrameServerNameResponseVO.getResult().getServerName();
                    getZhyhCurrentMachineName();
                } else {
                    serverName = null;
                }
            }
        }
    };
}

/*
 * Base fragment that routes response objects to the UI through a PostRepVOToUIHandler, forwards
 * activity results to its visible child fragments, and gives default answers for the I_Fragment
 * calls.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;

import java.util.List;

public class BaseFragment extends Fragment implements IPostRepVOToUI, I_Fragment {
    /**
     * Created in onCreate, so setOnReceiveRepVOListener and postRepVOToUI must not be called
     * before then.
     */
    private PostRepVOToUIHandler postRepVOToUIHandler;
    /**
     * Holds the runtime class name, so each subclass gets its own value.
     */
    protected String tag = this.getClass().getName();

    protected void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
        postRepVOToUIHandler.setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void postRepVOToUI(RepVO repVO) {
        postRepVOToUIHandler.postRepVOToUI(repVO);
    }

    @Override
    public void setTradePrice(String price) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postRepVOToUIHandler = new PostRepVOToUIHandler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to each non-null visible child fragment; hidden children do not
        // receive it, and super is not called.
        FragmentManager fragmentManager = this.getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null){
            return;
        }
        for (Fragment fragment : fragments){
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always false here; subclasses override it to change the result.
        return false;
    }
}

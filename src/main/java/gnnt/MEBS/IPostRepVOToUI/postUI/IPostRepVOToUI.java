package gnnt.MEBS.IPostRepVOToUI.postUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 把通讯结果交给界面的对象（Activity 或 Fragment）
 */
public interface IPostRepVOToUI {
    /**
     * 任务在工作线程中调用，实现者自己把结果转到主线程
     *
     * @param repVO 服务器返回的数据
     */
    void postRepVOToUI(RepVO repVO);

    /**
     * @return 界面所在的 Activity，用来显示对话框、判断界面是否已关闭
     */
    Activity getActivity();
}

/*
 * Callback that takes a reply once it has been moved to the main thread.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 在主线程中接收通讯结果
 */
public interface OnReceiveRepVOListener {
    void onReceiveRepVO(RepVO repVO);
}

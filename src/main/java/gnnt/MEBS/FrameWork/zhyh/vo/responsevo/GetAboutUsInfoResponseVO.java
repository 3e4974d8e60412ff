package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 关于我们（gyappxx）应答；没有界面发送此请求，不读取任何字段
 */
public class GetAboutUsInfoResponseVO extends RepVO {
}

/*
 * Requests a ranking under protocol "ddrank" with a single count field, N, and supplies a new
 * TimeBargainRankResponseVO for the reply.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.TimeBargainRankResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class TimeBargainRankRequestVO extends ReqVO{

    /**
     * Stays "-1" unless setCount is called, and setCount(20) replaces it with "20".
     */
    private String N = "-1";

    @Override
    protected void setProtocolName() {
        this.protocolName = "ddrank";
    }

    @Override
    public RepVO getRepVO() {
        return new TimeBargainRankResponseVO();
    }

    public String getCount() {
        return N;
    }

    public void setCount(int n) {
        this.N = String.valueOf(n);
    }
}

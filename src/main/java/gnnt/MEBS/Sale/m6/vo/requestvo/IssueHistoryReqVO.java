/*
 * Paged history request for the sale_temporaryorration_report_query protocol: user and session, a
 * start/end issue time range, sort field and direction, page number and page size; the reply is
 * read into an IssueHistoryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueHistoryRepVO;

public class IssueHistoryReqVO extends ReqVO {
    private String SI;
    private String U;
    private String ST; //发行开始时间
    private String ET; //发行结束时间
    private String SF; //排序字段
    private String ISD; //排序方向
    private String PN; //页码
    private String PS; //记录数

    @Override
    protected void setProtocolName() {
        protocolName = "sale_temporaryorration_report_query";
    }

    @Override
    public RepVO getRepVO() {
        return new IssueHistoryRepVO();
    }

    public void setUserID(String USER_ID) {
        this.U = USER_ID;
    }

    public void setSessionID(String SESSION_ID) {
        // The session is taken as text and stored unchanged.
        this.SI = SESSION_ID;
    }

    public void setStartDate(String startDate) {
        this.ST = startDate;
    }

    public void setEndDate(String endDate) {
        this.ET = endDate;
    }

    public void setSortField(String sortField) {
        this.SF = sortField;
    }

    public void setIsDesc(String isDesc) {
        this.ISD = isDesc;
    }

    public void setPageNO(int pageNo) {
        // Both paging values take ints and store them as decimal text, e.g. a page size of 20
        // becomes "20".
        this.PN = String.valueOf(pageNo);
    }

    public void setPageSize(int pageSize) {
        this.PS = String.valueOf(pageSize);
    }
}

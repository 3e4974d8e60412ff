/*
 * Holds only the id-and-name record type for certificate types. MemoryData exposes such records
 * through getCardTypeQueryInfos.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 证件类型：编号与名称
 */
public class CardTypeQueryRepVO extends RepVO {

    public static class CardTypeQueryInfo {
        private String CTI;
        private String CTN;

        public String getCredentTypeId() {
            return CTI;
        }

        public String getCredentTypeNm() {
            return CTN;
        }
    }
}

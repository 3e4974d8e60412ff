/*
 * Parses the reply of a signing-information query. RESULT holds the return code, message and the
 * customer's type, ID type, ID number, name and state, while RESULTLIST holds one RegestInfo per
 * bank record. Card number, ID number and phone fields are held encoded and run through
 * EncryptUtil.decode on every getter call, so nothing is cached in plain form. The nested classes
 * are inner, not static, so each instance is tied to an outer response.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.util.EncryptUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class RegestInfoQueryRepVO extends RepVO {
    private RegestInfoQueryResult RESULT;
    private RegestInfoQueryResultList RESULTLIST;
    public RegestInfoQueryResult getResult(){
        return RESULT;
    }

    public RegestInfoQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class RegestInfoQueryResult{
        private String RETCODE;
        private String MESSAGE;
        private String UT;
        private String CT;
        private String IDC;
        private String CN;
        private String IR;

        public String getRetMessage() {
            return MESSAGE;
        }

        public long getRetcode() {
            // Converted on each call through StrConvertTool.strToLong, so the stored text stays as
            // received.
            return StrConvertTool.strToLong(RETCODE);
        }
        /**
         *UT
         * 用户类型
         */
        public String getUT(){
            return UT;
        }
        /**
         *CT
         * 证件类型
         */
        public String getCT(){
            return CT;
        }
        /**
         *IDC
         * 证件号码
         */
        public String getIDC(){
            return EncryptUtil.decode(IDC);
        }
        /**
         *CN
         * 客户名称
         */
        public String getCN(){
            return CN;
        }
        /**
         *
         * 状态
         * */
        public String getRegestState() {
            // IR is returned raw, with no mapping of its values here.
            return IR;
        }

        /**
         *UT
         * 用户类型
         */
        public String getUserTypeNm(){
            // 1：企业 2：个人
            if ("1".equals(UT)){
                // For example, UT "1" gives 企业, "2" gives 个人, and any other value, null included,
                // is returned unchanged.
                return "企业";
            }else if ("2".equals(UT)){
                return "个人";
            }else {
                return UT;
            }
        }

        /**
         *UT
         * 用户类型
         */
        public String getUserTypeId(){
            // Returns the same raw value as getUT.
            return UT;
        }
    }

    public class RegestInfoQueryResultList{
        private ArrayList<RegestInfo> REC;
         public ArrayList<RegestInfo> getREC(){
             return REC;
         }
    }

    public class RegestInfo{
        private String BI;
        private String BN;
        private String P;
        private String CP;
        private String SBI;
        private String SBN;
        private String MB;
        private String IA;
        private String PB;

        public String getBankId(){
            return BI;
        }
        /**
         *
         * 用户银行卡号
         */
        public String getBankCard(){
            // Decoded at read time, like the phone getters below.
            return EncryptUtil.decode(BN);
        }
        /**
         *
         * 用户电话号码
         */
        public String getTelePhone(){
            return EncryptUtil.decode(P);
        }
        /**
         *
         * 用户移动电话号码
         */
        public String getMobilePhone(){
            return EncryptUtil.decode(CP);
        }
        /**
         *移动银行标识
         */
        public String getMB(){
            return MB;
        }

        /**
         * 开户行名称
         */
        public String getSBN(){
            return SBN;
        }

        /**
         * 银行内部名称
         */
        public String getInnerBank(){
            return IA;
        }

        /**
         * 主签约标识
         */
        public boolean isMainBank(){
            // Only an exact "Y" counts as the main signing, so "N", lowercase "y" or null all give
            // false.
            if ("Y".equals(PB)){
                return true;
            }
            return false;
        }

        /**
         * 开户行号
         */
        public String getSBI() {
            return SBI;
        }
    }
}

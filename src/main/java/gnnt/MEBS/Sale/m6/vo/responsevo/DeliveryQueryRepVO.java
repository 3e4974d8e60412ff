/*
 * Carries the reply to a delivery-record query in two parts: RESULT holds the return code and
 * message, and RESULTLIST wraps the list of DeliveryInfo records. Each DeliveryInfo keeps its
 * fields as strings and converts them on read through StrConvertTool: quantities to int, status to
 * short and fees to double. The invoice flag and the delivery type are interpreted by their own
 * logic. The nested classes are non-static, so each instance belongs to an enclosing
 * DeliveryQueryRepVO.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/** 操作结果 */
public class DeliveryQueryRepVO extends RepVO{
    private DeliveryQueryResult RESULT; //查询结果
    private DeliveryQueryResultList RESULTLIST; //查询列表结果

    public DeliveryQueryResult getResult() {
        return RESULT;
    }
    public DeliveryQueryResultList getResultList() {
        return RESULTLIST;
    }

    public class DeliveryQueryResult{
        private String RETCODE;	    //返回代码
        private String MESSAGE;	    //返回消息

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }
        public String getRetMessage() {
            return MESSAGE;
        }
    }

    /**
     * getDeliveryInfoList returns the REC list itself, not a copy, so any change a caller makes to
     * it is seen by every later reader of this object.
     */
    public class DeliveryQueryResultList{
        private ArrayList<DeliveryInfo> REC;		    		    //提货记录列表

        public ArrayList<DeliveryInfo> getDeliveryInfoList() {
            return REC;
        }
    }

    /**
     * One delivery record. The frozen fees (FDF, FIF, FSF, FTF) and the charged fees (DF, IF, SF,
     * TF) are kept apart, and each has its own getter. Nothing in this class adds them together or
     * nets one set against the other.
     */
    public class DeliveryInfo{
        private String DAI;             //提货申请编号
        private String COI;		        //商品代码
        private String CON;             //商品名称
        private String WHI;             //库区编号
        private String WHN;             //库区名称
        private String DQ;			    //商品提货出库数量
        private String DM;		        //联系电话
        private String DP;              //收货人
        private String ADR;             //收货地址
        private String AQ;              //结算数量
        private String U;			    //计量单位
        private String DD;              //交收日期
        private String DS;              //状态
        private String IN;              //发票状态
        private String FDF;             //冻结提货费
        private String FIF;             //冻结保险费
        private String FSF;             //冻结仓储费
        private String FTF;             //冻结托管服务费
        private String DF;              //提货费
        private String IF;              //保险费
        private String SF;              //仓储费
        private String TF;              //托管服务费
        private String CT;              //创建时间
        private String UT;              //更新时间
        private String DT;              //提货方式

        public String getDeliveryApplyID() {
            return DAI;
        }
        public String getCommodityID() {
            return COI;
        }
        public String getCommodityName() {
            return CON;
        }
        public String getWarehouseID() {
            return WHI;
        }
        public String getWarehouseName() {
            return WHN;
        }
        /**
         * DQ, the outbound quantity, is parsed with strToInt on every call. AQ, read by
         * getDeliveryJS, is the settled quantity, so the two counts are separate values.
         */
        public int getDeliveryQTY() {
            return StrConvertTool.strToInt(DQ);
        }
        //结算数量
        public int getDeliveryJS() {
            return StrConvertTool.strToInt(AQ);
        }
        public String getUnit() {
            return U;
        }
        public String getDeliveryDate() {
            return DD;
        }
        /**
         * DS is narrowed to a short by strToShort. Unlike getDeliverType, this class maps no
         * status code to text.
         */
        public short getStatus() {
            return StrConvertTool.strToShort(DS);
        }
        /**
         * Integer.parseInt throws NumberFormatException on a null, empty or non-numeric IN; such a
         * value is read as false.
         */
        public boolean isSelectNO() {
            try {
                // Only a string that parses to zero gives true: "0" and "00" both do, while "1"
                // gives false. " 0" with a leading space fails to parse and also gives false.
                return Integer.parseInt(IN)==0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        //冻结提货费
        public double getFrozenDeliveryFee() {
            return StrConvertTool.strToDouble(FDF);
        }
        //冻结保险费
        public double getFrozenInsuranceFee() {
            return StrConvertTool.strToDouble(FIF);
        }
        //冻结仓储费
        public double getFrozenStorageFee() {
            return StrConvertTool.strToDouble(FSF);
        }
        //冻结托管服务费
        public double getFrozenTrustFee() {
            return StrConvertTool.strToDouble(FTF);
        }
        //提货费
        public double getDeliveryFee() {
            return StrConvertTool.strToDouble(DF);
        }
        //保险费
        public double getInsuranceFee() {
            return StrConvertTool.strToDouble(IF);
        }
        //仓储费
        public double getStorageFee() {
            return StrConvertTool.strToDouble(SF);
        }
        //托管费
        public double getTrustFee() {
            return StrConvertTool.strToDouble(TF);
        }
        public String getCreateTime() {
            return CT;
        }
        public String getUpdateTime() {
            return UT;
        }
        public String getDeliverPerson() {
            return DP;
        }
        public String getDeliverMobile() {
            return DM;
        }
        public String getAddress() {
            return ADR;
        }
        public String getDeliverType() {
            // Calling equals on the constant keeps a null DT from throwing. "1" gives 零售仓单, "2"
            // gives 特价仓单, and any other value, null included, is returned unchanged.
            if("1".equals(DT))
                return "零售仓单";
            else if("2".equals(DT))
                return "特价仓单";
            else
                return DT;
        }
    }
}

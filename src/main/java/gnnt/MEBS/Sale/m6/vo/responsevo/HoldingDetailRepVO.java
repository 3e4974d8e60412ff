/*
 * Carries the reply to a holding-detail query. RESULT holds the return code, message, a total
 * record count parsed to int and an update time, and RESULTLIST wraps M_HoldingDetailInfo rows.
 * Rows parse price and fee to double, most quantities to int and the holding quantity to long on
 * every call. Rows are Comparable by holding number, so Collections.sort on the list puts the
 * largest number first.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class HoldingDetailRepVO extends RepVO
{
    private HoldingDetailResult RESULT;
    private HoldingDetailResultList RESULTLIST;
    
    public HoldingDetailResult getResult()
    {
        return this.RESULT;
    }
    
    public HoldingDetailResultList getResultList()
    {
        return this.RESULTLIST;
    }
    
    public class HoldingDetailResult
    {
        private String RETCODE;
        private String MESSAGE;
        private String TC;
        private String UT;
        
        public long getRetcode()
        {
            return StrConvertTool.strToLong(this.RETCODE);
        }
        
        public String getRetMessage()
        {
            return this.MESSAGE;
        }
        
        public int getTotalRecord()
        {
            return StrConvertTool.strToInt(this.TC);
        }
        
        public String getUpdateTime()
        {
            return this.UT;
        }
    }
    
    public class HoldingDetailResultList
    {
        private ArrayList<HoldingDetailRepVO.M_HoldingDetailInfo> REC;
        
        public ArrayList<HoldingDetailRepVO.M_HoldingDetailInfo> getHoldingDetailInfoList()
        {
            return this.REC;
        }
    }
    
    /**
     * Ordering depends only on HN, so two rows with the same holding number compare as equal even
     * if every other field differs.
     */
    public class M_HoldingDetailInfo
        implements Comparable<HoldingDetailRepVO.M_HoldingDetailInfo>
    {
        private String COI;
        private String HN;
        private String P;
        private String OQ;
        private String HQ;
        private String DQ;
        private String HF;
        private String HT;
        private String FQ;
        private String HTY;
        private String PTY;
        
        public String getHoldingNO()
        {
            return this.HN;
        }
        
        public String getCommodityID()
        {
            return this.COI;
        }
        
        public double getPrice()
        {
            return StrConvertTool.strToDouble(this.P);
        }
        
        public int getOpenQuantity()
        {
            return StrConvertTool.strToInt(this.OQ);
        }
        
        /**
         * HQ alone is read as a long, while the open, delivery and FQ quantities go through
         * strToInt.
         */
        public long getHoldingQTY()
        {
            return StrConvertTool.strToLong(this.HQ);
        }
        
        public int getDeliveryQuantity()
        {
            return StrConvertTool.strToInt(this.DQ);
        }
        
        public double getHoldingSum()
        {
            return StrConvertTool.strToDouble(this.HF);
        }
        
        public String getHoldingTime()
        {
            return this.HT;
        }
        
        public int getFQuantity()
        {
            return StrConvertTool.strToInt(this.FQ);
        }
        
        public String getHDeliveryType()
        {
            return this.HTY;
        }
        
        public int getHoldType()
        {
            return StrConvertTool.strToInt(this.PTY);
        }
        
        // 按持仓号降序排列
        @Override
        public int compareTo(HoldingDetailRepVO.M_HoldingDetailInfo other)
        {
            // A null other is treated as equal rather than rejected.
            if (other == null)
            {
                return 0;
            }
            // Both numbers are parsed with Long.parseLong, so a null or non-numeric HN throws
            // NumberFormatException out of compareTo. Worked case: this HN = "5" against other HN
            // = "9" gives 1, so this row sorts after the other. "9" against "5" gives -1, and
            // equal numbers give 0, which yields descending order.
            return Long.parseLong(other.getHoldingNO()) > Long.parseLong(getHoldingNO()) ? 1 : Long.parseLong(other.getHoldingNO()) != Long.parseLong(getHoldingNO()) ? -1 : 0;
        }
    }
}

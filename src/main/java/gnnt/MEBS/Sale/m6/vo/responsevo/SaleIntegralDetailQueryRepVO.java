/*
 * Holds the buyer-side batch cash-delivery detail reply: RESULT carries the return code and
 * message, and RESULTLIST wraps records of points changes. Apart from the return code, only
 * getBuySell derives a value, turning the income/expense code into display text; everything else
 * is returned as stored.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 购买者中的 批量求购现金交收列表查询接口VO类
 * 
 */
public class SaleIntegralDetailQueryRepVO extends RepVO
{
	private SaleIntegralDetailResult RESULT;
	private SaleIntegralDetailResultList RESULTLIST;
	
	public SaleIntegralDetailResult getResult()
	{
		return RESULT;
	}
	
	public SaleIntegralDetailResultList getRESULTLIST()
	{
		return RESULTLIST;
	}
	
	public class SaleIntegralDetailResult
	{
		private String MESSAGE; // 状态描述信息
		private String RETCODE; // 结果代码
		
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage()
		{
			return MESSAGE;
		}
	}
	
	public class SaleIntegralDetailResultList
	{
		private ArrayList<SaleIntegralDetail> REC;
		
		public ArrayList<SaleIntegralDetail> getSaleIntegralDetailResultList()
		{
			return REC;
		}
	}
	
	public class SaleIntegralDetail
	{
		private String TD; // 交易日:YYYYMMDD
		private String BS; // 收支类型(1-收入,2-支出)
		private String DD; // 扣除和增加的积分
		private String COI; // 商品编号
		private String CON; // 商品名称
		private String RM; // 备注
		
		public String getTradeDay()
		{
			return TD;
		}
		
		public String getCommodityID()
		{
			return COI;
		}
		
		public String getCommodityName()
		{
			return CON;
		}
		
		/**
		 * DD is returned as text; the income or expense label for it comes from getBuySell.
		 */
		public String getIntegral()
		{
			return DD;
		}
		
		/**
		 * TextUtils.equals accepts null, so a missing BS falls through to the last branch: "1"
		 * gives 收入, "2" gives 支出, and "3" or null gives "--".
		 */
		public String getBuySell()
		{
			if (TextUtils.equals("1", BS))
				return "收入";
			else if (TextUtils.equals("2", BS))
				return "支出";
			else
				return "--";
		}
		
		public String getRM()
		{
			return RM;
		}
		
	}
}

/*
 * Holds the warehouse-receipt query reply. Unlike the sibling VOs its fields are public and the
 * list wrapper has no getter, so callers read REC and the nested properties directly; properties
 * nest from OutBillInfo through BPS, PROPS and PIS down to PI name/value pairs. OutBillInfo is
 * Comparable so a list sorts by receipt number, highest first, and StrConvertTool here comes from
 * the RHVListView utilities.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import android.support.annotation.NonNull;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.RHVListView.util.StrConvertTool;

import java.util.ArrayList;

/**
 * 仓单表查询（只包括交易仓单-查询-一登录查看账户下）接口
 * 
 */
public class OutBillQueryRepVO extends RepVO
{
	public OutBillQueryResult RESULT;
	public OutBillQueryResultList RESULTLIST;
	
	public OutBillQueryResult getResult()
	{
		return RESULT;
	}
	
	public OutBillQueryResultList getResultList()
	{
		return RESULTLIST;
	}
	
	public class OutBillQueryResult
	{
		public String MESSAGE; // 状态描述信息
		public String MIT; // 仓单相关信息最后更新时间
		public String RETCODE; // 结果代码
		public String MMT; // 仓单最后修改时间
		public String SMT; // 仓单状态最后修改时间
		public String PS; // 防伪码
		
		public long getRetcode()
		{
			return StrConvertTool.strToLong(RETCODE);
		}
		
		public String getRetMessage()
		{
			return MESSAGE;
		}
		
	}
	
	public class OutBillQueryResultList
	{
		public ArrayList<OutBillQueryRepVO.OutBillInfo> REC;
	}
	
	public static class OutBillInfo implements Comparable<OutBillInfo>
	{
		public String BII; // 仓单编号
		public String CQ; // 数量
		public String UN; // 单位/SH
		public String BT; // 出库时间
		public String CT; // 创建时间
		public String UT; // 更新时间
		public String BRI; // 仓单引用（用于构造以现金仓单）/SH
		public String OVI; // 全系统唯一标识/SH
		public String WHI; // 仓库编号/SH
		public BillProperty BPS;
		
		// 按仓单编号降序排列
		@Override
		public int compareTo(@NonNull OutBillInfo info)
		{
			// Subtracts this receipt number from the other's, so larger numbers come first: BII
			// "5" compared with info.BII "9" gives 9 - 5 = 4, a positive result, so this entry
			// sorts after.
			return StrConvertTool.strToInt(info.BII) - StrConvertTool.strToInt(BII);
		}
	}
	
	public class BillProperty
	{
		public ArrayList<PropertyType> PROPS;
	}
	
	public class PropertyType
	{
		public String PID; // 属性类型编号
		public String PN; // 属性类型名称
		public PropertyInfoList PIS; // 属性
	}
	
	public class PropertyInfoList
	{
		public ArrayList<PropertyInfo> PI;
	}
	
	public class PropertyInfo
	{
		public String PIN; // 属性名称
		public String PIV; // 属性值
	}
}

/*
 * Holds the reply that describes a chosen market. CustomMarketInfoResult carries the return code
 * and the market's settings. Four list wrappers carry the member modules, the reachable trade
 * varieties with their URLs, and two quote server lists, the second one for M6 mode. Every nested
 * class is a non-static inner class, so an instance can only exist attached to a
 * CustomMarketResponseVO. Values stay as the strings received and are converted on each getter
 * call, numbers through StrConvertTool and flags by comparing text, so nothing is cached or
 * checked when a value is stored.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

public class CustomMarketResponseVO extends RepVO {

	private CustomMarketInfoResult	RESULT;									// 自选市场结果信息解析集合对象
	private MResultList				MRESULTLIST;							// 会员功能模块结果集合对象
	private SResultList				SRESULTLIST;							// 可访问交易品种及URL地址结果集合对象
	private QResultList             QRESULTLIST;							//行情服务器列表结果集合对象
	private QResultList_M6          QRESULTLIST_M6;                         //M6行情服务器列表结果集合对象

	public CustomMarketInfoResult getResult() {
		return RESULT;
	}

	public MResultList getMRESULTLIST() {
		return MRESULTLIST;
	}

	public SResultList getSRESULTLIST() {
		return SRESULTLIST;
	}

	public QResultList getQRESULTLIST() {
    return QRESULTLIST;
} 

	public QResultList_M6 getQRESULTLIST_M6() {
	    return QRESULTLIST_M6;
	} 

	public class CustomMarketInfoResult {

		private String RETCODE;												// 返回码
		private String MESSAGE;												// 返回信息
		private String MUPTIME;												// 市场最后更新时间
		private String ID;													// 市场id
		private String NAME;												// 市场名称
		private String ST;													// 市场状态
		private String WEBSITE;												// 市场网址
		private String LOGO;												// 市场Logo
		private String MAIL;												// 电子邮箱
		private String HQI_M6;											    // 行情地址(M6)
		private String HQI;													// 行情地址
		private String ISSHOW;												// 是否显示
		private String AURL;												// 添加更多价格
		private String SORT;												// 排序
		private String DS;													// 详细信息应答Server
		private String IS;													// 详细信息应答Server
		private String CUSTPHONE;											// 客服电话
		private String M6;													// M6模式
		private String FILESERVER;											// 文件服务器地址
		private String FRAMEVERSIONNO;										// 框架版本号
		private String FRAMEUPDATEPATH;										// 框架文件URl
		private String FORCEDUPDATE;										// 是否强制更新框架
		private String VERSIONNAME;											// 版本名称
		private String COPYRIGHT;                                           //版权信息
		private String PUBLISHDATE;

		public long getRetCode() {
			return StrConvertTool.strToLong(RETCODE);
		}

		public String getRetMessage() {
			return MESSAGE;
		}

		/**
		 * MUPTIME is converted to a long on every call, so callers comparing update times get
		 * numbers rather than text.
		 */
		public long getUpTime() {
			return StrConvertTool.strToLong(MUPTIME);
		}

		/**
		 * ID is parsed to an int by StrConvertTool on each call; the stored text is left
		 * untouched.
		 */
		public int getMarketID() {
			return StrConvertTool.strToInt(ID);
		}

		public String getName() {
			return NAME;
		}

		public String getState() {
			return ST;
		}

		public String getSort(){
		    return SORT;
        }
		public String getLogo() {
			return LOGO;
		}

		public String getIsShow() {
			return ISSHOW;
		}

		public String getAddURL() {
			return AURL;
		}

		public String getHQI() {
			return HQI;
		}

		public String getHQIM6(){
		    return HQI_M6;
        }

		public String getFileServer() {
			return FILESERVER;
		}

		public String getDetailServer() {
			return DS;
		}

		public String getIServer() {
			return IS;
		}

		/**
		 * True unless M6 is exactly "N". For example, "Y" gives true, null gives true and "N"
		 * gives false, so a missing flag counts as M6 mode.
		 */
		public boolean getIsM6() {
			return !"N".equals(M6);
		}

		public int getFrameVersionNO() {
			return StrConvertTool.strToInt(FRAMEVERSIONNO);
		}

		/**
		 * Removes one leading "/apks/" so the path becomes relative; for example,
		 * "/apks/frame.apk" becomes "frame.apk". A path without that prefix, an empty path or null
		 * is returned unchanged. replaceFirst takes a regular expression, but "/apks/" contains no
		 * special characters, and the startsWith check ensures the first match is the prefix
		 * itself.
		 */
		public String getFrameUpdatePath() {
			if(!TextUtils.isEmpty(FRAMEUPDATEPATH) && FRAMEUPDATEPATH.startsWith("/apks/")){
				return FRAMEUPDATEPATH.replaceFirst("/apks/", "");
			}else{
				return FRAMEUPDATEPATH;
			}
		}

		/**
		 * Only the exact upper-case "Y" forces the framework update; "y", null or any other text
		 * gives false.
		 */
		public boolean getForcedUpdate() {
			return "Y".equals(FORCEDUPDATE);
		}

		public String getVersionName(){
			return VERSIONNAME;
		}

		public String getMail(){
			return MAIL;
		}

		public String getWebsite() {
			return WEBSITE;
		}

		public String getCopyright() {
			return COPYRIGHT;
		}

		public String getCustPhone() {
			return CUSTPHONE;
		}

		public String getPublishDate() { return PUBLISHDATE; }
	}

	/**
	 * 会员功能模块结果类
	 */
	public class MResultList {

		/**
		 * getInfoList returns the same list object that REC holds, so any change a caller makes is
		 * seen by every other holder of this response.
		 */
		public ArrayList<MResultInfo>	REC;

		public ArrayList<MResultInfo> getInfoList() {
			return REC;
		}
	}

	/**
	 * 可访问交易品种及URL地址
	 */
	public class SResultList {

		public ArrayList<SResultInfo>	REC;

		public ArrayList<SResultInfo> getInfoList() {
			return REC;
		}
	}

	public class QResultList {
	    public ArrayList<QResultInfo> REC;

	    public ArrayList<QResultInfo> getInfoList(){
	        return REC;
        }
    }

	/**
	 * Same shape as QResultList. The M6 server list is kept in its own field so a caller can
	 * choose between the two lists, for instance by CustomMarketInfoResult.getIsM6.
	 */
	public class QResultList_M6 {
	    public ArrayList<QResultInfo> REC;

	    public ArrayList<QResultInfo> getInfoList(){
	        return REC;
        }
    }

    /**
     * Describes one quote server: its address, display name, socket port, HTTP port and SCHEME
     * text as received.
     */
    public class QResultInfo{
	    private String IP;
	    private String NAME;
	    private String SOCKETPORT;
	    private String HTTPPORT;
        private String SCHEME;

        public String getIP(){
            return IP;
        }

        public String getName(){
            return NAME;
        }

        /**
         * The port text is converted on each call, and the result of StrConvertTool.strToInt is
         * returned as an Integer. getHttpPort below works the same way.
         */
        public Integer getSocketPort(){
            return StrConvertTool.strToInt(SOCKETPORT);
        }

        public Integer getHttpPort(){
            return StrConvertTool.strToInt(HTTPPORT);
        }

        public String getScheme(){
	        return SCHEME;
        }
    }

	/**
	 * 可访问交易品种及URL地址数据类
	 */
	public class SResultInfo {

		private String	TRADEMODELID;
		private String	TRADENAME;
		private String	TRADEURL;
		private String  TRADETYPE;

		public String getTradeModelID() {
			return TRADEMODELID;
		}

		public String getTradeName() {
			return TRADENAME;
		}

		public String getTradeURL() {
			return TRADEURL;
		}

		public String getTRADETYPE() {
			return TRADETYPE;
		}
	}

	/**
	 * 会员功能模块数据类
	 */
	public class MResultInfo {

		private String	TRADEMODELID;
		private String	MODULEID;
		private String	NAME;												// 模块名称
		private String	ICOURL;												// ICO图片地址

		public String getTradeModelID() {
			return TRADEMODELID;
		}

		public String getName() {
			return NAME;
		}

		public String getIcoURL() {
			return ICOURL;
		}

		public String getModulID() {
			return MODULEID;
		}

	}
}

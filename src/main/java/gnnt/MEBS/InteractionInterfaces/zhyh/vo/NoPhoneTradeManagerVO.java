/*
 * Holds one market's configuration: its ID, name, logo path, file server and front machine URLs,
 * registration and password recovery URLs, an M6 support flag, and two lists of trade modes and
 * trade URLs. The two nested record types have a tradeModeId field in common. Every member is a
 * plain getter or setter, so each field stays null, or false for the flag, until it is set.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

import java.util.List;

public class NoPhoneTradeManagerVO {

	/**市场ID*/
	private String marketId;
	/**市场名称*/
	private String marketNm;
	/**
	 *   市场logo，服务器上的相对路径或者淘宝上的http全路径
	 * 　　对于本地包，使用“nopad:”前缀
	 *	例如：　服务上的图片地址是http://www.files.example/qlwj/test.png，那么则是/qlwj/test.png
	 *			淘宝上的图片地址是http://image.cdn.example/；那么则是http://image.cdn.example/
	 *			本地包的图片地址为gnnt/MEBS/tradeclient/res/drawable-xxhdpi/file_icon.png，那么则是
	 * nopad:gnnt/MEBS/tradeclient/res/drawable-xxhdpi/file_icon.png	
	 */
	private String logo;
	
	/**文件服务器URL*/
	private String fileServerURL;
    /**zyh前置机URL*/
    private String zyhFrontMachineURL;
    /**zhyh前置机URL*/
    private String zhyhFrontMachineURL;

    /**
     * Kept as set: the getter returns this same list object, so a caller that edits it changes
     * this record.
     */
    private List<NoPhoneTradeModeVO> noPhoneTradeModeVOs;

    /**
     * Like noPhoneTradeModeVOs, this is stored and returned as the same list object, with no copy
     * taken.
     */
    private List<NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs;
    /**注册连接地址**/
    private String addUrl;

    public String getAddUrl() {
        return addUrl;
    }

    public void setAddUrl(String addUrl) {
        this.addUrl = addUrl;
    }


    /**是否支持M6*/
    private boolean isSupportM6;
    /**找回交易密码*/
    private String pwdForgetURl;


    /**
     * The boolean field is named isSupportM6, so the bean-style pair is isSupportM6() and
     * setSupportM6(), and the flag reads false until it is set.
     */
    public boolean isSupportM6() {
		return isSupportM6;
	}

	public void setSupportM6(boolean supportM6) {
		isSupportM6 = supportM6;
	}

	public String getMarketId() {
		return marketId;
	}
	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}
	public String getMarketNm() {
		return marketNm;
	}
	public void setMarketNm(String marketNm) {
		this.marketNm = marketNm;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getFileServerURL() {
		return fileServerURL;
	}
	public void setFileServerURL(String fileServerURL) {
		this.fileServerURL = fileServerURL;
	}
	public String getZyhFrontMachineURL() {
		return zyhFrontMachineURL;
	}
	public void setZyhFrontMachineURL(String zyhFrontMachineURL) {
		this.zyhFrontMachineURL = zyhFrontMachineURL;
	}
	public String getZhyhFrontMachineURL() {
		return zhyhFrontMachineURL;
	}
	public void setZhyhFrontMachineURL(String zhyhFrontMachineURL) {
		this.zhyhFrontMachineURL = zhyhFrontMachineURL;
	}


	public List<NoPhoneTradeModeVO> getNoPhoneTradeModeVOs() {
		return noPhoneTradeModeVOs;
	}

	public void setNoPhoneTradeModeVOs(List<NoPhoneTradeModeVO> noPhoneTradeModeVOs) {
		this.noPhoneTradeModeVOs = noPhoneTradeModeVOs;
	}

	public List<NoPhoneTradeModeUrlVO> getNoPhoneTradeModeUrlVOs() {
		return noPhoneTradeModeUrlVOs;
	}

	public void setNoPhoneTradeModeUrlVOs(List<NoPhoneTradeModeUrlVO> noPhoneTradeModeUrlVOs) {
		this.noPhoneTradeModeUrlVOs = noPhoneTradeModeUrlVOs;
	}

	/**
	 * Password recovery link; TradeManagerVO carries a field of the same name.
	 */
	public String getPwdForgetURl() {
		return pwdForgetURl;
	}

	public void setPwdForgetURl(String pwdForgetURl) {
		this.pwdForgetURl = pwdForgetURl;
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing NoPhoneTradeManagerVO instance,
	 * for example outer.new NoPhoneTradeModeVO().
	 */
	public class NoPhoneTradeModeVO {

		private String tradeModeId;
		private String name;
		private String moduleId;

		public String getTradeModeId() {
			return tradeModeId;
		}

		public void setTradeModeId(String tradeModeId) {
			this.tradeModeId = tradeModeId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getModuleId() {
			return moduleId;
		}

		public void setModuleId(String moduleId) {
			this.moduleId = moduleId;
		}
	}
	
	/**
	 * Also a non-static inner class; tradeModeId is the field it shares with NoPhoneTradeModeVO,
	 * while tradeType, tradeName and tradeUrl are its own.
	 */
	public class NoPhoneTradeModeUrlVO {
		private String tradeType;
		private String tradeName;
		private String tradeUrl;
        private String tradeModeId;

        public String getTradeModeId() {
            return tradeModeId;
        }

        public void setTradeModeId(String tradeModeId) {
            this.tradeModeId = tradeModeId;
        }

        public String getTradeName() {
			return tradeName;
		}
		public void setTradeName(String tradeName) {
			this.tradeName = tradeName;
		}
		public String getTradeUrl() {
			return tradeUrl;
		}
		public void setTradeUrl(String tradeUrl) {
			this.tradeUrl = tradeUrl;
		}
		public String getTradeType() {
			return tradeType;
		}
		public void setTradeType(String tradeType) {
			this.tradeType = tradeType;
		}
	}

}

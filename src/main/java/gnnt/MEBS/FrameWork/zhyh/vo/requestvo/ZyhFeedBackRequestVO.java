package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhFeedBackResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

/**
 * 类描述： 在线意见请求数据
 */
public class ZyhFeedBackRequestVO extends ReqVO {

	private String PINSCODE;

	/* 会话编号 */
	private String SESSIONID;

	/* 意见内容 */
	private String IDEAMESSAGE;

	/* 联系人内容 */
	private String CONTACT;

	/* 意见类型 */
	private String IDEASTYLE;

	/**
	 * No fields are set here; every value stays null until its setter is called.
	 */
	public ZyhFeedBackRequestVO() {
		super();
	}

	/**
	 * The base class reads protocolName from this method, so the name must match what the server
	 * expects for feedback.
	 */
	@Override
	protected void setProtocolName() {
		protocolName = "feedback";

	}

	/**
	 * Each call builds a fresh response object to receive the reply for this request.
	 */
	@Override
	public RepVO getRepVO() {
		RepVO vo = new ZyhFeedBackResponseVO();
		return vo;
	}

	public String getPinsCode() {
		return PINSCODE;
	}

	public void setPinsCode(String pinsCode) {
		this.PINSCODE = pinsCode;
	}

	public String getSessionID() {
		return SESSIONID;
	}

	/**
	 * Takes the session id as a String, unlike the sibling requests that take a Long and convert
	 * it.
	 */
	public void setSessionID(String sessionID) {
		this.SESSIONID = sessionID;
	}

	/**
	 * 获取 用户意见信息
	 * 
	 * @return IDEAMESSAGE
	 */
	public String getIdeaMessage() {
		return IDEAMESSAGE;
	}

	/**
	 * 设置 用户意见信息
	 * 
	 * @param ideaMessage
	 *            要设置的 ideaMessage
	 */
	public void setIdeaMessage(String ideaMessage) {
		this.IDEAMESSAGE = ideaMessage;
	}

	/**
	 * 获取 联系人信息
	 * 
	 * @return CONTACT
	 */
	public String getContact() {
		return CONTACT;
	}

	/**
	 * 设置 联系人信息
	 * 
	 * @param contact
	 *            要设置的 contact
	 */
	public void setContact(String contact) {
		this.CONTACT = contact;
	}

	/**
	 * 获取 意见类型
	 * 
	 * @return IDEASTYLE
	 */
	public String getIdeaStyle() {
		return IDEASTYLE;
	}

	/**
	 * 设置 意见类型
	 * 
	 * @param ideaStyle
	 *            要设置的 ideaStyle
	 */
	public void setIdeaStyle(String ideaStyle) {
		this.IDEASTYLE = ideaStyle;
	}

}

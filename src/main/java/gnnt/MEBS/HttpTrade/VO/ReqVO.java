/*
 * Base for request objects: the subclass names its protocol and supplies a reply object, and
 * toXmlString turns the subclass fields into the body HTTPCommunicate posts.
 */
package gnnt.MEBS.HttpTrade.VO;

/**
 * 请求包基类。子类的字段就是请求的各个键（字段名 = 元素名），
 * 在 setProtocolName() 中设置协议名，在 getRepVO() 中给出接收应答的对象。
 */
public abstract class ReqVO {

    /** 协议名，由子类在 setProtocolName() 中设置 */
    protected String protocolName;

    public ReqVO() {
        // Runs before the subclass's field initializers, so setProtocolName cannot read subclass
        // fields. A subclass field it assigns would be overwritten if that field has its own
        // initializer.
        setProtocolName();
    }

    /** 设置协议名（构造时调用） */
    protected abstract void setProtocolName();

    /** 返回一个新的应答对象，用来接收本请求的应答 */
    public abstract RepVO getRepVO();

    public String getProtocolName() {
        return protocolName;
    }

    /**
     * 请求包的 XML：&lt;REQ name="协议名"&gt;&lt;字段名&gt;值&lt;/字段名&gt;...&lt;/REQ&gt;，
     * 取子类各层的非静态字段，值为 null 的字段不写。
     */
    public String toXmlString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<REQ name=\"").append(VOXml.escape(protocolName)).append("\">");
        VOXml.appendFields(sb, this, ReqVO.class);
        sb.append("</REQ>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return toXmlString();
    }
}

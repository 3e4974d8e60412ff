/*
 * Base for reply objects; it only renders the subclass's filled fields as an XML string through
 * VOXml, and toString returns the same text for logging.
 */
package gnnt.MEBS.HttpTrade.VO;

/**
 * 应答包基类。子类的字段按应答元素名由 HTTPCommunicate 填充（字段名 = 元素名），
 * 通常有 RESULT（含 RETCODE、MESSAGE）和可选的 RESULTLIST。
 */
public abstract class RepVO {

    /** 应答内容的 XML，用于日志 */
    public String toXmlString() {
        StringBuilder sb = new StringBuilder();
        sb.append("<REP>");
        VOXml.appendFields(sb, this, RepVO.class);
        sb.append("</REP>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return toXmlString();
    }
}

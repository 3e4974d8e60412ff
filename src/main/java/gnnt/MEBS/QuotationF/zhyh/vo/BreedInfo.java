/*
 * One breed entry, an id and a name, as read from the breed-list response.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 品种
 */
public class BreedInfo {

	public int id;
	public String name;
}

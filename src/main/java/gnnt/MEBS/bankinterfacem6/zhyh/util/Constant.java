/*
 * Holds two fixed service addresses, one marked for testing, and the query page size kept as the
 * string "20".
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

public class Constant
{
	public  static final String BRANCH_URL = "http://203.0.113.20:2060/tsf-front/common/queryUnionPayForward.action";
    public  static final String BRANCH_TEST_URL = "http://203.0.113.10:6060/tsf-front/common/queryUnionPayForward.action";

    public static final String QUERY_EVERY_PAGE_COUNT="20";
}

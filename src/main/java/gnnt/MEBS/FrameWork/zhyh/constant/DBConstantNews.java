/*
 * Table and column names for the member news table, shared so the schema and the queries use the
 * same strings.
 */
package gnnt.MEBS.FrameWork.zhyh.constant;

/**
 * 会员资讯数据库的表名和列名
 */
public interface DBConstantNews {
	String TABLE_MEMBER_NEWS = "MemberNews";
	String MEMBER_ID = "memberID";
	String NUMBER = "number";
	String TITLE = "title";
	String MEMBER_NEWS_JIANJIE = "memberNewsJianjie";
	String TIME = "time";
	String DETIAL_URL = "detialUrl";
	String IMAGE_URL = "imageUrl";
	String STATE = "state";
}

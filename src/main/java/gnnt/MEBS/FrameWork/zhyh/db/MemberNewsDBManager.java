/*
 * Singleton that opens one writable MemberNews database when built and keeps it until destory. It
 * inserts full news rows with state 0, or placeholder rows that mark a news number invalid with
 * state 1. It also reads a descending page of one member's news below a given number, finds the
 * highest stored number, and empties the table. Insert failures, including duplicate keys, are
 * logged and swallowed.
 */
package gnnt.MEBS.FrameWork.zhyh.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gnnt.MEBS.FrameWork.zhyh.constant.DBConstantNews;
import gnnt.MEBS.FrameWork.zhyh.fragment.MemberMainEconomicFragment;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberNewsResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;

public class MemberNewsDBManager implements DBConstantNews {
	private final static String TAG = "MemberNewsDBManager";
	private static MemberNewsDBManager instance;
	private MemberNewsDBHelper mHelper;
	private SQLiteDatabase mDatabase;

	private MemberNewsDBManager(Context context) {
		mHelper = new MemberNewsDBHelper(context);
		// Opening here runs the helper's onCreate on first use; every method afterwards checks
		// isOpen before touching the database.
		mDatabase = mHelper.getWritableDatabase();
	}

	/**
	 * Only the first context passed is used; later contexts are ignored until destory clears the
	 * instance.
	 */
	public static MemberNewsDBManager getInstance(Context context) {
		if (instance == null) {
			synchronized (MemberNewsDBManager.class) {
				if (instance == null) {
					instance = new MemberNewsDBManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * A null or empty list does nothing. Each row is inserted on its own, so one failing row does
	 * not stop the rest.
	 */
	public void addAllMemberNews(ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> vos) {
		if (mDatabase.isOpen()&&vos!=null&&!vos.isEmpty()) {
			// 拼装SQL日志
			StringBuffer sqlBuffer = null;
			StringBuffer bf = new StringBuffer();// 拼装语句
			bf.append("INSERT INTO ").append("MemberNews")
					.append(" VALUES (?,?,?,?,?,?,?,?)");
			String memberNewsInsertSql = bf.toString();
			sqlBuffer = new StringBuffer();
			sqlBuffer.append("do sql:").append(memberNewsInsertSql);
			GnntLog.i(TAG, sqlBuffer.toString());

			for (final MemberMainEconomicFragment.MemberEconomicInfoVO vo : vos) {
				try {
					// The INSERT names no columns, so the argument order must match the table:
					// memberID, number, title, memberNewsJianjie, time, detialUrl, imageUrl,
					// state.
					mDatabase.execSQL(memberNewsInsertSql, new Object[] {
							vo.getMemberID(), vo.getInfo().getNewsID(),
							vo.getInfo().getTitle(), vo.getInfo().getJianJie(),
							vo.getInfo().getTime(), vo.getInfo().getAddress(),
							vo.getInfo().getImageUrl(), 0});// 按顺序插入
				} catch (Exception e) {
					GnntLog.w(TAG, "插入会员要闻:" + vo.getMemberID() + "-"
							+ vo.getInfo().getNewsID() + "失败，错误信息:"
							+ e.getMessage());
				}
			}
		}

	}

	/**
	 * Single-row form of addAllMemberNews, with the same column order and state 0.
	 */
	public void addMemberNews(MemberMainEconomicFragment.MemberEconomicInfoVO vo) {
		if (mDatabase.isOpen()) {
			StringBuffer bf = new StringBuffer();// 拼装语句
			bf.append("INSERT INTO ").append("MemberNews")
					.append(" VALUES(?,?,?,?,?,?,?,?)");
			String news = bf.toString();
			GnntLog.i(TAG, "do SQL：" + news);

			try {
				mDatabase.execSQL(news, new Object[] {
						vo.getMemberID(),
						vo.getInfo().getNewsID(),
						vo.getInfo().getTitle(),
						vo.getInfo().getJianJie(),
						vo.getInfo().getTime(),
						vo.getInfo().getAddress(),
						vo.getInfo().getImageUrl(),
						0 });
			} catch (Exception e) {
				GnntLog.w(TAG, "插入会员要闻:" + vo.getMemberID() + "-"
						+ vo.getInfo().getNewsID() + "失败，错误信息:"
						+ e.getMessage());
			}

		}
	}

	public void addInvalidMemberNews(int memberID, long memberNewsID) {
		if (mDatabase.isOpen()) {
			StringBuffer sqlBuf = new StringBuffer();
			sqlBuf.append("INSERT INTO ").append("MemberNews")
					.append(" VALUES(?,?,?,?,?,?,?,?)");
			String sql = sqlBuf.toString();
			GnntLog.i(TAG, " do sql :" + sql);
			try {
				// Only the two IDs are stored, with state 1; because the key is now taken, a later
				// full insert for this number fails.
				mDatabase.execSQL(sql, new Object[] { memberID, memberNewsID,
						null, null, null, null, null, 1 });// 按顺序插入，标记为无效
				GnntLog.i(TAG, "插入无效会员要闻:" + memberID + "-" + memberNewsID);
			} catch (Exception e) {
				GnntLog.i(TAG, "插入无效会员要闻:" + memberID + "-" + memberNewsID
						+ "失败");
			}
		}
	}

	/**
	 * 查询指定会员编号小于lastID且大于等于(lastID-number)的要闻，按编号降序<br>
	 * lastID小于等于0时返回null<br>
	 * 
	 * 
	 * @param memberID 会员ID
	 * @param lastID 查询上限(不含)
	 * @param number 查询条数
	 * @return 记录列表
	 */
	public ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> queryMemberNews(int memberID,
			long lastID, int number) {
		ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO> list = null;
		Cursor cursor = null;

		if (mDatabase.isOpen()) {
			// A negative count is treated as positive. For example, lastID 100 and number 20 give
			// minID 80, so numbers 80 to 99 come back newest first.
			number = Math.abs(number);
			long minID = lastID - number;
			// A lastID of 0 or less returns null, as does a closed database.
			if (lastID <= 0) {
				return null;
			}
			StringBuffer sqlBuffer = new StringBuffer();
			sqlBuffer.append("SELECT * FROM ")
					.append("MemberNews").append(" WHERE ")
					.append("memberID = " + memberID)
					.append(" AND ")
					.append("number < " + lastID)
					.append(" AND ")
					.append("number >= " + minID)
					.append(" ORDER BY ").append("number")
					.append(" DESC ");

			String sql = sqlBuffer.toString();
			GnntLog.i(TAG, "do SQL：" + sql);

			try {
				// If rawQuery throws, list stays null; if a later row fails, the rows read so far
				// are returned.
				cursor = mDatabase.rawQuery(sql, null);// 执行查询
				list = new ArrayList<MemberMainEconomicFragment.MemberEconomicInfoVO>();
				// The state column is not filtered, so placeholder rows appear here with null text
				// fields.
				while (cursor.moveToNext()) {
					MemberMainEconomicFragment.MemberEconomicInfoVO mEIVo = new MemberMainEconomicFragment.MemberEconomicInfoVO();
					mEIVo.setMemberID(cursor.getInt(cursor
							.getColumnIndex("memberID")));
					// MemberNewsInfo is an inner class, so it needs an outer MemberNewsResponseVO
					// instance to be created.
					MemberNewsResponseVO.MemberNewsInfo info = new MemberNewsResponseVO().new MemberNewsInfo();
					info.setNewsID(cursor.getLong(cursor
							.getColumnIndex("number")));
					info.setAddress(cursor.getString(cursor
							.getColumnIndex("detialUrl")));
					info.setJianJie(cursor.getString(cursor
							.getColumnIndex("memberNewsJianjie")));
					info.setTiele(cursor.getString(cursor
							.getColumnIndex("title")));
					info.setTime(cursor.getString(cursor
							.getColumnIndex("time")));
					info.setImageUrl(cursor.getString(cursor
							.getColumnIndex("imageUrl")));
					mEIVo.setInfo(info);
					list.add(mEIVo);
				}
			} catch (Exception e) {
				GnntLog.w(TAG, e.getMessage());
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return list;
	}

	public long queryMaxMemberNewsID(int memberID) {
		Cursor cursor = null;
		long maxID = 0;
		if (mDatabase.isOpen()) {
			// MAX over the matching rows always yields exactly one row, even for a member with no
			// news.
			String sql = "SELECT max ( number ) AS number FROM MemberNews WHERE memberID = " + memberID;
			GnntLog.i(TAG, "do ssql : " + sql);

			try {
				cursor = mDatabase.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					maxID = cursor.getLong(cursor
							.getColumnIndex("number"));
				}
			} catch (Exception e) {
				GnntLog.w(TAG, e.getMessage());
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		// Stays 0 when the database is closed or the query throws.
		return maxID;
	}

	public void clearTable() {
		if (mDatabase.isOpen()) {
			try {
				// A null where-clause deletes every row for every member.
				mDatabase.delete("MemberNews", null, null);
			} catch (Exception e) {
				GnntLog.w(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Closes the helper and the database and clears the singleton; the next getInstance opens them
	 * again.
	 */
	public void destory() {
		if (mHelper != null) {
			mHelper.close();
		}
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		instance = null;
	}
}

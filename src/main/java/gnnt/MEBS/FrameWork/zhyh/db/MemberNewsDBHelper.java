/*
 * Opens MemberNews.db at version 1 and creates the MemberNews table the first time the database is
 * made. The composite key on memberID and number lets each member store a given news number only
 * once.
 */
package gnnt.MEBS.FrameWork.zhyh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gnnt.MEBS.FrameWork.zhyh.constant.DBConstantNews;

public class MemberNewsDBHelper extends SQLiteOpenHelper implements DBConstantNews {

	private static final String DATABASE_NAME = "MemberNews.db";
	private static final int VERSION = 1;
	public MemberNewsDBHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		String sql = "CREATE TABLE IF NOT EXISTS MemberNews (memberID INTEGER ,number INTEGER , title text , memberNewsJianjie text ,time text , detialUrl text ,imageUrl text,state INTEGER,Primary key (memberID , number))";
		// A second insert with the same (memberID, number) fails on the primary key; the manager's
		// insert methods catch that and log it.
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}

/*
 * Reads and writes the cy table of the bundled phrase database for search, random lists, details,
 * collected entries and read history. Each public method that touches the database first opens
 * MainActivity.sqliteDatabase through DBHelper if it is null, so callers need no setup and every
 * method shares that one static handle. The list queries go through addChengYuList, which fills
 * the caller's list from a fixed seven-column select and reopens the handle once if a query
 * throws. Column remark1 holds read marks (1, or 2 for a mark that moveCollect copies and clearing
 * keeps), and remark2 holds the collected flag (1 collected, 0 not).
 */
package com.melderen.cidian.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Log;

import com.melderen.cidian.MainActivity;
import com.melderen.cidian.bean.ChengYuBean;

import java.util.ArrayList;

public class DBManager {

	/**
	 * Offset that decodeText subtracts from each char.
	 */
	private static final int TEXT_SHIFT = 1235;

	/**
	 * MainActivity SearchBar的查询
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static ArrayList<ChengYuBean> getListByMain(Context context,
			String key) {
		// An empty or blank key returns null rather than an empty list, so callers must check for
		// null before using the result.
		if (key == null || key.trim().length() == 0) {
			return null;
		}
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		ArrayList<ChengYuBean> chengYuBeans = new ArrayList<ChengYuBean>();
		// Keys are routed by content: "abc" has only letters and must equal pinyinfirst; "a%c"
		// adds wildcards and is a LIKE pattern on pinyinfirst; another key holding % or _ (or the
		// full-width ％, turned into %) is a LIKE pattern on name; anything else becomes %key% to
		// find names containing it. The key itself is not trimmed, so inner or outer spaces take
		// part in the match.
		if (strIsEnglish(key)) {
			String sql = "select name,pinyin,zhuyin,meaning,remark1,type,remark2 from cy where pinyinfirst=?";
			addChengYuList(context, chengYuBeans, sql, new String[] { key });
			return chengYuBeans;
		} else if (strIsEnglishAndSymbol(key)) {
			String sql = "select name,pinyin,zhuyin,meaning,remark1,type,remark2 from cy where pinyinfirst like ?";
			addChengYuList(context, chengYuBeans, sql, new String[] { key });
			return chengYuBeans;
		} else if (key.contains("%") || key.contains("_") || key.contains("％")) {
			String sql = "select name,pinyin,zhuyin,meaning,remark1,type,remark2 from cy where name like ?";
			addChengYuList(context, chengYuBeans, sql,
					new String[] { key.replaceAll("％", "%") });
			return chengYuBeans;
		} else {
			String sql = "select name,pinyin,zhuyin,meaning,remark1,type,remark2 from cy where name like ?";
			addChengYuList(context, chengYuBeans, sql,
					new String[] { "%" + key + "%" });
			return chengYuBeans;
		}
	}

	/**
	 * Appends rows in the column order name, pinyin, zhuyin, meaning, remark1, type, remark2, so
	 * every sql passed in must select those seven columns in exactly that order.
	 */
	private static void addChengYuList(Context context,
			ArrayList<ChengYuBean> chengYuBeans, String sql, String[] args) {
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor = null;
		try {
			cursor = MainActivity.sqliteDatabase.rawQuery(sql, args);
		} catch (Exception e) {
			// On a failed query the shared handle is closed, reopened and the query retried once;
			// if the retry fails too, the list is left as it was and the caller gets it unchanged.
			if (MainActivity.sqliteDatabase != null) {
				MainActivity.sqliteDatabase.close();
				MainActivity.sqliteDatabase = null;
			}
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
			try {
				cursor = MainActivity.sqliteDatabase.rawQuery(sql, args);
			} catch (Exception ex) {
				ex.printStackTrace();
				cursor = null;
			}
		}
		if (cursor == null) {
			return;
		}
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop adds
		// nothing.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ChengYuBean info = new ChengYuBean();
			info.setChengyu(cursor.getString(0));
			info.setPinyin(cursor.getString(1));
			info.setZhuyin(cursor.getString(2));
			info.setShiyi(cursor.getString(3));
			info.setRemark1(cursor.getInt(4));
			info.setType(cursor.getInt(5));
			info.setRemark2(cursor.getInt(6));
			chengYuBeans.add(info);
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * 列表随机查询
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<ChengYuBean> getListByRandom(Context context) {
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		ArrayList<ChengYuBean> chengYuBeans = new ArrayList<ChengYuBean>();
		// Gives at most 20 rows in random order, fewer when the table holds fewer.
		String sql = "select name,pinyin,zhuyin,meaning,remark1,type,remark2 from cy ORDER BY RANDOM() LIMIT 20";
		addChengYuList(context, chengYuBeans, sql, null);
		return chengYuBeans;
	}

	/**
	 * True only when every char is an ASCII letter; digits, spaces, wildcards, non-Latin text and
	 * the empty string give false.
	 */
	private static boolean strIsEnglish(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!(('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z'))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same test as strIsEnglish but also accepting % and _, so a key this accepts and strIsEnglish
	 * rejects always contains a wildcard.
	 */
	private static boolean strIsEnglishAndSymbol(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z') || (c == '%') || (c == '_'))) {

			} else {
				return false;
			}
		}
		return true;
	}

	public static void updateChengYu(Context context, ChengYuBean chengYuBean) {
		String select_sql = "select count(*) FROM cy where name=?";
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		Cursor cursor = MainActivity.sqliteDatabase.rawQuery(select_sql,
				new String[] { String.valueOf(chengYuBean.getChengyu()) });
		// The count query yields one row; a count of 0 only logs the missing name and changes
		// nothing.
		if (cursor.moveToNext()) {
			if (cursor.getInt(0) > 0) {
				// Updates seven text columns of every row with this name from the bean's getters,
				// leaving pinyin, zhuyin and the marks untouched.
				String update_sql = "UPDATE cy SET meaning=?,origin=?,origindesc=?,book=?,recognize=?,grammar=?,ref=? WHERE name=?";
				MainActivity.sqliteDatabase.execSQL(update_sql, new Object[] {
						chengYuBean.getShiyi(), chengYuBean.getDianyuan(),
						chengYuBean.getDiangu(), chengYuBean.getShuzheng(),
						chengYuBean.getBianshi(), chengYuBean.getYongfa(),
						chengYuBean.getCankao(), chengYuBean.getChengyu() });
				cursor.close();
				return;
			}
			Log.e("ok", "没有这个成语：" + chengYuBean.getChengyu());
		} else {
			Log.e("ok", "没有这个成语：" + chengYuBean.getChengyu());
		}
		cursor.close();
	}

	/**
	 * 收藏和取消收藏 collect 如果是1就收藏,如果是0就取消收藏
	 * */
	public static void updateCollect(Context context, String name, int collect) {
		// collect is an int written straight into the SQL while name is bound; 1 makes the row
		// appear in getListByCollect, which reads remark2=1, and 0 removes it.
		String update_sql = "UPDATE cy SET remark2=" + collect
				+ " WHERE name=?";
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		MainActivity.sqliteDatabase.execSQL(update_sql, new Object[] { name });
	}

	/**
	 * Moves old collects (remark1=2) to remark2=1
	 */
	public static void moveCollect(Context context) {
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		try {
			// Copies the remark1=2 mark into remark2 without clearing remark1, so those rows also
			// stay in getReadList; a SQLException is ignored.
			String sqlString = "UPDATE cy SET remark2=1 WHERE remark1=2";
			MainActivity.sqliteDatabase.execSQL(sqlString);
		} catch (SQLException e) {
		}
	}

	/**
	 * 是否有此成语
	 */
	public static boolean isHaveThisChengYu(Context context, String cy) {
		if (TextUtils.isEmpty(cy)) {
			return false;
		}
		try {
			if (MainActivity.sqliteDatabase == null) {
				MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
						DBHelper.DB_VERSION).getWritableDatabase();
			}
			String sql = "SELECT count(*) FROM cy WHERE name=?";
			// The name is trimmed before lookup; any exception, including a failed open inside
			// this try, returns false.
			Cursor cursor = MainActivity.sqliteDatabase.rawQuery(sql,
					new String[] { cy.trim() });
			int count = 0;
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
			return count > 0 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 查询【我的收藏】列表
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<ChengYuBean> getListByCollect(Context context) {
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		ArrayList<ChengYuBean> chengYuBeans = new ArrayList<ChengYuBean>();
		String sql = "select name,pinyin,zhuyin,meaning,remark1,type,remark2 from cy where remark2=1";
		addChengYuList(context, chengYuBeans, sql, null);
		return chengYuBeans;
	}

	/**
	 * 每个字符减去 TEXT_SHIFT
	 * 
	 * @param chengyu
	 * @return
	 */
	public static String decodeText(String chengyu) {
		// Each char is lowered by TEXT_SHIFT and cast back to char, so a char of value 1300
		// becomes 65, while values below the offset wrap around: 1000 becomes 65301. A null
		// argument throws.
		StringBuffer sb = new StringBuffer();
		char ch[] = chengyu.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			sb.append((char) (ch[i] - TEXT_SHIFT));
		}
		return sb.toString();
	}

	/**
	 * 详情查询
	 * 
	 * @param context
	 * @param chengYu
	 */
	public static ChengYuBean getDetailByChengYu(Context context, String chengYu) {
		// When no row matches, the caller still gets this fresh bean, never null.
		ChengYuBean info = new ChengYuBean();
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		String select_sql = "select name,zhuyin,pinyin,meaning,origin,origindesc,book,recognize,synonym,antonym,grammar,ref,remark1,remark2,remark3,type from cy where name = ?";
		String[] args = new String[] { chengYu.trim() };
		Cursor cursor = null;
		try {
			// Unlike addChengYuList, the retry after reopening is not caught, so a second failure
			// reaches the caller.
			cursor = MainActivity.sqliteDatabase.rawQuery(select_sql, args);
		} catch (Exception e) {
			if (MainActivity.sqliteDatabase != null) {
				MainActivity.sqliteDatabase.close();
				MainActivity.sqliteDatabase = null;
			}
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
			cursor = MainActivity.sqliteDatabase.rawQuery(select_sql, args);
		}
		// In this select zhuyin is column 1 and pinyin column 2, the reverse of the list queries,
		// hence the crossed indexes.
		if (cursor.moveToNext()) {
			info.setChengyu(cursor.getString(0));
			info.setPinyin(cursor.getString(2));
			info.setZhuyin(cursor.getString(1));
			info.setShiyi(cursor.getString(3));
			info.setDianyuan(cursor.getString(4));
			info.setDiangu(cursor.getString(5));
			info.setShuzheng(cursor.getString(6));
			info.setBianshi(cursor.getString(7));
			info.setJinyi(cursor.getString(8));
			info.setFanyi(cursor.getString(9));
			info.setYongfa(cursor.getString(10));
			info.setCankao(cursor.getString(11));
			info.setRemark1(cursor.getInt(12));
			info.setRemark2(cursor.getInt(13));
			info.setRemark3(cursor.getString(14));
			info.setType(cursor.getInt(15));
		}
		cursor.close();
		return info;
	}

	/**
	 * 浏览痕迹:已读ReadList
	 * */
	public static boolean insertRead(Context context, String cy) {
		if (TextUtils.isEmpty(cy)) {
			return false;
		}
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		try {
			// Sets remark1 to 1 even on rows holding 2, so viewing such an entry turns its kept
			// mark into one clearReadList removes.
			String sql = "UPDATE cy SET remark1=1 WHERE name=?";
			MainActivity.sqliteDatabase.execSQL(sql, new Object[] { cy });
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static ArrayList<String> getReadList(Context context) {
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		ArrayList<String> list = new ArrayList<String>();
		// Both read marks count here, so rows marked 2 are listed as read too.
		String sql = "select name from cy where remark1=1 or remark1=2";
		try {
			Cursor cursor = MainActivity.sqliteDatabase.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(cursor.getString(0));
				cursor.moveToNext();
			}
			cursor.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		}
	}

	/**
	 * 清空浏览痕迹
	 * */
	public static boolean clearReadList(Context context) {
		if (MainActivity.sqliteDatabase == null) {
			MainActivity.sqliteDatabase = new DBHelper(context, DBHelper.DB_NAME,
					DBHelper.DB_VERSION).getWritableDatabase();
		}
		try {
			// Only remark1=1 is reset; rows marked 2 stay in the read list after clearing.
			String sql = "UPDATE cy SET remark1=0 WHERE remark1=1";
			MainActivity.sqliteDatabase.execSQL(sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

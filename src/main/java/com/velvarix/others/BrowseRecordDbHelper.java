/*
 * Keeps a browsing history of goods in a local SQLite table keyed by goods id, with image URL,
 * price and name stored beside it. insertProductInfo calls searchData on the shared db field to
 * fill list with any row matching the id, inserts only when that list is empty, then trims the
 * table by count. searchAllData reads every row back into ItemBean objects, and deleteAllProduct
 * removes rows by the ids of given beans. The db, list and num fields are shared state that these
 * calls overwrite.
 */
package com.velvarix.others;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvarix.entity.ItemBean;
import com.garnoren.common.log.MBBLog;

import java.util.ArrayList;
import java.util.List;

/**浏览记录**/
public class BrowseRecordDbHelper extends SQLiteOpenHelper{
	
	public static final String DATABASE_NAME = "browserecord.db";
	public static final String TABLE_NAME = "browserecord";
    public static final int DATABASE_VERSION = 1;/*数据库版本*/
   
    private ArrayList<ItemBean> list=null;
    private int num=0;
    
	/**表字段**/
	//存放商品Id
	public static final String GOODS_ID="goodsId";
	//存放商品图片URL
	public static final String IMG_URL="imgurl";
	//存放商品价格
	public static final String GOODS_PRICE="goodsPrice";
	//存放商品名称
	public static final String GOODS_NAME="goodsName";
	
	/**
	 * Shared handle reassigned by each public method and by count; searchData uses it as it
	 * stands, so it must be assigned before that call.
	 */
	SQLiteDatabase db=null;
	
	/**构造方法**/
	public BrowseRecordDbHelper(Context context,int version) {  
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql=new StringBuffer();
		sql.append("create table ").append(TABLE_NAME).append(" (");
		// goodsId is the primary key, so two rows can never share the same id.
		sql.append(GOODS_ID).append(" text primary key,"); 
		sql.append(IMG_URL).append(" text,");
		sql.append(GOODS_PRICE).append(" test,");
		sql.append(GOODS_NAME).append(" text);");
        db.execSQL(sql.toString());  
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // Drops all stored history and rebuilds the empty table, so an upgrade loses every
		 // record.
		 db.execSQL("drop table if exists "+TABLE_NAME); 
		 onCreate(db);
	}
	
	/** 插入商品到浏览记录 */
	public void insertProductInfo(String goodsId,String imgurl,
			String goodsPrice,String goodsName) {
		db = getWritableDatabase();
		// Must run after db is assigned, since searchData queries through that field; it replaces
		// list with the rows whose id equals goodsId.
		searchData(goodsId);
		String sql = "";
		StringBuffer sb = new StringBuffer();
		
		// 插入
		sb.append("insert into ").append(TABLE_NAME);
		sb.append(" (");
		sb.append(GOODS_ID).append(",");
		sb.append(IMG_URL).append(",");
		sb.append(GOODS_PRICE).append(",");
		sb.append(GOODS_NAME).append(")");
		sb.append(" values(?, ?, ?, ?);");
		try {
			db.beginTransaction();
			//添加浏览记录的商品，当商品ID在浏览记录的库表中已存在时，不再添加
			if(list.isEmpty()){
				sql = sb.toString();
				db.execSQL(sql, new Object[] { goodsId, imgurl, goodsPrice, goodsName });
			}
			// When this insert brings the count to exactly 21, one row is deleted, leaving 20.
			// limit 0,1 takes the earliest inserted row, ordered by rowid.
			if(count()==21){//如果商品的条数达到21件时，删除早加入到浏览记录中的商品
				String updql="delete from "+TABLE_NAME+
						" where "+GOODS_ID+" = (select "+GOODS_ID+
						" from "+TABLE_NAME+" order by rowid limit 0,1);";
				db.execSQL(updql);
			}
			// Reached only if no statement threw; otherwise endTransaction rolls back both the
			// insert and the trim.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.getStackTrace();
		}
		db.endTransaction();
		db.close();
	}
	
	//根据TABLE_NAME获取表中现存的商品数量
	private int count(){
		// The result is kept in num, so if the query throws or returns no row the previous count
		// is returned, e.g. 0 on the first call.
		db=getReadableDatabase();
		Cursor c = null;
		String sql="select count(*) from "+TABLE_NAME+";";
		try {
			c = db.rawQuery(sql,null);
			if(c.moveToNext()){
				num = c.getInt(0);
			}
		} catch (Exception e) {
		}finally {
			if(c!=null){
				c.close();
			}
		}
		MBBLog.i(this, "@@@ "+num+" @@@");
		return num;
	}

	/**
	 * Leaves list empty when no row matches or the query throws, which insertProductInfo reads as
	 * the id being new.
	 */
	private void searchData(String id){
		list=new ArrayList<ItemBean>();
		String columns[]={GOODS_ID};
		String whereClause=""+GOODS_ID+"= ?";
		String selectArgs[] ={id};
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_NAME, columns, whereClause, selectArgs, null, null, null);
			while (cursor.moveToNext()) {
				ItemBean itembean=new ItemBean();
				itembean.setItemId(cursor.getString(0));
				list.add(itembean);
			}
		} catch (Exception e) {
		}finally {
			if(cursor!=null){
				cursor.close();
			}
		}
	}
	
	/** 获取浏览商品的信息 */
	public ArrayList<ItemBean> searchAllData(){
		db=getReadableDatabase();
		ArrayList<ItemBean> mylist = new ArrayList<ItemBean>();
		// 从指定的数据库查询
		String columns[] = { GOODS_ID, IMG_URL,GOODS_PRICE,GOODS_NAME};
		Cursor cursor = null;
		try {
			// No order is given, so rows come back in whatever order SQLite returns; an exception
			// midway returns the beans read so far.
			cursor = db.query(TABLE_NAME, columns, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				ItemBean itembean = new ItemBean();
				itembean.setItemId(cursor.getString(0));
				itembean.setImgURL(cursor.getString(1));
				itembean.setSalPrice(cursor.getString(2));
				itembean.setItemName(cursor.getString(3));
				mylist.add(itembean);
			}
		} catch (Exception e) {
		}finally {
			if(cursor!=null){
				cursor.close();
			}
			db.close();
		}
		return mylist;
	}
	
	/**
	 * A null list does nothing; for each bean, deletes the row whose goodsId equals its item id,
	 * and ids not present match no row.
	 */
	public void deleteAllProduct(List<ItemBean> carList) {
		if (carList == null)
			return;
		db=getReadableDatabase();
		String whereClause = "" + GOODS_ID + "=?";
		ItemBean itembean = new ItemBean();
		for (int i = 0; i < carList.size(); i++) {
			itembean = carList.get(i);
			String whereArgs[] = { itembean.getItemId() };
			db.delete(TABLE_NAME, whereClause, whereArgs);
		}
		db.close();
	}

}

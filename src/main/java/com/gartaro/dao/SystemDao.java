/*
 * Static helpers over a local SQLite database that hold chat history, quick replies, alert
 * settings, the signed-in user, contacts and the first-use and login flags. Read methods run a
 * query, walk the cursor into entity objects and publish the result into static fields of
 * Constant, which is the state other code reads; write methods change the tables and, for quick
 * replies, also patch Constant's list and post a Message to the caller's Handler. init has to run
 * before the others, since it creates the tables and seed rows only when a query on State fails.
 * Most methods catch and log their exceptions instead of throwing; clearChatRecord and init let
 * them reach the caller.
 */
package com.gartaro.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gartaro.appsetting.Constant;
import com.gartaro.entity.ChatRecord;
import com.gartaro.entity.ContactInfo;
import com.gartaro.entity.QuicklyReply;
import com.gartaro.entity.UserInfo;
import com.gartaro.util.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Every member is static and keeps no state of its own; the database handle comes in on each call,
 * so opening and closing it is left to the caller.
 */
public class SystemDao {
	
	//&&聊天记录
    public static void getChatRecord(SQLiteDatabase db,String key_iid,String key_uid){
    	// Rows must match both iid and uid, and columns are read by position, so the Chat table's
    	// order (iid, uid, time, msg, fromme) has to match the positional INSERT in
    	// saveChatRecord.
    	ArrayList<ChatRecord> records = new  ArrayList<ChatRecord>();
		try {
			String sql = "select * from Chat where iid = ? and uid = ?";
			Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(key_iid), String.valueOf(key_uid)});
			while(cursor.moveToNext()){
				String iid = cursor.getString(0);
				String uid = cursor.getString(1);
				String time = cursor.getString(2);
				String msg = cursor.getString(3);
				String fromme = cursor.getString(4);
				ChatRecord record = new ChatRecord();
				record.setIid(iid);
				record.setUid(uid);
				record.setTime(time);
				record.setMsg(msg);
				// fromme is stored as text, and any number other than 0 counts as sent by the
				// user, so "1" gives true. A non-numeric value throws here, and
				// Constant.chatRecord then keeps its earlier list.
				record.setFromMe(Integer.parseInt(fromme) == 0 ? false : true);
				records.add(record);
			}
			// The new list is assigned only after every row has been read, so a failure partway
			// leaves the previous list in place. With no matching rows it becomes an empty list.
			Constant.chatRecord = records;
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("---SystemDao----getAllChatRecord----", "===error===" + e.getMessage());
		}
    }
    
    
    /**
     * Removes the chat rows of every conversation, not just one. Unlike most methods here it
     * rethrows after logging, so the caller sees the failure.
     */
    public static void clearChatRecord(SQLiteDatabase db){
    	try {
			String sql = "DELETE FROM Chat";
			Log.i("---SystemDao----clearChatRecord----", "===sql===" + sql);
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("---SystemDao----clearChatRecord----", "===error===" + e.getMessage());
			throw e;
		}
    }
    
    public static void saveChatRecord(SQLiteDatabase db,String iid,String uid,String body,int fromme){
		try {
			String sql = "INSERT INTO Chat values (?,?,?,?,?)";
			Log.i("---SystemDao----saveChatRecord----", "===sql===" + sql);
			// Values go in by position in Chat's column order, and the timestamp comes from
			// Helper.NowTime, not from the caller. String.valueOf turns a null String into the
			// text "null", so a null body is stored as that word.
			db.execSQL(sql, new Object[]{String.valueOf(iid), String.valueOf(uid), String.valueOf(Helper.NowTime()), String.valueOf(body), String.valueOf(fromme)});
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("---SystemDao----saveChatRecord----", "===error===" + e.getMessage());
		}
    }
    
    
    
    
    
    //删除快捷回复
    public static void deleteQuicklyReply(SQLiteDatabase db,String uuid,int pos,Handler handler){
    	// The handler always gets a Message with what set to 1, whether the delete worked or not;
    	// only obj differs, holding either a success text or a retry prompt for the user.
    	Message msg = new Message();
    	msg.what = 1;
    	try {
			String sql = "delete from QuicklyReply where id = ?";
			db.execSQL(sql, new Object[]{String.valueOf(uuid)});
			msg.obj = "删除成功！";
			// pos indexes Constant.listQuicklyReply and must point at the entry whose id is uuid.
			// The list is changed only after the delete statement runs, so a failed delete leaves
			// both the table and the list as they were.
			Constant.listQuicklyReply.remove(pos);	
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("------delete reply-----", "" + e.getMessage());
			msg.obj = "删除失败，请重试！";
		}
    	handler.sendMessage(msg);
    }
    
  //添加快捷回复
    public static void addQuicklyReply(SQLiteDatabase db,String value,Handler handler){
    	Message msg = new Message();
    	msg.what = 1;
    	try {
    		// A random UUID string becomes the row id, and it is the value a later
    		// deleteQuicklyReply call must pass as uuid.
    		String uid = UUID.randomUUID().toString();
			String sql = "INSERT INTO QuicklyReply values (?,?)";
			db.execSQL(sql, new Object[]{uid, String.valueOf(value)});
			msg.obj = "添加成功！";
			// The in-memory entry gets the same id and text as the stored row and is added only
			// after the insert succeeds.
			Constant.listQuicklyReply.add(new QuicklyReply(uid,value));	
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("-----add reply------", "" + e.getMessage());
			msg.obj = "添加失败，请重试！";
		}
    	handler.sendMessage(msg);
    }
    
    
    
    //快捷回复初始化
    public static void initQuicklyReply(SQLiteDatabase db){
    	// Builds a fresh list from QuicklyReply, with the id in column 0 and the text in column 1.
    	// On any error Constant.listQuicklyReply is left untouched.
    	ArrayList<QuicklyReply> listQuicklyReply = new ArrayList<QuicklyReply>();
		try {
			String sql = "select * from QuicklyReply";
			Cursor cursor = db.rawQuery(sql,null);
			while(cursor.moveToNext()){
				String uuid = cursor.getString(0);
				String value = cursor.getString(1);
				QuicklyReply quicklyReply = new QuicklyReply();
				quicklyReply.setUuid(uuid);
				quicklyReply.setValus(value);
				listQuicklyReply.add(quicklyReply);
			}
			cursor.close();
			// Clearing the old list before the swap means code still holding the previous list
			// object sees it empty, not stale.
			Constant.listQuicklyReply.clear();
			Constant.listQuicklyReply = listQuicklyReply;
			Log.i("--------------","------init userinfo success----------");
		} catch (Exception e) {
			Log.i("--------------","------init userinfo error----------");
		}
    }
    
    
    //更新State表中的提示设置
    public static void updateTSInfo(SQLiteDatabase db,String type,String value){
    	// type is used directly as a column name, so it must name a State column. With no WHERE
    	// clause, that column is set on every State row. SQLite ignores case in table names, so
    	// "state" here is the same table initTSInfo reads as State.
    	try {
    		Log.i("--ut-----bupdate-------", "========ts========" + type + "--" + value);
			ContentValues cv = new ContentValues();
			cv.put(type, value);
			db.update("state", cv, null, null);
			Log.i("---ut------bupdate-------", "========ts========");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    //读取提示设置（提醒、声音、振动）
    public static void initTSInfo(SQLiteDatabase db){
    	// Columns 2, 3 and 4 of State are read as the alert, sound and vibration flags, and each
    	// becomes true only when its value is 1; "0" or "2" both give false.
    	try {
    		String sql = "select * from State";
			Cursor cursor = db.rawQuery(sql,null);
			String isalert = "";
			String isvoice = "";
			String isVibrator = "";
			// With several rows the loop keeps overwriting, so the last row wins.
			while(cursor.moveToNext()){	
				isalert = cursor.getString(2);
				isvoice = cursor.getString(3);
				isVibrator = cursor.getString(4);
			}
			cursor.close();
			// If State has no rows the strings stay empty, the first parseInt throws, and none of
			// the three flags change. If only the second value fails to parse, isAlert is already
			// updated and the other two are not.
			Constant.isAlert = Integer.parseInt(isalert) == 1 ? true : false;
			Constant.isVoice = Integer.parseInt(isvoice) == 1 ? true : false;
			Constant.isVibrator = Integer.parseInt(isVibrator) == 1 ? true : false;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
    
    
    
    //userinfo相关操作
    
    public static void initUserInfo(SQLiteDatabase db){
    	// One UserInfo is filled from the User table by column position, 0 through 35. With
    	// several rows, later rows overwrite the fields. With no rows, Constant.userInfo becomes
    	// an empty UserInfo.
    	UserInfo user = new UserInfo();
		try {
			String sql = "select * from User";
			Cursor cursor = db.rawQuery(sql,null);
			while(cursor.moveToNext()){
				String userid = cursor.getString(0);
				String username = cursor.getString(1);
				String nickname = cursor.getString(2);
				String truename = cursor.getString(3);
				String shortname = cursor.getString(4);
				String headimg = cursor.getString(5);
				String telphone = cursor.getString(6);
				String isshow = cursor.getString(7);
				String haeremai = cursor.getString(8);
				String qrcodepath = cursor.getString(9);
				String wxqrcodepath = cursor.getString(10);
				String waittime = cursor.getString(11);
				String updatetime = cursor.getString(12);
				String lastdevice = cursor.getString(13);
				String lastdevicetoken = cursor.getString(14);
				String department = cursor.getString(15);
				String officer = cursor.getString(16);
				String birthday_status = cursor.getString(17);
				String brithday = cursor.getString(18);
				String entry = cursor.getString(19);
				String wxnumber = cursor.getString(20);
				String remarks = cursor.getString(21);
				String companyname = cursor.getString(22);
				String email = cursor.getString(23);
				String mobile = cursor.getString(24);
				String blog = cursor.getString(25);
				String initials = cursor.getString(26);
				String isdel = cursor.getString(27);
				String personal_sign = cursor.getString(28);
				String leavetime = cursor.getString(29);
				String groupname = cursor.getString(30);
				String logintime = cursor.getString(31);
				String companyid = cursor.getString(32);
				String groupid = cursor.getString(33);
				String sex = cursor.getString(34);
				String domain = cursor.getString(35);
				user.setUserid(userid);
				user.setTruename(truename);
				user.setHeadimg(headimg);
				user.setTelphone(telphone);
				user.setUsername(username);
				user.setNickname(nickname);
				user.setCompanyid(companyid);
				user.setHaeremai(haeremai);
				user.setQrcodepath(qrcodepath);
				user.setCompanyname(companyname);
				user.setWaittime(waittime);
				user.setMobile(mobile);
				user.setDepartment(department);
				user.setOfficer(officer);
				user.setGroupname(groupname);
				user.setBrithday(brithday);
				user.setEntry(entry);
				user.setWxqrcodepath(wxqrcodepath);
				user.setWxnumber(wxnumber);
				user.setEmail(email);
				user.setRemarks(remarks);
				user.setBlog(blog);				
				user.setPersonal_sign(personal_sign);
				user.setSex(sex);
				user.setDomain(domain);
			}
			cursor.close();
			// Assigned only after the cursor is fully read, so an error keeps the earlier
			// Constant.userInfo.
			Constant.userInfo = user;
			Log.i("--------------","------init userinfo success----------");
		} catch (Exception e) {
			Log.i("--------------","------init userinfo error----------");
		}
    }
    
    //contactinfo相关操作
    
    public static void insertDB_Contact(SQLiteDatabase db,List<ContactInfo> list){
    	// Replaces the whole Contact table with list: every row is deleted first, so an empty list
    	// leaves the table empty. The inserts run without a transaction, so a failure partway
    	// leaves only the contacts inserted before it.
    	try {
			db.delete("Contact", null, null);
			// Setting the sqlite_sequence entry to 0 restarts an AUTOINCREMENT counter, so the
			// reloaded rows get keys from 1 again; the statement changes nothing if Contact has no
			// such counter.
			db.execSQL("update sqlite_sequence SET seq = 0 where name = 'Contact';");
			// One ContentValues is reused for all contacts. All twelve keys are put again on each
			// pass, so no value carries over from the previous contact.
			ContentValues cv = new ContentValues();
			for (ContactInfo contactInfo : list) {
				cv.put("uid", contactInfo.getUid());
				cv.put("imgurl", contactInfo.getImgUrl());
				cv.put("name", contactInfo.getName());
				cv.put("department", contactInfo.getDepartment());
				cv.put("position", contactInfo.getPosition());
				cv.put("firstword", contactInfo.getFirstWord());
				cv.put("mobile", contactInfo.getMobile());
				cv.put("brithday", contactInfo.getBrithday());
				cv.put("entry", contactInfo.getEntry());
				cv.put("email", contactInfo.getEmail());
				cv.put("telphone", contactInfo.getTelphone());
				cv.put("aid", contactInfo.getAid());
				db.insert("Contact", null, cv);
			}
			Log.i("-------dbinsert-------", "========insert contactinfo========");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Writes all of user's fields by column name. With no WHERE clause every User row gets these
     * values, so the table is treated as holding the one signed-in user.
     */
    public static void updateDB_User(SQLiteDatabase db,UserInfo user){
    	try {
			ContentValues cv = new ContentValues();
			cv.put("userid", user.getUserid());
			cv.put("username", user.getUsername());
			cv.put("nickname", user.getNickname());
			cv.put("truename", user.getTruename());
			cv.put("shortname", user.getShortname());
			cv.put("headimg", user.getHeadimg());
			cv.put("telphone", user.getTelphone());
			cv.put("isshow", user.getIsshow());
			cv.put("haeremai", user.getHaeremai());
			cv.put("qrcodepath", user.getQrcodepath());
			cv.put("wxqrcodepath", user.getWxqrcodepath());
			cv.put("waittime", user.getWaittime());
			cv.put("updatetime", user.getUpdatetime());
			cv.put("lastdevice", user.getLastdevice());
			cv.put("lastdevicetoken", user.getLastdevicetoken());
			cv.put("department", user.getDepartment());
			cv.put("officer", user.getOfficer());
			cv.put("birthday_status", user.getBirthday_status());
			cv.put("brithday", user.getBrithday());
			cv.put("entry", user.getEntry());
			cv.put("wxnumber", user.getWxnumber());
			cv.put("remarks", user.getRemarks());
			cv.put("companyname", user.getCompanyname());
			cv.put("email", user.getEmail());
			cv.put("mobile", user.getMobile());
			cv.put("blog", user.getBlog());
			cv.put("initials", user.getInitials());
			cv.put("isdel", user.getIsdel());
			cv.put("personal_sign", user.getPersonal_sign());
			cv.put("leavetime", user.getLeavetime());
			cv.put("groupname", user.getGroupname());
			cv.put("logintime", user.getLogintime());
			cv.put("companyid", user.getCompanyid());
			cv.put("groupid", user.getGroupid());
			cv.put("sex", user.getSex());
			cv.put("domain", user.getDomain());				
			db.update("User", cv, null, null);
			Log.i("-------dbupdate-------", "========update userinfo========");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
    
    
    //state相关操作
    


	public static boolean isFirstUsing(SQLiteDatabase db){
    	boolean result = true;
    	try {
			String sql = "select * from State";
			Cursor cursor = db.rawQuery(sql,null);
			String state = "";
			while(cursor.moveToNext()){	
				state = cursor.getString(0);
			}
			cursor.close();
			// Only the last row's first column counts. An empty table leaves state as "", so
			// anything but "1", including an error, means first use.
			if(state.equals("1")){
				result = false;
				Log.i("-------result-------", "----not first----");
			} else {
				result = true;
				Log.i("-------result-------", "----first----");
			}
		} catch (Exception e) {
			result = true;
		}
    	return result;
    }
    
    /**
     * Same pattern as isFirstUsing on column 1. Only "1" in the last row means logged in, and an
     * empty table or an error gives false.
     */
    public static boolean isLogin(SQLiteDatabase db){
    	boolean result = true;
		try {
			String sql = "select * from State";
			Cursor cursor = db.rawQuery(sql,null);
			String isLogin = "";
			while(cursor.moveToNext()){	
				isLogin = cursor.getString(1);
			}
			cursor.close();
			if(isLogin.equals("1")){
				result = true;
				Log.i("-------result-------", "----login-true---");
			} else {
				result = false;
				Log.i("-------result-------", "----login-false---");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
    	return result;
    }
    
    /**
     * Sets the state column to "1" on every State row. isFirstUsing reads the first State column
     * and counts "1" there as not first use.
     */
    public static void firstUsing(SQLiteDatabase db){
    	try {
			ContentValues cv = new ContentValues();
			cv.put("state", "1");
			db.update("state", cv, null, null);
			Log.i("-------dbupdate-------", "========first using========");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * loginSuccess and loginOut write "1" and "0" to isLogin on every State row, and isLogin
     * treats only "1" as logged in.
     */
    public static void loginSuccess(SQLiteDatabase db){
    	try {
			ContentValues cv = new ContentValues();
			cv.put("isLogin", "1");
			db.update("state", cv, null, null);
			Log.i("-------bupdate-------", "========login========");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    public static void loginOut(SQLiteDatabase db){
    	try {
			ContentValues cv = new ContentValues();
			cv.put("isLogin", "0");
			db.update("state", cv, null, null);
			Log.i("-------update-------", "=======logout=========");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
    
    public static void init(SQLiteDatabase db){
    	// State is created first, and IsHaveDB judges setup by State alone. The seed inserts run
    	// after all the CREATE statements because they need the tables to exist. Nothing here is
    	// caught, so a failing statement reaches the caller.
    	if (!IsHaveDB(db)) {
			Log.i("-------initdbCreate-------", "----------------");
			db.execSQL(Helper.CreateTable_State);
			db.execSQL(Helper.CreateTable_ContactInfo);
			db.execSQL(Helper.CreateTable_UserInfo);
			db.execSQL(Helper.CreateTable_QuicklyReply);
			db.execSQL(Helper.CreateTable_ChatRecord);
			db.execSQL(Helper.Init_State_Data);
			db.execSQL(Helper.Init_User_Data);
			db.execSQL(Helper.Init_QuicklyReply1);
			db.execSQL(Helper.Init_QuicklyReply2);
			db.execSQL(Helper.Init_QuicklyReply3);
			db.execSQL(Helper.Init_QuicklyReply4);
			db.execSQL(Helper.Init_QuicklyReply5);
			Log.i("-------initdbCreate-------", "================");
		} else {
			Log.i("--------------","---------has-db------");
		}
    }
    
    /**
     * A probe, not a schema lookup: the query throws when State is missing, and any exception is
     * read as no database. An existing but empty State still counts as present.
     */
    public static boolean IsHaveDB(SQLiteDatabase db) {
		boolean result = false;
		try {
			String sql = "select * from State";
			Cursor cursor = db.rawQuery(sql,null);
			while(cursor.moveToNext()){
				cursor.getString(0);
			}
			cursor.close();
			Log.i("--------------","------has db----------");
			result = true;
		} catch (Exception e) {
			Log.i("--------------","------no db----------");
		}
		return result;
	}
    
    //init contactinfo相关
    public static boolean IsHaveContact(SQLiteDatabase db) {
		boolean result = false;
		try {
			int i = 0;
			String sql = "select * from Contact";
			Cursor cursor = db.rawQuery(sql,null);
			while(cursor.moveToNext() && ++i != 1 );
			cursor.close();
			if(i == 0){
				Log.i("--------------","------no db----------");
			} else {
				Log.i("--------------","------has db----------");
				result = true;
			}
		} catch (Exception e) {
			Log.i("--------------","------no db----------");
		}
		return result;
	}
    
    

	public static void initContactInfo(SQLiteDatabase db) {
		// The shared list is cleared before the query, so after an error it is empty or holds only
		// the rows read before the failure.
		Constant.allConstacts.clear();
		try {
			String sql = "select * from Contact";
			Cursor cursor = db.rawQuery(sql,null);
			while(cursor.moveToNext()){
				// Columns are read by position, so Contact's columns must run uid, imgurl, name,
				// department, position, firstword, mobile, brithday, entry, email, telphone, aid,
				// starting at index 0.
				String uid = cursor.getString(0);
				String imgurl = cursor.getString(1);
				String name = cursor.getString(2);
				String department = cursor.getString(3);
				String position = cursor.getString(4);
				String firstword = cursor.getString(5);
				String mobile = cursor.getString(6);
				String brithday = cursor.getString(7);
				String entry = cursor.getString(8);
				String email = cursor.getString(9);
				String telphone = cursor.getString(10);
				String aid = cursor.getString(11);
				ContactInfo contactInfo = new ContactInfo(uid, imgurl, name, department, position, firstword, mobile, brithday, entry, email, telphone, aid);
				Constant.allConstacts.add(contactInfo);
			}
			cursor.close();
			Log.i("--------------","------in----------"+Constant.allConstacts.size());
			Log.i("--------------","------init contactinfo success----------");
		} catch (Exception e) {
			Log.i("--------------","------init contactinfo error----------");
		}
		
	}
}

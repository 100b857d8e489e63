/*
 * Keeps a table of network entries in SQLite and maps its rows to NetInfo objects. A row starts
 * with only an IP address from createRow, and updateRow later writes the remaining wireless
 * settings and the device type. The list methods return every row, either with id and address only
 * or with all columns, while getNetInfo reads one row by id. Each public instance method opens the
 * helper, does its work and closes it before returning. The static onCreate and onUpgrade build or
 * rebuild the table on a database supplied by the caller.
 */
package info.selfcare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class NetInfoDataSource {
	public static final String TABLE_NAME = "netinfo";
	/**
	 * Same column name as FIELD_NETINFO_ID. createRow and getNetInfo filter with this one, while
	 * updateRow and delete use FIELD_NETINFO_ID.
	 */
	public static final String FIELD_ID = "netinfoid";
	
	public static final String FIELD_NETINFO_ID = "netinfoid";
	public static final String FIELD_NETINFO_BSSID = "bssid";
	public static final String FIELD_NETINFO_SSID = "ssid";
	public static final String FIELD_NETINFO_GROUP_CIPHERS = "groupciphers";
	public static final String FIELD_NETINFO_KEY_MANAGEMENT = "keymanagement";
	public static final String FIELD_NETINFO_PAIRWISE_CIPHERS = "pairwiseciphers";
	public static final String FIELD_NETINFO_ALLOWED_PROTOCOLS = "allowedprotocols";
	public static final String FIELD_NETINFO_HIDDEN_SSID = "hiddenssid";
	public static final String FIELD_NETINFO_NETWORK_ID = "networkid";
	public static final String FIELD_NETINFO_PRE_SHARED_KEY = "presharedkey";
	public static final String FIELD_NETINFO_STATUS = "status";
	public static final String FIELD_NETINFO_IP_ADDR = "ipaddr";	
	public static final String FIELD_NETINFO_DEVICE_TYPE = "devicetype";
	
	/**
	 * Every column except the id and devicetype is text; devicetype is an integer and is read back
	 * with getInt.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME + " ("
		+ FIELD_NETINFO_ID + " integer primary key autoincrement, "
		+ FIELD_NETINFO_BSSID + " text, "
		+ FIELD_NETINFO_SSID + " text, "
		+ FIELD_NETINFO_GROUP_CIPHERS + " text, "
		+ FIELD_NETINFO_KEY_MANAGEMENT + " text, "
		+ FIELD_NETINFO_PAIRWISE_CIPHERS + " text, "
		+ FIELD_NETINFO_ALLOWED_PROTOCOLS + " text, "
		+ FIELD_NETINFO_HIDDEN_SSID + " text, "
		+ FIELD_NETINFO_NETWORK_ID + " text, "
		+ FIELD_NETINFO_PRE_SHARED_KEY + " text, "
		+ FIELD_NETINFO_STATUS + " text, "
		+ FIELD_NETINFO_IP_ADDR + " text, "
		+ FIELD_NETINFO_DEVICE_TYPE + " integer)";
	
	private SQLiteDatabase db;
	private SelfCareDBHelper helper;
	/**
	 * Index 0 is the id and 1 the IP address, matching the reads in createRow and
	 * getNetInfoIpAddrs.
	 */
	private String[] baseCols = { FIELD_NETINFO_ID, FIELD_NETINFO_IP_ADDR };
	/**
	 * Positions 0 to 12 are the cursor indexes used by getNetInfo and getNetInfoList, so inserting
	 * a column here shifts all the reads after it.
	 */
	private String[] allCols = {
		FIELD_NETINFO_ID,
		FIELD_NETINFO_BSSID,
		FIELD_NETINFO_SSID,
		FIELD_NETINFO_GROUP_CIPHERS,
		FIELD_NETINFO_KEY_MANAGEMENT,
		FIELD_NETINFO_PAIRWISE_CIPHERS,
		FIELD_NETINFO_ALLOWED_PROTOCOLS,
		FIELD_NETINFO_HIDDEN_SSID,
		FIELD_NETINFO_NETWORK_ID,
		FIELD_NETINFO_PRE_SHARED_KEY,
		FIELD_NETINFO_STATUS,
		FIELD_NETINFO_IP_ADDR,
		FIELD_NETINFO_DEVICE_TYPE
	};
	Context context;

	/**
	 * Keeps the context on the instance and builds the one helper that every open and close of
	 * this object goes through.
	 */
	public NetInfoDataSource(Context context) {
		this.context = context;
        helper = new SelfCareDBHelper(context);
	 }
	 
	 private void open() {
		 db = helper.getReadableDatabase();
	 }
	 
	 private void openWrite() {
		 db = helper.getWritableDatabase();
	 }
	 
	 private void close() {
		 helper.close();
	 }

	 /**
	  * Inserts a row holding only the address; the other columns stay null until updateRow fills
	  * them.
	  */
	 public NetInfo createRow(String ipAddr) {
		 openWrite();
		 
		 ContentValues values = new ContentValues();
		 values.put(FIELD_NETINFO_IP_ADDR, ipAddr);
		 long insId = db.insert(TABLE_NAME, null, values);
         // The row is read back on the still-open write handle before closing, so the returned
         // object carries the generated id.
         Cursor cur = db.query(TABLE_NAME, baseCols, FIELD_ID+"="+insId, null, null, null, null);

         cur.moveToFirst();
         NetInfo ni = new NetInfo();
         ni.setId(cur.getLong(0));
         ni.setIpAddr(cur.getString(1));
         
         cur.close();
         close();
         
         return ni;
	 }
	
	 public NetInfo getNetInfo(long id) {
		 open();
		 Cursor cur = db.query(TABLE_NAME, allCols, FIELD_ID+"="+ id, null, null, null, null);
		 cur.moveToFirst();
	     
	     NetInfo ni = new NetInfo();
		 ni.setId(cur.getLong(0));
		 ni.setBssid(cur.getString(1));
		 ni.setSsid(cur.getString(2));
		 ni.setGroupCiphers(cur.getString(3));
		 ni.setKeyManagement(cur.getString(4));
		 ni.setPairwiseCiphers(cur.getString(5));
		 ni.setAllowedProtocols(cur.getString(6));
		 ni.setHiddenSsid(cur.getString(7));
		 ni.setNetworkId(cur.getString(8));
		 ni.setPreSharedKey(cur.getString(9));
		 ni.setStatus(cur.getString(10));
		 ni.setIpAddr(cur.getString(11));
		 ni.setDeviceType(cur.getInt(12));

	     cur.close();
	     close();
		 return ni;
	 }

	 public List<NetInfo> getNetInfoIpAddrs() {
		 open();
		 
		 List<NetInfo> rvalue = new ArrayList<NetInfo>();

		 // A null selection returns every row in the table, each reduced to its id and address.
		 Cursor cur = db.query(TABLE_NAME, baseCols, null, null, null, null, null);
		 
		 cur.moveToFirst();
	     while (!cur.isAfterLast()) {
	    	 NetInfo ni = new NetInfo();
	    	 ni.setId(cur.getLong(0));
	    	 ni.setIpAddr(cur.getString(1));
	    	 rvalue.add(ni);
	    	 
	    	 cur.moveToNext();
	     }
	     cur.close();

	     close();
		 return rvalue;
	 }
	 
	 public List<NetInfo> getNetInfoList() {
		 open();
		 
		 List<NetInfo> rvalue = new ArrayList<NetInfo>();

		 // Same full-table scan as getNetInfoIpAddrs, but with all thirteen columns per row.
		 Cursor cur = db.query(TABLE_NAME, allCols, null, null, null, null, null);
		 
		 cur.moveToFirst();
	     while (!cur.isAfterLast()) {
	    	 NetInfo ni = new NetInfo();
	 		 ni.setId(cur.getLong(0));
	 		 ni.setBssid(cur.getString(1));
	 		 ni.setSsid(cur.getString(2));
	 		 ni.setGroupCiphers(cur.getString(3));
	 		 ni.setKeyManagement(cur.getString(4));
	 		 ni.setPairwiseCiphers(cur.getString(5));
	 		 ni.setAllowedProtocols(cur.getString(6));
	 		 ni.setHiddenSsid(cur.getString(7));
	 		 ni.setNetworkId(cur.getString(8));
	 		 ni.setPreSharedKey(cur.getString(9));
	 		 ni.setStatus(cur.getString(10));
	 		 ni.setIpAddr(cur.getString(11));
	 		 ni.setDeviceType(cur.getInt(12));
	    	 rvalue.add(ni);
	    	 
	    	 cur.moveToNext();
	     }
	     cur.close();

	     close();
		 return rvalue;
	 }

	 /**
	  * Writes all twelve non-id columns from obj, including the IP address set at creation; the
	  * row is picked by obj.getId().
	  */
	 public void updateRow(NetInfo obj) {

		 openWrite();
		 
		 ContentValues values = new ContentValues();
		 values.put(FIELD_NETINFO_BSSID, obj.getBssid());
		 values.put(FIELD_NETINFO_SSID, obj.getSsid());
		 values.put(FIELD_NETINFO_GROUP_CIPHERS, obj.getGroupCiphers());
		 values.put(FIELD_NETINFO_KEY_MANAGEMENT, obj.getKeyManagement());
		 values.put(FIELD_NETINFO_PAIRWISE_CIPHERS, obj.getPairwiseCiphers());
		 values.put(FIELD_NETINFO_ALLOWED_PROTOCOLS, obj.getAllowedProtocols());
		 values.put(FIELD_NETINFO_HIDDEN_SSID, obj.getHiddenSsid());
		 values.put(FIELD_NETINFO_NETWORK_ID, obj.getNetworkId());
		 values.put(FIELD_NETINFO_PRE_SHARED_KEY, obj.getPreSharedKey());
		 values.put(FIELD_NETINFO_STATUS, obj.getStatus());
		 values.put(FIELD_NETINFO_IP_ADDR, obj.getIpAddr());
		 values.put(FIELD_NETINFO_DEVICE_TYPE, obj.getDeviceType());
		 
         db.update(TABLE_NAME, values, FIELD_NETINFO_ID+"="+obj.getId(), null);
         
         close();
	 }

	 public void delete(long id) {
		 openWrite();
		 
		 db.delete(TABLE_NAME, FIELD_NETINFO_ID+"="+id, null);
         
         close();
	 }
	 
	 public static void onCreate(SQLiteDatabase db) {	
		 db.execSQL(DATABASE_CREATE);
	 }


	 /**
	  * This table is built when upgrading from the old database (9), rebuilt when upgrading from 14,
	  * or from 15 to any version other than 16. Every other starting version returns with the table
	  * and its rows untouched.
	  */
	 public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 switch (oldVersion) {
		 // Versions 9 and 14 break out to the drop and create below, and so does 15 unless the
		 // target is 16. For example, 14 to 16 rebuilds the table, while 12 to 16 hits default and
		 // returns.
		 case 9:
		 case 14:
			 break;
		 case 15:
			 if (newVersion == 16) {
				 return;
			 }
			 break;
		 default:
			 return;
		 }
		 // IF EXISTS keeps this statement from failing when no netinfo table is present yet.
		 db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		 onCreate(db);
	 }
}

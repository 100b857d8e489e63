/*
 * Saves provider records in SQLite and maps them to Provider objects, storing the
 * accepts-new-patients flag as 1 or 0 and the distance in a text column. createRow inserts a
 * provider and returns it re-read through getAll, so the caller gets the generated id. Full reads
 * convert the values back: the flag is true only for 1, and the distance text is parsed to a
 * double. Every public instance method opens the helper and closes it before returning, and
 * onUpgrade replaces the table on any version change.
 */
package info.selfcare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ProviderDataSource {
	public static final String TABLE_NAME = "prov";
	/**
	 * Same column name as FIELD_PROV_ID; both refer to the primary key.
	 */
	public static final String FIELD_ID = "favid";
	
	public static final String FIELD_PROV_ID = "favid";
	public static final String FIELD_PROV_BOARD_CERTIFIED = "boardcertified";
	public static final String FIELD_PROV_LAST_NAME = "favlname";
	public static final String FIELD_PROV_FIRST_NAME = "favfname";
	public static final String FIELD_PROV_NEW_PATIENTS = "newpatients";
	public static final String FIELD_PROV_DEGREE = "degree";
	public static final String FIELD_PROV_DISCLAIMER = "disclaimer";
	public static final String FIELD_PROV_DISTANCE = "distance";
	public static final String FIELD_PROV_FAX = "fax";
	public static final String FIELD_PROV_GENDER = "gender";
	public static final String FIELD_PROV_GROUP_PROV_ID = "groupprovid";
	public static final String FIELD_PROV_SERVER_ID = "serverid";
	public static final String FIELD_PROV_PHONE = "phone";
	public static final String FIELD_PROV_PRODUCT_ID = "productid";
	public static final String FIELD_PROV_PROVIDER_ID = "providerid";
	public static final String FIELD_PROV_SPECIALTIES = "specialties";
	
	/**
	 * Every column except the id and newpatients is declared text, including distance.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME + " ( "
		+ FIELD_PROV_ID + " integer primary key autoincrement, "
		+ FIELD_PROV_BOARD_CERTIFIED + " text, "
		+ FIELD_PROV_LAST_NAME + " text, "
		+ FIELD_PROV_FIRST_NAME + " text, "
		+ FIELD_PROV_NEW_PATIENTS + " integer, "    // boolean types flag
		+ FIELD_PROV_DEGREE + " text, "
		+ FIELD_PROV_DISCLAIMER + " text, "
		+ FIELD_PROV_DISTANCE + " text, "
		+ FIELD_PROV_FAX + " text, "
		+ FIELD_PROV_GENDER + " text, "
		+ FIELD_PROV_GROUP_PROV_ID + " text, "
		+ FIELD_PROV_SERVER_ID + " text, "
		+ FIELD_PROV_PHONE + " text, "
		+ FIELD_PROV_PRODUCT_ID + " text, "
		+ FIELD_PROV_PROVIDER_ID + " text, "
		+ FIELD_PROV_SPECIALTIES + " text )";
	
	private SQLiteDatabase db;
	private SelfCareDBHelper helper;
	/**
	 * Indexes 0, 1 and 2 are the id, last name and first name, as read in getProviderNameList.
	 */
	private String[] baseCols = { FIELD_PROV_ID, FIELD_PROV_LAST_NAME,
			FIELD_PROV_FIRST_NAME };
	/**
	 * Positions 0 to 15 are the cursor indexes used by getAll and getAllProviders, so reordering
	 * this array shifts every read after the change.
	 */
	private String[] allCols = { 
		FIELD_PROV_ID,
		FIELD_PROV_BOARD_CERTIFIED,
		FIELD_PROV_LAST_NAME,
		FIELD_PROV_FIRST_NAME,
		FIELD_PROV_NEW_PATIENTS,
		FIELD_PROV_DEGREE,
		FIELD_PROV_DISCLAIMER,
		FIELD_PROV_DISTANCE,
		FIELD_PROV_FAX,
		FIELD_PROV_GENDER,
		FIELD_PROV_GROUP_PROV_ID,
		FIELD_PROV_SERVER_ID,
		FIELD_PROV_PHONE,
		FIELD_PROV_PRODUCT_ID,
		FIELD_PROV_PROVIDER_ID,
		FIELD_PROV_SPECIALTIES
	};

	/**
	 * Builds the single helper that this object opens and closes around each call; the context is
	 * not kept.
	 */
	public ProviderDataSource(Context context) {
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
	  * Writes all fifteen non-id fields; newpatients is 1 when the provider accepts new patients
	  * and 0 otherwise.
	  */
	 public Provider createRow(Provider newProv) {
		 openWrite();
		 
		 ContentValues values = new ContentValues();
		 values.put(FIELD_PROV_BOARD_CERTIFIED, newProv.getBoardCertified());
		 values.put(FIELD_PROV_LAST_NAME, newProv.getLastName());
		 values.put(FIELD_PROV_FIRST_NAME, newProv.getFirstName());
		 values.put(FIELD_PROV_NEW_PATIENTS, newProv.isAcptsNewPatients()?1:0);
		 values.put(FIELD_PROV_DEGREE, newProv.getDegree());
		 values.put(FIELD_PROV_DISCLAIMER, newProv.getDisclaimer());
		 values.put(FIELD_PROV_DISTANCE, newProv.getDistance());
		 values.put(FIELD_PROV_FAX, newProv.getFax());
		 values.put(FIELD_PROV_GENDER, newProv.getGender());
		 values.put(FIELD_PROV_GROUP_PROV_ID, newProv.getGroupProvId());
		 values.put(FIELD_PROV_SERVER_ID, newProv.getServerId());
		 values.put(FIELD_PROV_PHONE, newProv.getPhone());
		 values.put(FIELD_PROV_PRODUCT_ID, newProv.getProductId());
		 values.put(FIELD_PROV_PROVIDER_ID, newProv.getProviderId());
		 values.put(FIELD_PROV_SPECIALTIES, newProv.getSpecialties());
		 	 
         long insId = db.insert(TABLE_NAME, null, values);
         
         // The write handle is closed before getAll opens the database for reading and looks up
         // the row by the id that insert returned.
         close();
         return getAll(insId);
	 }

	 /**
	  * Returns the id, last name and first name for each row the query yields.
	  */
	 public List<Provider> getProviderNameList() {
		 open();
		 
		 List<Provider> rvalue = new ArrayList<Provider>();

		 Cursor cur = db.query(TABLE_NAME, baseCols, "", null, null, null, null);
		 
		 cur.moveToFirst();
	     while (!cur.isAfterLast()) {
	    	 Provider p = new Provider();
	    	 p.setId(cur.getLong(0));
	    	 p.setLastName(cur.getString(1));
	    	 p.setFirstName(cur.getString(2));
	    	 rvalue.add(p);
	    	 
	    	 cur.moveToNext();
	     }
	     cur.close();

	     close();
		 return rvalue;
	 }
	 
	 public Provider getAll(long id) {
		 open();
		 
		 Provider p = new Provider();
		 
		 Cursor cur = db.query(TABLE_NAME, allCols, FIELD_PROV_ID+"="+ id, null, null, null, null);
		 cur.moveToFirst();
		 p.setId(cur.getLong(0));
		 p.setBoardCertified(cur.getString(1));
		 p.setLastName(cur.getString(2));
		 p.setFirstName(cur.getString(3));
		 // Only a stored 1 becomes true; 0 or any other integer reads as false.
		 p.setAcptsNewPatients(cur.getInt(4) == 1);
		 p.setDegree(cur.getString(5));
		 p.setDisclaimer(cur.getString(6));
		 // Distance comes back as text and is parsed, so "2.5" becomes 2.5. The column must hold
		 // numeric text, because parseDouble throws on a null or non-numeric value.
		 p.setDistance(Double.parseDouble(cur.getString(7)));
		 p.setFax(cur.getString(8));
		 p.setGender(cur.getString(9));
		 p.setGroupProvId(cur.getString(10));
		 p.setServerId(cur.getString(11));
		 p.setPhone(cur.getString(12));
		 p.setProductId(cur.getString(13));
		 p.setProviderId(cur.getString(14));
		 p.setSpecialties(cur.getString(15));
		 cur.close();
	     
	     close();
		 return p;
	 }
	 
	 /**
	  * Applies the same mapping as getAll to every row the query returns; an empty cursor gives an
	  * empty list.
	  */
	 public List<Provider> getAllProviders() {
		 List<Provider> rval = new ArrayList<Provider>();
		 open();
		 
		 Cursor cur = db.query(TABLE_NAME, allCols, "", null, null, null, null);
		 cur.moveToFirst();
		 while (!cur.isAfterLast()) {
			 Provider p = new Provider();
			 p.setId(cur.getLong(0));
			 p.setBoardCertified(cur.getString(1));
			 p.setLastName(cur.getString(2));
			 p.setFirstName(cur.getString(3));
			 p.setAcptsNewPatients(cur.getInt(4) == 1);
			 p.setDegree(cur.getString(5));
			 p.setDisclaimer(cur.getString(6));
			 p.setDistance(Double.parseDouble(cur.getString(7)));
			 p.setFax(cur.getString(8));
			 p.setGender(cur.getString(9));
			 p.setGroupProvId(cur.getString(10));
			 p.setServerId(cur.getString(11));
			 p.setPhone(cur.getString(12));
			 p.setProductId(cur.getString(13));
			 p.setProviderId(cur.getString(14));
			 p.setSpecialties(cur.getString(15));
			 rval.add(p);
			 cur.moveToNext();
		 }
		 cur.close();
	     
	     close();
	     
		 return rval;
	 }

	 /**
	  * Rewrites all fifteen non-id columns keyed by prov.getId(), so the fields on prov replace
	  * the stored ones wholesale, not only the changed ones.
	  */
	 public void updateRow(Provider prov) {

		 openWrite();
		 
		 ContentValues values = new ContentValues();
		 values.put(FIELD_PROV_BOARD_CERTIFIED, prov.getBoardCertified());
		 values.put(FIELD_PROV_LAST_NAME, prov.getLastName());
		 values.put(FIELD_PROV_FIRST_NAME, prov.getFirstName());
		 // Uses the same 1/0 encoding as createRow, which the == 1 test in getAll depends on.
		 values.put(FIELD_PROV_NEW_PATIENTS, prov.isAcptsNewPatients()?1:0);
		 values.put(FIELD_PROV_DEGREE, prov.getDegree());
		 values.put(FIELD_PROV_DISCLAIMER, prov.getDisclaimer());
		 // Stored in the text column and parsed back by Double.parseDouble on read.
		 values.put(FIELD_PROV_DISTANCE, prov.getDistance());
		 values.put(FIELD_PROV_FAX, prov.getFax());
		 values.put(FIELD_PROV_GENDER, prov.getGender());
		 values.put(FIELD_PROV_GROUP_PROV_ID, prov.getGroupProvId());
		 values.put(FIELD_PROV_SERVER_ID, prov.getServerId());
		 values.put(FIELD_PROV_PHONE, prov.getPhone());
		 values.put(FIELD_PROV_PRODUCT_ID, prov.getProductId());
		 values.put(FIELD_PROV_PROVIDER_ID, prov.getProviderId());
		 values.put(FIELD_PROV_SPECIALTIES, prov.getSpecialties());
		 
         db.update(TABLE_NAME, values, FIELD_PROV_ID+"="+prov.getId(), null);
         
         close();
	 }

	 public void delete(long id) {
		 openWrite();
		 
		 db.delete(TABLE_NAME, FIELD_PROV_ID+"="+id, null);
         
         close();
	 }
	 
	 public static void onCreate(SQLiteDatabase db) {	
		 db.execSQL(DATABASE_CREATE);
	 }

	 /**
	  * Drops and recreates the table whatever oldVersion and newVersion are, so provider rows are
	  * lost even going from 15 to 16, a move in which the person and medication tables keep their
	  * rows.
	  */
	 public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		 onCreate(db);
	 }	 
}

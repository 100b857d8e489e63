/*
 * Stores medication rows in SQLite, each tied to a person through the medperid column, and maps
 * them to and from Med objects. Every public instance method opens the database through the
 * helper, runs its statements and then closes the helper, so no connection is kept between calls.
 * Reads take cursor columns by position, so the getter indexes follow the order of baseCols and
 * allCols. The static onCreate and onUpgrade work on a database handed in by the caller and build
 * or rebuild the table.
 */
package info.selfcare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MedDataSource {
	public static final String TABLE_NAME = "medication";
	/**
	 * Names the same column as FIELD_MED_ID; delete keys on this one while getAll and updateRow
	 * use FIELD_MED_ID.
	 */
	public static final String FIELD_ID = "medid";
	
	public static final String FIELD_MED_ID = "medid";
	public static final String FIELD_MED_PERID = "medperid";
	public static final String FIELD_MED_NAME = "medname";
	public static final String FIELD_MED_DOSAGE = "meddosage";
	public static final String FIELD_MED_STRENGTH = "medstrength";
	public static final String FIELD_MED_FREQUENCY = "medfrequency";
	public static final String FIELD_MED_RX_NUMBER = "medrxnumber";
	public static final String FIELD_MED_PHARMACY_PH = "medpharmaph";
	public static final String FIELD_MED_NOTES = "mednotes";
	
	/**
	 * Only the owner id and the drug name are required; the other text columns may stay null.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME + " ( "
		+ FIELD_ID + " integer primary key autoincrement, "
		+ FIELD_MED_PERID + " integer not null, "
		+ FIELD_MED_NAME + " text not null, "
		+ FIELD_MED_DOSAGE + " text, "
		+ FIELD_MED_STRENGTH + " text, "
		+ FIELD_MED_FREQUENCY + " text, "
		+ FIELD_MED_RX_NUMBER + " text, "
		+ FIELD_MED_PHARMACY_PH + " text, "
		+ FIELD_MED_NOTES + " text )";
	
	private SQLiteDatabase db;
	private SelfCareDBHelper helper;
	private String[] baseCols = { FIELD_MED_ID, FIELD_MED_NAME };
	/**
	 * Index order 0 to 8 matches the getLong and getString positions read in getAll and
	 * getAllMeds.
	 */
	private String[] allCols = { FIELD_MED_ID, FIELD_MED_PERID, FIELD_MED_NAME, 
			FIELD_MED_DOSAGE, FIELD_MED_STRENGTH, FIELD_MED_FREQUENCY,
			FIELD_MED_RX_NUMBER, FIELD_MED_PHARMACY_PH, FIELD_MED_NOTES };

	public MedDataSource(Context context) {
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
	  * Inserts every field except the id, then re-reads the new row so the caller gets the stored
	  * values with the generated id.
	  */
	 public Med createRow(Med newMed) {
		 openWrite();
		 
		 ContentValues values = new ContentValues();
		 values.put(FIELD_MED_PERID, newMed.getPerId());
		 values.put(FIELD_MED_NAME, newMed.getName());
		 values.put(FIELD_MED_DOSAGE, newMed.getDosage());
		 values.put(FIELD_MED_STRENGTH, newMed.getStrength());
		 values.put(FIELD_MED_FREQUENCY, newMed.getFrequency());
		 values.put(FIELD_MED_RX_NUMBER, newMed.getRxNumber());
		 values.put(FIELD_MED_PHARMACY_PH, newMed.getPharmcyPh());
		 values.put(FIELD_MED_NOTES, newMed.getNotes());
		 
         long insId = db.insert(TABLE_NAME, null, values);
         
         // The write handle is closed first so that getAll can reopen the database for reading.
         close();
         return getAll(insId);
	 }

	 /**
	  * Returns only the id and name of one person's medications; an empty cursor is already after
	  * last, so no rows gives an empty list.
	  */
	 public List<Med> getMedNames(long perId) {
		 open();
		 
		 List<Med> rvalue = new ArrayList<Med>();

		 Cursor cur = db.query(TABLE_NAME, baseCols, FIELD_MED_PERID+"="+ perId, null, null, null, null);
		 
		 cur.moveToFirst();
	     while (!cur.isAfterLast()) {
	    	 Med m = new Med();
	    	 m.setId(cur.getLong(0));
	    	 m.setName(cur.getString(1));
	    	 rvalue.add(m);
	    	 
	    	 cur.moveToNext();
	     }
	     cur.close();

	     close();
		 return rvalue;
	 }
	
	 public Med getAll(long id) {
		 open();
		 
		 Med med = new Med();
		 
		 // -1 is what insert reports on failure; in that case no query runs and a Med with no
		 // fields set is returned.
		 if (id != -1L) {
			 Cursor cur = db.query(TABLE_NAME, allCols, FIELD_MED_ID+"="+ id, null, null, null, null);
			 cur.moveToFirst();
			 med.setId(cur.getLong(0));
			 med.setPerId(cur.getLong(1));
			 med.setName(cur.getString(2));
			 med.setDosage(cur.getString(3));
			 med.setStrength(cur.getString(4));
			 med.setFrequency(cur.getString(5));
			 med.setRxNumber(cur.getString(6));
			 med.setPharmcyPh(cur.getString(7));
			 med.setNotes(cur.getString(8));
			 cur.close();
		 }
	     
	     close();
		 return med;
	 }
	 
	 public List<Med> getAllMeds(long perId) {
		 List<Med> rval = new ArrayList<Med>();
		 open();
		 
			 // A perId of -1 skips the query and returns an empty list.
			 if (perId != -1L) {
				 Cursor cur = db.query(TABLE_NAME, allCols, FIELD_MED_PERID + "=" + perId, null, null, null, null);
				 cur.moveToFirst();
				 while (!cur.isAfterLast()) {
					 Med med = new Med();
					 med.setId(cur.getLong(0));
					 med.setPerId(cur.getLong(1));
					 med.setName(cur.getString(2));
					 med.setDosage(cur.getString(3));
					 med.setStrength(cur.getString(4));
					 med.setFrequency(cur.getString(5));
					 med.setRxNumber(cur.getString(6));
					 med.setPharmcyPh(cur.getString(7));
					 med.setNotes(cur.getString(8));
					 rval.add(med);
					 cur.moveToNext();
				 }
				 cur.close();
			 }
		 close();
	     
		 return rval;
	 }

	 /**
	  * Rewrites every column except the id and medperid, so a medication stays with the person it
	  * was created for; the row is chosen by med.getId().
	  */
	 public void updateRow(Med med) {

		 openWrite();
		 
		 ContentValues values = new ContentValues();
		 values.put(FIELD_MED_NAME, med.getName());
		 values.put(FIELD_MED_DOSAGE, med.getDosage());
		 values.put(FIELD_MED_STRENGTH, med.getStrength());
		 values.put(FIELD_MED_FREQUENCY, med.getFrequency());
		 values.put(FIELD_MED_RX_NUMBER, med.getRxNumber());
		 values.put(FIELD_MED_PHARMACY_PH, med.getPharmcyPh());
		 values.put(FIELD_MED_NOTES, med.getNotes());
		 
         db.update(TABLE_NAME, values, FIELD_MED_ID+"="+med.getId(), null);
         
         close();
	 }

	 public void delete(long id) {
		 openWrite();
		 
		 db.delete(TABLE_NAME, FIELD_ID+"="+id, null);
         
         close();
	 }
	 
	 public static void onCreate(SQLiteDatabase db) {
	        db.execSQL(DATABASE_CREATE);
	 }

	 public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // Going from 15 to 16 keeps the table and its rows. Going from 15 to any other version
		 // falls through, and every other old version also drops and recreates the table, losing
		 // its rows. For example, oldVersion 15 and newVersion 17 pass the if and run the drop.
		 switch (oldVersion) {
		 case 15:
			 if (newVersion == 16)
				 return;		// Otherwise fall through to default
		 default:
	         db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	         onCreate(db);
		 }
	 }	 
}

/*
 * Stores people with a name and an allergy note in SQLite and maps the rows to Person objects.
 * createRow sets only the name; the allergy is written later by setAllergy or updateRow and read
 * on its own by getAllergy. Deleting a person first deletes that person's medication rows through
 * MedDataSource, which is why the context is kept. Every public instance method opens the helper
 * and closes it before returning.
 */
package info.selfcare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PersonDataSource {
	public static final String TABLE_NAME = "person";
	/**
	 * Same column as FIELD_PER_ID; the queries, updates and delete below all filter on FIELD_ID.
	 */
	public static final String FIELD_ID = "perid";
	
	public static final String FIELD_PER_ID = "perid";
	public static final String FIELD_PER_NAME = "pername";
	public static final String FIELD_PER_ALLERGY = "perallergy";
	
	/**
	 * Only the name is required; the allergy column is nullable and a new row stores no value in
	 * it.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME + " ("
		+ FIELD_PER_ID + " integer primary key autoincrement, "
		+ FIELD_PER_NAME + " text not null, "
		+ FIELD_PER_ALLERGY + " text)";
	
	private SQLiteDatabase db;
	private SelfCareDBHelper helper;
	private String[] baseCols = { FIELD_PER_ID, FIELD_PER_NAME };
	/**
	 * A single column, so getAllergy reads index 0.
	 */
	private String[] allergyCols = { FIELD_PER_ALLERGY };
	private String[] allCols = { FIELD_PER_ID, FIELD_PER_NAME, FIELD_PER_ALLERGY };
	/**
	 * Kept so that delete can build a MedDataSource on the same context.
	 */
	Context context;

	public PersonDataSource(Context context) {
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
	 
	 public Person createRow(String name) {
		 openWrite();
		 
		 ContentValues values = new ContentValues();
		 values.put(FIELD_PER_NAME, name);
		 long insId = db.insert(TABLE_NAME, null, values);
         // The row is read back on the still-open write handle so that it is returned with its
         // generated id.
         Cursor cur = db.query(TABLE_NAME, baseCols, FIELD_ID+"="+insId, null, null, null, null);
         
         cur.moveToFirst();
         Person p = new Person();
         p.setId(cur.getLong(0));
         p.setName(cur.getString(1));
         
         cur.close();
         close();
         
         return p;
	 }
	 
	 public Person getPerson(long id) {
		 open();
		 Cursor cur = db.query(TABLE_NAME, allCols, FIELD_ID+"="+ id, null, null, null, null);
		 cur.moveToFirst();
	     
	     Person p = new Person();
		 p.setId(cur.getLong(0));
		 p.setName(cur.getString(1));
		 p.setAllergy(cur.getString(2));
		 
	     cur.close();
	     close();
	     return p;
	 }
	
	 public List<Person> getPersonNames() {
		 open();
		 
		 List<Person> rvalue = new ArrayList<Person>();

		 Cursor cur = db.query(TABLE_NAME, baseCols, null, null, null, null, null);
		 
		 cur.moveToFirst();
	     while (!cur.isAfterLast()) {
	    	 Person p = new Person();
	    	 p.setId(cur.getLong(0));
	    	 p.setName(cur.getString(1));
	    	 rvalue.add(p);
	    	 
	    	 cur.moveToNext();
	     }
	     cur.close();

	     close();
		 return rvalue;
	 }
	 
	 public String getAllergy(long id) {
		 open();
		 // Returns only the allergy column of the matching row; a person made by createRow and
		 // never updated has no allergy value stored.
		 Cursor cur = db.query(TABLE_NAME, allergyCols, FIELD_ID+"="+ id, null, null, null, null);
		 cur.moveToFirst();
		 String allergy = cur.getString(0);
	     cur.close();
	     close();

		 return allergy;
	 }
	 
	 /**
	  * Changes only the allergy column and leaves the name as it is.
	  */
	 public void setAllergy(long id, String allergyText) {
		 openWrite();
		 
		 ContentValues values = new ContentValues();
		 values.put(FIELD_PER_ALLERGY, allergyText);
         db.update(TABLE_NAME, values, FIELD_ID+"="+id, null);
         
         close();
	 }

	 /**
	  * Replaces both name and allergy, so a null allergy on per overwrites a stored one.
	  */
	 public void updateRow(Person per) {
		 openWrite();
		 
		 ContentValues values = new ContentValues();
		 values.put(FIELD_PER_NAME, per.getName());
		 values.put(FIELD_PER_ALLERGY, per.getAllergy());
         db.update(TABLE_NAME, values, FIELD_ID+"="+per.getId(), null);
         
         close();
	 }

	 /**
	  * Deletes the name record and all associated prescription drugs
	  * 
	  * @param id the primary key of the person to be deleted
	  */
	 public void delete(long id) {

		 // Get all the prescription drugs for that person and delete them
		 MedDataSource ds = new MedDataSource(context);
		 // getMedNames is used only for the ids. Each ds.delete opens and closes the database
		 // itself, so three medications mean three separate writes before the person row goes.
		 List<Med> meds = ds.getMedNames(id);
		 for (int i=0; i < meds.size(); i++) {
			 ds.delete(meds.get(i).getId());
		 }
    
		 // Then delete the person
		 openWrite();
		 db.delete(TABLE_NAME, FIELD_ID+"="+id, null);         
         close();
	 }
	 
	 public static void onCreate(SQLiteDatabase db) {	
		 db.execSQL(DATABASE_CREATE);
	 }


	 /**
	  * As with the medication table, 15 to 16 returns with the rows kept. 15 to any other version
	  * falls through into default, which drops and recreates the table, as it does for every other
	  * old version.
	  */
	 public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 switch (oldVersion) {
		 case 15:
			 if (newVersion == 16) {
				 return;
			 }			 
		 default:
			 db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			 onCreate(db);
		 }
	 }
}

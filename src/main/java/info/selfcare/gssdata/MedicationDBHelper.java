/*
 * Reads medication rows from the older database, whose file and version come from
 * SelfCareDecisionsDBOpenHelper. That helper calls the static onCreate and onUpgrade to build the
 * Medication table, and the instance methods query the table by person. The two-argument query
 * opens the database, delegates to the three-argument form with gDatabase, then closes it, so the
 * three-argument form can be used on a database the caller already has open.
 */
package info.selfcare.gssdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import grit.model.app.GIDBBaseClass;

import java.util.ArrayList;

public class MedicationDBHelper extends GIDBBaseClass {

    public MedicationDBHelper(Context context) {
        super();
        gDBOpenHelper = new SelfCareDecisionsDBOpenHelper(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "Entered onCreate");
        createDBTable(new Medication(), db);
        Log.d(TAG, "Exiting onCreate");
    }

    /**
     * Runs deleteTableFromDB then createDBTable on every upgrade, whatever oldVersion and
     * newVersion are.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // TODO: Upgrade with actual upgrade code.
        Log.d(TAG, "Entered onUpgrade");
        deleteTableFromDB(new Medication(), db);

        createDBTable(new Medication(), db);
        Log.d(TAG, "Exiting onUpgrade");
    }


    //--------------------------------------------
    // Medication specific Get/Set functions.
    //--------------------------------------------
    public int getMedicationsForAPerson(long personId, ArrayList<Medication> outMedicationList) {
        int retCode = 0;
        open();
        retCode = getMedicationsForAPerson(personId, outMedicationList, gDatabase);
        close();
        return retCode;
    }

    /**
     * Builds a filter such as person_id=7 for personId 7 and turns every matching row into a
     * Medication through fillModelFromCursor, appending to a cleared outMedicationList. Exceptions
     * are logged rather than thrown, and the method returns 0 in all cases.
     */
    public int getMedicationsForAPerson(long personId, ArrayList<Medication> outMedicationList, SQLiteDatabase refDatabase) {
        String tableName;
        StringBuilder whereClause = new StringBuilder();

        Log.d(TAG, "Entered getMedicationsForAPerson");
        try {
            tableName = getTableName(new Medication());
            if (outMedicationList == null)
                outMedicationList = new ArrayList<Medication>();
            else
                outMedicationList.clear();

            whereClause.append("person_id");
            whereClause.append("=");
            whereClause.append(personId);
            Log.d(TAG, "tableName : " + tableName);
            Log.d(TAG, "whereClause : " + whereClause.toString());

            Cursor myCursor = refDatabase.query(tableName, null, whereClause.toString(), null, null, null, null);

            Log.d(TAG, "Number of rows in cursor : " + Integer.toString(myCursor.getCount()));
            if (myCursor.moveToFirst()) {
                do {
                    Medication medObj = new Medication();
                    fillModelFromCursor(medObj, myCursor);
                    outMedicationList.add(medObj);
                } while (myCursor.moveToNext());
            }
            myCursor.close();
        } catch (SQLiteException sqle) {
            Log.e(TAG, sqle.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        Log.d(TAG, "Exiting getMedicationsForAPerson");
        return 0;
    }

    /**
     * Static so the static onCreate and onUpgrade can log with it.
     */
    private static String TAG = "MedicationDBHelper";
}

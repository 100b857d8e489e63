/*
 * Reads Person rows from the older database opened through SelfCareDecisionsDBOpenHelper, and
 * supplies the static onCreate and onUpgrade that helper calls to build the Person table. The
 * two-argument getAllRowsFromTable opens the database, delegates to the three-argument form with
 * gDatabase, then closes it.
 */
package info.selfcare.gssdata;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import grit.model.app.GIDBBaseClass;
import grit.model.app.GIModel;

import java.util.ArrayList;

public class PersonDBHelper extends GIDBBaseClass {

    public PersonDBHelper(Context context) {
        super();
        gDBOpenHelper = new SelfCareDecisionsDBOpenHelper(context);
    }

    public static void onCreate(SQLiteDatabase db) {
        createDBTable(new Person(), db);
    }

    /**
     * Rebuilds the table with deleteTableFromDB then createDBTable for any pair of versions.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // TODO: Upgrade with actual upgrade code.
        deleteTableFromDB(new Person(), db);

        createDBTable(new Person(), db);
    }


    public int getAllRowsFromTable(GIModel modelObj, ArrayList<Person> outPersonList) {
        int retCode = 0;
        open();
        retCode = getAllRowsFromTable(modelObj, outPersonList, gDatabase);
        close();
        return retCode;
    }

    /**
     * modelObj only decides the table name; each row is still filled into a new Person. No
     * selection is passed, so every row is read. The list is cleared first, exceptions are logged
     * rather than thrown, and 0 is returned in all cases.
     */
    public int getAllRowsFromTable(GIModel modelObj, ArrayList<Person> outPersonList, SQLiteDatabase refDatabase) {
        String tableName;

        try {
            tableName = getTableName(modelObj);
            if (outPersonList == null)
                outPersonList = new ArrayList<Person>();
            else
                outPersonList.clear();

            Log.d(TAG, "tableName : " + tableName);

            Cursor myCursor = refDatabase.query(tableName, null, null, null, null, null, null);
            Log.d(TAG, "Number of rows in cursor : " + Integer.toString(myCursor.getCount()));
            if (myCursor.moveToFirst()) {
                do {
                    Person personObj = new Person();
                    fillModelFromCursor(personObj, myCursor);
                    outPersonList.add(personObj);
                } while (myCursor.moveToNext());
            }
            myCursor.close();
        } catch (SQLException sqle) {
            Log.e(TAG, sqle.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return 0;
    }

    //--------------------------------------------
    // Instance Data
    //--------------------------------------------
    private String TAG = "PersonDBHelper";
}

/*
 * Opens the shared selfcare.db file that PersonDBHelper and MedicationDBHelper read, and hands
 * table creation and upgrades to their static methods, Person first and then Medication.
 */
package info.selfcare.gssdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SelfCareDecisionsDBOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "selfcare.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the stored one is lower.
     */
    private static final int DATABASE_VERSION = 9;

    // Constructors
    public SelfCareDecisionsDBOpenHelper(Context context, String name,
                                         SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SelfCareDecisionsDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        PersonDBHelper.onCreate(db);
        MedicationDBHelper.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PersonDBHelper.onUpgrade(db, oldVersion, newVersion);
        MedicationDBHelper.onUpgrade(db, oldVersion, newVersion);
    }
}

/*
 * Opens the app's SQLite database and hands schema creation and upgrades to PersonDataSource,
 * MedDataSource, NetInfoDataSource and ProviderDataSource, in that order. Each one gets the same
 * database handle and version pair.
 */
package info.selfcare.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SelfCareDBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new versions
	 * the next time the database is opened.
	 */
	public static final int DATABASE_VERSION = 16;
	public static final String DATABASE_NAME = "selfcare.db";

	public SelfCareDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		PersonDataSource.onCreate(db);
		MedDataSource.onCreate(db);
		NetInfoDataSource.onCreate(db);
		ProviderDataSource.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		PersonDataSource.onUpgrade(db, oldVersion, newVersion);
		MedDataSource.onUpgrade(db, oldVersion, newVersion);
		NetInfoDataSource.onUpgrade(db, oldVersion, newVersion);
		ProviderDataSource.onUpgrade(db, oldVersion, newVersion);
	}

}

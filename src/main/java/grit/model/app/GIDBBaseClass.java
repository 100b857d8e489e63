/*
 * Maps GIModel subclasses onto SQLite tables. The table is named after the model's runtime class,
 * and each GIVarProp becomes a column. open() and close() manage the shared gDatabase handle,
 * which comes from gDBOpenHelper. Each single-argument method calls open(), passes gDatabase to
 * its two-argument form, then calls close(), so the handle is closed again after every such call.
 * The key column is the first property whose constraint contains "PRIMARY", and it decides between
 * insert and update. Row reads and deletes use the key column in their WHERE clause. Failures are
 * logged and reported through return values rather than thrown.
 */
package grit.model.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Hashtable;

public abstract class GIDBBaseClass {
    private static String TAG = "DBBaseClass";
    /**
     * Nothing in this class assigns the helper, so until a subclass does, open() leaves gDatabase
     * null and the delegating methods pass null on.
     */
    protected SQLiteOpenHelper gDBOpenHelper = null;
    /**
     * Shared by every delegating method; it is null after close() and after a failed open().
     */
    public SQLiteDatabase gDatabase = null;
    
    public void open() throws SQLException {
        try {
            // An already open handle is reused, so calling open() again while connected does
            // nothing.
            if ( (gDatabase != null) && (gDatabase.isOpen()) ) {
                return;
            }
            
            if (gDBOpenHelper != null) {
                
                gDatabase = gDBOpenHelper.getWritableDatabase();
                
                if (!gDatabase.isReadOnly()) {
                    // SQLite keeps foreign key enforcement off by default and per connection, so
                    // it is switched on for each newly obtained writable handle.
                    gDatabase.execSQL("PRAGMA foreign_keys = ON;");
                }
            }
        }
        catch (SQLException err) {
            // The exception is only logged; callers must cope with gDatabase still being null.
            Log.e(TAG, err.getMessage());
        }
    }
    
    public void close() {
        if (gDBOpenHelper != null) {
            // Closing the helper also closes the database it handed out, so the old handle must
            // not be used afterwards.
            gDBOpenHelper.close();
        }
        
        // Cleared so the next open() fetches a fresh handle instead of returning early on a closed
        // one.
        gDatabase = null;
    }
    
    /**
     * Returns 0 when the statement was built (and run if refDatabase is non-null) and -1 on any
     * exception. For a model class Note with props ("id","_id","long","PRIMARY KEY AUTOINCREMENT")
     * and ("name","name","String",null), the statement is CREATE TABLE IF NOT EXISTS Note (_id
     * INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT);
     */
    public static int createDBTable(GIModel modelObj, SQLiteDatabase refDatabase) {
        int     RET_SUCCESS  = 0;
        int     RET_FAILURE  = -1;
        int     retval       = RET_FAILURE;
        int     count        = 0;
        String  tableName    = null;
        StringBuilder  query = new StringBuilder();
        
        Log.d(TAG, "Entered createDBTable");
        
        try {
            tableName = getTableName(modelObj);
            
            query.append("CREATE TABLE IF NOT EXISTS");
            query.append(" ");
            query.append(tableName);
            query.append(" ");
            query.append("(");
            // count holds the number of columns emitted so far, not the number of props visited,
            // because skipped props add nothing.
            for (GIVarProp varProp : modelObj.propList) {
                
                // only if datatype is specified, one column will be added for this element
                if ( (varProp.colNameInDB != null) && (varProp.dataType != null) ) {
                    
                    // every column after the first gets a "," separator before it
                    if (count > 0) {
                        query.append(",");
                    }
                    query.append(varProp.colNameInDB);
                    query.append(" ");              
                    // The Java type name is turned into an SQLite type, e.g. "long" becomes
                    // INTEGER.
                    query.append(getDBDataType(varProp.dataType));

                    if (varProp.varDBConstraint != null) {
                        query.append(" ");
                        query.append(varProp.varDBConstraint);
                    }
                    
                    count++;
                }
            }

            // A model-wide constraint is appended after the last column, separated by a comma.
            if (modelObj.modelDBConstraint != null) {
                query.append(",");
                query.append(modelObj.modelDBConstraint);
            }
            query.append(");");
            
            Log.d(TAG, "query : " + query.toString());
            
            if (refDatabase != null) {
                refDatabase.execSQL(query.toString());
            }
                        
            retval = RET_SUCCESS;
        }
        catch (SQLException sqlexcp) {
            retval = RET_FAILURE;
            Log.e(TAG, sqlexcp.getMessage());
        }
        catch (Exception excp) {
            retval = RET_FAILURE;
            Log.e(TAG, excp.getMessage());
        }
        
        Log.d(TAG, "Exiting createDBTable");
        return retval;
    }
    
    /**
     * Always returns 0; a failure is only visible in the log.
     */
    public static int deleteTableFromDB(GIModel modelObj, SQLiteDatabase db) {
        StringBuilder query = null;
        String        tableName = null;
        
        Log.d(TAG, "Entered deleteTableFromDB");
        
        try {
            query = new StringBuilder();
            
            tableName = getTableName(modelObj);
            
            query.append("DROP TABLE IF EXISTS");
            query.append(" ");
            query.append(tableName);
                       
            Log.d(TAG, "query : " + query);
            
            if (db != null) {
                db.execSQL(query.toString());
            }
        }
        catch (SQLException sqlexcp) {
            Log.e(TAG, sqlexcp.getMessage());
        }
        catch (Exception excp) {
            Log.e(TAG, excp.getMessage());
        }
        
        Log.d(TAG, "Exiting deleteTableFromDB");
        return 0;
    }
    
    /**
     * Opens, delegates and closes, so the handle is not left open between calls.
     */
    public long insertOrUpdateModelInDB (GIModel modelObj) {
        long    retval        = -1;
        
        open();
        retval = insertOrUpdateModelInDB (modelObj, gDatabase);
        close();

        return retval;
    }    
        
    /**
     * Returns the new row id after an insert, the number of changed rows after an update, and -1
     * when refDatabase is null or an exception occurs.
     */
    public long insertOrUpdateModelInDB (GIModel modelObj, SQLiteDatabase refDatabase) {
        long                    retval        = -1;
        long                    primary_key   = -1;
        ContentValues           content       = null;
        Hashtable<String,Object> valueHash    = null;
        String                  table         = null;
        Object                  field_val_obj = null;
        String                  whereClause   = null;
        GIVarProp               varProp_of_primary_key_constraint = null;
        
        content       = new ContentValues();
        table         = getTableName(modelObj);
        field_val_obj = null;
        whereClause   = null;
        primary_key   = -1;
        
        try {
            // Get the hash of model data member value first
            valueHash = modelObj.getValueHash();
            
            // find out which column has primary key constraint
            varProp_of_primary_key_constraint = whichColumnHasPrimaryKeyConstraint(modelObj);
            
            // go through the model properties and check if hash contains the hash key
            // add this data entry to ContentValue object 
            for (GIVarProp varProp : modelObj.propList) {
                    
                    // Props whose key is missing from the value table, such as one with an unknown
                    // type in initDataMembers, contribute nothing.
                    if (valueHash.containsKey(varProp.hashKey)) {
                        field_val_obj = valueHash.get(varProp.hashKey);
                        
                        // The key column is never added to the ContentValues, so an insert lets
                        // SQLite assign it. If no prop is marked PRIMARY the lookup is null, this
                        // call throws, and the catch below leaves the result at -1.
                        if (varProp.hashKey.equalsIgnoreCase(varProp_of_primary_key_constraint.hashKey)) {
                            //primary key
                            if (field_val_obj instanceof Short) {
                                // A key equal to the -1 default counts as not yet stored. A model
                                // freshly set up by initDataMembers therefore takes the insert
                                // path.
                                if (((Short)field_val_obj).shortValue() != modelObj.DEFAULT_VAL_SHORT) {
                                    primary_key = ((Short)field_val_obj).shortValue();
                                }
                            }
                            else if (field_val_obj instanceof Integer) {
                                if (((Integer)field_val_obj).intValue() != modelObj.DEFAULT_VAL_INT) {
                                    primary_key = ((Integer)field_val_obj).intValue();
                                }
                            }
                            else if (field_val_obj instanceof Long) {
                                if (((Long)field_val_obj).longValue() != modelObj.DEFAULT_VAL_LONG) {
                                    primary_key = ((Long)field_val_obj).longValue();
                                }
                            }
                            else if (field_val_obj instanceof String) {
                                // we cannot process String right now for primary key
                            }
                            else if (field_val_obj instanceof Float) {
                                // we cannot process Float right now for primary key
                            }
                            else if (field_val_obj instanceof Boolean) {
                                // we cannot process Boolean right now for primary key
                            }                        
                        }
                        else {
                            // Non-key values are copied by their runtime boxed type; any other
                            // type is left out of the row.
                            if (field_val_obj instanceof Short) {
                                content.put(varProp.colNameInDB, ((Short)field_val_obj).shortValue());
                            }
                            else if (field_val_obj instanceof Integer) {
                                content.put(varProp.colNameInDB, ((Integer)field_val_obj).intValue());
                            }
                            else if (field_val_obj instanceof Long) {
                                content.put(varProp.colNameInDB, ((Long)field_val_obj).longValue());
                            }
                            else if (field_val_obj instanceof String) {
                                content.put(varProp.colNameInDB, ((String)field_val_obj).toString());
                            }
                            else if (field_val_obj instanceof Float) {
                                content.put(varProp.colNameInDB, ((Float)field_val_obj).floatValue());                        
                            }
                            else if (field_val_obj instanceof Double) {
                                content.put(varProp.colNameInDB, ((Double)field_val_obj).doubleValue());                        
                            }
                            else if (field_val_obj instanceof Boolean) {
                                content.put(varProp.colNameInDB, ((Boolean)field_val_obj).booleanValue());                        
                            }
                        }
                    }
            }
            if (refDatabase != null) {            
                // Zero, the -1 default, and keys of a type not read above (String, Float, Boolean,
                // Double) all leave primary_key at or below 0 and lead to an insert.
                if (primary_key <= 0) {
                    // insert in table
                    Log.d(TAG, "Inserting a row in table " + table);
                    
                    // insertOrThrow throws SQLException on failure, which the catch below turns
                    // into -1; otherwise it returns the new row id.
                    retval = refDatabase.insertOrThrow(table, null, content);
                    
                    primary_key = retval;
                    
                    Log.d(TAG, "primary_key aasigned to inserted row is " + Long.toString(primary_key));
                    
                    // store the row id assigned by the database back in the model
                    modelObj.setLongval(varProp_of_primary_key_constraint.hashKey, primary_key);
                                        
                    // Example: inserting a new Note returns, say, 7, and "id" now holds Long 7, so
                    // saving the same object again updates row 7.
                    return retval;
                }
                else {
                    // Update the table with the specified values
                    Log.d(TAG, "In table " + table + " updating row with primary_key " + Long.toString(primary_key));
                    
                    // TODO : whereClause should be valid only when primary_key is simply integer
                    whereClause = varProp_of_primary_key_constraint.colNameInDB + "=" + Long.toString(primary_key);
                    
                    // The result is 0 when no row has that key; no insert is attempted in that
                    // case.
                    retval = refDatabase.update(table, content, whereClause, null);
                    
                    Log.d(TAG, "Number of rows affected " + Long.toString(retval));
                    return retval;
                }
            }
        }
        catch (SQLException sQLException) {
            Log.e(TAG, sQLException.getMessage());
        }
        catch (Exception exp) {
            Log.e(TAG, exp.getMessage());
        }
        // Reached only after an exception or with a null database, so the value is still -1 here.
        return retval;
    }
        
    // Objective              : fetches details of one object based. primary_key is identified
    //                          by looking constraints of all the hashkeys and the first primary
    //                          key found is used
    //
    // Input Arguments        : a GIModel having primary_key value, which is filled
    public int getModelFromTable(GIModel modelObj) {
        int retval = -1;
        
        // The handle is opened just for this lookup and closed straight afterwards.
        open();
        retval = getModelFromTable(modelObj, gDatabase);
        close();
        
        return retval;
    }
    
    /**
     * Returns 0 when the model was filled from the matching row and -1 otherwise, including when
     * refDatabase is null.
     */
    public int getModelFromTable(GIModel modelObj, SQLiteDatabase refDatabase) {
        int     retval = -1;
        int     RET_FAILURE = -1;
        String         tableName = null;
        Cursor         myCursor = null;
        StringBuilder  whereClaue = new StringBuilder();
        GIVarProp       propOfVarWithPrimaryKeyCOnstraint = null;
        Hashtable<String,Object> valueHash = null;
        
        try {
            tableName = getTableName(modelObj);
            
            propOfVarWithPrimaryKeyCOnstraint = whichColumnHasPrimaryKeyConstraint(modelObj);
            
            valueHash = modelObj.getValueHash();
            
            whereClaue.append(propOfVarWithPrimaryKeyCOnstraint.colNameInDB);
            whereClaue.append("=");
            // Non-text keys are appended through their string form, e.g. Long 7 gives "_id=7".
            Object keyVal = valueHash.get(propOfVarWithPrimaryKeyCOnstraint.hashKey);
            // text keys are quoted so they cannot alter the statement
            whereClaue.append(keyVal instanceof String ? DatabaseUtils.sqlEscapeString((String) keyVal) : keyVal);
            
            // select one single record based on primary key constraint
            Log.d(TAG, "tableName : " + tableName);
            Log.d(TAG, "whereClause : " + whereClaue.toString());
            
            // Passing null for the column list selects every column, which fillModelFromCursor
            // needs because it looks up each prop's column by name.
            myCursor = refDatabase.query(tableName, null, whereClaue.toString(), null, null, null, null);
            
            // With no matching row the count is 0 and moveToFirst leaves the cursor before the
            // first row. The reads in fillModelFromCursor then throw, it returns -1, and the model
            // keeps its earlier values.
            Log.d(TAG, "Number of rows in cursor : " + Integer.toString(myCursor.getCount()));
            
            // move to the first record, since only one is retrieved
            myCursor.moveToFirst();
            
            // out of one record, fill the object
            retval = fillModelFromCursor(modelObj, myCursor);
            
            // Reached only on success; if an exception is thrown earlier, this line is skipped.
            myCursor.close();
        }
        catch (SQLException sqlexcep) {
            retval = RET_FAILURE;
            Log.e(TAG, sqlexcep.getMessage());
        }
        catch (Exception excep) {
            retval = RET_FAILURE;
            Log.e(TAG, excep.getMessage());
        }
        
        return retval;
    }
    
    // Objective              : delete an object from a given table
    public int deleteModelFromDB(GIModel modelObjToDelete) {
        int                    retval    = -1;

        open();
        retval = deleteModelFromDB(modelObjToDelete, gDatabase);
        close();
        
        return retval;
    }
    
    /**
     * Always returns 0, whether or not a row was deleted or the statement ran.
     */
    public int deleteModelFromDB(GIModel modelObjToDelete, SQLiteDatabase refDatabase) {
        StringBuilder           query                             = null;
        String                  tableName                         = null;
        GIVarProp               propOfVarWithPrimaryKeyCOnstraint = null;
        
        try {
            query                             = new StringBuilder();
            tableName                         = getTableName(modelObjToDelete);
            propOfVarWithPrimaryKeyCOnstraint = whichColumnHasPrimaryKeyConstraint(modelObjToDelete);
            
            query.append("Delete FROM");
            query.append(" ");
            query.append(tableName);
            query.append(" ");
            query.append("WHERE");
            query.append(" ");
            query.append(propOfVarWithPrimaryKeyCOnstraint.colNameInDB);
            query.append("=");
            
            // The literal is read through the getter that matches the key column's declared type;
            // a short key is read with getIntVal. For a long key of 7 the statement is "Delete
            // FROM Note WHERE _id=7".
            if (propOfVarWithPrimaryKeyCOnstraint.dataType.equalsIgnoreCase(modelObjToDelete.JDT_INT)) {
                query.append(modelObjToDelete.getIntVal(propOfVarWithPrimaryKeyCOnstraint.hashKey));
            }
            else if (propOfVarWithPrimaryKeyCOnstraint.dataType.equalsIgnoreCase(modelObjToDelete.JDT_LONG)) {
                query.append(modelObjToDelete.getLongVal(propOfVarWithPrimaryKeyCOnstraint.hashKey));
            }
            else if (propOfVarWithPrimaryKeyCOnstraint.dataType.equalsIgnoreCase(modelObjToDelete.JDT_SHORT)) {
                query.append(modelObjToDelete.getIntVal(propOfVarWithPrimaryKeyCOnstraint.hashKey));                
            }
            else if (propOfVarWithPrimaryKeyCOnstraint.dataType.equalsIgnoreCase(modelObjToDelete.JDT_FLOAT)) {
                query.append(modelObjToDelete.getFloatVal(propOfVarWithPrimaryKeyCOnstraint.hashKey));                
            }
            else if (propOfVarWithPrimaryKeyCOnstraint.dataType.equalsIgnoreCase(modelObjToDelete.JDT_DOUBLE)) {
                query.append(modelObjToDelete.getDoubleVal(propOfVarWithPrimaryKeyCOnstraint.hashKey));                
            }
            else if (propOfVarWithPrimaryKeyCOnstraint.dataType.equalsIgnoreCase(modelObjToDelete.JDT_STRING)) {
                String keyStr = modelObjToDelete.getStringVal(propOfVarWithPrimaryKeyCOnstraint.hashKey);
                // text keys are quoted so they cannot alter the statement
                query.append(keyStr != null ? DatabaseUtils.sqlEscapeString(keyStr) : keyStr);
            }
            else {
                // The WHERE clause is left without a value in this case.
                Log.e(TAG, "unknown datatype");
            }
                        
            Log.d(TAG, "query : " + query);
            
            if (refDatabase != null) {
                refDatabase.execSQL(query.toString());
            }
        }
        catch (SQLException sqlexcp) {
            Log.e(TAG, sqlexcp.getMessage());
        }
        catch (Exception excp) {
            Log.e(TAG, excp.getMessage());
        }
        
        return 0;
    }
        
    /**
     * Reads the row the cursor is currently on; the caller must position it first. Returns 0 when
     * every prop was read and -1 on the first exception, leaving earlier props already set.
     */
    public int fillModelFromCursor(GIModel modelToFill, Cursor cursorFromDB) {
        int retval = -1;
        int column_index = -1;
        
        try {
            
            for (GIVarProp varProp : modelToFill.propList) {
                // getColumnIndex gives -1 for a column missing from the result, and the typed read
                // that follows then throws.
                column_index = cursorFromDB.getColumnIndex(varProp.colNameInDB);
                
                if (varProp.dataType.equalsIgnoreCase(modelToFill.JDT_LONG)) {
                    modelToFill.setLongval(varProp.hashKey, cursorFromDB.getLong(column_index));
                }
                else if (varProp.dataType.equalsIgnoreCase(modelToFill.JDT_INT)) {
                    modelToFill.setIntval(varProp.hashKey, cursorFromDB.getInt(column_index));                    
                }
                else if (varProp.dataType.equalsIgnoreCase(modelToFill.JDT_SHORT)) {
                    // Short columns are stored through setIntval, so they end up as Integer and
                    // can be read back with getIntVal.
                    modelToFill.setIntval(varProp.hashKey, cursorFromDB.getShort(column_index));                    
                }
                else if (varProp.dataType.equalsIgnoreCase(modelToFill.JDT_FLOAT)) {
                    modelToFill.setFloatVal(varProp.hashKey, cursorFromDB.getFloat(column_index));                    
                }
                else if (varProp.dataType.equalsIgnoreCase(modelToFill.JDT_DOUBLE)) {
                    modelToFill.setDoubleVal(varProp.hashKey, cursorFromDB.getDouble(column_index));                    
                }
                else if (varProp.dataType.equalsIgnoreCase(modelToFill.JDT_STRING)) {
                    // A NULL column gives a null string, which setStringVal ignores, so the model
                    // keeps its previous text.
                    modelToFill.setStringVal(varProp.hashKey, cursorFromDB.getString(column_index));                    
                }
                else {
                    // Boolean props fall through to this branch and are not read.
                    Log.e(TAG, "unknown datatype : " + varProp.dataType);
                }
            }
            
            retval = 0;
        }
        catch (Exception excep) {
            retval = -1;
            Log.e(TAG, excep.getMessage());
        }
        
        return retval;
    }
    
    /**
     * Uses only the simple class name, so a subclass named Note maps to table Note. A null model
     * gives null.
     */
    protected static String getTableName(GIModel modelObj) {
        String tableName = null;
        Class<? extends GIModel> modelClass = null;
        
        if (modelObj != null) {
            modelClass = modelObj.getClass();
            
            if (modelClass != null) {
                tableName = modelClass.getSimpleName();
            }
        }
        
        return tableName;
    }
    
    /**
     * Finds the first prop whose constraint contains "PRIMARY". The match is case-sensitive, so
     * "primary key" is not found. Returns null when the model, its propList, or any such prop is
     * missing.
     */
    private GIVarProp whichColumnHasPrimaryKeyConstraint(GIModel modelObj) {
        GIVarProp propOfVarWithPrimaryKeyCOnstraint = null;
        
        if ( (modelObj == null) || (modelObj.propList == null) ) {
            return propOfVarWithPrimaryKeyCOnstraint;
        }
        
        for (GIVarProp prop : modelObj.propList) {
            
            if ( (prop.varDBConstraint != null) && (prop.varDBConstraint.contains("PRIMARY")) ) {
                propOfVarWithPrimaryKeyCOnstraint = prop;
                break;
            }
        }
        
        return propOfVarWithPrimaryKeyCOnstraint;
    }
    
    /**
     * The comparison ignores case; "short", "boolean" and any other name map to BLOB. A null
     * argument throws, which createDBTable's generic catch reports as -1.
     */
    private static String getDBDataType(String javaDataType) {
        if (javaDataType.equalsIgnoreCase("int")
         || javaDataType.equalsIgnoreCase("long")) {
            return "INTEGER";
        }
        else if (javaDataType.equalsIgnoreCase("float")
              || javaDataType.equalsIgnoreCase("double")) {
            return "REAL";
        }
        else if (javaDataType.equalsIgnoreCase("String")) {
            return "TEXT";
        }

        return "BLOB";
    }
}

/*
 * Holds a model's field values in a Hashtable keyed by each GIVarProp's hashKey. Subclasses supply
 * propList and an optional table constraint. initDataMembers seeds each declared field with a
 * default for its type. The typed getters return a sentinel when the stored object is missing or
 * has another boxed type. The setters drop null keys. GIDBBaseClass reads the table through
 * getValueHash and writes it back through the setters.
 */
package grit.model.app;

import android.util.Log;

import java.util.Hashtable;

public abstract class GIModel {
    public final String     TAG                      = "GIModel";
    /**
     * Returned by getIntVal, getLongVal and getStringVal when a key is absent or holds another
     * type.
     */
    public static final int    INVALID_INT_VAL       = -1;
    public final static String INVALID_STR_VAL       = null;
    /**
     * For the integer types, -1 is what GIDBBaseClass treats as "no key assigned yet".
     */
    public static final short  DEFAULT_VAL_SHORT     = -1;
    public static final int    DEFAULT_VAL_INT       = -1;
    public static final long   DEFAULT_VAL_LONG      = -1;
    public static final float  DEFAULT_VAL_FLOAT     = (float) 0.0;
    public static final double DEFAULT_VAL_DOUBLE    = 0.0;
    public static final String DEFAULT_VAL_STRING    = "";
    public static final boolean DEFAULT_VAL_BOOLEAN  = false;
    /**
     * Matched case-insensitively against GIVarProp.dataType; GIDBBaseClass relies on the same
     * spellings.
     */
    public final static String JDT_INT               = "int";
    public final static String JDT_LONG              = "long";
    public final static String JDT_SHORT             = "short";
    public final static String JDT_FLOAT             = "float";
    public final static String JDT_DOUBLE            = "double";
    public final static String JDT_STRING            = "String";
    public final static String JDT_BOOLEAN           = "boolean";
    /**
     * A Hashtable rejects null keys and values, which is why the setters check for null before
     * storing.
     */
    private Hashtable<String,Object> valuesHash      = null;

    /**
     * Drives table layout, value copying and cursor filling in GIDBBaseClass.
     */
    protected GIVarProp             propList[]       = null;
    /**
     * Appended after the last column in CREATE TABLE when non-null.
     */
    public String                   modelDBConstraint= null;

    public GIModel () {
        valuesHash = new Hashtable<String,Object>();
    }

    /**
     * Returns the model's own table rather than a copy, so changes made through it show up in the
     * model.
     */
    Hashtable<String,Object> getValueHash () {
        return valuesHash;
    }

    /**
     * Uses the given model's propList but writes into this object's table. An unknown type is
     * logged and its key stays absent, so insertOrUpdateModelInDB later skips that field.
     */
    public void initDataMembers (GIModel modelObj) {
        try {
            for (GIVarProp varProp : modelObj.propList) {
                if (varProp.dataType.equalsIgnoreCase(modelObj.JDT_SHORT)) {
                    valuesHash.put(varProp.hashKey, new Short(DEFAULT_VAL_SHORT));
                }
                else if (varProp.dataType.equalsIgnoreCase(modelObj.JDT_INT)) {
                    valuesHash.put(varProp.hashKey, new Integer(DEFAULT_VAL_INT));
                }
                else if (varProp.dataType.equalsIgnoreCase(modelObj.JDT_LONG)) {
                    valuesHash.put(varProp.hashKey, new Long(DEFAULT_VAL_LONG));
                }
                else if (varProp.dataType.equalsIgnoreCase(modelObj.JDT_FLOAT)) {
                    valuesHash.put(varProp.hashKey, new Float(DEFAULT_VAL_FLOAT));                    
                }
                else if (varProp.dataType.equalsIgnoreCase(modelObj.JDT_DOUBLE)) {
                    valuesHash.put(varProp.hashKey, new Double(DEFAULT_VAL_DOUBLE));                    
                }
                else if (varProp.dataType.equalsIgnoreCase(modelObj.JDT_BOOLEAN)) {
                    valuesHash.put(varProp.hashKey, new Boolean(DEFAULT_VAL_BOOLEAN));                    
                }
                else if (varProp.dataType.equalsIgnoreCase(modelObj.JDT_STRING)) {
                    valuesHash.put(varProp.hashKey, new String(DEFAULT_VAL_STRING));                    
                }
                else {
                    Log.e(TAG, "Unknown data type");
                    Log.e(TAG, "Error !!! varProp.dataType : " + varProp.dataType);
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
    
    public int getIntVal (String dataMemberKey) {
        // A key holding Short or Long, or no value at all, yields -1.
        int dataMemberInt = INVALID_INT_VAL;
        Object dataMemberObject = null;
        
        if (valuesHash != null) {            
            dataMemberObject = valuesHash.get(dataMemberKey);
            
            if (dataMemberObject instanceof Integer) {
                dataMemberInt = ((Integer)dataMemberObject).intValue();
            }
        }
        
        return dataMemberInt;
    }
    
    public long getLongVal (String dataMemberKey) {
        // Only a stored Long is returned, so a key written with setIntval reads back as -1 here.
        long dataMemberLong = INVALID_INT_VAL;
        Object dataMemberObject = null;
        
        if (valuesHash != null) {            
            dataMemberObject = valuesHash.get(dataMemberKey);
            
            if (dataMemberObject instanceof Long) {
                dataMemberLong = ((Long)dataMemberObject).longValue();
            }
        }
        
        return dataMemberLong;
    }
    
    public float getFloatVal (String dataMemberKey) {
        return 0;
    }

    public double getDoubleVal (String dataMemberKey) {
        return 0;
    }
       
    public String getStringVal (String dataMemberKey) {
        String        dataMemberStr     = INVALID_STR_VAL;
        Object        dataMemberObject  = null;
        
        if (valuesHash != null) {            
            dataMemberObject = valuesHash.get(dataMemberKey);
            
            if (dataMemberObject instanceof String) {
                dataMemberStr = dataMemberObject.toString();
            }
        }
        
        return dataMemberStr;
    }
    
    public void setIntval (String dataMemberKey, int val) {
        // A null key is ignored without any log entry.
        if (dataMemberKey == null) {
        }
        else if (valuesHash == null) {
        }
        else {
            valuesHash.put(dataMemberKey, new Integer(val));
        }
    }

    public void setLongval (String dataMemberKey, long val) {
        if (dataMemberKey == null) {
        }
        else if (valuesHash == null) {
        }
        else {
            valuesHash.put(dataMemberKey, new Long(val));
        }
    }

    public void setFloatVal (String dataMemberKey, float val) {
    }

    public void setDoubleVal (String dataMemberKey, double val) {
    }

    public void setStringVal (String dataMemberKey, String val) {
        if (dataMemberKey == null) {
        }
        else if (valuesHash == null) {
        }
        else if (val == null) {
        }
        else {
            valuesHash.put(dataMemberKey, new String(val));
        }
    }
    
    /**
     * Logs the whole table, then one line per prop, marking keys that are absent or hold a type
     * not listed here.
     */
    public void printModelObj () {
        Object field_val_obj = null;
        String field_val_str = null;
        Log.d(TAG, "Entered printModelObj");
        
        try {
            Log.d(TAG, "String representation of hash table : ");
            Log.d(TAG, valuesHash.toString());
            for (GIVarProp varProp : propList) {
                field_val_str = "";
                if (valuesHash.containsKey(varProp.hashKey)) {
                    field_val_obj = valuesHash.get(varProp.hashKey);

                    if (field_val_obj instanceof Short) {
                        field_val_str = Short.toString(((Short) field_val_obj).shortValue());
                    }
                    else if (field_val_obj instanceof Integer) {
                        field_val_str = Integer.toString(((Integer) field_val_obj).intValue());
                    }
                    else if (field_val_obj instanceof Long) {
                        field_val_str = Long.toString(((Long) field_val_obj).longValue());
                    }
                    else if (field_val_obj instanceof String) {
                        field_val_str = ((String) field_val_obj).toString();
                    }
                    else if (field_val_obj instanceof Float) {
                        field_val_str = Float.toString(((Float) field_val_obj).floatValue());
                    }
                    else if (field_val_obj instanceof Double) {
                        field_val_str = Double.toString(((Double) field_val_obj).doubleValue());
                    }
                    else if (field_val_obj instanceof Boolean) {
                        field_val_str = Boolean.toString(((Boolean) field_val_obj).booleanValue());
                    }
                    else {
                        field_val_str = "Data type not handled";
                    }
                }
                else {
                    field_val_str = "Hash doesn't have specified key";
                }
                Log.d(TAG, varProp.hashKey + ":" + field_val_str);
            }            
        }
        catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        Log.d(TAG, "Exiting printModelObj");
    }
}

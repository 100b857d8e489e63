/*
 * Describes one model field: its key in the value table, its SQLite column name, its Java type
 * name and its column constraint text.
 */
package grit.model.app;

public class GIVarProp {

    public String hashKey         = null;
    public String colNameInDB     = null;
    public String dataType        = null;
    public String varDBConstraint = null;

    public GIVarProp(String key, String nameInDB,
            String dataType, String DBCOnstraint) {
        this.hashKey = key;
        this.colNameInDB = nameInDB;
        this.dataType = dataType;
        this.varDBConstraint = DBCOnstraint;
    }
}

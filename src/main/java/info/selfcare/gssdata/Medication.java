/*
 * Declares the medication columns for the GIModel base. Each GIVarProp pairs a member name with a
 * column name, a type constant and an optional column constraint. med_id is the primary key, and
 * person_id holds the owning person's id.
 */
package info.selfcare.gssdata;

import grit.model.app.GIModel;
import grit.model.app.GIVarProp;

/**
 * A medication of the old database (table Medication), tied to its Person by person_id and read
 * by MedicationDBHelper.
 */
public class Medication extends GIModel {

    public Medication() {
        super();
        // The list is filled before initDataMembers, so that call receives this object with every
        // column already declared.
        propList = new GIVarProp[] {
            new GIVarProp("medId",          "med_id",           JDT_LONG,   "PRIMARY KEY"),
            new GIVarProp("personId",       "person_id",        JDT_LONG,   null),
            new GIVarProp("medName",        "med_name",         JDT_STRING, null),
            new GIVarProp("medDosage",      "med_dosage",       JDT_STRING, null),
            new GIVarProp("medFrequency",   "med_frequency",    JDT_STRING, null),
            new GIVarProp("medNotes",       "med_notes",        JDT_STRING, null),
            new GIVarProp("medPharmacyNum", "med_pharmacy_num", JDT_STRING, null),
            new GIVarProp("medRxNum",       "med_rx_num",       JDT_STRING, null),
            new GIVarProp("medStrength",    "med_strength",     JDT_STRING, null)
        };
        initDataMembers(this);
    }
}

package info.selfcare.gssdata;

import grit.model.app.GIModel;
import grit.model.app.GIVarProp;

/**
 * A person of the old database (table Person), read by PersonDBHelper.
 */
public class Person extends GIModel {

    public Person() {
        super();
        propList = new GIVarProp[] {
            new GIVarProp("personId",      "person_id",      JDT_LONG,   "PRIMARY KEY"),
            new GIVarProp("personName",    "person_name",    JDT_STRING, null),
            new GIVarProp("personAllergy", "person_allergy", JDT_STRING, null)
        };
        initDataMembers(this);
    }
}

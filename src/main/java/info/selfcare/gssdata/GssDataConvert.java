/*
 * Copies every person and their medications from the older database into the current data sources.
 * All reads come first: PersonDBHelper loads every Person row, then a MedicationDBHelper query per
 * person fills a map keyed by the old personId. The write pass then creates each person through
 * PersonDataSource, sets the allergy, and creates each medication through MedDataSource under the
 * new person's id, so old ids serve only as map keys.
 */
package info.selfcare.gssdata;

import android.content.Context;

import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.db.PersonDataSource;

import java.util.ArrayList;
import java.util.HashMap;

public class GssDataConvert {
    public static void convert(Context context) {
        PersonDBHelper personDAO = new PersonDBHelper(context);
        ArrayList<Person> personList = new ArrayList<>();
        HashMap<Long, ArrayList<Medication>> medMap = new HashMap<>();
        personDAO.getAllRowsFromTable(new Person(), personList);

        for (int i = 0; i < personList.size(); i++) {
            MedicationDBHelper medDAO = new MedicationDBHelper(context);
            ArrayList<Medication> medList = new ArrayList<Medication>();
            long perId = personList.get(i).getLongVal("personId");
            medDAO.getMedicationsForAPerson(perId, medList);
            medMap.put(perId, medList);
        }

        PersonDataSource pds = new PersonDataSource(context);
        MedDataSource mds = new MedDataSource(context);

        for (int i = 0; i < personList.size(); i++) {
            long perId = personList.get(i).getLongVal("personId");
            ArrayList<Medication> medList = medMap.get(perId);

            // The new row gets its own id, so each Med is tied to person.getId() rather than the
            // old personId; two old rows sharing a personId would both be copied, each with the
            // same medication list.
            info.selfcare.db.Person person = pds.createRow(personList.get(i).getStringVal("personName"));
            pds.setAllergy(person.getId(), personList.get(i).getStringVal("personAllergy"));

            for (int j = 0; j < medList.size(); j++) {
                Medication omed = medList.get(j);
                Med med = new Med();
                med.setPerId(person.getId());
                med.setName(omed.getStringVal("medName"));
                med.setDosage(omed.getStringVal("medDosage"));
                med.setFrequency(omed.getStringVal("medFrequency"));
                med.setNotes(omed.getStringVal("medNotes"));
                med.setPharmcyPh(omed.getStringVal("medPharmacyNum"));
                med.setRxNumber(omed.getStringVal("medRxNum"));
                med.setStrength(omed.getStringVal("medStrength"));
                mds.createRow(med);
            }
        }
    }
}

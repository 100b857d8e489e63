/*
 * Shows one person's medications and is the hub for adding, editing and deleting medications, the
 * allergy list, email and printing. personId and personName are set through setPersonId before the
 * view is shown. Every listener and the list adapter read them, so one instance can serve
 * different people. Add and item taps each build a fresh MedAddFragment, passing ADD_MED_ID for a
 * new entry or the row id for an edit. The email button leads, by a typed address or a contact's
 * first address, to shareViaEmail. That method validates the address, builds an HTML body from the
 * database and hands it to EmailDialog.email.
 */
package info.selfcare.tabMeds;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.gss.android.Steps2Care.R;

import info.selfcare.HostActivity;
import info.selfcare.common.BaseFragment;
import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;
import info.selfcare.dialogs.BaseDialog;
import info.selfcare.dialogs.DeleteDialog;
import info.selfcare.dialogs.EmailDialog;
import info.selfcare.dialogs.GetTextDialog;
import info.selfcare.tabMeds.adapter.MedListAdapter;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class PersonFragment extends BaseFragment {

    /**
     * Passed to MedAddFragment as the med id when the add button is used, in place of a real row
     * id.
     */
    public static final int ADD_MED_ID = -1;

    /**
     * Stays -1 until setPersonId is called.
     */
    private long personId = -1;
    private String personName = "";

    private MedAddFragment medAddFragment = null;
    private MedListAdapter medListAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // An empty personName falls back to the generic person title.
        title = personName.equals("") ? host.getString(R.string.person) : personName;
        setBackVisible();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_person, container, false);

        // Attach add med button click listener
        View addMed = view.findViewById(R.id.add_med);
        addMed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new form is built on each tap so ids from an earlier add or edit never carry
                // over.
                medAddFragment = new MedAddFragment();
                medAddFragment.setPersonId(personId, personName);
                medAddFragment.setMedId(ADD_MED_ID);
                host.showSubFragment(medAddFragment);
            }
        });

        // Attach custom adapter
        ListView medList = (ListView) view.findViewById(R.id.list);
        // The adapter takes personId when it is created; setPersonId forwards later changes to it.
        medListAdapter = new MedListAdapter(inflater, personId);
        medList.setAdapter(medListAdapter);
        medList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                medAddFragment = new MedAddFragment();
                medAddFragment.setPersonId(personId, personName);
                medAddFragment.setMedId(id);
                host.showSubFragment(medAddFragment);
            }
        });

        // Long press asks to delete the item
        medList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                final DeleteDialog dd = new DeleteDialog();
                Bundle args = new Bundle();
                args.putString("title", host.getString(R.string.delete_item));
                String msg = "";
                // If the adapter or the item is null, the message stays empty and the dialog still
                // opens.
                if(medListAdapter != null && medListAdapter.getItem(position) != null) {
                    msg = ((Med) medListAdapter.getItem(position)).getName();
                }
                args.putString("msg", msg);
                args.putLong("id", id);
                dd.setArguments(args);
                dd.setOnDeleteItem(new DeleteDialog.OnDeleteItem(){
                    @Override
                    public void deleteItem(long id){
                        MedDataSource ds = new MedDataSource(host);
                        ds.delete(id);
                        if(medListAdapter != null){
                            // The adapter gets the same personId again and is then told to redraw;
                            // this is how the list is refreshed after a delete.
                            medListAdapter.setPerId(personId);
                            medListAdapter.notifyDataSetChanged();
                        }
                    }
                });

                dd.show(getFragmentManager(), "Delete Dialog");
                // Returning true consumes the long press, so the item-click handler does not also
                // open the edit form.
                return true;
            }
        });

        View allergyBtn = view.findViewById(R.id.btn_view_allergy);
        allergyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllergyList();
            }
        });

        Button btnEmail = (Button)view.findViewById(R.id.btn_mymeds_email);
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailDialog();
            }
        });

        Button btnPrint = (Button)view.findViewById(R.id.btn_mymeds_print);
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPrinterFragment spf = new SelectPrinterFragment();
                Bundle args = new Bundle();
                // The printer screen gets the person through the "perId" argument rather than
                // through a setter.
                args.putLong("perId", personId);
                spf.setArguments(args);
                host.showSubFragment(spf);
            }
        });

        return view;
    }

    /**
     * MyMedsFragment calls this before showing the screen. If a view already exists, the adapter
     * is switched at once; otherwise onCreateView picks up the fields.
     */
    public void setPersonId(long personId, String personName){
        this.personId = personId;
        this.personName = personName;
        if(medListAdapter != null){
            medListAdapter.setPerId(personId);
        }
    }

    private void showAllergyList(){
        // Without a person id the button does nothing.
        if(personId != MedListAdapter.NO_PERSON_ID){
            AllergyFragment allergyFragment = new AllergyFragment();
            allergyFragment.updateAllergyList(personId);
            host.showSubFragment(allergyFragment);
        }
    }

    public void shareViaEmail(String emailAddress) {
        if(emailAddress == null || emailAddress.length() < 6 ||
                !emailAddress.contains("@") || !emailAddress.contains(".")) {
            Toast.makeText(host, "Invalid email address", Toast.LENGTH_LONG).show();
            return;
        }

        // The body is built as HTML markup, so line breaks are written as <br/> tags rather than
        // newlines.
        final String LINEBREAK = "<br/>";
        final String TAG_BOLD_START = "<b>";
        final String TAG_UNDERLINE_START = "<u>";
        final String TAG_BOLD_END = "</b>";
        final String TAG_UNDERLINE_END = "</u>";

        PersonDataSource pds = new PersonDataSource(host);
        Person p = pds.getPerson(personId);

        MedDataSource mds = new MedDataSource(host);
        List<Med> meds = mds.getAllMeds(personId);

        // A missing person or a null list returns without any message. An empty list still sends
        // an email with the headings and allergy section only.
        if(p == null || meds == null){
            return;
        }

        // The subject is the re string, the person's name and the information title, with a
        // leading space.
        String subjectstr = " " +
                host.getString(R.string.re) + ": " + p.getName() + " " +
                host.getString(R.string.medication_and_allergy_information);

        // Build message string
        StringBuilder builder = new StringBuilder();

        Med m = null;

        builder.append(LINEBREAK).append(TAG_BOLD_START).append(p.getName())
                .append(TAG_BOLD_END).append(LINEBREAK);
        builder.append(LINEBREAK).append(TAG_UNDERLINE_START)
                .append(host.getString(R.string.current_medications))
                .append(TAG_UNDERLINE_END).append(LINEBREAK);

        // Each medication adds four bold-labelled lines (name, dosage, strength, frequency)
        // followed by a blank line.
        for(int i=0; i<meds.size(); i++) {
            m = meds.get(i);
            builder.append(LINEBREAK).append(TAG_BOLD_START)
                    .append(host.getString(R.string.medication_name)).append(":")
                    .append(TAG_BOLD_END).append(" ").append(m.getName());
            builder.append(LINEBREAK).append(TAG_BOLD_START)
                    .append(host.getString(R.string.dosage)).append(":")
                    .append(TAG_BOLD_END).append(" ").append(m.getDosage());
            builder.append(LINEBREAK).append(TAG_BOLD_START)
                    .append(host.getString(R.string.strength)).append(":")
                    .append(TAG_BOLD_END).append(" ").append(m.getStrength());
            builder.append(LINEBREAK).append(TAG_BOLD_START)
                    .append(host.getString(R.string.frequency_route)).append(":")
                    .append(TAG_BOLD_END).append(" ").append(m.getFrequency());
            builder.append(LINEBREAK).append(LINEBREAK);
        }

        builder.append(LINEBREAK).append(LINEBREAK).append(TAG_UNDERLINE_START)
                .append(host.getString(R.string.allergy_list))
                .append(TAG_UNDERLINE_END).append(LINEBREAK);
        // Newlines in the stored allergy text become <br/> so its line breaks survive in the HTML
        // body. A null allergy leaves the section with only its heading.
        if(p.getAllergy() != null) {
            builder.append(p.getAllergy().replace("\n", LINEBREAK));
        }

        // Tracked only after the address is validated and the data has loaded.
        host.track("Medication Tracker", "touch", "Email", 0L);

        EmailDialog.email(this, emailAddress, subjectstr, builder.toString());
    }

    /**
     * Opens a dialog with two routes: typing an address or picking a contact. Both routes end in
     * shareViaEmail.
     */
    private void showEmailDialog(){
        final EmailDialog ed = new EmailDialog();
        ed.setOnDialogAccept(new BaseDialog.OnDialogAccept(){
            @Override
            public void onAccept(int buttonId){
                // Accept typed-in text
                GetTextDialog gtd = new GetTextDialog();
                Bundle args = new Bundle();
                args.putInt("title", R.string.email);
                args.putInt("accept", R.string.send);
                // Asks for an email-address keyboard for the typed address.
                args.putInt("inputType", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                gtd.setArguments(args);
                gtd.setOnDialogAcceptText(new GetTextDialog.OnDialogAcceptText() {
                    @Override
                    public void onAcceptText(String text) {
                        shareViaEmail(text);
                    }
                });
                gtd.show(getFragmentManager(), "GetEmailAddress");
            }
        });

        ed.setOnEmailContact(new BaseDialog.OnDialogAccept(){
            @Override
            public void onAccept(int buttonId) {

                host.getContacts(new HostActivity.OnContactDataRetrieved() {

                    @Override
                    public void dataRetrieved(String name, List<String> phones, List<String> emails) {
                        // Only the contact's first email address is used. A contact with none gets
                        // a toast and no email is sent.
                        if(emails.size() > 0){
                            shareViaEmail(emails.get(0));
                        }
                        else {
                            Toast.makeText(host, "No email address for contact", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        ed.show(getFragmentManager(),"EmailDialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to this screen is tracked again.
        host.trackView("MT : Medication and Allergy List");
    }

}

/*
 * Shows the list of people in the medication tracker and routes each tap to a sub-screen through
 * host.showSubFragment. The add button and the adapter's add row each open a new add-person
 * screen. A tap on a person reuses one person screen, giving it the id and name before showing it.
 * A long press opens a delete dialog whose callback deletes the row, reloads the adapter and steps
 * back from the person screen when it is still added. The adapter and person screen live in fields
 * so these later callbacks can reach them.
 */
package info.selfcare.tabMeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;
import info.selfcare.dialogs.DeleteDialog;
import info.selfcare.tabMeds.adapter.PersonListAdapter;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class MyMedsFragment extends BaseFragment {

    /**
     * Created on the first person tap and kept, so later taps re-show the same instance with a new
     * id and name through setPersonId.
     */
    private PersonFragment personFrag = null;
    /**
     * Set in onCreateView; the click and delete listeners read it later to turn a list position
     * into a Person.
     */
    private PersonListAdapter adapter = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        title = host.getString(R.string.meds);
        setBackVisible();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_mymeds, container, false);

        // Attach button click listener
        View addBtn = view.findViewById(R.id.add_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Show add person fragment
                PersonAddFragment paf = new PersonAddFragment();
                host.showSubFragment(paf);
            }
        });

        ListView personList = (ListView) view.findViewById(R.id.list);

        // Attach custom adapter
        adapter = new PersonListAdapter(inflater);
        personList.setAdapter(adapter);
        personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add row is recognised by its row id, not its position, so it works wherever
                // the adapter places that row.
                if (id == PersonListAdapter.ADD_PERSON_ID) {
                    // Add person clicked
                    PersonAddFragment paf = new PersonAddFragment();
                    host.showSubFragment(paf);
                }
                else {
                    // Existing person selected
                    if (personFrag == null) personFrag = new PersonFragment();
                    // Any row that is not the add row is cast to Person, so the adapter must hold
                    // a Person at every other position.
                    personFrag.setPersonId(id, ((Person)adapter.getItem(position)).getName());
                    host.showSubFragment(personFrag);
                }
            }
        });

        // Long press asks to delete the item
        personList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                final DeleteDialog dd = new DeleteDialog();
                Bundle args = new Bundle();
                args.putString("title", host.getString(R.string.delete_item));
                args.putString("msg", ((Person)adapter.getItem(position)).getName());
                // The dialog's callback receives its own id parameter, which shadows this one
                // inside deleteItem.
                args.putLong("id", id);
                dd.setArguments(args);
                dd.setOnDeleteItem(new DeleteDialog.OnDeleteItem(){
                    @Override
                    public void deleteItem(long id){
                        PersonDataSource ds = new PersonDataSource(host);
                        ds.delete(id);
                        if(adapter != null){
                            // The adapter is reloaded from the database first, then told to
                            // redraw, so the deleted person disappears from the list.
                            adapter.refresh();
                            adapter.notifyDataSetChanged();
                        }
                        // Goes back only from a person screen that is still open.
                        if(personFrag != null && personFrag.isAdded()){
                            host.goBack();
                        }
                    }
                });

                dd.show(getFragmentManager(), "Delete Dialog");
                // Returning true consumes the long press, so no item click opens the person too.
                return true;
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to this list is tracked again.
        host.trackView("MT : List of Names");
    }

}

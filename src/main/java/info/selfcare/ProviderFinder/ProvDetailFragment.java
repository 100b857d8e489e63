/*
 * Shows one provider's details: name, specialties, a downloaded photo and a list of offices loaded
 * over HTTP by the provider's server id. setProviderResult must run before the view is created;
 * without a provider the header, the office fetch, the photo and the tracking call are all
 * skipped. The fetch callback fills an OfficeAdapter parsed by PFOfficeParser, and tapping an
 * office opens a dialog to call it or show it on a map. The favourite button stores the provider
 * in the local ProviderDataSource and confirms with a message dialog.
 */
package info.selfcare.ProviderFinder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.common.RowData;
import info.selfcare.db.Provider;
import info.selfcare.db.ProviderDataSource;
import info.selfcare.dialogs.BaseDialog;

import java.io.InputStream;
import java.net.URL;

public class ProvDetailFragment extends BaseFragment {

    private Provider provResult = null;
    private OfficeAdapter items = null;

    private ProviderFindAsyncTask provAsync = null;
    private View progBar = null;
    private boolean isProvider = true;
    /**
     * Office last tapped in the list; kept in a field so the dialog callback, which runs later,
     * can read its phone number and address.
     */
    private Office office = null;
    /**
     * Action name passed to host.track. It defaults to "search" and is replaced by
     * setProviderResult, for example with "favorites" from the favourites list.
     */
    private String trackAction = "search";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        title = "";
        setBackVisible();

        items = new OfficeAdapter(inflater, new PFOfficeParser());
        View view = inflater.inflate(R.layout.frag_prov_detail, container, false);

        progBar = view.findViewById(R.id.progress);

        provAsync = new ProviderFindAsyncTask();
        provAsync.setFinishedItem(
                new ProviderFindAsyncTask.ITaskFinished() {

                    @Override
                    public void allDone(byte[] buffer) {
                        // Runs when the office download finishes; the bytes fill the office list
                        // and the spinner is hidden.
                        items.setBytes(buffer);
                        progBar.setVisibility(View.GONE);
                    }
                }
        );
        if (provResult != null) {
            // The office endpoint ends with the provider's server id, not its local database id.
            String baseURL = "http://provider-data.example:22221/plans/DataServices/Offices/" + provResult.getServerId();
            provAsync.execute(baseURL);
        }

        if (provResult != null) {
            TextView tv = (TextView)view.findViewById(R.id.prov_name);
            tv.setText(provResult.getDisplayName());

            tv = (TextView)view.findViewById(R.id.prov_specialty);
            tv.setText(provResult.getSpecialties());

            // Hands the provider's distance to the office adapter before any office rows arrive.
            items.setTempDist(provResult.getDistance());

            // load the provider photo
            new DownloadImageTask((ImageView) view.findViewById(R.id.doc_pic))
                    .execute("http://photos.example/"+provResult.getPrimaryPhoto());

            // Records the detail view under the tracking action. The label joins display name,
            // server id and local id with " - ", so server id 42 and id 7 give "name - 42 - 7".
            host.track("PF : Detail View", trackAction,
                    provResult.getDisplayName()+" - "+
                    provResult.getServerId()+" - "+
                    provResult.getId(), 0);
        }

        Button favBtn = (Button)view.findViewById(R.id.btn_favorite);
        favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (provResult != null) {
                    ProviderDataSource ds = new ProviderDataSource(host);
                    // Saves the provider as a row in the local store, which ProvFavoritesFragment
                    // reads back through getAllProviders.
                    ds.createRow(provResult);

                    MessageDialog md = new MessageDialog();
                    md.setDialogText(host.getString(R.string.plus_favorites),
                            provResult.getFirstName()+" "+provResult.getLastName()+
                            " "+host.getString(R.string.has_been_added_to_favorites));
                    md.show(getFragmentManager(), "Added");
                }
            }
        });

        ListView lv = (ListView)view.findViewById(R.id.lst_offices);
        lv.setAdapter(items);

        lv.setOnItemClickListener(
            new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Null rows, and rows without an Office object, are ignored.
                    RowData row = (RowData)items.getItem(position);
                    if (row != null) {
                        office = (Office)row.getObject();

                        if (office != null) {

                            CallOrMapDialog dialog = new CallOrMapDialog();
                            dialog.setOnDialogAccept(
                                new BaseDialog.OnDialogAccept() {

                                    @Override
                                    public void onAccept(int buttonId) {
                                        switch (buttonId) {
                                            case R.id.btn_call:
                                                // ACTION_CALL places the call directly instead of
                                                // opening the dialer, and needs the call-phone
                                                // permission.
                                                Intent intent = new Intent(Intent.ACTION_CALL);
                                                intent.setData(Uri.parse("tel:"+office.getPhone()));
                                                host.startActivity(intent);
                                                break;
                                            case R.id.btn_map:
                                                // Builds the map query from address, city and state
                                                // joined by '+'. Only the address is URI-encoded, so
                                                // "12 Main St" becomes "12%20Main%20St".
                                                host.showMap("?q="+ Uri.encode(office.getAddress())+"+"+
                                                        office.getCity()+"+"+office.getState(), false, false);
                                                break;
                                        }
                                    }
                                });
                            dialog.show(getFragmentManager(), "location");
                        }
                    }
                }
            }
        );

        return view;
    }

    /**
     * Set the provider to show and the action name used for tracking.
     */
    public void setProviderResult(Provider providerResult, boolean isProvider, String trackAction) {
        this.provResult = providerResult;
        this.isProvider = isProvider;
        this.trackAction = trackAction;
    }

    /**
     * Refresh this view with new value
     *
     */
    protected void refreshView() {
        TextView tv;
        // getView is non-null only after onCreateView, and provResult must already be set, so call
        // this only while the view exists.
        tv = (TextView)getView().findViewById(R.id.prov_name);
        if (tv != null)
            tv.setText(provResult.getFirstName() + " " + provResult.getLastName() + " " + provResult.getDegree());

    }

    /**
     * Downloads one image off the UI thread and puts it into the given ImageView on the UI thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // A missing image, or one whose row is 48 bytes or fewer, is not set, and the layout's
            // existing image stays.
            if (result != null && result.getRowBytes() > 48)
                bmImage.setImageBitmap(result);
        }
    }
}

package info.selfcare.tabMeds.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gss.android.Steps2Care.R;

import info.selfcare.db.NetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per printer of the given list, in its order, then one last row that adds a printer;
 * that row's item is a NetInfo with id -1.
 */
public class PrinterAdapter extends BaseAdapter {
    private List<NetInfo> printers = new ArrayList<NetInfo>();
    private NetInfo addPrinter = new NetInfo();
    private LayoutInflater inflater = null;

    public PrinterAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        addPrinter.setId(-1);
        addPrinter.setDeviceType(NetInfo.DEVICE_TYPE.DEVICE_TYPE_DUMMY.ordinal());
    }

    /**
     * Keeps the caller's list itself, so the rows follow its changes on notifyDataSetChanged.
     */
    public void setList(List<NetInfo> printers) {
        this.printers = printers;
    }

    @Override
    public int getCount() {
        return printers.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return i < printers.size() ? printers.get(i) : addPrinter;
    }

    @Override
    public long getItemId(int i) {
        return ((NetInfo)getItem(i)).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View newView = view;
        if (view == null)
            newView = inflater.inflate(R.layout.row_common, null);

        NetInfo netInfo = (NetInfo)getItem(position);
        String name;
        if (netInfo == addPrinter)
            name = inflater.getContext().getString(R.string.add_printer_enter_ip_address);
        else if (netInfo.getSsid() != null && netInfo.getSsid().length() > 0)
            name = netInfo.getSsid();
        else
            name = netInfo.getIpAddr();

        TextView cmdTxt = (TextView)newView.findViewById(R.id.text);
        cmdTxt.setText(name);
        return newView;
    }
}

/*
 * Lists printers the user can pick and sends a person's medication summary to the chosen one over
 * a TCP socket. When the view is created, a background task clears the shared list, refills it
 * with printers saved in the database, appends printers found by multicast DNS, and then refreshes
 * the adapter. Tapping the row whose id is -1 asks for an IP address, saves it as a network
 * printer and merges the saved rows back into the list. Tapping any other row builds printable
 * text from the person and their meds, and a second background task sends it to port 9100, showing
 * the result in a dialog.
 */
package info.selfcare.tabMeds;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gss.android.Steps2Care.R;

import info.selfcare.common.BaseFragment;
import info.selfcare.db.Med;
import info.selfcare.db.MedDataSource;
import info.selfcare.db.NetInfo;
import info.selfcare.db.NetInfoDataSource;
import info.selfcare.db.Person;
import info.selfcare.db.PersonDataSource;
import info.selfcare.dialogs.GetTextDialog;
import info.selfcare.tabMeds.adapter.PrinterAdapter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.List;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class SelectPrinterFragment extends BaseFragment {
    /**
     * Service type passed to the JmDNS list call in discoverServices; it is a fully qualified mDNS
     * type ending in "local.".
     */
    private final static String type = "_printer._tcp.local.";

    /**
     * The adapter keeps this same instance, so the list is only ever cleared and refilled, never
     * reassigned. It is written by the discovery task's background thread and by the add-printer
     * dialog callback, and read by the click handler.
     */
    ArrayList<NetInfo> listOfNetworkInfo = new ArrayList<NetInfo>();
    /**
     * Kept so the add-printer callback can call updateListWithDBEntries on the task that ran the
     * first scan.
     */
    UpdateCompleteServiceList discoverPrinterAsync;
    private PrinterAdapter adapter;
    /**
     * Identifies the person whose details and meds are printed; it stays 0 when the fragment has
     * no arguments.
     */
    private long perId;

    /**
     * Holds the most recent print task; each print replaces it without touching earlier tasks.
     */
    SendTextToPrinterNIO sendMyInfoToPrinter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = host.getString(R.string.select_printer);
        setBackVisible();
        Bundle args = getArguments();
        if (args != null)
            perId = args.getLong("perId");

        View  view = inflater.inflate(R.layout.frag_select_printer, container, false);
        ListView list = (ListView)view.findViewById(R.id.list);
        adapter = new PrinterAdapter(inflater);
        adapter.setList(listOfNetworkInfo);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is used only for the id test; handlePrintRequest looks up the
                // same position in listOfNetworkInfo.
                NetInfo netInfo = (NetInfo) adapter.getItem(position);

                int selDeviceType = netInfo.getDeviceType();
                Log.d(TAG, "selDeviceType : " + Integer.toString(selDeviceType));

                // An id of -1 marks the add-printer entry; every other id, whether saved or
                // discovered, starts a print.
                if (netInfo.getId() == -1) {
                    Log.d(TAG, "Add Printer pressed");
                    getIPAddrFromUser();
                }
                else {
                    Log.d(TAG, "Network printer selected");
                    handlePrintRequest(position);
                }
            }
        });

        // A new scan starts each time the view is created; the list shown to the user changes when
        // the task finishes.
        discoverPrinterAsync = new UpdateCompleteServiceList();
        discoverPrinterAsync.execute();

        return view;
    }

    public String convertIntegerToIp(long ip) {
        Log.d(TAG, "Entered convertIntegerToIp");

        StringBuffer buf = new StringBuffer();
        buf.append( (ip    ) & 0xff).append(".").
                append( (ip>> 8) & 0xff).append(".").
                append( (ip>>16) & 0xff).append(".").
                append( (ip>>24) & 0xff);

        Log.d(TAG, buf.toString());
        Log.d(TAG, "Exiting convertIntegerToIp");

        return buf.toString();
    }

    /**
     * Shows the dialog and returns right away; saving and refreshing happen later in the accept
     * callback.
     */
    protected void getIPAddrFromUser() {
        GetTextDialog gtd = new GetTextDialog();
        Bundle args = new Bundle();
        args.putInt("title", R.string.add_printer_enter_ip_address);
        args.putInt("accept", R.string.add);
        gtd.setArguments(args);
        gtd.setOnDialogAcceptText(new GetTextDialog.OnDialogAcceptText() {
            @Override
            public void onAcceptText(String text) {
                Log.d(TAG, "Entered IP Addr :" + text);
                if (text != null) {
                    addPrinterIPToDB(text);
                    // This runs on the UI thread and reloads the saved rows, so the new printer
                    // appears without a rescan.
                    discoverPrinterAsync.updateListWithDBEntries();
                }
            }
        });
        gtd.show(getFragmentManager(), "GetEmailAddress");

        Log.d(TAG, "Exiting getIPAddrFromUser");
    }

    /**
     * createRow inserts the address, and updateRow then stores the device type on that row. Any
     * exception is printed and swallowed, so the caller still refreshes the list.
     */
    protected void addPrinterIPToDB(String ipAdd) {
        try {
            Log.d(TAG, "ipAdd : " + ipAdd);
            NetInfoDataSource ds = new NetInfoDataSource(host);
            NetInfo ni = ds.createRow(ipAdd);

            ni.setDeviceType(NetInfo.DEVICE_TYPE.DEVICE_TYPE_NETWORK_PRINTER.ordinal());
            ds.updateRow(ni);
            Log.d(TAG, "Row id of inserted data : " + Long.toString(ni.getId()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlePrintRequest(int selItemPos) {

        int selDeviceType;
        String ipAddr = null;
        int dstPort = 0;
        Log.d(TAG, "Entered handlePrintRequest");

        try {
            // The position must index listOfNetworkInfo; otherwise ipAddr stays null and nothing
            // is sent.
            if((listOfNetworkInfo != null) && (selItemPos >= 0) && (selItemPos < listOfNetworkInfo.size())) {
                NetInfo selNetworkInfo = listOfNetworkInfo.get(selItemPos);
                selDeviceType = selNetworkInfo.getDeviceType();

                // Trimming removes spaces a user may have typed around the address in the dialog.
                ipAddr = selNetworkInfo.getIpAddr().trim();
                // Every entry is sent to this port, whatever its device type or the port that
                // discovery reported.
                dstPort = 9100;

                Log.d(TAG, "selDeviceType : " + Integer.toString(selDeviceType));
                Log.d(TAG, "ipAddr : " + ipAddr);
                Log.d(TAG, "dstPort : " + Integer.toString(dstPort));
            } else {
                Log.e(TAG, "Error !!! Invalid list item selected");
                Log.e(TAG, "Selected item position : " + Integer.toString(selItemPos));
                Log.e(TAG, "list size : " + Integer.toString(listOfNetworkInfo.size()));
            }

            if(ipAddr != null) {
                printMyInfo(ipAddr, dstPort);
            } else {
                Log.e(TAG, "dstname/ip_addr is null");
            }

        }catch (Exception e) {
            Log.e(TAG, "Error !!! Failed to print");
            e.printStackTrace();
        }

        Log.d(TAG, "Exiting handlePrintRequest");
    }

    /**
     * Reads the person and all of their meds for perId, lets the generator fill the builder, and
     * starts the send task. The method returns before any byte is sent. AsyncTask.execute must be
     * called on the main thread.
     */
    public void printMyInfo(String dstName, int dstPort) {
        StringBuilder myInfoInPCLFormat = new StringBuilder();

        Log.d(TAG, "Entered printMyInfo");

        //Get Info of current user
        PersonDataSource ds = new PersonDataSource(host);
        Person curPerson = ds.getPerson(perId);

        //Get List of Meds for this user
        MedDataSource mds = new MedDataSource(host);
        List<Med> curPersonMedList = mds.getAllMeds(perId);

        //Generate text in the format as required by printer
        MyInfoPCLFormatGenerator myInfoPCLFormatGenerator = new MyInfoPCLFormatGenerator(curPerson, curPersonMedList);
        myInfoPCLFormatGenerator.generatePrintableText(myInfoInPCLFormat);

        sendMyInfoToPrinter = new SendTextToPrinterNIO(dstName, dstPort);
        sendMyInfoToPrinter.execute(myInfoInPCLFormat);
        Log.d(TAG, "Exiting printMyInfo");
    }

    /**
     * Follows the AsyncTask lifecycle: onPreExecute shows a cancellable progress dialog, and
     * doInBackground connects and writes. Then onPostExecute reports success or failure, or
     * onCancelled reports a cancel. Both dialogs are built from host when the task is constructed.
     */
    private class SendTextToPrinterNIO extends AsyncTask<StringBuilder, String, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(host);
        private final AlertDialog.Builder builder = new AlertDialog.Builder(host);
        private AlertDialog alert = null;
        private final String TAG = "ConnectionManager";
        String dstName = null;
        int dstPort = 0;

        public SendTextToPrinterNIO(String destinationName, int destinationPort) {
            dstName = destinationName;
            dstPort = destinationPort;
        }

        @Override
        protected Boolean doInBackground(StringBuilder... params) {
            SocketChannel socketChannel = null;
            int numOfBytesWritten = 0;
            byte[] prntTextByteArray;
            ByteBuffer byteBufer;
            int count = 0;
            boolean result = false;

            Log.d(TAG, "Entered doInBackground");
            try {
                Log.d(TAG, "dstName : " + dstName);
                Log.d(TAG, "dstPort : " + Integer.toString(dstPort));

                // getBytes uses the platform default charset, which is UTF-8 on Android.
                prntTextByteArray = params[0].toString().getBytes();

                // The buffer is sized exactly to the bytes, so after put its position equals its
                // limit.
                byteBufer = ByteBuffer.allocate(prntTextByteArray.length);
                byteBufer.clear();
                byteBufer.put(prntTextByteArray);

                Log.d(TAG, "Number of bytes in prntTextByteArray : " + Integer.toString(prntTextByteArray.length));
                Log.d(TAG, "Position in byteBufer : " + byteBufer.position());
                Log.d(TAG, "Limit of byteBufer : " + byteBufer.limit());
                Log.d(TAG, "Number of bytes remaining in byteBufer : " + byteBufer.remaining());
                Log.d(TAG, "Rewinding byteBufer");

                // rewind returns the position to 0 and keeps the limit. For 500 bytes, the
                // position goes from 500 to 0 and 500 bytes remain to write.
                byteBufer.rewind();

                Log.d(TAG, "Position in byteBufer after rewind : " + byteBufer.position());

                socketChannel = SocketChannel.open();
                // In non-blocking mode connect returns at once, and the loop below polls
                // finishConnect, which lets a cancel be noticed between polls.
                socketChannel.configureBlocking(false);
                socketChannel.connect(new InetSocketAddress(dstName, dstPort));

                Log.d(TAG, "Waiting for connection to complete");
                // Waits at most 60 one-second sleeps, about a minute. A refused connection makes
                // finishConnect throw IOException, which is caught below.
                while (!socketChannel.finishConnect() && (count < 60) && !this.isCancelled()) {
                    Log.d(TAG, "About to sleep for a second");
                    Thread.sleep(1000);
                    count++;
                }

                // Not being connected here means the wait ran out or the task was cancelled.
                if (socketChannel.isConnected()) {
                    Log.d(TAG, "Socket channel is now ready to use");

                    publishProgress("Sending Data...");
                    // A non-blocking write may take only part of the buffer, or none of it, so
                    // writes repeat until the buffer is drained or the task is cancelled.
                    while (byteBufer.hasRemaining() && !this.isCancelled()) {
                        numOfBytesWritten = numOfBytesWritten + socketChannel.write(byteBufer);
                    }
                    // Success is reported only when the number of bytes written matches
                    // prntTextByteArray.length. A timeout, a cancel or an I/O error leaves result false.
                    if (numOfBytesWritten == prntTextByteArray.length) {
                        result = true;
                        Log.d(TAG, "Print Success." + "Number of bytes send : " + Integer.toString(numOfBytesWritten));
                    }
                } else {
                    Log.e(TAG, "Connection timed out OR Async task cancelled");
                    Log.e(TAG, "Will close connections now");
                }

                Log.d(TAG, "numOfBytesWritten : " + Integer.toString(numOfBytesWritten));
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            } catch (IOException | UnresolvedAddressException ex) {
                // connect throws UnresolvedAddressException when the host name cannot be resolved.
                // It is unchecked, so it is named here explicitly; every caught failure returns
                // false.
                ex.printStackTrace();
            } finally
            {
                try {
                    socketChannel.close();
                    Log.e(TAG, "Successfully closed socket");
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Log.e(TAG, "Failed to closed socket");
                }
            }
            Log.d(TAG, "Exiting doInBackground");
            return result;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            Log.d(TAG, "Entered onProgressUpdate");
            // Runs on the UI thread, replacing the "Connecting" text once the socket is ready.
            dialog.setMessage(values[0]);
            Log.d(TAG, "Exiting onProgressUpdate");
        }

        @Override
        protected void onCancelled() {
            // onCancelled runs instead of onPostExecute after cancel, so the user sees this
            // message rather than a failure.
            String dispText = "\tPrint Cancelled";

            Log.d(TAG, "Entered onCancelled");

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            if (builder != null) {
                builder.setMessage(dispText)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                alert =  builder.create();
                alert.show();
            }

            Log.d(TAG, "Exiting onCancelled");
        }

        @Override
        protected void onPostExecute(Boolean printSuccess) {
            String dispText;

            Log.d(TAG, "Entered onPostExecute");

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // doInBackground returns a boxed primitive, so this unboxing never sees null.
            if (printSuccess) {
                dispText = "\tPrint Success";
            } else {
                dispText = "\tPrint Failed";
            }

            if (builder != null) {
                // The same builder is reused; setting a message and button again replaces the
                // earlier ones.
                builder.setMessage(dispText)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                alert =  builder.create();
                alert.show();
            }

            Log.d(TAG, "Exiting onPostExecute");
        }

        protected void onPreExecute() {
            Log.d(TAG, "Entered onPreExecute");

            // Being cancelable lets the back key cancel the dialog, which fires the listener below
            // and cancels the task.
            dialog.setCancelable(true);
            dialog.setMessage("Connecting");

            // Set dialog's oncancel listener to cancel task
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    Log.d("ConnectionManager", "Entered onCancel");
                    // Passing false does not interrupt the thread. The connect and write loops
                    // check isCancelled on each pass, so the task stops at the next poll or write.
                    cancel(false);  //send interrupt as false to terminate in background
                    Log.d("ConnectionManager", "Exiting onCancel");
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.d("ConnectionManager", "Entered onDismiss");
                }
            });

            // Show the dialog box
            dialog.show();

            Log.d(TAG, "Exiting onPreExecute");
        }
    }

    /**
     * onPreExecute shows a cancellable dialog and takes a multicast lock, and doInBackground
     * rebuilds the shared list. Then onPostExecute or onCancelled dismisses the dialog and
     * releases the lock. The result type is unused: doInBackground returns null and the results
     * live in listOfNetworkInfo.
     */
    private class UpdateCompleteServiceList extends AsyncTask<String, String, ArrayList<String>> {
        private final ProgressDialog dialog = new ProgressDialog(host);
        WifiManager wifi = (WifiManager)host.getSystemService(Context.WIFI_SERVICE);
        // Multicast lock is needed to receive mDNS responses over wifi
        WifiManager.MulticastLock lock = null;

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "Entered onPreExecute");

            dialog.setMessage("Scanning, Please wait...");
            dialog.show();

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    Log.d(TAG, "Entered onCancel");
                    // Passing true interrupts the background thread, so a waiting mDNS query can
                    // end early; discoverServices then adds nothing.
                    cancel(true);  //interrupt the scan running in background
                    Log.d(TAG, "Exiting onCancel");
                }
            });

            lock = wifi.createMulticastLock("mylockthereturn");
            // With reference counting, the single release in onPostExecute or onCancelled undoes
            // this single acquire.
            lock.setReferenceCounted(true);
            lock.acquire();

            Log.d(TAG, "Exiting onPreExecute");
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "Entered onCancelled");

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Releasing only when held avoids releasing a lock that was never acquired or was
            // already released.
            if ((lock != null) && (lock.isHeld())) {
                lock.release();
            }

            Log.d(TAG, "Exiting onCancelled");
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            Log.d(TAG, "Entered doInBackground");

            getCompleteListOfServices();

            Log.d(TAG, "Exiting doInBackground");

            // Returns null; onPostExecute ignores its argument and reads the shared list instead.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> printerList) {
            Log.d(TAG, "Entered onPostExecute");

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            if ((lock != null) && (lock.isHeld())) {
                lock.release();
            }
            // Called on the UI thread so the adapter picks up the entries that the background
            // thread added.
            adapter.notifyDataSetChanged();
            Log.d(TAG, "Exiting onPostExecute");
        }

        /**
         * The order matters. Clearing first drops entries from an earlier scan, so
         * updateListWithDBEntries finds an empty list and loads only saved rows. Discovered
         * printers are then appended after them.
         */
        void getCompleteListOfServices() {
            Log.d(TAG, "Entered getCompleteListOfServices");

            listOfNetworkInfo.clear();

            updateListWithDBEntries();
            discoverServices(type);

            Log.d(TAG, "Size of listOfNetworkInfo :" + listOfNetworkInfo.size());
            Log.d(TAG, "Exiting getCompleteListOfServices");
        }

        protected void discoverServices(String service_type) {
            JmDNS jmdns = null;
            Log.d(TAG, "entered discoverServices()");

            try {
                // JmDNS.create opens a multicast DNS instance, and list waits for responses to the
                // query before returning what it found.
                jmdns = JmDNS.create();
                ServiceInfo[] infos = jmdns.list(service_type);

                // After a cancel, any services that were found are discarded.
                if (!isCancelled()) {
                    for (int index = 0; index < infos.length; index++) {
                        Log.d(TAG, "the found Host/IP address without any change is : " + infos[index].getHostAddress().toString());
                        Log.d(TAG, "the found name is : " + infos[index].getName());

                        NetInfo networkInfo = new NetInfo();
                        networkInfo.setSsid(infos[index].getName());
                        networkInfo.setIpAddr(infos[index].getHostAddress().toString());
                        networkInfo.setDeviceType(NetInfo.DEVICE_TYPE.DEVICE_TYPE_NETWORK_PRINTER.ordinal());
                        if (listOfNetworkInfo != null) {
                            // Each discovered printer follows the saved ones; the adapter adds the
                            // add-printer row after them.
                            listOfNetworkInfo.add(networkInfo);
                        }
                    }
                } else {
                    Log.e(TAG, "the Scan cancelled");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing in finally releases the JmDNS sockets even when the query throws.
                    if (jmdns != null)
                        jmdns.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "exiting discoverServices()");
        }

        /**
         * Replaces the saved rows in the list with fresh ones from the database and keeps entries
         * that carry a negative id and a printer or access-point type. For example, if the list
         * holds saved row 3 and a printer entry with id -2, the result is all current saved rows,
         * including row 3, followed by the -2 entry.
         */
        void updateListWithDBEntries() {
            Log.d(TAG, "Entered updateDBEntries");
            // Updating the list with network printer saved in db , we can modify this list .
            NetInfoDataSource ds = new NetInfoDataSource(host);
            List<NetInfo> tempNetworkInfoList = ds.getNetInfoList();
            Log.d(TAG, "the size of list after retriving data from DB is : " + tempNetworkInfoList.size());

            for (NetInfo networkInfo:listOfNetworkInfo) {
                // Only negative ids pass; saved rows are dropped here because getNetInfoList
                // returns them again.
                if(((networkInfo.getDeviceType() == NetInfo.DEVICE_TYPE.DEVICE_TYPE_NETWORK_PRINTER.ordinal()) ||
                    (networkInfo.getDeviceType() == NetInfo.DEVICE_TYPE.DEVICE_TYPE_ACCESS_POINT.ordinal())) &&
                    !(networkInfo.getId() >= 0))
                {
                    Log.d(TAG, "the value adding from old A.L to temp A.L is : " + networkInfo.getSsid());
                    Log.d(TAG, "the is INFO_ID is : " + networkInfo.getId());
                    // Appending to the database list keeps saved printers ahead of kept entries.
                    tempNetworkInfoList.add(networkInfo);
                } else {
                    Log.d(TAG, "the is INFO_ID for db data is : " + networkInfo.getId());
                    Log.d(TAG, "Device type is DEVICE_TYPE_DUMMY OR Device info is in DB");
                }
            }

            // The list is cleared and refilled rather than reassigned because the adapter holds
            // this exact instance.
            listOfNetworkInfo.clear();
            Log.d(TAG, "the size of listofNetworkInfo after clearing is " + listOfNetworkInfo.size());

            for(NetInfo networkInfo2 : tempNetworkInfoList) {
                listOfNetworkInfo.add(networkInfo2);
            }

            // Updating the uiThread as notifyDataSetChanged() will not work in the mode of other than  uiThread
            host.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            Log.d(TAG, "Exiting updateDBEntries");
        }
    }
}

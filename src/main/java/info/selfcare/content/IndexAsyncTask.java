/*
 * Downloads a zip archive in the background, unpacks it into the app's private files, then reports
 * a status string to a registered callback. execute takes a URL and a string that is passed back
 * unchanged on success. Any exception, or an archive that yields no files, replaces that string
 * with "0". setFinishedItem must be called before the task finishes, or no result is delivered.
 * Directory entries are created under _location, and file entries are written by entry name
 * through openFileOutput.
 */
package info.selfcare.content;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class IndexAsyncTask extends AsyncTask<String, Integer, Long> 
{
	int count = 0;
	/**
	 * This is the value given to the callback: params[1] on success, or "0" after a failure.
	 */
	String seconds = "1"; // success
	Context ctx = null;
	String _location = ""; // prefix for directories created while unzipping
	
	// Finished processing Interface callback
	public interface IIdxTaskFinished
	{
		void allDone(String secsElapsed);
	}
	
	IIdxTaskFinished finishedItem = null;
	
	public IndexAsyncTask(Context context)
	{	
		ctx = context;
	}

	@Override
	protected Long doInBackground(String... params) 
	{
		try {
		    // With fewer than two parameters nothing is fetched, count stays 0 and the callback
		    // gets "0".
		    if(params.length >= 2) 
		    {
		    	URI uri = new URI(params[0]);
				seconds = params[1];
				
				HttpClient hc = new DefaultHttpClient();
				HttpResponse resp = hc.execute(new HttpGet(uri));
				InputStream istream = resp.getEntity().getContent();
				
				Log.i("IndexAsyncTask", "doInBackground(): url=" + uri.toString() + " avail=" + istream.available());
	
				if(istream == null) {
					Log.w("IndexAsyncTask", "doInBackground(): istream was null - NO CONTENT RETURNED");
				} else {
					ZipInputStream zin = new ZipInputStream(istream);
					if(zin != null) {
						byte[] buffer = new byte[1024];
						// getNextEntry moves to the next entry, and each read below returns -1 at
						// the end of that entry, not at the end of the archive.
						for(ZipEntry ze; (ze = zin.getNextEntry()) != null;) {
							Log.i("IndexAsyncTask", "doInBackground(): Unzipping " + ze.getName());
							
							if (ze.isDirectory()) { _dirChecker(ze.getName()); }
							else {
								FileOutputStream fout = ctx.openFileOutput(ze.getName(), Context.MODE_PRIVATE);
								
								// Read data 
								int n;
								try { while ((n = zin.read(buffer)) != -1) { fout.write(buffer, 0, n); } }
								finally { fout.close(); }
								zin.closeEntry();
								
								// Count extracted files
								count++;
							}					
						}// end loop
						zin.close();
					} else {
						Log.w("IndexAsyncTask", "doInBackground(): zip Input Stream was invalid");
					}
				}
				istream.close();
				
			}
		} catch (Exception e) {
			Log.e("IndexAsyncTask", "doInBackground(): " + e.getMessage());
			e.printStackTrace();

			seconds = "0";
		}
		// The return value carries nothing; results travel through seconds and count.
		return 0L;
	}
	
	private void _dirChecker(String dir) 
	{
		File f = new File(_location + dir);
		try {
			String basePath = new File(_location).getAbsoluteFile().getCanonicalPath();
			String path = f.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			// Canonical paths are compared, so an entry such as "../x/" that resolves outside the
			// base is skipped, while the base itself is allowed.
			if(!path.equals(basePath) && !path.startsWith(prefix)) {
				Log.w("IndexAsyncTask", "_dirChecker(): skipping directory outside target: " + dir);
				return;
			}
		} catch (IOException e) {
			Log.w("IndexAsyncTask", "_dirChecker(): " + e.getMessage());
			return;
		}
		if(!f.isDirectory()) { f.mkdirs(); }
	}
	
	public void setFinishedItem(IIdxTaskFinished taskFinished)
	{
		this.finishedItem = taskFinished;
	}
	
	@Override
	protected void onPostExecute(Long result) 
	{
		// Runs on the UI thread after doInBackground returns.
		if(this.finishedItem != null)
		{
			// No extracted files counts as failure
			if(count == 0) { seconds = "0"; }
			
			this.finishedItem.allDone(seconds);
		}
	}
}

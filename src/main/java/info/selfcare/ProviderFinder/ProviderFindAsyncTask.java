/*
 * Downloads the body of one URL on a background thread, storing each byte as one char in xml. On
 * the UI thread it passes that text, encoded back to ISO-8859-1, to the registered ITaskFinished.
 * ISO-8859-1 maps chars 0–255 one to one onto bytes, so the callback receives the bytes as they
 * were read. Errors are only logged, and the callback still fires with whatever arrived, possibly
 * nothing.
 */
package info.selfcare.ProviderFinder;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;

public class ProviderFindAsyncTask extends AsyncTask<String, Integer, Long> {
	StringBuilder xml = new StringBuilder();
	ITaskFinished finishedItem = null;
	
	@Override
	protected Long doInBackground(String... params) {			
		InputStream istream = null;
		try {
            int readCount = 0;
            byte[] buffer = new byte[4096]; 
            URL url = new URL(params[0]);             
            istream = url.openStream();          
            
            // read returns -1 at end of stream. addBytesToBuilder then appends nothing, because
            // its loop does not run for a negative count.
            while (readCount > -1) {
                readCount = istream.read(buffer);
                addBytesToBuilder(buffer, readCount);                                     
                                                      
            }
            
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        } finally {
            if (istream != null)
                try { istream.close(); } catch (Exception e) { Log.e("TAG", e.toString()); }
        }
	
		return 0L;
	}

	public interface ITaskFinished {
		public void allDone(byte[] buffer);
	}

	public void setFinishedItem(ITaskFinished taskFinished) {
		
		this.finishedItem = taskFinished;
	}

	@Override
	protected void onPostExecute(Long result) {		
    	
		if (finishedItem != null)
			finishedItem.allDone(xml.toString().getBytes(Charset.forName("ISO-8859-1")));
		
    }

	protected void addBytesToBuilder(byte[] bytes, int count) {
		for (int i = 0; i < count; i++) {
			// Masking turns a signed byte into 0–255; for example, byte -61 becomes char 195
			// rather than a negative value.
			xml.append((char) (bytes[i] & 0xff));
		}
	}

}

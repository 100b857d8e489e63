/*
 * Parses XML into a caller-supplied list of RowData, reading either an asset file or a byte array,
 * and hands a configured pull parser to the subclass's fillRows. Both parse overloads store the
 * Context first so fillRows can use it, log parse and I/O errors instead of rethrowing them, and
 * close the stream in finally. alphaSection only groups consecutive rows, so it yields one header
 * per letter only when the rows were put through sort first.
 */
package info.selfcare.common;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XMLTopicParser {
	protected String TAG = getClass().getName();
	protected Context context;
	
	public void parse(Context context, List<RowData> rows, String xml)
	{
		this.context = context;
		
		InputStream is = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			
			// With namespace processing off, prefixed tags reach fillRows under their raw names.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			is = context.getAssets().open(xml);
			// A null encoding lets the parser take it from the XML declaration or its default.
			parser.setInput(is, null);
			fillRows(parser, rows);
			 
		} catch (XmlPullParserException e) {
			// Errors are only logged, and rows keeps whatever fillRows had added before the
			// failure.
			Log.e(TAG, e.toString()); 
		}
		catch (IOException e) {
			Log.e(TAG, e.toString()); 
		}
		finally {
			if (is != null)
			{
				try {
			        is.close();
				} catch (IOException e) {
					Log.e(TAG, e.toString()); 
				}
			}
		}
	}
	
	public void parse(Context context, List<RowData> rows, byte[] data)
	{
		this.context = context;
		
		InputStream is = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			is = new ByteArrayInputStream(data);
			parser.setInput(is, null);
			fillRows(parser, rows);
			 
		} catch (XmlPullParserException e) {
			Log.e(TAG, e.toString()); 
		}
		catch (IOException e) {
			Log.e(TAG, e.toString()); 
		}
		finally {
			if (is != null)
			{
				try {
			        is.close();
				} catch (IOException e) {
					Log.e(TAG, e.toString()); 
				}
			}
		}
	}


	protected abstract void fillRows(XmlPullParser parser, List<RowData> rows)
			throws XmlPullParserException, IOException;
	
	public void sort(List<? extends RowData> rows)
	{
		Collections.sort(rows, new Comparator<RowData> () {
	        @Override
	        public int compare(RowData a, RowData b) {
	            // Comparison ignores case, so "apple" sorts before "Banana".
	            return a.getText().compareToIgnoreCase(b.getText());
	        }
		});
	}
	
	public void alphaSection(List<RowData> rows)
	{
		// Starting from an empty letter makes the first row always get a header.
		String abc = "";
		if (rows != null)
		{
			for (int i = 0; i < rows.size(); i++) {
				// substring(0, 1) needs at least one character, so a row with empty text throws
				// here.
				if (!abc.equalsIgnoreCase(rows.get(i).getText().substring(0, 1)))
				{
					abc = rows.get(i).getText().substring(0, 1).toUpperCase();
					// Example: [apple, avocado, banana] becomes [A, apple, avocado, B, banana],
					// each header built from the uppercased letter and its hash code.
					rows.add(i, new RowData(abc, abc.hashCode(), true));
					// Steps onto the row that was just headed, so the loop's own increment moves
					// to the next original row rather than rechecking this one.
					i++;
				}
			}
		}

	}


	
}

/*
 * Parses an ArrayOfLocation XML document into RowData rows, one per Location element, each with an
 * Office as its object and the office name as its text. fillRows requires the root to be the first
 * tag and hands each Location start tag to getOfficeResult. That method reads up to the matching
 * end tag and returns the filled Office.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;
import android.util.Log;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PFOfficeParser extends XMLTopicParser {
	
	public PFOfficeParser(){
	}

	@Override
	public void parse(Context context, List<RowData> rows, byte[] bytes) {
		super.parse(context, rows, bytes);
	}

	@Override
	protected void fillRows(XmlPullParser parser, List<RowData> rows)
			throws XmlPullParserException, IOException {
		parser.nextTag();//<ArrayOfLocation>
		// If the first tag is not ArrayOfLocation, require throws XmlPullParserException before
		// fillRows adds any row.
		parser.require(XmlPullParser.START_TAG, null, "ArrayOfLocation");
		
		Log.e("PFOFFICEPARSER","fillRows called...");
		
	    while (parser.next()!=XmlPullParser.END_DOCUMENT) {
	        int typ = parser.getEventType();
	        // Start tags other than Location are only logged, and the loop keeps reading inside
	        // them, so Location elements nested deeper are still found. When getOfficeResult
	        // returns, the parser sits on the Location end tag, and the loop's next call steps
	        // past it.
	        if(typ == XmlPullParser.START_TAG) {
		        if("Location".equals(parser.getName())) {
		        	Office pr = getOfficeResult(parser);
		        	RowData row = new RowData(pr.getName());
		        	row.setObject(pr);
		        	Log.e("PFOFFICEPARSER",pr.getName());
		            rows.add(row);
		        }
		        else {
		        	Log.e("PFOFFICEPARSER","unknown entitiy:" + parser.getName());
		        }
	        }
	        else
	        	Log.e("PFOFFICEPARSER","unknown type:" + typ);
	    }		
	}
	
	/**
	 * Reads from just after a Location start tag. Each text event is assigned by the name of the
	 * element it is in; text after an end tag and unknown names are ignored, and a field seen twice
	 * keeps the last value.
	 */
	protected Office getOfficeResult(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		Office pr = new Office();
		int typ = parser.next();
		String tagname = "";
		while(typ!=XmlPullParser.END_DOCUMENT) {
			if(typ == XmlPullParser.END_TAG && "Location".equals(parser.getName())) {
				break;
			}
			if (typ==XmlPullParser.START_TAG)
				tagname = parser.getName();
			else if (typ==XmlPullParser.END_TAG)
				tagname = "";
			else if (typ==XmlPullParser.TEXT) {
				// Element names differ from the setters in places: PhysId goes to setProviderId
				// and PostalCode goes to setZip. For example,
				// <Location><Name>A</Name><City>B</City></Location> yields the name A and the city
				// B.
				if ("Address1".equals(tagname)) {
					pr.setAddress1(parser.getText());
				}
				else if ("Address2".equals(tagname)) {
					pr.setAddress2(parser.getText());
				}
				else if ("City".equals(tagname)) {
					pr.setCity(parser.getText());
				}
				else if ("Fax".equals(tagname)) {
					pr.setFax(parser.getText());
				}
				else if ("GroupId".equals(tagname)) {
					pr.setGroupId(parser.getText());
				}
				else if ("Id".equals(tagname)) {
					pr.setId(parser.getText());
				}
				else if ("Name".equals(tagname)) {
					pr.setName(parser.getText());
				}
				else if ("OfficeHours".equals(tagname)) {
					pr.setOfficeHours(parser.getText());
				}
				else if ("Phone".equals(tagname)) {
					pr.setPhone(parser.getText());
				}
				else if ("PhysId".equals(tagname)) {
					pr.setProviderId(parser.getText());
				}
				else if ("State".equals(tagname)) {
					pr.setState(parser.getText());
				}
				else if ("PostalCode".equals(tagname)) {
					pr.setZip(parser.getText());
				}
			}
			typ = parser.next();
		}
		return(pr);
		
	}

}

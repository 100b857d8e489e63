/*
 * Parses an ArrayOfPhysician XML document into RowData rows, one per Physician element, each with
 * a Provider as its object and the last name as its text. fillRows checks the root, skips every
 * event except start tags, and passes each Physician start tag to getProviderResult. That method
 * fills the Provider from child element text up to the Physician end tag.
 */
package info.selfcare.ProviderFinder;

import android.content.Context;

import info.selfcare.common.RowData;
import info.selfcare.common.XMLTopicParser;
import info.selfcare.db.Provider;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PFProviderParser extends XMLTopicParser {
	public PFProviderParser(){
	}	

	@Override
	public void parse(Context context, List<RowData> rows, byte[] bytes) {
		super.parse(context, rows, bytes);
	}

	@Override
	protected void fillRows(XmlPullParser parser, List<RowData> rows)
			throws XmlPullParserException, IOException {
		parser.nextTag();//<ArrayOfPhysician>
		// A different root makes require throw before any row is added.
		parser.require(XmlPullParser.START_TAG, null, "ArrayOfPhysician");
		
	    while (parser.next()!=XmlPullParser.END_DOCUMENT) {
	        if(parser.getEventType() != XmlPullParser.START_TAG)
	            continue;

	        if(parser.getEventType() == XmlPullParser.START_TAG &&
	        		"Physician".equals(parser.getName())) {
	        	// getProviderResult leaves the parser on the Physician end tag, so the loop's next
	        	// call continues after that element.
	        	Provider pr = getProviderResult(parser);
	        	RowData row = new RowData(pr.getLastName());
	        	row.setObject(pr);
	            rows.add(row);
	        }
	    }		
	}
	
	/**
	 * Reads up to the matching Physician end tag. Each text event is assigned by the name of the
	 * element it is in; text after an end tag and unknown names are ignored.
	 */
	protected Provider getProviderResult(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		Provider pr = new Provider();
		int typ = parser.next();
		String tagname = "";
		while(typ!=XmlPullParser.END_DOCUMENT) {
			if(typ == XmlPullParser.END_TAG && "Physician".equals(parser.getName())) {
				// An empty last name becomes a single space before the row text is built from it.
				// A null last name is left as it is.
				if ("".equals(pr.getLastName()))
					pr.setLastName(" ");
				break;
			}
			if (typ==XmlPullParser.START_TAG)
				tagname = parser.getName();
			else if (typ==XmlPullParser.END_TAG)
				tagname = "";
			else if (typ==XmlPullParser.TEXT) {
				if ("AcceptsNewPatients".equals(tagname)) {
					// Case is ignored: "True" and "TRUE" give true, while "yes" or "1" give false.
					pr.setAcptsNewPatients("true".equals(parser.getText().toLowerCase()));
				}
				else if ("BoardCertified".equals(tagname)) {
					pr.setBoardCertified(parser.getText());
				}
				else if ("Degree".equals(tagname) || "Suffix".equals(tagname)) {
					// Degree and Suffix share one field, so whichever comes later in the element
					// wins.
					pr.setDegree(parser.getText());
				}
				else if ("Disclaimer".equals(tagname)) {
					pr.setDisclaimer(parser.getText());
				}
				else if ("Distance".equals(tagname)) {
					// A value that is not a number throws NumberFormatException, which is
					// unchecked and so propagates out of this method and fillRows.
					pr.setDistance(Double.parseDouble(parser.getText()));
				}
				else if ("Fax".equals(tagname)) {
					pr.setFax(parser.getText());
				}
				else if ("FirstName".equals(tagname)) {
					pr.setFirstName(parser.getText());
				}
				else if ("Gender".equals(tagname)) {
					pr.setGender(parser.getText());
				}
				else if ("GroupProviderId".equals(tagname)) {
					pr.setGroupProvId(parser.getText());
				}
				else if ("Id".equals(tagname)) {
					// Id goes to setServerId while ProviderId goes to setProviderId, and
					// MiddleInitial is stored through setMiddleName.
					pr.setServerId(parser.getText());
				}
				else if ("LastName".equals(tagname)) {
					pr.setLastName(parser.getText());
				}
				else if ("MiddleInitial".equals(tagname)) {
					pr.setMiddleName(parser.getText());
				}
				else if ("Phone".equals(tagname)) {
					pr.setPhone(parser.getText());
				}
				else if ("ProductID".equals(tagname)) {
					pr.setProductId(parser.getText());
				}
				else if ("ProviderId".equals(tagname)) {
					pr.setProviderId(parser.getText());
				}
				else if ("Specialties".equals(tagname)) {
					pr.setSpecialties(parser.getText());
				}
				else if ("PrimaryPhoto".equals(tagname)) {
					pr.setPrimaryPhoto(parser.getText());
				}
				else if ("PhysicianURL".equals(tagname)) {
					pr.setUrl(parser.getText());
				}
			}
			typ = parser.next();
		}
		return(pr);
		
	}
	
}

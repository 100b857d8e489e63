/*
 * Holds one office's contact and address text. Every field starts as an empty string, so a getter
 * returns "" rather than null until a setter stores another value. Callers fill it through the
 * setters and read the name, address, city, state, zip and phone through the getters.
 */
package info.selfcare.ProviderFinder;

/**
 * A provider's office, as PFOfficeParser reads it from a Location element.
 */
public class Office {
	private String address1 = "";
	private String address2 = "";
	private String city = "";
	private String fax = "";
	private String groupId = "";
	private String id = "";
	private String name = "";
	private String officeHours = "";
	private String phone = "";
	private String providerId = "";
	private String state = "";
	private String zip = "";

	/**
	 * The two address lines together, e.g. "12 Main St Suite 4".
	 */
	public String getAddress() {
		// The trim drops the space left when address2 is empty: "12 Main St" and "" give "12 Main
		// St", and two empty lines give "". A null line stored by a setter shows as the text
		// "null".
		return (address1 + " " + address2).trim();
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOfficeHours(String officeHours) {
		this.officeHours = officeHours;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
}

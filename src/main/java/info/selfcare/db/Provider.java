/*
 * Carries one provider's details, and getDisplayName builds the shown name from four of them. The
 * name parts, degree and photo start as "", and the distance starts at its no-distance value. The
 * other String fields start null, and the boolean starts false.
 */
package info.selfcare.db;

/**
 * A provider found by the provider finder (PFProviderParser), and one row of the prov table
 * (ProviderDataSource) once saved as a favourite.
 */
public class Provider {
	private long id;
	private String boardCertified;
	/**
	 * Start as "" rather than null because getDisplayName appends these and calls length() on
	 * middleName and degree. Passing null to setMiddleName or setDegree makes that call throw a
	 * NullPointerException.
	 */
	private String lastName = "";
	private String firstName = "";
	private String middleName = "";
	/**
	 * It is false until set, so a provider counts as not taking new patients unless a value is
	 * given.
	 */
	private boolean acptsNewPatients;
	private String degree = "";
	private String disclaimer;
	/**
	 * 9999.99 means no distance; ProvAdapter shows only values below 9999.
	 */
	private double distance = 9999.99;
	private String fax;
	private String gender;
	private String groupProvId;
	private String serverId;
	private String phone;
	private String productId;
	private String providerId;
	private String specialties;
	private String primaryPhoto = "";
	private String url;

	/**
	 * First name, middle initial, last name and degree, e.g. "Ann B Smith, MD". Empty parts are
	 * left out.
	 */
	public String getDisplayName() {
		// For first "Ann", middle "", last "Smith" and degree "", the builder gives "Ann Smith".
		// For first "Ann", middle "B", last "Smith" and degree "DO", it gives "Ann B Smith, DO".
		StringBuilder name = new StringBuilder(firstName);
		if (middleName.length() > 0)
			name.append(" ").append(middleName);
		// The last name always gets a leading space. With an empty first name this gives " Smith",
		// and the trim below turns it into "Smith". With every part empty the result is "".
		name.append(" ").append(lastName);
		if (degree.length() > 0)
			name.append(", ").append(degree);
		return name.toString().trim();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBoardCertified() {
		return boardCertified;
	}

	public void setBoardCertified(String boardCertified) {
		this.boardCertified = boardCertified;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public boolean isAcptsNewPatients() {
		return acptsNewPatients;
	}

	public void setAcptsNewPatients(boolean acptsNewPatients) {
		this.acptsNewPatients = acptsNewPatients;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * Any value from 9999 up is treated as no distance, going by the rule on the field.
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGroupProvId() {
		return groupProvId;
	}

	public void setGroupProvId(String groupProvId) {
		this.groupProvId = groupProvId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getSpecialties() {
		return specialties;
	}

	public void setSpecialties(String specialties) {
		this.specialties = specialties;
	}

	public String getPrimaryPhoto() {
		return primaryPhoto;
	}

	public void setPrimaryPhoto(String primaryPhoto) {
		this.primaryPhoto = primaryPhoto;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

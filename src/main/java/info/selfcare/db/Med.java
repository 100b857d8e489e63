/*
 * A plain holder for one medication's values, with one getter and one setter per field and no
 * checks. The String fields have no initial value, so each is null until it is set, and the two
 * ids are 0.
 */
package info.selfcare.db;

/**
 * One row of the medication table (MedDataSource), tied to a person by perId.
 */
public class Med {
	private long id;
	/**
	 * Holds the id of the person row this medication belongs to, not the medication's own id.
	 */
	private long perId;
	private String name;
	private String dosage;
	private String strength;
	private String frequency;
	private String rxNumber;
	private String pharmcyPh;
	private String notes;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPerId() {
		return perId;
	}

	public void setPerId(long perId) {
		this.perId = perId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public String getStrength() {
		return strength;
	}

	public void setStrength(String strength) {
		this.strength = strength;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getRxNumber() {
		return rxNumber;
	}

	public void setRxNumber(String rxNumber) {
		this.rxNumber = rxNumber;
	}

	public String getPharmcyPh() {
		return pharmcyPh;
	}

	public void setPharmcyPh(String pharmcyPh) {
		this.pharmcyPh = pharmcyPh;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}

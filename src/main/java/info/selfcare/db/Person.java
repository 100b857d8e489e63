/*
 * Holds a person's id, name and allergy text with plain getters and setters; id is 0 and both
 * strings are null until set.
 */
package info.selfcare.db;

/**
 * One row of the person table (PersonDataSource).
 */
public class Person {
	private long id;
	private String name;
	private String allergy;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAllergy() {
		return allergy;
	}

	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}
}

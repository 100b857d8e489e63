package info.selfcare.ProviderFinder;

/**
 * A search screen that the picker lists hand the chosen value back to.
 */
public interface IPickerTarget {
	void setPlan(String plan);

	void setSpecialty(String spec);

	void setLocation(String loc);

	void setRegion(String region);
}

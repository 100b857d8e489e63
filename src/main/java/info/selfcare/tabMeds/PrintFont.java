/*
 * Holds one printer font's settings in public fields and records, for each field, whether its
 * setter has written it since the last reset. The constructor creates the FontFieldStatus tracker
 * first and then applies the defaults through the setters. Each setter stores its value and then
 * raises the matching flag, so all eight flags are true after construction. resetFontFieldStatus
 * clears the flags and leaves the values as they are. Writing the public fields directly skips the
 * flags.
 */
package info.selfcare.tabMeds;

public class PrintFont {

	public int symbolSet;
	public int spacing;
	public float pitch;
	public float height;
	public int style;
	public int strokeWeight;
	public int typefaceFamily;
	public int underlined;

	static public final int SPACING_PROPORTIONAL = 1;
	static public final int UNDERLINED_FIXED = 0;

	public static final int SPACING_FIXED = 0; // Pitch-spacing font
	public static final int STYLE_UPRIGHT = 0;
	public static final int STROKE_WEIGHT_MEDIUM = 0;
	public static final int STYLE_ITALIC = 1;
	public static final int STROKE_WEIGHT_BOLD = 3;
	public static final int UNDERLINED_FLOATING = 3;
	public static final int UNDERLINED_DISABLED = 4;

	final int DEFAULT_SYMBOL_SET = 10;
	final int DEFAULT_SPACING = SPACING_FIXED; // Pitch-spacing font
	/**
	 * With fixed spacing, a 10-character string at this pitch spans about 10 / 16.67 = 0.6 inch.
	 */
	final float DEFAULT_PITCH = 16.67f;			  // number of chars per inch
	final float DEFAULT_HEIGHT = 12.75f;			  // font size/height in points
	final int DEFAULT_STYLE = STYLE_UPRIGHT;
	final int DEFAULT_TYPEFACE = 24703;
	final int DEFAULT_STROKE_WEIGHT = STROKE_WEIGHT_MEDIUM;
	final int DEFAULT_UNDERLINED = UNDERLINED_DISABLED;

	/**
	 * The setters check this for null, so a value can still be stored with no tracker present, but
	 * no flag is raised.
	 */
	public FontFieldStatus fontFieldStatus = null;

	//
	// Nested class
	//
	class FontFieldStatus {
		/**
		 * One flag per font field; true means that field's setter ran since the last resetStatus.
		 */
		private boolean hasBeenUpdatedSymbolSet;
		private boolean hasBeenUpdatedSpacing;
		private boolean hasBeenUpdatedPitch;
		private boolean hasBeenUpdatedHeight;
		private boolean hasBeenUpdatedStyle;
		private boolean hasBeenUpdatedStrokeWeight;
		private boolean hasBeenUpdatedTypefaceFamily;
		private boolean hasBeenUpdatedUnderlined;

		/**
		 * Java already starts boolean fields as false, so this call only makes that starting state
		 * explicit.
		 */
		public FontFieldStatus() {
			resetStatus();
		}

		void resetStatus() {
			hasBeenUpdatedSymbolSet = false;
			hasBeenUpdatedSpacing = false;
			hasBeenUpdatedPitch = false;
			hasBeenUpdatedHeight = false;
			hasBeenUpdatedStyle = false;
			hasBeenUpdatedStrokeWeight = false;
			hasBeenUpdatedTypefaceFamily = false;
			hasBeenUpdatedUnderlined = false;
		}

		/**
		 * These setters accept false as well, so a caller can clear a single flag without
		 * resetting the other seven.
		 */
		public void setStatusForSymbolSet(boolean hasBeenUpdated) {
			hasBeenUpdatedSymbolSet = hasBeenUpdated;
		}

		public void setStatusForSpacing(boolean hasBeenUpdated) {
			hasBeenUpdatedSpacing = hasBeenUpdated;
		}

		public void setStatusForPitch(boolean hasBeenUpdated) {
			hasBeenUpdatedPitch = hasBeenUpdated;
		}

		public void setStatusForHeight(boolean hasBeenUpdated) {
			hasBeenUpdatedHeight = hasBeenUpdated;
		}

		public void setStatusForStyle(boolean hasBeenUpdated) {
			hasBeenUpdatedStyle = hasBeenUpdated;
		}

		public void setStatusForStrokeWeight(boolean hasBeenUpdated) {
			hasBeenUpdatedStrokeWeight = hasBeenUpdated;
		}

		public void setStatusForTypefaceFamily(boolean hasBeenUpdated) {
			hasBeenUpdatedTypefaceFamily = hasBeenUpdated;
		}

		public void setStatusForUnderlined(boolean hasBeenUpdated) {
			hasBeenUpdatedUnderlined = hasBeenUpdated;
		}



		/**
		 * Each getter reports whether its field was written since the last reset, not whether its
		 * value differs from the default.
		 */
		public boolean getStatusForSymbolSet() {
			return hasBeenUpdatedSymbolSet;
		}

		public boolean getStatusForSpacing() {
			return hasBeenUpdatedSpacing;
		}

		public boolean getStatusForPitch() {
			return hasBeenUpdatedPitch;
		}

		public boolean getStatusForHeight() {
			return hasBeenUpdatedHeight;
		}

		public boolean getStatusForStyle() {
			return hasBeenUpdatedStyle;
		}

		public boolean getStatusForStrokeWeight() {
			return hasBeenUpdatedStrokeWeight;
		}

		public boolean getStatusForTypefaceFamily() {
			return hasBeenUpdatedTypefaceFamily;
		}

		public boolean getStatusForUnderlined() {
			return hasBeenUpdatedUnderlined;
		}
	}

	//
	// public functions
	//
	public PrintFont() {
		// The tracker must exist before initPrintFont runs. Otherwise the setters skip the flags,
		// and the new tracker starts with every flag false.
		fontFieldStatus = this.new FontFieldStatus();
		initPrintFont();
	}


	/**
	 * Every default goes through a setter, so every flag ends up true. A caller that wants to
	 * detect later changes must call resetFontFieldStatus after construction.
	 */
	private void initPrintFont() {
		setSymbolSet(DEFAULT_SYMBOL_SET);
		setSpacing(DEFAULT_SPACING);			// fixed
		setPitch(DEFAULT_PITCH);				// number of chars per inch
		setHeight(DEFAULT_HEIGHT);				// font size/height in points
		setStyle(DEFAULT_STYLE);				// upright
		setTypefaceFamily(DEFAULT_TYPEFACE);
		setStrokeWeight(DEFAULT_STROKE_WEIGHT);	// medium
		setUnderlined(DEFAULT_UNDERLINED);		// not underlined
	}

	//
	// setter functions
	//
	void setSymbolSet(int val) {
		// The flag is raised even when val equals the current value, so a flag marks a write, not
		// a change.
		symbolSet = val;
		if (fontFieldStatus != null) {
			fontFieldStatus.setStatusForSymbolSet(true);
		}
	}

	void setSpacing(int val) {
		spacing = val;
		if (fontFieldStatus != null) {
			fontFieldStatus.setStatusForSpacing(true);
		}
	}

	void setPitch(float pitch) {
		this.pitch = pitch;
		if (fontFieldStatus != null) {
			fontFieldStatus.setStatusForPitch(true);
		}
	}

	void setHeight(float height) {
		this.height = height;
		if (fontFieldStatus != null) {
			fontFieldStatus.setStatusForHeight(true);
		}
	}

	void setStyle(int val) {
		style = val;
		if (fontFieldStatus != null) {
			fontFieldStatus.setStatusForStyle(true);
		}
	}

	void setStrokeWeight(int val) {
		strokeWeight = val;
		if (fontFieldStatus != null) {
			fontFieldStatus.setStatusForStrokeWeight(true);
		}
	}

	void setTypefaceFamily(int val) {
		typefaceFamily = val;
		if (fontFieldStatus != null) {
			fontFieldStatus.setStatusForTypefaceFamily(true);
		}
	}

	void setUnderlined(int val) {
		underlined = val;
		if (fontFieldStatus != null) {
			fontFieldStatus.setStatusForUnderlined(true);
		}
	}

	void resetFontFieldStatus() {
		// Only the flags are cleared, and nothing happens when the tracker is null.
		if (fontFieldStatus != null) {
			fontFieldStatus.resetStatus();
		}
	}

}

/*
 * Display model for one list row: label text, optional sub-text, image and disclosure drawable
 * names, a red-label flag, a section flag and an arbitrary payload object. Setters return the row,
 * so calls can be chained. Sub-rows and string keys are created lazily on first add. The keys form
 * a keyword set that hasKey matches exactly and matchKey matches by substring.
 */
package info.selfcare.common;

import java.util.ArrayList;
import java.util.List;

public class RowData {
	protected String text = "";
	protected String subText = "";
	protected int id = 0;
	protected int glyphId = 0;
	protected String imageName = null;
	protected String disclosure = null;
	protected int level = 0;
	protected boolean redLabel = false;
	protected boolean section = false;
	protected ArrayList<RowData> subrows = null;
	protected ArrayList<String> keys = null;
	protected Object obj = null;

	/**
	 * The id defaults to the text's hashCode, so two rows with equal text share an id; null text
	 * leaves the id at 0.
	 */
	public RowData(String text) {
		this.text = text;
		if (text != null) {
			id = text.hashCode();
		}
	}

	/**
	 * The given id is kept as is; for example, Adapter passes a string resource id here.
	 */
	public RowData(String text, int id) {
		this.text = text;
		this.id = id;
	}

	public RowData(String text, int id, boolean section) {
		this(text, id);
		this.section = section;
	}

	public RowData(String text, int id, String imageName) {
		this(text, id);
		this.imageName = imageName;
	}

	public RowData(String text, int id, int glyphId) {
		this(text, id);
		this.glyphId = glyphId;
	}

	public RowData(String text, int id, int glyphId, int level) {
		this(text, id, glyphId);
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public RowData setSection(boolean section) {
		this.section = section;
		return this;
	}

	public boolean isSection() {
		return section;
	}

	public RowData setGlyphId(int value) {
		glyphId = value;
		return this;
	}

	public int getGlyphId() {
		return glyphId;
	}

	public RowData setImageName(String value) {
		imageName = value;
		return this;
	}

	public String getImageName() {
		return imageName;
	}

	public RowData setLevel(int value) {
		level = value;
		return this;
	}

	public int getLevel() {
		return level;
	}

	public void addSubRow(RowData row) {
		if (subrows == null) {
			subrows = new ArrayList<RowData>();
		}
		subrows.add(row);
	}

	/**
	 * Returns null, not an empty list, until addSubRow has been called.
	 */
	public List<RowData> getSubRows() {
		return subrows;
	}

	public void addKey(String key) {
		if (keys == null) {
			keys = new ArrayList<String>();
		}
		keys.add(key);
	}

	public boolean hasKey(String key) {
		return (keys == null) ? false : keys.contains(key);
	}

	/**
	 * Substring test: key "headache" matches the part "head". Returns false when no keys exist.
	 */
	public boolean matchKey(String keyPart) {
		if (keys != null) {
			for (int i = 0; i < keys.size(); i++) {
				if (keys.get(i).contains(keyPart)) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;

	}

	public RowData setRedLabel(boolean value) {
		redLabel = value;
		return this;
	}

	public boolean getRedLabel() {
		return redLabel;
	}

	public RowData setSubText(String value) {
		subText = value;
		return this;
	}

	public String getSubText() {
		return subText;
	}

	public RowData setDisclosure(String value) {
		disclosure = value;
		return this;
	}

	public String getDisclosure() {
		return disclosure;
	}

	/**
	 * The payload is stored by reference; Adapter uses it to carry the SeekHelpBase behind the
	 * row.
	 */
	public RowData setObject(Object o) {
		obj = o;
		return this;
	}

	public Object getObject() {
		return obj;
	}

}

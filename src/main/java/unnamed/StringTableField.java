/*
 * Holds a String that starts empty and is loaded from the accessor when present. getStringValue
 * returns a new String on each call, and setValue stores the argument's toString(), so it accepts
 * non-String values.
 */
package unnamed;

/**
 * Pole tabeli typu tekstowego.
 */
class StringTableField extends TableField {
	private String value;

	StringTableField(final String name, final FieldAccessor udr) {
		super(name);
		this.value = new String("");

		try {
			if (udr.hasField(this.name) && udr.getString(this.name) != null) {
				this.value = new String(udr.getString(this.name));
			}
		} catch (DataException de) {
			de.printStackTrace();
		}
	}

	String getStringValue() {
		return new String(this.value);
	}

	@Override
	void setValue(final Object value) {
		this.value = new String(value.toString());
		this.changed = true;
	}

	@Override
	Object getValue() {
		return this.getStringValue();
	}
}

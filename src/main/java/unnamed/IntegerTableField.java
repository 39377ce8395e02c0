/*
 * Holds an Integer that starts at 0 and takes the accessor's value, converted by DataUtils.toInt,
 * when present. setValue stores the argument, null included, and marks the field changed.
 */
package unnamed;

/**
 * Pole tabeli typu całkowitoliczbowego.
 */
class IntegerTableField extends TableField {
	private Integer value;

	IntegerTableField(final String name, final FieldAccessor udr) {
		super(name);
		this.value = 0;

		try {
			if (udr.hasField(this.name) && udr.getObject(this.name) != null) {
				this.value = DataUtils.toInt(udr.getObject(this.name));
			}
		} catch (DataException de) {
			de.printStackTrace();
		}
	}

	Integer getIntegerValue() {
		return this.value;
	}

	@Override
	void setValue(final Object value) {
		this.value = (Integer) value;
		this.changed = true;
	}

	@Override
	Object getValue() {
		return this.getIntegerValue();
	}
}

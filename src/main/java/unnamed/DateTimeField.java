/*
 * Holds a date/time value that defaults to the current time and is replaced by the accessor's date
 * when one exists; a failed read prints the stack trace and keeps that default. updateMode decides
 * whether AbstractTable writes GETDATE() instead of a parameter.
 */
package unnamed;

/**
 * Pole tabeli typu data/czas.
 */
class DateTimeField extends TableField {
	protected CalendarDate value;
	protected int updateMode;

	DateTimeField(final String name, final FieldAccessor udr, final int updateMode) {
		super(name);
		this.value = DateFactory.now();
		this.updateMode = updateMode;

		try {
			if (udr.hasField(this.name) && udr.getDate(this.name) != null) {
				this.value = DateTimeField.this.toDateTime(udr.getDate(this.name).getTime());
			}
		} catch (DataException de) {
			de.printStackTrace();
		}
	}

	CalendarDate getDateTimeValue() {
		return this.value;
	}

	/** Tryb 1: aktualna data wstawiana przy INSERT. */
	boolean isOnInsert() {
		return this.updateMode == 1;
	}

	/** Tryby 1 i 2: aktualna data wstawiana przy UPDATE. */
	boolean isOnUpdate() {
		return this.updateMode == 1
				|| this.updateMode == 2;
	}

	@Override
	void setValue(final Object value) {
		// Rebuilds the value from the argument's milliseconds and marks the field changed.
		this.value = DateTimeField.this.toDateTime(((CalendarDate) value).toJavaDate().getTime());
		this.changed = true;
	}

	private CalendarDate toDateTime(final long millis) {
		return DateFactory.fromMillis(millis);
	}

	@Override
	Object getValue() {
		return this.getDateTimeValue();
	}
}

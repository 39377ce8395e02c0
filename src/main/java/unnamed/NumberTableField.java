/*
 * Holds an INumber that starts at zero and is loaded from the accessor's BigDecimal when present;
 * read errors are printed and ignored. setValue passes the argument through
 * TNumbersFactory.createNumber before storing it and marks the field changed.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Pole tabeli typu liczbowego.
 */
class NumberTableField extends TableField {
	private INumber value;

	NumberTableField(final String name, final FieldAccessor udr) {
		super(name);
		this.value = TNumbersFactory.createNumber(0);

		try {
			if (udr.hasField(this.name) && udr.getBigDecimal(this.name) != null) {
				this.value = TNumbersFactory.createNumber(udr.getBigDecimal(this.name));
			}
		} catch (DataException de) {
			de.printStackTrace();
		}
	}

	INumber getNumberValue() {
		return this.value;
	}

	@Override
	void setValue(final Object value) {
		this.value = TNumbersFactory.createNumber((INumber) value);
		this.changed = true;
	}

	@Override
	Object getValue() {
		return this.getNumberValue();
	}
}

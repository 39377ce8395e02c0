package unnamed;

import java.util.Arrays;
import java.util.Objects;

import pl.com.galnolix.utilities.numbers.INumber;

// Record type representing a monetary value with its kind, label and arguments.
public class ValueRecord {

	// The kind of value represented.
	private final ProcessState kind;

	// The monetary amount carried by this record.
	private final INumber amount;

	// Text label of this record; not taken into account by equals.
	private final String label;

	// Arguments associated with this value.
	private final String[] arguments;

	public ValueRecord(ProcessState kind, INumber amount, String label, String[] arguments) {
		this.kind = kind;
		this.amount = amount;
		this.label = label;
		this.arguments = arguments;
	}

	public ProcessState getKind() {
		return kind;
	}

	public INumber getAmount() {
		return amount;
	}

	public String getLabel() {
		return label;
	}

	public String[] getArguments() {
		return arguments;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ValueRecord) {
			ValueRecord other = (ValueRecord) obj;
			if (this.kind != other.kind) return false;
			if (this.amount.compareTo(other.amount) != 0) return false;
			if (this.arguments.length != other.arguments.length) return false;
			for (int i = 0; i < this.arguments.length; i++) {
				if (!this.arguments[i].equals(other.arguments[i])) return false;
			}
			return true;
		} else {
			return false;
		}
	}

	// Amount is left out because equals compares it with compareTo.
	@Override
	public int hashCode() {
		return 31 * Objects.hashCode(kind) + Arrays.hashCode(arguments);
	}

	@Override
	public String toString() {
		return kind.toString() + "," + amount.toStringFormatted("0.00") + ",\"" + label + "\"";
	}
}

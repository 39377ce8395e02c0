package unnamed;

public class UndoableString {
	private String savedValue = null;

	private String value = "";

	public String getValue() {
		return value;
	}

	/**
	 * Only the first change after a discard or rollback saves the old value, so rollback returns
	 * to the value from before the whole series of changes.
	 */
	public void setValue(String value) {
		if (savedValue == null)
			savedValue = this.value;
		this.value = value;
	}

	/**
	 * Keeps the current value and forgets the saved one.
	 */
	public void discard() {
		savedValue = null;
	}

	public void rollback() {
		System.out.println("rollbaack");
		if (savedValue != null)
			value = savedValue;
		savedValue = null;
	}

	public UndoableString() {
		value = "";
	}

	public UndoableString(String value) {
		this.value = value;
	}

	public UndoableString copy() {
		return new UndoableString(value);
	}
}

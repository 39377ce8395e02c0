/*
 * A missing value that prints as an empty string, copies to a new instance and sorts before any
 * non-null value.
 */
package unnamed;

class NullValue implements Value2 {

	public NullValue() {
	}

	public String toString() {
		return "";
	}

	public boolean isNull() {
		return true;
	}

	public Value2 copy() {
		return new NullValue();
	}

	public int compareTo(Value2 second) {
		if (second.isNull()) {
			return 0;
		} else {
			return -1;
		}
	}

	public String asString() {
		return this.toString();
	}

}

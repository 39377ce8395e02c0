/*
 * ValueReceiver that keeps only the latest pair it receives; both values are null until the first
 * call to accept.
 */
package unnamed;

class ValueRecorder implements ValueReceiver {
	final TextEntryScreen owner;

	ValueRecorder(TextEntryScreen owner) {
		this.owner = owner;
		this.firstValue = null;
		this.secondValue = null;
	}

	public void accept(String first, String second) {
		this.firstValue = first;
		this.secondValue = second;
	}

	String firstValue;
	String secondValue;
}

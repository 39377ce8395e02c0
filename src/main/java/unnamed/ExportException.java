/*
 * Checked exception from PacketSender.send that carries an ExportErrorKind. The buffer thread uses
 * the kind to decide the packet's fate, and the kind's name is built into the message.
 */
package unnamed;

public class ExportException extends Exception {
	public ExportException(ExportErrorKind what) {
		super(String.format("Błąd typu %s podczas eksportu", what.toString()));
		errorKind = what;
	}
	public ExportException(ExportErrorKind what, Throwable cause) {
		super(String.format("Błąd typu %s podczas eksportu", what.toString()), cause);
		errorKind = what;
	}
	private final ExportErrorKind errorKind; 
	ExportErrorKind getErrorKind() {
		return errorKind;
	}
}

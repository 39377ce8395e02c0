package unnamed;

/**
 * Listener that a receipt line editor (ReceiptItemEditor) tells when its line has changed.
 */
public interface CodeConverter {
	void itemChanged();
}

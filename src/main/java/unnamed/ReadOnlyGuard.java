package unnamed;

/**
 * Tells a receipt line editor (ReceiptItemEditor) whether its line may be changed; the editor
 * refuses edits while it answers read only.
 */
public interface ReadOnlyGuard {
	boolean isReadOnly();
}

package unnamed;

/**
 * A customer view over a delivery document, as the document editor hands it out
 * (getFirstView: the payment account, getSecondView: the customer account). The customer list
 * picks the document's customer through it.
 */
public interface DocumentViewModel extends TerminalOperations {

	Value2 getCustomerId();

	/** True while the document has no customer in this view. */
	boolean isEmpty();
}

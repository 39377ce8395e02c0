package unnamed;

/**
 * A customer view over a delivery document, as the document editor hands it out
 * (getFirstView: the payment account, getSecondView: the customer account).
 */
public interface DocumentViewModel {

	Value2 getCustomerId();
}

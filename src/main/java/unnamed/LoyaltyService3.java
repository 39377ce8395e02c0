package unnamed;

import java.util.List;

/**
 * Off-line store of PIM loyalty transactions: those not yet sent to the server are archived here
 * and sent later.
 */
public interface LoyaltyService3 {

	void open() throws RuleException2;

	/**
	 * Archives the transaction for a later send.
	 *
	 * @return the name under which it was saved
	 */
	String writeRecord(OfflineTransaction tx) throws RuleException2;

	/**
	 * @return the archived transactions still to be sent
	 */
	List listCards() throws RuleException2;

	/**
	 * Marks the transaction as sent.
	 */
	void saveRecord(OfflineTransaction tx);

	/**
	 * Marks the transaction as failed with the given error, so it is not sent again.
	 */
	void reportError(OfflineTransaction tx, LoyaltyCardError error);
}

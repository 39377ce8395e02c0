package unnamed;

import java.util.Iterator;

/**
 * Offline store of a fleet service: restrictions, stop list, SPOT prices and card formats, each
 * with the date of its data set, and the queue of transactions waiting to be sent.
 */
public interface DataStore {

	public abstract void load() throws RuleException2;

	public abstract void saveRestrictions(ProductGroup[] restrictions) throws RuleException2;

	public abstract ProductGroup getRestriction(String code);

	public abstract CalendarDate getRestrictionsDate();

	/**
	 * Returns the name under which the transaction is queued; deleteTransaction takes that name.
	 */
	public abstract String saveTransaction(Receipt2 receipt) throws RuleException2;

	public abstract String saveTransactionRemoval(String transactionID) throws RuleException2;

	public abstract Iterator iterateTransactions();

	public abstract boolean deleteTransaction(String dbId);

	public abstract void saveStopList(String[] stopList) throws RuleException2;

	public abstract boolean isOnStopList(String cardCode);

	public abstract CalendarDate getStopListDate();

	public abstract void saveSpotPrices(ItemModifier[] spotPrices) throws RuleException2;

	public abstract ItemModifier getSpotPrice(String code);

	public abstract CalendarDate getSpotPricesDate();

	public abstract void saveCardFormats(String[] cardFormats) throws RuleException2;

	public abstract String[] getCardFormats();

}

/*
 * Lookup contract for customers, receipts, items, accounts, coupons, deals and rewards, plus
 * reading and writing amounts keyed by code. Rules come back as ReceiptLine7 arrays, filtered by
 * store, type, active state or card scope. setLimits and setFlags take paging and delay settings,
 * and several lookups declare checked exceptions.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PromoRepository {

	public Customer2 getShopProduct(CurrencyRecord cr)
			throws CustomerException, ShiftException;

	public INumber getAmountByCode(String code);

	public CurrencyEntry2 getReceipt(int bid) throws MessageException, DiscountException3, ShiftException;

	public Discountable[] findItemsByName(String pattern);

	public Discountable[] findItems(String scode, Integer otype);

	public void setAmount(String code, INumber a);

	public PricedIntValue[] loadDeals() throws DetailedException;

	public RewardInfo[] getRewards();

	public Identified[] getCoupons(boolean onlyAvailable) throws DetailedException;

	public RefreshableView getAccount(String key) throws DetailedException;

	/** Balance of the customer account with the given id. */
	public AccountAmount findAccount(int accountId) throws DetailedException;

	/**
	 * Trims the text and parses it as a decimal int before delegating, so " 42 " looks up account
	 * 42. A non-numeric string throws NumberFormatException and null throws NullPointerException,
	 * both before any lookup and neither wrapped in DetailedException.
	 */
	public default AccountAmount findAccount(String accountId) throws DetailedException {
		return findAccount(Integer.parseInt(accountId.trim()));
	}

	public ReceiptLine7[] getRules();

	public ReceiptLine7[] getRulesFor(CurrencyRecord cr, LoyaltyCardScope selectionType);

	public ReceiptLine7[] getActiveRules();

	public ReceiptLine7[] getRulesByStore(CurrencyRecord cr, Integer sid);

	public ReceiptLine7[] getRulesOfTypes(RuleType[] ruleTypes);

	public AmountSummary3 getSalesLimits(String name, Value2 ref) throws DataExchangeException, DataExchangeException2;

	public ArrayList findList(Integer aMode, String aSeparator);

	public String getServerUrl() throws DiscountException3;

	public String getUserName();

	public void setLimits(boolean areRecent, int pageNumber, int maxSize);

	public FieldAccessor getOption(Value2 key);

	public String getTitle();

	public String getSubtitle();

	public Integer getPriority();

	public void setFlags(boolean forLog, int syncDelay, int cacheSyncDelay);

}

/*
 * Declares product lookups mostly keyed by code: amounts, price lists, groups, account balances,
 * indexes, rule lists, receipt entries, names and a default station. Only listGroups, listAll,
 * getDocument, getAccountBalance, getNameFor and getDefaultStation declare checked exceptions; the
 * other methods declare none, so callers of those get no checked failure signal.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.pos72db.RuleStatus;
import pl.com.galnolix.utilities.numbers.INumber;

public interface ProductRepository {

	INumber getAmountByCode(String code);

	Discountable[] getPricesByCode(String code);

	Discountable[] findPrices(String code, Integer groupNo);

	Identified[] listGroups(boolean includeAll) throws DetailedException;

	void setAmount(String code, INumber amount);

	PricedIntValue[] listAll() throws DetailedException, ConfigException2;

	RefreshableView getDocument(String code) throws DetailedException;

	INumber getAccountBalance(int accountId) throws DetailedException;

	Integer getIndexOf(String code);

	Integer getIndexOrDefault(String code, Integer defaultIndex);

	int countItems(boolean detailed, PointsFilter filter);

	List buildList(int type, RuleType[] subTypes, RuleStatus status, CalendarDate from, CalendarDate to);

	ReceiptLine7 findEntry(Value2 item);

	String getNameFor(Value2 item, String fallback) throws DetailedException, ConfigException2;

	ArrayList listByKey(Integer index, String owner);

	ReceiptLine7 findEntryBy(String code, AwaitableProgress progress);

	Value2 getDefaultStation() throws DetailedException;
}

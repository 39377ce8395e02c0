/*
 * Read-only view of a receipt record: product reference and code, rule type, prices, quantities
 * and totals, index and priority values, labels, child rules, and the sets of included, excluded,
 * pending and applied entries. ReceiptLineComparator orders records by getPriority, and ItemStore
 * returns arrays of them, all at once, by group or by rule type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Interfejs opisujący rekord paragonu.
 *
 */
public interface ReceiptLine7
{
	public Value2 getProductRef();

	public String getCode();

	public boolean isWeighed();

	public RuleType getRuleType();

	public CalendarDate getPrimaryAmount();

	public CalendarDate getSecondaryAmount();

	public CalendarDate getTertiaryAmount();

	public INumber getUnitPrice();

	public INumber getQuantityValue();

	public INumber getLineTotal();

	public INumber getLineDiscount();

	public int getIndex();

	public int getGroupIndex();

	public int getSubIndex();

	public int getCount();

	/**
	 * The only key ReceiptLineComparator compares; equal priorities count as equal.
	 */
	public int getPriority();

	public boolean isSelected();

	/**
	 * Boxed, matching ItemStore.getItemsByGroup, which takes an Integer group id.
	 */
	public Integer getGroupId();

	public String getLabel();

	public String getSubLabel();

	public String getSourceName();

	public String getSourceCode();

	public ArrayList getChildren();

	public List getChildList();

	public ProductLine4 findChild(String key);

	public HashSet getAppliedSet();

	public ArrayList getCandidates();

	public RuleAttribute getChildAt(int index);

	public String getNote();

	public String getExtra();

	public boolean isAppliedTo(CalendarDate date);

	public HashSet getExcluded();

	public HashSet getIncluded();

	public HashSet getPending();

	public CalendarDate getMoneyA();

	public CalendarDate getMoneyB();

	public Set getKeys();

	public ProductLine4 findChildByName(String name);

	/**
	 * The rounding of a points rule's amounts (0 down, 1 up, 2 half up); no rule read holds one, so
	 * -1, the "not set" value of the rule's int fields.
	 */
	public default int getRoundingMode() {
		return -1;
	}

}

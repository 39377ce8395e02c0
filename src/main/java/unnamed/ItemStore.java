/*
 * Looks up receipt records by text and groups, returns them all or by group or rule types, updates
 * row flags and ranges, and reports to a progress callback.
 */
package unnamed;

import java.util.HashSet;
import java.util.List;

public interface ItemStore
{
	public void setCallback(ProgressLogger callback);

	public List findItems(String text, HashSet groups);

	public ReceiptLine7[] getAllItems();

	public ReceiptLine7[] getItemsByGroup(Integer groupId);

	public ReceiptLine7[] getItemsByRuleTypes(RuleType[] types);

	public void updateFlags(boolean includeFirstRule, int selectRow, int have);

	public void updateRange(int row, int count);

	public void resetFlags(boolean resetExcluded, int row, int count);

}

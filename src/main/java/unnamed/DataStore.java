package unnamed;

import java.util.Iterator;

/**
 * Storage for item groups, modifiers and receipts, each with the date of its data set.
 */
public interface DataStore {

	public abstract void initialize() throws RuleException2;

	public abstract void saveItemGroups(ProductGroup[] itemGroups) throws RuleException2;

	public abstract ProductGroup getItemGroup(String strItemGroupKey);

	public abstract CalendarDate getItemGroupsDate();

	/**
	 * Returns a string for the stored receipt; loadReceipt and hasReceipt take a receipt key.
	 */
	public abstract String saveReceipt(Receipt2 receipt) throws RuleException2;

	public abstract String loadReceipt(String strReceiptKey) throws RuleException2;

	public abstract Iterator getReceiptKeys();

	public abstract boolean hasReceipt(String strReceiptKey);

	/**
	 * Receipt keys come from getReceiptKeys; isReceiptSent reports the sent state per key.
	 */
	public abstract void deleteReceipts(String[] aReceiptKeys) throws RuleException2;

	public abstract boolean isReceiptSent(String strReceiptKey);

	public abstract CalendarDate getReceiptsDate();

	public abstract void saveModifiers(ItemModifier[] modifiers) throws RuleException2;

	public abstract ItemModifier getModifier(String strModifierKey);

	public abstract CalendarDate getModifiersDate();

	public abstract void deleteModifiers(String[] aModifierKeys) throws RuleException2;

	public abstract String[] getModifierKeys();

}

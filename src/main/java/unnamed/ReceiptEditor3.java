package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Editable receipt; the row-based methods throw DiscountException3 when a row cannot be read or
 * changed.
 */
public interface ReceiptEditor3
extends SaleDocument
{
	public void setLinePrice(int row, INumber price) throws DiscountException3;

	public void setLineQuantity(int row, INumber quantity) throws DiscountException3;

	public void setLineDiscount(int row, NumericRule discount) throws DiscountException3;

	public void setLines(ArrayList details);

	public void setTotal(INumber total) throws RuleException2;

	public INumber getLinePrice(int row) throws DiscountException3, RuleException2;

	public void removeLine(int line) throws DiscountException3;

	public boolean isLineDiscounted(int row) throws DiscountException3;

	public DiscountContext getSummary();

	/**
	 * The three flags choose whether the added line is local, abridged and selected automatically.
	 */
	public void addLine(int products,DiscountItem data,boolean local, boolean abridged, boolean auto_select) throws DiscountException3;

	/**
	 * Declared void, so it returns no line type to the caller.
	 */
	public void getLineType(int row) throws DiscountException3;

	public INumber getLineTotal(int row) throws DiscountException3;

	/**
	 * Value of the line after its discounts, as the coupon split sums the receipt.
	 */
	public INumber getTotal(int row) throws DiscountException3;

	/**
	 * Value of the line before its discounts, the base a coupon is spread over.
	 */
	public INumber getBaseTotal(int row) throws DiscountException3;

	/**
	 * add_quantity selects whether the quantity is added to the current amount rather than
	 * replacing it.
	 */
	public void updateLineAmount(int row,INumber quantity,boolean add_quantity) throws DiscountException3;

	public INumber getLineDiscountAmount(int row)throws DiscountException3;

	public void setLineProduct(int row, ProductInfo6 product) throws DiscountException3;

	public void addSummaryLine(ReceiptSummaryLine line);

	public void clearLines();

	public VdprMode getPaymentState();

	/**
	 * True when the receipt is set to split its items (VdprMode.VDPR_STANDARD_WITH_SPLIT_ITEMS),
	 * so a discount or coupon calculation may take a repeat pass that splits positions.
	 */
	public boolean isModified();

	public void markLineVoid(int line);

	public void setNote(String text);

	public INumber getLineAmount(int i) throws RuleException2;

	public INumber getLineTax(int i) throws RuleException2;

	public NumericRule getLineDiscount(int i) throws RuleException2;

	public INumber getLineNet(int i) throws RuleException2, DiscountException3;

	public boolean isLineVoided(int i) throws RuleException2;

	public boolean isLineDiscountable(int i);

	public boolean isLineMarked(int i) throws RuleException2;

	public boolean isLineSelected(int i) throws RuleException2;

	/**
	 * True when the line's discount is fixed, so discount rules leave the line alone.
	 */
	public boolean isLineFixed(int i) throws RuleException2;

	/**
	 * Product code of the line, the key under which per-line discounts and rule matches find it.
	 */
	public String getLineKey(int i) throws RuleException2;

	/**
	 * True when the line is left out of rule matching and rule sums.
	 */
	public boolean isSummaryLine(int i) throws RuleException2;

	/**
	 * The line's flag that rule matchers may require (featured line).
	 */
	public boolean isFlagged(int i) throws RuleException2;

	/**
	 * Second identifier of the line (its barcode), as rule matchers compare it.
	 */
	public Value2 getSecondaryValue(int i) throws RuleException2;

	public boolean isLineSpecial(int i) throws RuleException2;

	public boolean isLinePrepaid(int i);

	public INumber getPaidTotal();

	/**
	 * Number of lines that are not voided; on a fiscal gift issue each of them is one gift.
	 */
	public int getGiftCount();

	/**
	 * Change given back on the receipt's payments.
	 */
	public INumber getTotalChange();

	public void addNote(String value);

	public void setNotes(String[] notes);

	/**
	 * Adds the points entries of a split to the receipt.
	 */
	public void addSplit(PointsSplit split) throws RuleException2;

	/**
	 * Dissolves a grouped split into receipt lines, as addSplit puts a split on them.
	 */
	public void removeSplit(PointsSplit split) throws RuleException2;

	/**
	 * Splits the given receipt positions by the amount; null when nothing is split.
	 */
	public PointsSplit splitPositions(ArrayList positions, INumber amount, INumber paid) throws RuleException2;

	/**
	 * Splits the points of one receipt position: the given points stay on it and the rest is
	 * split off; null when nothing is split.
	 */
	public PointsSplit splitItemPoints(ReceiptPosition2 position, INumber points) throws RuleException2;

	public INumber getPositionValue(int row);

	public INumber getLineNetPrice(int row) throws RuleException2;

	/**
	 * True when the line may no longer be changed by discounts and coupons.
	 */
	public boolean isLineLocked(int row);

	/**
	 * True for a split line, which discount rules and the discount split leave as it is.
	 */
	public boolean isSplitItem(int row);

	/**
	 * True when the line is left out of loyalty discounts.
	 */
	public boolean isExcluded(int row);

	/**
	 * Price of the line before any price change, compared with its current price.
	 */
	public INumber getBasePrice(int row) throws RuleException2;

	/**
	 * Points documents (loyalty rules) attached to the receipt.
	 */
	public ArrayList getPointsDocuments();

	/**
	 * Batch mode around a run of line changes: on true the receipt stops recalculating after each
	 * change, on false it recalculates once.
	 */
	public void setBatchUpdate(boolean on);

	/**
	 * Removes the discounts of all lines, before the discount rules are applied again.
	 */
	public void resetLineDiscounts();

	/**
	 * Removes the discounts given on the whole receipt, before the discount rules are applied
	 * again.
	 */
	public void resetReceiptDiscounts();

	/**
	 * Removes the voucher discount given on the line.
	 */
	public void removeVoucherDiscount(int row) throws RuleException2;

	/**
	 * Recalculates the receipt's totals after its lines have been changed.
	 */
	public void refreshTotals();

	/**
	 * Clears the rule notes added by addNote.
	 */
	public void clearRuleNotes();

	/**
	 * Clears the customer messages set by setNotes.
	 */
	public void clearCustomerMessages();

	/**
	 * True when the line may get a rate (percent) discount.
	 */
	public boolean allowsRateDiscount(int row);

	/**
	 * True when the line may get a value (amount) discount.
	 */
	public boolean allowsValueDiscount(int row);

	/**
	 * Discount group of the line's product; 0 when the product is in no discount group.
	 */
	public int getDiscountGroup(int row) throws RuleException2;

	/**
	 * Card discount rate of the line, the starting rate of a card discount.
	 */
	public INumber getCardDiscountRate(int row);

	/**
	 * True when the line's price was entered by hand.
	 */
	public boolean hasManualPrice(int row) throws RuleException2;

	/**
	 * Lowest price the line may be sold at.
	 */
	public INumber getMinimalPrice(int row);

	/**
	 * Quantity of the line that a value discount is spread over; equal to the line's quantity
	 * when the whole line takes part.
	 */
	public INumber getLineCapacity(int row);

	/**
	 * Discount rate of the line, which the line selection hands on to the discount lines it builds.
	 */
	public INumber getLineDiscountRate(int row) throws RuleException2;

	/**
	 * Callers read the number of lines under these names as well.
	 */
	public default int size() {
		return getLineCount();
	}

	public default int getItemCount() {
		return getLineCount();
	}

	/**
	 * Other names callers use for the row accessors above.
	 */
	public default boolean isVoided(int row) throws RuleException2 {
		return isLineVoided(row);
	}

	public default boolean isVoid(int row) throws RuleException2 {
		return isLineVoided(row);
	}

	public default INumber getQuantity(int row) throws RuleException2 {
		return getLineQuantity(row);
	}

	public default INumber getPrice(int row) throws DiscountException3, RuleException2 {
		return getLinePrice(row);
	}

	public default String getItemName(int row) throws RuleException2 {
		return getLineName(row);
	}

	public default boolean isPaid(int row) {
		return isLinePrepaid(row);
	}

	public default boolean isPrepaid(int row) {
		return isLinePrepaid(row);
	}

	public default boolean isDiscountable(int row) {
		return isLineDiscountable(row);
	}
}

package unnamed;

import java.util.ArrayList;
import java.util.UUID;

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
	 * add_quantity selects whether the quantity is added to the current amount rather than
	 * replacing it.
	 */
	public void updateLineAmount(int row,INumber quantity,boolean add_quantity) throws DiscountException3;

	public INumber getLineDiscountAmount(int row)throws DiscountException3;

	public void setLineProduct(int row, ProductInfo6 product) throws DiscountException3;

	public void addSummaryLine(ReceiptSummaryLine line);

	public void clearLines();

	public VdprMode getPaymentState();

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
	 * Product identifier of the line, as rule matchers compare it.
	 */
	public Value2 getPrimaryValue(int i) throws RuleException2;

	/**
	 * Second identifier of the line (its barcode), as rule matchers compare it.
	 */
	public Value2 getSecondaryValue(int i) throws RuleException2;

	public boolean isLineSpecial(int i) throws RuleException2;

	public boolean isLinePrepaid(int i);

	public INumber getPaidTotal();

	public void addNote(String value);

	public void setNotes(String[] notes);

	/**
	 * Adds the points entries of a split to the receipt.
	 */
	public void addSplit(PointsSplit split) throws RuleException2;

	/**
	 * Takes the points entries of a split, added by addSplit, off the receipt again.
	 */
	public void removeSplit(PointsSplit split) throws RuleException2;

	/**
	 * Splits the given receipt positions by the amount; null when nothing is split.
	 */
	public PointsSplit splitPositions(ArrayList positions, INumber amount, INumber paid) throws RuleException2;

	public INumber getPositionValue(int row);

	public UUID getLineUuid(int row) throws RuleException2;

	public INumber getLineNetPrice(int row);

	/**
	 * True when the line may no longer be changed by discounts and coupons.
	 */
	public boolean isLineLocked(int row);

	/**
	 * True when the line is left out of loyalty discounts.
	 */
	public boolean isExcluded(int row);

	/**
	 * Price of the line before any price change, compared with its current price.
	 */
	public INumber getBasePrice(int row);

	/**
	 * Points documents (loyalty rules) attached to the receipt.
	 */
	public ArrayList getPointsDocuments();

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

package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Read side of a sale document as loyalty and cashier-event modules see it: its lines (read by
 * index, a line that can't be read throws RuleException2) and its totals.
 */
public interface SaleDocument {
    int getLineCount();

    boolean isLineCancelled(int line) throws RuleException2;

    boolean isLineReturn(int line) throws RuleException2;

    String getLineId(int line) throws RuleException2;

    String getLineBarcode(int line) throws RuleException2;

    String getLineName(int line) throws RuleException2;

    ItemType getLineItemType(int line) throws RuleException2;

    INumber getLineQuantity(int line) throws RuleException2;

    /** Unit price of the line. */
    INumber getLinePrice(int line) throws RuleException2;

    /** Value of the line after its discounts. */
    INumber getLineValue(int line) throws RuleException2;

    INumber getLineValueBeforeDiscount(int line) throws RuleException2;

    VatRate5 getLineVatRate(int line) throws RuleException2;

    UnitName getLineUnit(int line) throws RuleException2;

    SaleLine5 getLineVat(int line) throws RuleException2;

    String[] getLineDescriptions(int line) throws RuleException2;

    String getLineMultiPackQuantity(int line) throws RuleException2;

    String getPosId();

    String getTransactionId();

    Customer2 getCustomer();

    String getCardNumber();

    /** Total after discounts. */
    INumber getTotalValue();

    INumber getTotalBeforeDiscount();

    /** What is added on top of the total (service charge, deposits). */
    INumber getAdditionalValue();

    INumber getPaidValue();

    /** True when the whole document has been cancelled. */
    boolean isCancelled();
}

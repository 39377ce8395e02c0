/*
 * Item reached through SalePart.getItem: a name, group id, tax group and codes, alongside many
 * INumber amounts. merge takes another item and copy duplicates this one, and both return
 * SaleItem5 without checked exceptions.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface SaleItem5 {

    SaleItem5 merge(SaleItem5 item);

    SaleItem5 copy();

    String getName();

    INumber getAmount();

    Integer getGroupId();

    PaymentForm3 getTaxGroup();

    INumber getDiscount();

    int getCode();

    int getKind();

    int getLevel();

    int getPriority();

    INumber getTare();

    INumber getNetWeight();

    INumber getTotal();

    INumber getNet();

    INumber getGross();

    INumber getTax();

    INumber getRefund();

    INumber getDeposit();

    int getFlags();

    int getSeries();

    /**
     * The only member here declaring DataException, so reading the batch can fail.
     */
    int getBatch() throws DataException;

    int getStatus();

    int getShift();

    int getBranch();

    int getTerminalId();

    int getRevision();

    INumber getMargin();

    INumber getCost();

    INumber getFee();

    INumber getTip();

    INumber getCredit();

    INumber getDebit();

    INumber getLoyalty();

    INumber getVoucher();

    INumber getRounding();

    INumber getBalance();

}

/*
 * Describes a sale document's working state: a LineSource2 of lines, header and footer operators,
 * the people involved, and many INumber totals and int counters, with setters for only some of
 * them. Checked failures are limited to finish (PhoneException) and to getHeader, getFooter and
 * getCashier (ServiceException6).
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface DocumentState4 {

    /**
     * Only this member declares PhoneException, so callers must handle it.
     */
    void finish() throws PhoneException;

    LineSource2 getSource();

    Operator2 getHeader() throws ServiceException6;

    Operator2 getFooter() throws ServiceException6;

    Value2 getTimestamp();

    CalendarDate getCustomer();

    CalendarDate getCashier() throws ServiceException6;

    INumber getTotal();

    INumber getSubtotal();

    INumber getDiscount();

    INumber getTax();

    INumber getPaid();

    int getItemCount();

    int getLineCount();

    INumber getChange();

    int getStatus();

    INumber getRounding();

    INumber getGross();

    INumber getNet();

    int getVersion();

    String getNumber();

    CalendarDate getOperator();

    void setTotal(INumber total);

    void setSubtotal(INumber subtotal);

    void setStatus(int status);

    void setVersion(int version);

    void setDiscount(INumber discount);

    void setItemCount(int itemCount);

    void setTax(INumber tax);

    void setPaid(INumber paid);

    void setChange(INumber Change);

    void setLineCount(int lineCount);

    int getGrossCount();

    /**
     * Takes a plain int id, while getCashier returns a CalendarDate.
     */
    void setCashierId(int id);

    INumber getReturned();

    void setRounding(INumber amount);

    int getPriority();

    /**
     * No getter in this interface returns the series that is set here.
     */
    void setNumberSeries(int series);

    INumber getBalance();

    void setGross(INumber gross);

    INumber getCredit();

    void setNet(INumber net);

    INumber getDebit();

    /**
     * Sets a cash amount; the matching read is getPaid.
     */
    void setPaidCash(INumber cash);

    String getComment();

    INumber getAdvance();

    int getFlags();

    int getSequence();
}

/*
 * Declares the accessors of a shift total record. It covers navigation through first, last and
 * next Value2 ids with a settable current id, start and end dates, and sales, return, discount,
 * cost, tax, net, gross and balance amounts. It also has counters, status and sequence fields, and
 * indexed SaleSummary lines. getServers and getEndDate are the only methods that can throw
 * ServiceException6. Amounts can also be set by index through setAmount and setValueAt, and
 * setRange takes a current and a start value.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ShiftTotals2 {

    public FieldAccessor getServers() throws ServiceException6;

    public Value2 getFirstId();

    public Value2 getLastId();

    public Value2 getNextId();

    public void setCurrentId(Value2 value);

    public CalendarDate getStartDate();

    public CalendarDate getEndDate() throws ServiceException6;

    public INumber getSalesAmount();

    public INumber getReturnAmount();

    public INumber getDiscountAmount();

    public INumber getCostAmount();

    public void setSalesAmount(INumber value);

    public INumber getTaxAmount();

    public void setReturnAmount(INumber value);

    public int getCount();

    public void setCount(int value);

    public int getIndex();

    public INumber getTotal();

    public void setAmount(int index, INumber value);

    public int getQuantity();

    public INumber getValue();

    public void setValueAt(int index, INumber value);

    public INumber getNetAmount();

    public INumber getGrossAmount();

    public void setRange(INumber current, INumber start);

    public int getStatus();

    public void setStatus(int value);

    public int getLevel();

    public SaleSummary getLine(int i);

    public CalendarDate getDate();

    public Integer getNumber();

    public Integer getSecondaryNumber();

    public int getSequence();

    public void setSequence(int value);

    public INumber getBalance();

    public void setBalance(INumber value);

    public int getLimit();

    public void setLimit(int value);

    public INumber getDifference();

    public void setDifference(INumber value);

    public INumber getRounding();

    public void setRounding(INumber value);

    public INumber getChange();

    public void setChange(INumber value);

    public String getDescription();

    public INumber getPayment();

    public Integer getCode();

    public Integer getSubCode();

}

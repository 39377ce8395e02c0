/*
 * Declares the accessors of one sale line: price, quantity, discount, tax, unit, category and
 * amount, the net and gross values, cost, margin and profit figures, and its line, column and row
 * positions. Net and gross values have only getters, while discount value, tax value and net
 * amount have only setters. getBalance is the only method that can throw ServiceException6.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface SaleLine4 {

    public INumber getUnitPrice();

    public void setUnitPrice(INumber price);

    public INumber getQuantity();

    public void setQuantity(INumber quantity);

    public INumber getDiscountRate();

    public void setDiscountRate(INumber discountRate);

    public INumber getTaxRate();

    public void setTaxRate(INumber taxRate);
    
    public PaymentForm3 getUnit();

    public void setUnit(PaymentForm3 unit);

    public Integer getCategory();

    public void setCategory(Integer category);

    public INumber getAmount();
    
    public void setAmount(INumber amount);

    public INumber getNetValue();

    public INumber getGrossValue();

    public INumber getSurcharge();

    public void setSurcharge(INumber surcharge);

    public void setDiscountValue(INumber discountValue);

    public void setTaxValue(INumber taxValue);

    public void setNetAmount(INumber netAmount);

    public INumber getCost();

    public void setLineNumber(int value);

    public int getLineNumber();

    public void setCost(INumber cost);

    public INumber getMargin();

    public void setColumn(int value);

    public int getColumn();

    public void setMargin(INumber margin);

    public INumber getProfit();

    public void setRow(int value);

    public int getRow();

    public void setProfit(INumber profit);

    public INumber getBalance() throws ServiceException6;

}

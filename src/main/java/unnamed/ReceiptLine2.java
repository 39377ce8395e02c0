/*
 * Getters and setters for each value of one receipt line: description, VAT rate and its index,
 * net, gross and unit prices, quantity, discount value and percent, cost, total, sum, tax, base,
 * rounding, paid and change amounts, and bonus, reserve, points and limit. Money and quantity
 * values are INumber, while status, type, count, sign, level and order are plain ints.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ReceiptLine2 {
    String getDescription();

    int getVatRateIndex();

    CalendarDate getVatRate();

    INumber getNetPrice();

    INumber getGrossPrice();

    INumber getQuantity();

    INumber getValue();

    INumber getDiscountValue();

    INumber getDiscountPercent();

    INumber getUnitPrice();

    int getStatus();

    INumber getCost();

    int getType();

    INumber getTotal();


    int getCount();

    INumber getAmount();

    INumber getSum();

    INumber getTax();

    INumber getBase();

    INumber getFinal();

    INumber getRounding();

    INumber getPaid();

    INumber getChange();

    int getSign();

    INumber getNet();

    int getLevel();

    int getOrder();

    INumber getSubtotal();

    INumber getExtra();

    INumber getBonus();

    INumber getReserve();

    INumber getPoints();

    INumber getLimit();

	void setDescription(String s);

    void setVatRateIndex(int selectedIndex);

    void setVatRate(CalendarDate rate);

    void setNetPrice(INumber specialprice);

    void setGrossPrice(INumber unitPrice);

    void setQuantity(INumber quantity);

    void setValue(INumber value);

    void setDiscountValue(INumber discountValue);

    void setDiscountPercent(INumber ir);

    void setUnitPrice(INumber finalprice);

    void setStatus(int status1);

    void setCost(INumber tax);

    void setType(int type1);

    void setTotal(INumber total);


    void setCount(int l);

    void setAmount(INumber n);

    void setSum(INumber s);

    void setTax(INumber t);

    void setBase(INumber n2);

    void setFinal(INumber n3);

    void setRounding(INumber r);

    void setPaid(INumber p);

    void setSign(int i);

    void setChange(INumber p2);

    void setLevel(int inumber);

    void setOrder(int i2);

    /**
     * Takes an int while getSubtotal returns INumber, so an implementation has to convert between
     * the two types.
     */
    void setSubtotal(int i3);

    void setExtra(INumber o);

    void setBonus(INumber o2);

    void setReserve(INumber o3);

    void setPoints(INumber i1);

    void setLimit(INumber integerNumber);

    /**
     * The only setter here without a matching getter in this interface.
     */
    void setMargin(INumber scale);

}

/*
 * Immutable SaleItem6 created through ModelFactory.createSaleItem. It stores the values given to
 * it and returns them from the getters. It also holds a terminal id that no getter returns.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

final class SaleItemImpl implements SaleItem6
{
    private final String terminalId;
    private final String code;
    private final INumber amount;
    private final String description;
    private final INumber quantity;
    private final int lineNumber;
    private final boolean voided;
    private final INumber unitPrice;


    /**
     * The argument order is description, code, quantity, unit price, amount, terminal id, line
     * number, voided. Both Strings sit next to each other, and so do the three INumber arguments,
     * so swapping two of them still compiles and stores the wrong values without any error.
     */
    SaleItemImpl(String description, String code, INumber quantity, INumber unitPrice, INumber amount, String terminalId, int lineNumber, boolean voided)
    {
        this.terminalId = terminalId;
        this.code = code;
        this.amount = amount;
        this.description = description;
        this.quantity = quantity;
        this.lineNumber = lineNumber;
        this.voided = voided;
        this.unitPrice = unitPrice;
    }
    
    
    @Override
    public final String getCode()
    {
        return code;
    }


    @Override
    public final INumber getAmount()
    {
        return amount;
    }


    @Override
    public final String getDescription()
    {
        return description;
    }


    @Override
    public final INumber getQuantity()
    {
        return quantity;
    }


    @Override
    public final int getLineNumber()
    {
        return lineNumber;
    }


    @Override
    public final boolean isVoided()
    {
        return voided;
    }


    @Override
    public INumber getUnitPrice()
    {
        return unitPrice;
    }
    
}

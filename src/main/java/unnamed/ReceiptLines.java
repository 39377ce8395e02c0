/*
 * Exposes the lines of the refund editor's receipt as an indexed list. Each getter reads
 * context.receipt.getLine(index) and returns one value of that line or of its product. Checked
 * receipt exceptions are rethrown as EReceiptOperationException with the same message and cause.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ReceiptLines
    implements ItemList2
{
    /**
     * Passed to every ReceiptLine6 built by createItem and getItem, so all of them read the same
     * receipt.
     */
    final ReceiptRefundEditor context;

    ReceiptLines(ReceiptRefundEditor editor)
    {
        this.context = editor;
    }

    @Override
    public IndexedItem createItem(boolean flag)
    {
        // The flag is ignored, and unlike in getItem the new item gets no index.
        return new ReceiptLine6(this.context);
    }

    @Override
    public int getSourceIndex(int index)
        throws EReceiptOperationException
    {
        try
        {
            // Maps a refund line to the position of its base item through getBaseItemIndex.
            return this.context.receipt.getLine(index).getBaseItemIndex();
        }
        catch (EReceiptDataException e)
        {
            throw new EReceiptOperationException(e.getMessage(), e);
        }
    }

    @Override
    public int getCount()
    {
        try
        {
            return this.context.receipt.getLineCount();
        }
        catch (EReceiptDataException e)
        {
            // getCount declares no checked exception, so a failure to count lines becomes an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public INumber getTax(int index)
    {
        return this.context.receipt.getLine(index).getTaxValue();
    }

    @Override
    public NumericRule getRule(int index)
    {
        return this.context.receipt.getLine(index).getRule();
    }

    @Override
    public RefundItemSource getPosition(int index)
    {
        // The receipt line object itself serves as the RefundItemSource.
        return this.context.receipt.getLine(index);
    }

    @Override
    public IndexedItem getItem(int index)
    {
        return new ReceiptLine6(this.context, index);
    }

    @Override
    public INumber getGrossValue(int index)
    {
        // Gross, net and discount values are read as the line stores them; none is recomputed from
        // price and quantity here.
        return this.context.receipt.getLine(index).getGrossValue();
    }

    @Override
    public INumber getDiscount(int index)
    {
        return this.context.receipt.getLine(index).getDiscountAmount();
    }

    @Override
    public String getName(int index)
        throws EReceiptOperationException
    {
        try
        {
            return this.context.receipt.getLine(index).getProduct().getName();
        }
        catch (ReceiptException2 e)
        {
            throw new EReceiptOperationException(e.getMessage(), e);
        }
    }

    @Override
    public SaleLine5 getSaleLine(int index)
        throws EReceiptOperationException
    {
        try
        {
            // The sale line returned is the product's department.
            return this.context.receipt.getLine(index).getProduct().getDepartment();
        }
        catch (ReceiptException2 e)
        {
            throw new EReceiptOperationException(e.getMessage(), e);
        }
    }

    @Override
    public Product2 getProduct(int index)
        throws EReceiptOperationException
    {
        try
        {
            return this.context.receipt.getLine(index).getProduct();
        }
        catch (ReceiptException2 e)
        {
            throw new EReceiptOperationException(e.getMessage(), e);
        }
    }

    @Override
    public String getBarcode(int index)
        throws EReceiptOperationException
    {
        try
        {
            return this.context.receipt.getLine(index).getProduct().getBarcode();
        }
        catch (ReceiptException2 e)
        {
            throw new EReceiptOperationException(e.getMessage(), e);
        }
    }

    @Override
    public Value2 getProductId(int index)
        throws EReceiptOperationException
    {
        try
        {
            // The product code is returned as the line's product id.
            return this.context.receipt.getLine(index).getProduct().getCode();
        }
        catch (ReceiptException2 e)
        {
            throw new EReceiptOperationException(e.getMessage(), e);
        }
    }

    @Override
    public INumber getPrice(int index)
    {
        // the refund window's "Cena": the line's sale price before the discount
        return this.context.receipt.getLine(index).getBaseValue();
    }

    @Override
    public INumber getNetValue(int index)
    {
        return this.context.receipt.getLine(index).getNetValue();
    }

    @Override
    public UnitName getUnit(int index)
        throws EReceiptOperationException
    {
        try
        {
            return this.context.receipt.getLine(index).getProduct().getUnit();
        }
        catch (ReceiptException2 e)
        {
            throw new EReceiptOperationException(e.getMessage(), e);
        }
    }

    @Override
    public VatRate5 getVatRate(int index)
        throws EReceiptOperationException
    {
        try
        {
            return this.context.receipt.getLine(index).getVatRate();
        }
        catch (ReceiptException2 e)
        {
            throw new EReceiptOperationException(e.getMessage(), e);
        }
    }

    @Override
    public String getLabel(int index)
        throws EReceiptOperationException
    {
        try
        {
            // Unlike getName, which returns the product's name, the label is the line's own name.
            return this.context.receipt.getLine(index).getName();
        }
        catch (ReceiptException2 e)
        {
            throw new EReceiptOperationException(e.getMessage(), e);
        }
    }

    @Override
    public INumber getQuantity(int index)
    {
        return this.context.receipt.getLine(index).getQuantity();
    }

    @Override
    public INumber getPoints(int index)
    {
        // Points come from the line's loyalty points value.
        return this.context.receipt.getLine(index).getLoyaltyPointsValue();
    }
}

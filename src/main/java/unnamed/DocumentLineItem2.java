/*
 * Presents one line of a refund receipt to refund handling under the RefundVatSummary interface,
 * mostly by reading the wrapped ReceiptItem5. Two values come from the owning ReceiptRefund
 * instead. The line value is read from owner.itemValues at this line's index. The forbidden flag
 * comes from scanning owner.items2 for entries that point back to this index. Product lookup
 * failures are handled in two ways: some getters rethrow them as EReceiptDataException, while
 * others log them and return a fallback value.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class DocumentLineItem2 implements RefundVatSummary {
    private ReceiptItem5 line;
    private int index;
    final ReceiptRefund owner;

    DocumentLineItem2( final ReceiptRefund _parent, ReceiptItem5 _line, int _index) {
        this.owner = _parent;
        this.line = _line;
        this.index = _index;
    }

    @Override
    public INumber getQuantity() {
        // Return lines always report a quantity that is zero or below, while sale lines keep their
        // stored sign. For example, a return with quantity 2 reports -2, and a return stored as -2
        // or 0 is passed through unchanged.
        if (this.line.isReturn()) {
            if (this.line.getQuantity().isPositive()) {
                return this.line.getQuantity().negate();
            }
            else {
                return this.line.getQuantity();
            }
        }
        else {
            return this.line.getQuantity();
        }
    }

    @Override
    public INumber getPrice() {
        return this.line.getPrice();
    }

    @Override
    public String getName() throws EReceiptDataException {
        try {
            return this.line.getProduct().getName();
        }
        catch (ReceiptException2 ex) {
            // The new exception carries the original message and the original's cause, not the
            // ReceiptException2 itself.
            throw new EReceiptDataException( ex.getMessage(), ex.getCause());
        }
    }

    @Override
    public INumber getLineValue() {
        // Reads a value precomputed by the owner; index must be within itemValues.
        return (owner.itemValues[this.index]);
    }

    @Override
    public UnitName getUnit() throws EReceiptDataException {
        try {
            return this.line.getProduct().getUnit();
        }
        catch (ReceiptException2 ex) {
            throw new EReceiptDataException(ex.getMessage(), ex.getCause());
        }
    }

    @Override
    public INumber getAmount() {
        return this.line.getGrossAmount();
    }

    @Override
    public INumber getDiscount() {
        return this.line.getDiscountTotal();
    }
  
    @Override
    public boolean isForbidden() {
    	// The line is forbidden when any entry in owner.items2 names this line's index as its base
    	// item. The loop checks every entry and does not stop at the first match. An entry whose
    	// lookup throws is logged and counts as not matching.
    	boolean bForbid = false;
		for( int j = 0; j < owner.items2.size(); j++ ) {
			try {
				if( ((RefundItemSource) owner.items2.get( j )).getBaseItemIndex() == index )
					bForbid = true;
			} catch( EReceiptDataException e ) {
				e.printStackTrace();
			}
		}
        return bForbid;
    }

    @Override
    public NumericRule getNumericRule() {
        return line.getRule();
    }

    @Override
    public Product2 getProduct() {
        try {
            return this.line.getProduct();
        }
        catch (ReceiptException2 ex) {
            // Unlike getName and getUnit, a lookup failure here is only logged and yields null, so
            // callers must check for null. getBarcode below yields an empty string in the same
            // situation.
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public String getBarcode() {
        try {
            return this.line.getProduct().getBarcode();
        }
        catch (ReceiptException2 ex) {
            ex.printStackTrace();
            return "";
        }
    }

    @Override
    public INumber getBaseAmount() {
        return this.line.getBaseValue();
    }

    @Override
    public INumber getAlreadyRefundedQuantity() {
        return this.line.getAlreadyRefundedQuantity();
    }
}

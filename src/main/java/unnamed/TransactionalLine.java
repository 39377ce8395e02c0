/*
 * Gives the ProductEditor interface an edit-then-commit shape over two ProductEntry5 lines that
 * start equal, because one is a copy of the other. For example, after setName("A") getName returns
 * A, but toData still carries the old name until recalculate runs.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Holds a working line and a copy of it. All setters and getters go to original, but toData
 * reads current, and recalculate overwrites current from original.
 */
public class TransactionalLine
implements ProductEditor {
    private ProductEntry5 current = null;
    private ProductEntry5 original = null;

    @Override
	public void setRef(final Value2 value2) {
        this.original.setElement(value2);
    }

    @Override
	public Value2 getRef() {
        return this.original.getElement();
    }

    @Override
	public void setName(final String string) {
        this.original.setName(string);
    }

    @Override
	public String getName() {
        return this.original.getName();
    }

    @Override
	public void setQuantity(final INumber INumber) {
        this.original.setQuantity(INumber);
    }

    @Override
	public INumber getQuantity() {
        return this.original.getQuantity();
    }

    @Override
	public void setPrice(final INumber INumber) {
        this.original.setPrice(INumber);
    }

    @Override
    public INumber getValue() {
        // A line loaded as external with the price-from-product flag set reports priceFromProduct;
        // every other line reports price, so setPrice may not change what getValue returns.
        if(this.original.isFromSource() && this.original.isPriceFromProductFlag()){
            return this.original.getPriceFromProduct();
        }
        return this.original.getPrice();
    }

    @Override
	public void setTaxRate(final Integer n) {
        this.original.setVatRate(n);
    }

    @Override
	public void setSelected(final Boolean bl) {
        this.original.setDefaultFlag(bl);
    }

    @Override
	public Boolean isSelected() {
        return this.original.getDefaultFlag();
    }

    @Override
    public Boolean isFlagged() {
        return this.original.isDefault();
    }

    @Override
    public boolean isPriceFromProductFlag() {
        return this.original.isPriceFromProductFlag();
    }

    @Override
    public void setFlagged(final Boolean isDefault) {
        this.original.setDefault(isDefault);
    }

    @Override
    public void setUseCardPrice(final boolean priceFromProductFlag) {
        this.original.setPriceFromProductFlag(priceFromProductFlag);
    }

    public TransactionalLine() {
        this.current = new DocumentLine();
        // Both copies start equal, and edits through the setters do not change current until
        // recalculate.
        this.original = this.current.copy();
    }

    public TransactionalLine(final FieldAccessor dbRowSet, final boolean isExternal) throws DataException {
        try {
            this.current = new DocumentLine(dbRowSet,isExternal);
            this.original = this.current.copy();
        }
        catch (DataException sQLException) {
            throw sQLException;
        }
    }

    @Override
	public FieldAccessor toData() {
        return this.current.toRecord();
    }

    @Override
	public ProductEditor copy() {
        // The new instance's own empty lines are replaced by copies of both sides, so edits not
        // yet carried over by recalculate stay pending in the copy as well.
        TransactionalLine tProductTransactionalEntry = new TransactionalLine();
        tProductTransactionalEntry.current = this.current.copy();
        tProductTransactionalEntry.original = this.original.copy();
        return tProductTransactionalEntry;
    }

    @Override
	public void recalculate() {
        // Changes made through the setters live in original, so recalculate carries them into current.
        this.current = this.original.copy();
    }

    @Override
    public boolean isPriceCalculated() {
        // Read from original, though the flag is set only by the row constructor and carried over
        // unchanged by copy, so both sides agree.
        return this.original.isPriceCalculated();
    }

}

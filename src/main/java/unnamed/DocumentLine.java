/*
 * Holds one document line and converts it to and from a FieldAccessor row. The row constructor
 * fills only the columns present, toRecord writes back the fields that are not null, and copy
 * builds a new line with the element reference copied through its copy method and new number
 * objects. TransactionalLine keeps two of these lines, one edited and one used for output.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DocumentLine
implements ProductEntry5 {
    private Value2 elementProduct = null;
    private String name = null;
    private INumber quantity = null;
    private INumber price = null;
    private INumber priceFromProduct = null;
    private Integer vatRate = null;
    /**
     * Backs setDefaultFlag and getDefaultFlag; it is separate from isDefault, is neither read from
     * nor written to a row, and starts FALSE.
     */
    private Boolean visible = Boolean.FALSE;
    private Boolean isDefault = Boolean.FALSE;
    /**
     * Starts FALSE, and the row constructor, setPriceFromProductFlag and copy all store a non-null
     * value, so it is never null here.
     */
    private Boolean isPriceFromProduct = Boolean.FALSE;
    /**
     * Set only by the row constructor and copy; reported by isFromSource.
     */
    private boolean external = false;
    /**
     * True only when the row's WyliczenieCeny column equals 1.
     */
    private boolean priceCalculated = false;

    @Override
	public void setElement(final Value2 value2) {
        this.elementProduct = value2;
    }

    @Override
	public Value2 getElement() {
        return this.elementProduct;
    }

    @Override
	public void setName(final String string) {
        this.name = string;
    }

    @Override
	public String getName() {
        return this.name;
    }

    @Override
	public void setQuantity(final INumber INumber) {
        this.quantity = INumber;
    }

    @Override
	public INumber getQuantity() {
        return this.quantity;
    }

    @Override
	public void setPrice(final INumber INumber) {
        this.price = INumber;
    }
    
    @Override
	public INumber getPrice() {
        return this.price;
    }

    @Override
	public INumber getPriceFromProduct() {
        return this.priceFromProduct;
    }

    @Override
	public void setVatRate(final Integer n) {
        this.vatRate = n;
    }

    @Override
	public void setDefaultFlag(final Boolean bl) {
        this.visible = bl;
    }

    @Override
	public Boolean getDefaultFlag() {
        return this.visible;
    }

    /**
     * Leaves every field at its default: null references, FALSE flags and false primitives.
     */
    public DocumentLine() {
    }

    /**
     * Each column is read only when hasField returns true for it, so the fields follow that check
     * exactly as written.
     */
    public DocumentLine(final FieldAccessor dbRowSet, final boolean isExternal) throws DataException {
        try {
            if (dbRowSet.hasField("ElementProductId")) {
                this.elementProduct = UdrIdFactoryProvider.create().intId(dbRowSet.getInteger("ElementProductId").intValue());
            }
            if (dbRowSet.hasField("Name")) {
                this.name = dbRowSet.getString("Name");
            }
            if (dbRowSet.hasField("Quantity")) {
                this.quantity = TNumbersFactory.createNumber(dbRowSet.getBigDecimal("Quantity"));
            }
            if (dbRowSet.hasField("Price")) {
                this.price = TNumbersFactory.createNumber(dbRowSet.getBigDecimal("Price"));
            }
            if (dbRowSet.hasField("StawkaVat")) {
                this.vatRate = dbRowSet.getInteger("StawkaVat");
            }
            if (dbRowSet.hasField("IsDefault")) {
                Integer n = dbRowSet.getInteger("IsDefault");
                // A null IsDefault reads as FALSE and any nonzero value as true, so 2 gives true.
                this.isDefault = n == null ? Boolean.FALSE : (n != 0);
            }
            if (dbRowSet.hasField("ispricefromproduct")) {
                Integer n = dbRowSet.getInteger("ispricefromproduct");
                // Unlike IsDefault, only exactly 1 gives true; null, 0 or 2 give false.
                this.isPriceFromProduct = n != null && n == 1;
            }
            if (dbRowSet.hasField("priceFromProduct")) {
                this.priceFromProduct = TNumbersFactory.createNumber(dbRowSet.getBigDecimal("priceFromProduct"));
            }
            this.external = isExternal;
            // getObject is checked for null first so getInteger(...).intValue() never unboxes a
            // null; a missing, null or non-1 value leaves priceCalculated false.
            if (dbRowSet.hasField("WyliczenieCeny") && dbRowSet.getObject("WyliczenieCeny") != null && dbRowSet.getInteger("WyliczenieCeny").intValue() == 1) {
                this.priceCalculated = true;
            }
        }
        catch (DataException sQLException) {
            throw sQLException;
        }
    }

    @Override
	public FieldAccessor toRecord() {
        // Only fields that are not null are written, so a column missing from the result means the
        // field was null; priceFromProduct, the default flag behind getDefaultFlag, external and
        // priceCalculated are not written at all.
        FieldStruct dbRowSet = new FieldStruct();
        if (this.elementProduct != null) {
            try {
                // The id goes back to an int through the same factory the constructor uses; on a
                // DataException the stack trace is printed and the record is returned without
                // ElementProductId.
                dbRowSet.setInteger("ElementProductId", Integer.valueOf(UdrIdFactoryProvider.create().getIntValue(this.elementProduct)));
            }
            catch (DataException sQLException) {
                sQLException.printStackTrace();
            }
        }
        if (this.name != null) {
            dbRowSet.setString("Name", this.name);
        }
        if (this.quantity != null) {
            dbRowSet.setBigDecimal("Quantity", this.quantity.asBigDecimal());
        }
        if (this.price != null) {
            dbRowSet.setBigDecimal("Price", this.price.asBigDecimal());
        }
        if (this.vatRate != null) {
            dbRowSet.setInteger("StawkaVat", this.vatRate);
        }
        if (this.isDefault != null) {
            // Booleans go out as 1 or 0, which the constructor reads back as the same values.
            dbRowSet.setInteger("IsDefault", this.isDefault != false ? 1 : 0);
        }
        if (this.isPriceFromProduct != null) {
            dbRowSet.setInteger("IsPriceFromProduct", this.isPriceFromProduct != false ? 1 : 0);
        }
        return dbRowSet;
    }

    @Override
	public ProductEntry5 copy() {
        // Starts from an empty line so any null field in the source stays null in the copy.
        DocumentLine udrRecord = new DocumentLine();
        if (this.elementProduct != null) {
            udrRecord.elementProduct = this.elementProduct.copy();
        }
        if (this.name != null) {
            udrRecord.name = new String(this.name);
        }
        if (this.quantity != null) {
            // Numbers are rebuilt through TNumbersFactory rather than shared with the source.
            udrRecord.quantity = TNumbersFactory.createNumber(this.quantity);
        }
        if (this.price != null) {
            udrRecord.price = TNumbersFactory.createNumber(this.price);
        }
        if (this.vatRate != null) {
            udrRecord.vatRate = this.vatRate;
        }
        if (this.visible != null) {
            udrRecord.visible = this.visible;
        }
        if (this.isDefault != null) {
            udrRecord.isDefault = this.isDefault;
        }
        if (this.isPriceFromProduct != null) {
            udrRecord.isPriceFromProduct=this.isPriceFromProduct;
        }
        if (this.priceFromProduct != null) {
            udrRecord.priceFromProduct=TNumbersFactory.createNumber(this.priceFromProduct);
        }
        // The two primitive flags are copied without a check, since they cannot be null.
        udrRecord.external=this.external;
        udrRecord.priceCalculated=this.priceCalculated;
        return udrRecord;
    }

    @Override
    public void setDefault(final Boolean b) {
        this.isDefault=b;
    }

    @Override
    public Boolean isDefault() {
        return this.isDefault;
    }

    @Override
    public Boolean isPriceFromProductFlag() {
        return this.isPriceFromProduct;
    }

    @Override
    public void setPriceFromProductFlag(final boolean priceFromProduct) {
        this.isPriceFromProduct=priceFromProduct;
    }

    @Override
    public boolean isFromSource() {
        return this.external;
    }

    @Override
    public boolean isPriceCalculated() {
        return this.priceCalculated;
    }

}

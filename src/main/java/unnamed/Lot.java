/*
 * Turns one FieldAccessor row into a lot record and serves its values through the ProductInfo7
 * getters. All reading happens in the constructor, and the getters only return stored fields.
 * Several getters expose fields under other names: status through getCount, the expiry date
 * through getStartDate, remaining through getDiscount and the document number through getName. The
 * four descriptions come through getUnit, getBarcode, getGroup and getSuffix; quantity through
 * getTotal, the clear quantity through getBalance and the lot number through getCode. A
 * DataException during reading is printed and swallowed, so a Lot may be only partly filled.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class Lot
implements ProductInfo7
{
    /**
     * Left at 0, like lotId, when reading fails before these are assigned.
     */
    int status;
    int lotId;
    String docNr;
    String lotNr;
    INumber remaining;
    INumber quantity;
    INumber clearQuantity;
    INumber purchasePrice;
    CalendarDate productionDate;
    CalendarDate expireDate;
    CalendarDate date;
    String description1;
    String description2;
    String description3;
    String description4;
    final ThreadedLotService owner;
    
    /**
     * Fields are read in order, so a DataException partway through leaves every earlier field set
     * and every later one at null or 0. The object is still handed back to the caller.
     */
    public Lot(final ThreadedLotService owner, final FieldAccessor cds) {
        this.owner = owner;
        this.docNr = null;
        this.lotNr = null;
        this.remaining = null;
        this.quantity = null;
        this.clearQuantity = null;
        this.purchasePrice = null;
        this.productionDate = null;
        this.expireDate = null;
        this.date = null;
        this.description1 = null;
        this.description2 = null;
        this.description3 = null;
        this.description4 = null;
        try {
            // The id arrives as a BigDecimal and is truncated to int by intValue().
            this.lotId = cds.getBigDecimal("lotid").intValue();
            this.status = cds.getInteger("status");
            this.purchasePrice = TNumbersFactory.createNumber(cds.getBigDecimal("purchaseprice"));
            this.remaining = TNumbersFactory.createNumber(cds.getBigDecimal("remaining"));
            this.quantity = TNumbersFactory.createNumber(cds.getBigDecimal("quantity"));
            this.docNr = cds.getString("docnr");
            // Null strings are skipped, leaving the field at its null default.
            if (cds.getString("lotNr") != null) {
                this.lotNr = cds.getString("lotNr");
            }
            if (cds.getDate("expiredate") != null) {
                this.expireDate = DateFactory.fromDate(cds.getDate("expiredate"));
            }
            if (cds.getDate("productiondate") != null) {
                this.productionDate = DateFactory.fromDate(cds.getDate("productiondate"));
            }
            if (cds.getDate("productiondate") != null) {
                this.productionDate = DateFactory.fromDate(cds.getDate("productiondate"));
            }
            if (cds.getDate("date") != null) {
                this.date = DateFactory.fromDate(cds.getDate("date"));
            }
            // Only taken when hasField reports true and the decimal is also non-null; otherwise
            // clearQuantity stays null.
            if (cds.hasField("LotClearQuantity") && cds.getBigDecimal("LotClearQuantity") != null) {
                this.clearQuantity = TNumbersFactory.createNumber(cds.getBigDecimal("LotClearQuantity"));
                // Stored as a magnitude: a value of -5 becomes 5, while 5 or 0 is kept as is.
                if (this.clearQuantity.isNegative()) {
                    this.clearQuantity = this.clearQuantity.negate();
                }
            }
            if (cds.getString("description1") != null) {
                this.description1 = cds.getString("description1");
            }
            if (cds.getString("description2") != null) {
                this.description2 = cds.getString("description2");
            }
            if (cds.getString("description3") != null) {
                this.description3 = cds.getString("description3");
            }
            if (cds.getString("description4") != null) {
                this.description4 = cds.getString("description4");
            }
        }
        catch (DataException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public int getCount() {
        return this.status;
    }
    
    @Override
    public INumber getPrice() {
        return this.purchasePrice;
    }
    
    /**
     * Returns the expiry date, not the production date, which has no getter in this class.
     */
    @Override
    public CalendarDate getStartDate() {
        return this.expireDate;
    }
    
    @Override
    public int getId() {
        return this.lotId;
    }
    
    @Override
    public INumber getDiscount() {
        return this.remaining;
    }
    
    @Override
    public String getName() {
        return this.docNr;
    }
    
    @Override
    public String getUnit() {
        return this.description1;
    }
    
    @Override
    public String getBarcode() {
        return this.description2;
    }
    
    @Override
    public String getGroup() {
        return this.description3;
    }
    
    @Override
    public String getSuffix() {
        return this.description4;
    }
    
    @Override
    public CalendarDate getDate() {
        return this.date;
    }
    
    @Override
    public INumber getTotal() {
        return this.quantity;
    }
    
    /**
     * Null when the row had no LotClearQuantity field or held a null value there; otherwise never
     * negative.
     */
    @Override
    public INumber getBalance() {
        return this.clearQuantity;
    }
    
    @Override
    public String getCode() {
        return this.lotNr;
    }
}

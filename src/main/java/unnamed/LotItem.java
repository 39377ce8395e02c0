/*
 * Holds a snapshot of one stock lot. It is built either by copying another lot with a new quantity
 * or by reading a data row field by field. sortLots sorts a copy of an array newest first and
 * leaves the input order intact. Most getters return stored fields, setField and setOriginStatus
 * store nothing, and setQuantity writes the sell price.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LotItem implements Lot2 {

    private INumber quantity = null;
    private INumber unitValue = null;
    /**
     * Neither constructor sets cost, so getCost returns zero for every instance.
     */
    private INumber cost = TNumbersFactory.ZERO;
    private Value2 lot = null;
    private INumber sellPrice = null;
    private CalendarDate date = null;
    private CalendarDate expireDate = null;
    private CalendarDate productionDate = null;
    private String docNr;
    private String lotNr;
    private String productionNr;
    private boolean virtual = false;

    /**
     * A null array throws, and an empty one yields an empty copy. Arrays.sort on objects is
     * stable, so lots equal in date and product keep their input order.
     */
    public static Lot2[] sortLots(Lot2[] lotList) {
        Lot2[] lsortuj = new Lot2[lotList.length];
        for (int i = 0; i < lotList.length; i++) {
            lsortuj[i] = lotList[i];
        }
        Arrays.sort(lsortuj, new LotComparator2());
        return lsortuj;
    }

    /**
     * The id stored here is the source lot's product value. The caller's quantity replaces the
     * source's quantity, and every other field is copied from the source.
     */
    LotItem(Lot2 lot, INumber quantity) throws DataException {
        this.lot = lot.getProduct();
        this.sellPrice = lot.getPrice();
        this.quantity = quantity;
        this.unitValue = lot.getUnitValue();
        this.date = lot.getDate();
        this.expireDate = lot.getExpireDate();
        this.productionDate = lot.getStartDate();
        this.docNr = lot.getLotNumber();
        this.lotNr = lot.getCode();
        this.productionNr = lot.getDescription();
        this.virtual = lot.isVirtual();
    }

    /**
     * A row-built lot leaves unitValue null and virtual false, because the row is never asked for
     * them.
     */
    LotItem(FieldAccessor rs) throws DataException {
        this.lot = rs.getValue("LotId");
        // SellPrice is optional: it is read only when the column exists and is non-null, otherwise
        // the price stays null. Quantity, Date, DocNr and LotNr are read without such checks.
        if (rs.hasField("SellPrice") && rs.getObject("SellPrice") != null) {
            this.sellPrice = TNumbersFactory.createNumber(rs.getBigDecimal("SellPrice"));
        }
        this.quantity = TNumbersFactory.createNumber(rs.getBigDecimal("Quantity"));
        this.date = DateFactory.fromDate(rs.getDate("Date"));
        // A null ExpireDate or ProductionDate in the row leaves the matching field null.
        if (rs.getObject("ExpireDate") != null) {
            this.expireDate = DateFactory.fromDate(rs.getDate("ExpireDate"));
        }
        if (rs.getObject("ProductionDate") != null) {
            this.productionDate = DateFactory.fromDate(rs.getDate("ProductionDate"));
        }
        this.docNr = rs.getString("DocNr");
        this.lotNr = rs.getString("LotNr");
        // A null ProductionNr leaves the description null.
        if (rs.getObject("ProductionNr") != null) {
            this.productionNr = rs.getString("ProductionNr");
        }
    }

    @Override
    public String getLotNumber() {
        return this.docNr;
    }

    @Override
    public INumber getQuantity() {
        return this.quantity;
    }

    @Override
    public INumber getCost() {
        return this.cost;
    }

    @Override
    public CalendarDate getDate() {
        return this.date;
    }

    @Override
    public Value2 getProduct() {
        return this.lot;
    }

    @Override
    public INumber getPrice() {
        return this.sellPrice;
    }

    @Override
    public CalendarDate getExpireDate() {
        return this.expireDate;
    }

    @Override
    public CalendarDate getStartDate() {
        return this.productionDate;
    }

    @Override
    public String getCode() {
        return this.lotNr;
    }

    @Override
    public String getDescription() {
        return this.productionNr;
    }

    public HashMap getAttributes() {
        return null;
    }

    @Override
    public void setField(LotField key, Labeled3 value) {
    }

    /**
     * Returns the sell price, the same value as getPrice.
     */
    @Override
    public INumber getInitial() {
        return this.sellPrice;
    }

    /**
     * Writes the sell price, so getPrice and getInitial return the new value while getQuantity
     * keeps the old one.
     */
    @Override
    public void setQuantity(INumber value) {
        this.sellPrice = value;
    }

    /**
     * The reserved amount is the stored quantity.
     */
    @Override
    public INumber getReserved() {
        return this.quantity;
    }

    @Override
    public boolean isVirtual() {
        return this.virtual;
    }

    /**
     * The remaining amount is not kept and comes back null.
     */
    @Override
    public INumber getRemaining() {
        return null;
    }

    @Override
    public INumber getUnitValue() {
        return this.unitValue;
    }

    /**
     * Always NONE, since setOriginStatus stores nothing.
     */
    @Override
    public LotOriginStatus getOriginStatus() {
        return LotOriginStatus.NONE;
    }

    @Override
    public void setOriginStatus(LotOriginStatus state) {
    }

    /**
     * Delegates to getAttributes, so callers get null rather than an empty map.
     */
    @Override
    public Map getFields() {
        return (this.getAttributes());
    }
}

/*
 * Holds one lot allocation for a document line: a quantity taken from a lot, together with that
 * lot's id, price, dates, codes and extra fields, exposed through the Lot2 interface. The copy
 * constructor takes everything from an existing Lot2 except the quantity, which the caller
 * supplies. The other two constructors draw a fresh lot id from UdrIdFactoryProvider and leave the
 * dates empty. getFields hands out the live attributes map, so a caller's change to that map
 * changes this object. setField puts the lot number and expiry date into their own fields and any
 * other field type into the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * An item-level lot allocation. getReserved returns the allocated quantity, not the
 * stock; getRemaining returns the VAT rate held in total.
 */
public class LotAllocation
        implements Lot2 {

    /**
     * The allocated quantity, read by both getQuantity and getReserved. setQuantity2 writes this
     * field; setQuantity does not.
     */
    private INumber quantity = null;
    /**
     * Read by getUnitValue and changed only through setReserved.
     */
    private INumber reserved = TNumbersFactory.ZERO;
    /**
     * Read by getCost. No member of this class assigns it, so it stays ZERO.
     */
    private INumber stock = TNumbersFactory.ZERO;
    /**
     * The lot identifier, read by getProduct and replaced by setLotId or renewLotId.
     */
    private Value2 lot = null;
    private INumber value = null;
    /**
     * Read by getInitial and written by setQuantity.
     */
    private INumber documentQuantity = null;
    private INumber total = null;
    private CalendarDate manufactureDate = null;
    private CalendarDate expireDate = null;
    private CalendarDate bestBeforeDate = null;
    private String note;
    private String lotNumber;
    private String label;
    private HashMap attributes = null;
    /**
     * No constructor sets this, so every allocation starts as NONE until setOriginStatus is
     * called.
     */
    private LotOriginStatus status = LotOriginStatus.NONE;

    public LotAllocation(Lot2 l2, INumber quantity) {
        this.lot = l2.getLotId();
        this.value = l2.getPrice();
        this.documentQuantity = l2.getInitial();

        // The passed quantity replaces the source's own quantity; allocators use this to record a
        // partial take from a lot.
        this.quantity = quantity;

        // Each source getter feeds the field that the getter of the same name reads back here
        // (getCode, getLotNumber, getDate and so on), so copying a LotAllocation keeps every value
        // under the same getter.
        this.manufactureDate = l2.getStartDate();
        this.expireDate = l2.getExpireDate();
        this.bestBeforeDate = l2.getDate();
        this.note = l2.getDescription();
        this.lotNumber = l2.getCode();
        this.label = l2.getLotNumber();
        this.total = l2.getRemaining();
        // If the source has no fields map, attributes stays null and setField on the copy does
        // nothing.
        Map tmpAttributes = l2.getFields();
        if (tmpAttributes != null) {
            this.attributes = new HashMap();
            // Entries go into a new map, so later setField calls don't write into the source's
            // map. Any key that is not a LotField, or value that is not a Labeled3, raises
            // ClassCastException.
            for (Map.Entry e : (Set<Map.Entry>) tmpAttributes.entrySet()) {
                this.attributes.put((LotField) e.getKey(), (Labeled3) e.getValue());
            }
        }
    }


    /**
     * Creates a new lot id with no lot number. The attributes map is created, so setField
     * takes effect.
     */
    public LotAllocation(INumber quantity, INumber documentQuantity) {
        // On this path price, total and note stay null; only the fresh id and the two quantities
        // are set.
        this.lot = UdrIdFactoryProvider.create().nextId();

        this.quantity = quantity;
        this.documentQuantity = documentQuantity;
        this.attributes = new HashMap();

        this.manufactureDate = null;
        this.expireDate = null;
        this.bestBeforeDate = null;
        this.lotNumber = "";
        this.label = "";
    }

    /**
     * Leaves attributes null, so setField does nothing for objects built this way.
     */
    public LotAllocation(INumber quantity, INumber documentQuantity, INumber total, String note) {
        // Price stays null here. LotSelector builds this form with a negated quantity when no lot
        // exists.
        this.lot = UdrIdFactoryProvider.create().nextId();
        this.documentQuantity = documentQuantity;
        this.quantity = quantity;

        this.manufactureDate = null;
        this.expireDate = null;
        this.bestBeforeDate = null;
        this.note = note;
        this.lotNumber = "";
        this.label = "";
        this.total = total;
    }

    @Override
    public String getDescription() {
        return this.note;
    }

    @Override
    public INumber getQuantity() {
        return this.quantity;
    }

    @Override
    public INumber getCost() {
        return this.stock;
    }

    @Override
    public CalendarDate getStartDate() {
        return this.manufactureDate;
    }

    @Override
    public Value2 getProduct() {
        return this.lot;
    }

    public void setLotId(Value2 lot) {
        this.lot = lot;
    }

    @Override
    public INumber getPrice() {
        return this.value;
    }

    @Override
    public CalendarDate getExpireDate() {
        return this.expireDate;
    }

    @Override
    public CalendarDate getDate() {
        return this.bestBeforeDate;
    }

    @Override
    public String getCode() {
        return this.lotNumber;
    }

    @Override
    public String getLotNumber() {
        return this.label;
    }

    /**
     * Returns the internal map itself, not a copy, and it may be null.
     */
    public HashMap getAttributeMap() {
        return this.attributes;
    }

    @Override
    public void setField(LotField type, Labeled3 lot) {
        // With attributes null, the call doesn't update the lot number or expiry date either.
        if (this.attributes != null) {
            // LOT_NR changes the value getCode returns and is not stored in the map.
            if (type == LotField.LOT_NR) {
                this.lotNumber = lot.getLabel();
            } else if (type == LotField.EXPIRE_DATE) {
                try {
                    // The label must match the 17-character date-time pattern. On DateException
                    // the stack trace is printed, IllegalArgumentException is thrown and the old
                    // expiry date is kept.
                    this.expireDate = DateFactory.parseWithPattern("yyyyMMddHHmmssSSS", lot.getLabel());
                } catch (DateException ex) {
                    ex.printStackTrace();
                    throw new IllegalArgumentException("Invalid expiry date: " + lot.getLabel(), ex);
                }
            } else {
                // Any other field type overwrites an earlier entry with the same key.
                this.attributes.put(type, lot);
            }
        }
    }

    @Override
    public INumber getInitial() {
        return this.documentQuantity;
    }

    @Override
    public void setQuantity(INumber documentQuantity) {
        // This writes the document quantity read by getInitial; getQuantity is unaffected.
        this.documentQuantity = documentQuantity;
    }

    @Override
    public INumber getReserved() {
        return this.quantity;
    }

    @Override
    public INumber getRemaining() {
        return this.total;
    }

    @Override
    public INumber getUnitValue() {
        return this.reserved;
    }

    public void setReserved(INumber l) {
        this.reserved = l;
    }

    public void renewLotId() {
        this.lot = UdrIdFactoryProvider.create().nextId();
    }

    public void setQuantity2(INumber quantity) {
        this.quantity = TNumbersFactory.createNumber(quantity);
    }

    @Override
    public LotOriginStatus getOriginStatus() {
        return this.status;
    }

    @Override
    public void setOriginStatus(LotOriginStatus status) {
        this.status = status;
    }

    @Override
    public Map getFields() {
        return getAttributeMap();
    }
}

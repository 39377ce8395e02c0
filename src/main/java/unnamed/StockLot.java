/*
 * Lot2 held in memory, built by copying another Lot2 with a new quantity and optionally a value,
 * by reading named columns of a database record, or as a placeholder with a new identifier. Getter
 * names map onto fields named differently: getProduct returns location, getLotNumber the document
 * number, getCode the lot number, getDescription the production number and getStartDate the
 * production date. getQuantity and getReserved both return quantity, while setQuantity and
 * getInitial work on the separate amount field.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class StockLot implements Lot2 {

    /**
     * value stays ZERO unless the three-argument copy constructor sets it; quantity and amount
     * start null.
     */
    private INumber quantity = null, amount = null, value = TNumbersFactory.ZERO;
    private Value2 location = null;
    private INumber price = null;
    private CalendarDate date = null, expireDate = null, productionDate = null;
    /**
     * Only productionNumber defaults to an empty string; docNumber and lotNumber are null until a
     * constructor sets them.
     */
    private String docNumber, lotNumber, productionNumber = "";
    private LotOriginStatus state = LotOriginStatus.NONE;
    private Map attributes;

    /**
     * Copies every descriptive field from origin but takes quantity from qty; the origin's initial
     * amount is kept, value stays ZERO and the status is NONE, not the origin's.
     */
    StockLot(Lot2 origin, INumber qty) {
        this.attributes = new HashMap();
        this.location = origin.getProduct();
        this.price = origin.getPrice();
        this.quantity = qty;
        this.date = origin.getDate();
        this.expireDate = origin.getExpireDate();
        this.productionDate = origin.getStartDate();
        this.docNumber = origin.getLotNumber();
        this.lotNumber = origin.getCode();
        this.productionNumber = origin.getDescription();
        this.amount = origin.getInitial();
        // Without origin fields the empty map from the first line stays; otherwise entries go into
        // a new map, so later setField calls leave origin's map alone, although keys and values
        // are the same objects.
        if (origin.getFields() != null) {
            this.attributes = new HashMap();
            java.util.Iterator iter = origin.getFields().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry fls = (Map.Entry) iter.next();
                this.attributes.put(fls.getKey(), fls.getValue());
            }
        }
    }

    StockLot(Lot2 origin, INumber qty, INumber val) {
        this.attributes = new HashMap();
        this.location = origin.getProduct();
        this.price = origin.getPrice();
        this.quantity = qty;
        // Only this constructor sets value, which getCost returns.
        this.value = val;
        this.date = origin.getDate();
        this.expireDate = origin.getExpireDate();
        this.productionDate = origin.getStartDate();
        this.docNumber = origin.getLotNumber();
        this.lotNumber = origin.getCode();
        this.productionNumber = origin.getDescription();
        this.amount = origin.getInitial();
        if (origin.getFields() != null) {
            this.attributes = new HashMap();
            java.util.Iterator iter = origin.getFields().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry fls = (Map.Entry) iter.next();
                this.attributes.put(fls.getKey(), fls.getValue());
            }
        }
    }

    /**
     * Reads Quantity, Date, DocNr and LotNr unconditionally and LotId as the location; SellPrice,
     * ExpireDate, ProductionDate and ProductionNr are read only when not null, otherwise price and
     * the dates stay null and productionNumber empty. amount stays null and attributes empty.
     */
    StockLot(FieldAccessor rec) throws DataException {
        this.attributes = new HashMap();
        this.location = rec.getIdentifier("LotId");
        if (rec.getObject("SellPrice") != null) {
            this.price = TNumbersFactory.createNumber(rec.getBigDecimal("SellPrice"));
        }
        this.quantity = TNumbersFactory.createNumber(rec.getBigDecimal("Quantity"));
        this.date = DateFactory.fromDate(rec.getDate("Date"));
        if (rec.getObject("ExpireDate") != null) {
            this.expireDate = DateFactory.fromDate(rec.getDate("ExpireDate"));
        }
        if (rec.getObject("ProductionDate") != null) {
            this.productionDate = DateFactory.fromDate(rec.getDate("ProductionDate"));
        }
        this.docNumber = rec.getString("DocNr");
        this.lotNumber = rec.getString("LotNr");
        if (rec.getObject("ProductionNr") != null) {
            this.productionNumber = rec.getString("ProductionNr");
        }
    }

    /**
     * Placeholder lot with a new identifier, zero price, the date from DateFactory.now() and id
     * stored as the lot number that getCode returns; it has no expiry or production date and
     * amount stays null.
     */
    StockLot(INumber qty, String id) {
        this.attributes = new HashMap();
        this.location = DataUtils.newIdentifier();
        this.price = TNumbersFactory.ZERO;
        this.quantity = qty;
        this.date = DateFactory.now();
        this.expireDate = null;
        this.productionDate = null;
        this.docNumber = "";
        this.lotNumber = id;
        this.productionNumber = "";
    }

    /**
     * @return the document number
     */
    @Override
    public String getLotNumber() {
        return this.docNumber;
    }

    /**
     * @return the value
     */
    @Override
    public INumber getCost() {
        return this.value;
    }

    /**
     * @return the quantity
     */
    @Override
    public INumber getQuantity() {
        return this.quantity;
    }

    /**
     * @return the date
     */
    @Override
    public CalendarDate getDate() {
        return this.date;
    }

    /**
     * @return the product
     */
    @Override
    public Value2 getProduct() {
        return this.location;
    }

    /**
     * @return the price
     */
    @Override
    public INumber getPrice() {
        return this.price;
    }

    /**
     * @return the expire date
     */
    @Override
    public CalendarDate getExpireDate() {
        return this.expireDate;
    }

    /**
     * @return the production date
     */
    @Override
    public CalendarDate getStartDate() {
        return this.productionDate;
    }

    /**
     * @return the lot number
     */
    @Override
    public String getCode() {
        return this.lotNumber;
    }

    /**
     * @return the production number
     */
    @Override
    public String getDescription() {
        return this.productionNumber;
    }

    /**
     * @return the attributes
     */
    @Override
    public Map getFields() {
        return this.attributes;
    }

    /**
     * @param attr the attribute to set
     * @param value the attribute value
     */
    @Override
    public void setField(LotField attr, Labeled3 value) {
        // LOT_NR and EXPIRE_DATE update their own fields and never enter the attributes map; every
        // other field is stored there under its LotField key, beside any keys copied from an
        // origin lot.
        if (attr == LotField.LOT_NR) {
            this.lotNumber = value.getLabel();
        } else if (attr == LotField.EXPIRE_DATE) {
            try {
                // The label must follow the year-to-millisecond pattern; on a parse error
                // expireDate keeps its old value and an IllegalArgumentException carrying the
                // DateException is thrown.
                this.expireDate = DateFactory.parseWithPattern("yyyyMMddHHmmssSSS", value.getLabel());
            } catch (DateException ex) {
                ex.printStackTrace();
                throw new IllegalArgumentException("Invalid expiry date: " + value.getLabel(), ex);
            }
        } else {
            attributes.put(attr, value);
        }
    }

    @Override
    public INumber getInitial() {
        return this.amount;
    }

    @Override
    public INumber getRemaining() {
        // No remaining quantity or unit value is held, so getRemaining and getUnitValue both
        // return null.
        return null;
    }

    @Override
    public INumber getReserved() {
        return this.quantity;
    }

    @Override
    public void setQuantity(INumber value) {
        // Writes amount, the value getInitial returns; getQuantity and getReserved are unaffected.
        this.amount = value;
    }

    @Override
    public INumber getUnitValue() {
        return null;
    }

    @Override
    public LotOriginStatus getOriginStatus() {
        return this.state;
    }

    @Override
    public void setOriginStatus(LotOriginStatus status) {
        this.state = status;
    }
}

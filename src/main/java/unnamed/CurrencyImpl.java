/*
 * Holds one currency's data and moves it to and from a FieldAccessor record keyed by column names.
 * The record constructor reads it, toRecord writes it, and loadFromRecord takes back only the
 * identifier and the deleted flag. The rate-log values are read, copied and written only when
 * hasRateLog is true, and the ExternalId, HasRateLog and HideOnPos columns are read only if the
 * record has them. Amounts are converted through the single rate field, rounded to 2 decimal
 * places.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class CurrencyImpl implements Currency4 {

    private Value2 category = null;         // identyfikator waluty      CurrencyId
    /**
     * Starts at one, so a new currency maps a two-decimal amount to itself in both directions
     * until a rate is set.
     */
    private INumber rate = TNumbersFactory.ONE; // kurs waluty   
    private boolean payoutAllowed = false;  // true gdy dozwolona jest wyplata
    private boolean defaultCurrency = false;    // true gdy to jest waluta domyslna
    private boolean deleted = false;
    private boolean readOnly = false;
    private String abbreviation = "";
    private String name = "";               // nazwa waluty 
    private String code = ""; // kod waluty
    private String externalId = "";
    /**
     * Gates every rate-log field below, in reading, copying and writing.
     */
    private boolean hasRateLog = false;
    private CalendarDate rateDate = null;
    private INumber srcSellRate = null;
    private INumber srcPurchRate = null;
    private INumber sellSpread = null;
    private INumber purchSpread = null;
    private INumber sellRate = null;
    private INumber purchRate = null;
    private String sellTableNumber = null;
    private String purchTableNumber = null;
    /**
     * Stays 0 unless the record has a HideOnPos column.
     */
    private int hideOnPos = 0;

    CurrencyImpl() {
        // generuj nowy
        category = DataUtils.newIdentifier();
        deleted = false;
        readOnly = false;
    }

    CurrencyImpl(FieldAccessor fields) throws DataException {
        // skopiuj rekord tabeli
        category = fields.getValue("CurrencyId");
        deleted = fields.getBoolean("IsDeleted");
        readOnly = fields.getBoolean("IsReadOnly");
        name = fields.getString("Name");
        rate = TNumbersFactory.createNumber(fields.getBigDecimal("Rate"));
        code = fields.getString("Code");
        abbreviation = fields.getString("Abbreviation");
        defaultCurrency = fields.getBoolean("IsDefaultCurrency");
        payoutAllowed = fields.getBoolean("IsPayoutAllowed");
        // These optional columns are read only when hasField returns true for them; otherwise the
        // defaults above remain.
        if (fields.hasField("ExternalId")) {
            externalId = fields.getString("ExternalId");
        }
        if (fields.hasField("HasRateLog")) {
            hasRateLog = fields.getBoolean("HasRateLog");
        }
        if (fields.hasField("HideOnPos")) {
            hideOnPos = fields.getInteger("HideOnPos");
        }
        // Each rate-log number or table number stays null when its column is null; the Date column
        // is read whenever the flag is set.
        if (hasRateLog) {
            rateDate = DateFactory.fromDate(fields.getDate("Date"));
            srcSellRate = (fields.getBigDecimal("SrcSellRate") == null) ? null : TNumbersFactory.createNumber(fields.getBigDecimal("SrcSellRate"));
            srcPurchRate = (fields.getBigDecimal("SrcPurchRate") == null) ? null : TNumbersFactory.createNumber(fields.getBigDecimal("SrcPurchRate"));
            sellSpread = (fields.getBigDecimal("SellSpread") == null) ? null : TNumbersFactory.createNumber(fields.getBigDecimal("SellSpread"));
            purchSpread = (fields.getBigDecimal("PurchSpread") == null) ? null : TNumbersFactory.createNumber(fields.getBigDecimal("PurchSpread"));
            sellRate = (fields.getBigDecimal("SellRate") == null) ? null : TNumbersFactory.createNumber(fields.getBigDecimal("SellRate"));
            purchRate = (fields.getBigDecimal("PurchRate") == null) ? null : TNumbersFactory.createNumber(fields.getBigDecimal("PurchRate"));
            sellTableNumber = (fields.getString("SellTableNumber") == null) ? null : new String(fields.getString("SellTableNumber"));
            purchTableNumber = (fields.getString("PurchTableNumber") == null) ? null : new String(fields.getString("PurchTableNumber"));
        }
    }

    // Utworz kopie; przy true zachowaj identyfikator oryginalu, inaczej nowy
    @Override
    public Currency4 copy(boolean assignNewIdentifier) {
        // The new object already has a fresh identifier from the no-argument constructor, and that
        // identifier stays unless the flag replaces it.
        CurrencyImpl result = new CurrencyImpl();
        result.deleted = this.deleted;
        result.readOnly = this.readOnly;
        // The rate is assigned as the same reference, while the rate-log numbers below go through
        // createNumber.
        result.rate = this.rate;
        result.abbreviation = this.abbreviation;
        result.defaultCurrency = this.defaultCurrency;
        result.payoutAllowed = this.payoutAllowed;
        result.name = this.name;
        result.code = this.code;
        // A null externalId leaves the copy with its initial empty string, so copying turns null
        // into an empty string.
        if (externalId != null) {
            result.externalId = new String(this.externalId);
        }
        if (assignNewIdentifier) {
            result.category = this.category.copy();
        }
        result.hasRateLog = this.hasRateLog;
        result.hideOnPos = this.hideOnPos;
        if (hasRateLog) {
            // This block runs only with the flag set; rateDate is passed to copyOf as it stands.
            result.rateDate = DateFactory.copyOf(this.rateDate);
            if (this.srcSellRate != null) {
                result.srcSellRate = TNumbersFactory.createNumber(this.srcSellRate);
            }
            if (this.srcPurchRate != null) {
                result.srcPurchRate = TNumbersFactory.createNumber(this.srcPurchRate);
            }
            if (this.sellSpread != null) {
                result.sellSpread = TNumbersFactory.createNumber(this.sellSpread);
            }
            if (this.purchSpread != null) {
                result.purchSpread = TNumbersFactory.createNumber(this.purchSpread);
            }
            if (this.sellRate != null) {
                result.sellRate = TNumbersFactory.createNumber(this.sellRate);
            }
            if (this.purchRate != null) {
                result.purchRate = TNumbersFactory.createNumber(this.purchRate);
            }
            if (this.sellTableNumber != null) {
                result.sellTableNumber = new String(this.sellTableNumber);
            }
            if (this.purchTableNumber != null) {
                result.purchTableNumber = new String(this.purchTableNumber);
            }
        }
        return result;
    }

    // Nazwa waluty
    @Override
    public String getName() {
        return new String(name);
    }

    // set nazwa waluty
    @Override
    public void setName(String value) {
        name = value;
    }

    @Override
    public String getCode() {
        return new String(code);
    }

    @Override
    public void setCode(String value) {
        code = value;
    }

    @Override
    public String getAbbreviation() {
        return new String(abbreviation);
    }

    @Override
    public void setAbbreviation(String value) {
        abbreviation = value;
    }

    @Override
    public INumber getRate() {
        return TNumbersFactory.createNumber(rate);
    }

    @Override
    public void setRate(INumber value) {
        rate = value;
    }

    @Override
    public boolean isDefault() {
        return defaultCurrency;
    }

    @Override
    public void setDefault(boolean value) {
        defaultCurrency = value;
    }

    @Override
    public boolean isPayoutAllowed() {
        return payoutAllowed;
    }

    @Override
    public void setPayoutAllowed(boolean value) {
        payoutAllowed = value;
    }

    @Override
    public Value2 getCategory() {
        return category.copy();
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public INumber toBaseAmount(INumber source) {
        // Multiplies by the rate and rounds to 2 places: 10 at a rate of 4.25 gives 42.50.
        return source.multiply(rate).round(2);
    }


    @Override
    public INumber fromBaseAmount(INumber source) {
        // A zero rate returns the source value instead of dividing; otherwise 42.50 at a rate of
        // 4.25 gives 10.00.
        return rate.isZero() ? TNumbersFactory.createNumber(source) : source.divideStd(rate, 2);
    }

    /**
     * Writes every required column that the record constructor reads, so a record from here loads
     * back through that constructor; ExternalId is left out when it is null.
     */
    @Override
    public FieldAccessor toRecord() {
        // przygotuj rekord
        FieldStruct fields = new FieldStruct();
        fields.setIdentifier("CurrencyId", this.category.copy());
        fields.setBoolean("IsDeleted", new Boolean(this.deleted));
        fields.setBoolean("IsReadOnly", new Boolean(this.readOnly));
        fields.setString("Name", new String(this.name));
        fields.setBigDecimal("Rate", TNumbersFactory.createNumber(this.rate).asBigDecimal());
        fields.setString("Code", new String(this.code));
        fields.setString("Abbreviation", new String(this.abbreviation));
        fields.setBoolean("IsDefaultCurrency", new Boolean(this.defaultCurrency));
        fields.setBoolean("IsPayoutAllowed", new Boolean(this.payoutAllowed));
        if (externalId != null) {
            fields.setString("ExternalId", new String(externalId));
        }
        fields.setBoolean("HasRateLog", new Boolean(this.hasRateLog));
        fields.setInteger("HideOnPos", new Integer(this.hideOnPos));
        // Date and the rate-log columns are written only with the flag set, matching what the
        // constructor reads.
        if (hasRateLog) {
            fields.setDate("Date", DateFactory.copyOf(rateDate).toJavaDate());
            fields.setBigDecimal("SrcSellRate", (srcSellRate == null) ? null : TNumbersFactory.createNumber(srcSellRate).asBigDecimal());
            fields.setBigDecimal("SrcPurchRate", (srcPurchRate == null) ? null : TNumbersFactory.createNumber(srcPurchRate).asBigDecimal());
            fields.setBigDecimal("SellSpread", (sellSpread == null) ? null : TNumbersFactory.createNumber(sellSpread).asBigDecimal());
            fields.setBigDecimal("PurchSpread", (purchSpread == null) ? null : TNumbersFactory.createNumber(purchSpread).asBigDecimal());
            fields.setBigDecimal("SellRate", (sellRate == null) ? null : TNumbersFactory.createNumber(sellRate).asBigDecimal());
            fields.setBigDecimal("PurchRate", (purchRate == null) ? null : TNumbersFactory.createNumber(purchRate).asBigDecimal());
            fields.setString("SellTableNumber", (sellTableNumber == null) ? null : new String(sellTableNumber));
            fields.setString("PurchTableNumber", (purchTableNumber == null) ? null : new String(purchTableNumber));
        }
        return fields;
    }

    @Override
    public void loadFromRecord(FieldAccessor fields) throws DataException {
        // The identifier is taken from the record only while the current one is null; apart from
        // it only the deleted flag is refreshed, and every other field keeps its value.
        if (category.isNull()) {
            category = fields.getValue("CurrencyId").copy();
        }
        deleted = fields.getBoolean("IsDeleted");
    }

    @Override
    public String getExternalId() {
        return externalId;
    }

    @Override
    public void setExternalId(String externalId) {
        this.externalId = new String(externalId);
    }

    @Override
    public int getHideOnPos() {
        return hideOnPos;
    }

  
}

/*
 * Represents one customer card: its code, expiry and validity dates, lock flag, account link and
 * the card format matched to the code through the FieldGroup. When a matching format is attached,
 * getCode, getRate and getDecimals extract the customer code, expiry date and discount from the
 * code. They fall back to the stored code, the stored date or -1 when no format is attached or
 * extraction fails. setName and the code-taking constructors look the format up by code, so
 * replacing the code also replaces the format. toRecord and the record constructor move the card
 * to and from a FieldAccessor.
 */
package unnamed;

public class CustomerCard implements CurrencyRecord
{
    private Value2 cardId = null;
    private FieldDescriptor cardFormat = null;
    private boolean deleted = false;
    private String code = "";
    private boolean locked = false;
    /**
     * Set by setMaxRate and read by getRoundedRate and isRounded.
     */
    private CalendarDate validFrom = null;
    /**
     * Stored expiry, used whenever the format cannot supply one from the code.
     */
    private CalendarDate date = null;
    /**
     * Set by setMinRate and read by getDefaultRate and isHighlighted.
     */
    private CalendarDate invalidated = null;
    private final int codeLength = 4;
    /**
     * Exposed through getSize and setSize and stored as the CardType column.
     */
    private int cardType = 0;
    private FieldGroup customerManager = null;
    private Value2 accountId = null;
    /**
     * Set by setFontColor and read by getBorderColor only; it is not written by toRecord.
     */
    private Value2 linkedId = null;
    private int accountType = 0;
    private String accountName = "";

    /**
     * A blank card gets a fresh identifier, an empty code and no format.
     */
    CustomerCard(FieldGroup customerManager)
    {
        this.customerManager = customerManager;
        this.cardId = DataUtils.newIdentifier();
        this.deleted = false;
        this.code = "";

        // podstawiamy date uplywu waznosci na cztery lata wprzod
        try
        {
            // For current year Y the expiry becomes 31 December of Y+4. If DateFactory rejects
            // that date, the current date is used instead.
            this.date = DateFactory.of(DateFactory.now().getYear() + 4, 12, 31);
        }
        catch(DateException ex)
        {
            this.date = DateFactory.now();
        }
    }

    CustomerCard(String code, FieldGroup customerManager, CalendarDate date)
    {
        this.customerManager = customerManager;
        this.cardId = DataUtils.newIdentifier();
        this.deleted = false;
        this.code = code;
        this.date = date;

        // A code without a matching format leaves cardFormat null, and the derived getters then
        // return the stored values.
        try
        {
            this.cardFormat = this.customerManager.getFieldByName(code).withVisible(true);
        }
        catch(CustomerException ex)
        {
            this.cardFormat = null;
        }
    }

    /**
     * Leaves date null, so getRate returns null unless the format supplies an expiry.
     */
    CustomerCard(String code, FieldGroup customerManager)
    {
        this.customerManager = customerManager;
        this.cardId = DataUtils.newIdentifier();
        this.deleted = false;
        this.code = code;

        try
        {
            this.cardFormat = this.customerManager.getFieldByName(code).withVisible(true);
        }
        catch(CustomerException ex)
        {
            this.cardFormat = null;
        }
    }

    CustomerCard(FieldAccessor struct, FieldGroup customerManager)
    {
        // Optional columns are read only when present. A DataException from any read is printed
        // and stops the remaining assignments, so fields not yet reached keep their defaults.
        try
        {
            this.customerManager = customerManager;
            this.cardId = struct.getValue("CustomerCardId").copy();
            this.code = new String(struct.getString("CardCode"));
            this.locked = new Boolean(struct.getBoolean("Lock").booleanValue());

            if(struct.hasField("Date") && struct.getDate("Date") != null)
                this.date = DateFactory.fromDate(struct.getDate("Date"));
            if(struct.hasField("invalidated") && struct.getDate("invalidated") != null)
                this.invalidated = DateFactory.fromDate(struct.getDate("invalidated"));
            if(struct.hasField("accountId") && struct.getValue("accountId") != null)
                this.accountId = struct.getValue("accountId");
            if(struct.hasField("AccountType"))
                this.accountType = struct.getInteger("AccountType");
            // IsDeleted is read whether or not the optional columns exist.
            this.deleted = struct.getBoolean("IsDeleted");

            try
            {
                this.cardFormat = this.customerManager.getFieldByName(this.code).withVisible(true);
            }
            catch(CustomerException ex)
            {
                this.cardFormat = null;
            }

            if(struct.hasField("CardType"))
                this.cardType = struct.getInteger("CardType");
            if(struct.hasField("ValidFrom") && struct.getDate("ValidFrom") != null)
                this.validFrom = DateFactory.fromDate(struct.getDate("ValidFrom"));
        }
        catch(DataException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Dates are written only when set, while AccountId is written even when null. CustomerCode
     * receives getCode's extracted value, and CardCode receives the raw code.
     */
    public FieldAccessor toRecord()
    {
        FieldStruct struct = new FieldStruct();

        struct.setIdentifier("CustomerCardId", this.cardId.copy());
        struct.setString("CardCode", new String(this.code));
        struct.setInteger("CardType", new Integer(this.cardType));
        struct.setBoolean("Lock", new Boolean(this.locked));

        if(this.date != null)
            struct.setDate("Date", DateFactory.copyOf(this.date).toJavaDate());
        if(this.validFrom != null)
            struct.setDate("ValidFrom", DateFactory.copyOf(this.validFrom).toJavaDate());
        struct.setBoolean("IsDeleted", new Boolean(this.deleted));
        struct.setIdentifier("AccountId", this.accountId);
        struct.setInteger("AccountType", Integer.valueOf(this.accountType));
        struct.setString("AccountName", this.accountName);
        struct.setString("CustomerCode", this.getCode());

        if(this.invalidated != null)
            struct.setDate("Invalidated", DateFactory.copyOf(this.invalidated).toJavaDate());

        return struct;
    }

    @Override
    public CurrencyRecord copy(boolean autoId)
    {
        // Starting from a blank card gives the copy a fresh identifier, replaced below only when
        // autoId is true. The format is copied, not looked up again by code.
        CustomerCard carditem = new CustomerCard(this.customerManager);

        if(this.cardFormat != null)
            carditem.cardFormat = this.cardFormat.withVisible(true);
        else carditem.cardFormat = null;

        carditem.code = new String(this.code);
        carditem.deleted = new Boolean(this.deleted);
        carditem.locked = new Boolean(this.locked);

        if(this.date != null)
            carditem.date = DateFactory.copyOf(this.date);
        else carditem.date = null;

        if(this.validFrom != null)
            carditem.validFrom = DateFactory.copyOf(this.validFrom);
        if(this.invalidated != null)
            carditem.invalidated = DateFactory.copyOf(this.invalidated);
        if(this.accountId != null)
            carditem.accountId = this.accountId.copy();

        carditem.cardType = new Integer(this.cardType);
        if(autoId)
            carditem.cardId = this.cardId.copy();

        carditem.accountType = this.accountType;

        return carditem;
    }

    @Override
    public Value2 getBackground()
    {
        return this.cardId.copy();
    }

    @Override
    public boolean isDirty()
    {
        return this.deleted;
    }

    @Override
    public String getName()
    {
        return new String(this.code);
    }

    @Override
    public String getCode()
    {

        // When DocumentFactory4.getUseHistory() is true, the raw code is returned without
        // extraction.
        if(DocumentFactory4.getUseHistory())
            return new String(this.code);

        // With a customer-code sub-mask the code part is extracted, for example "34" from "9345"
        // under mask "1222" and sub-mask "DD". A code that does not fit the mask falls through to
        // the raw code.
        if(this.cardFormat != null && this.cardFormat.isEnabled())
        {
            try
            {
                return new String(this.cardFormat.formatText(this.code));
            }
            catch(CurrencyListException ex)
            {
            }
        }
        return new String(this.code);
    }

    @Override
    public String getSymbol()
    {
        // Normalises the same value that getCode returns.
        return NumberParser2.normalizeNumber(getCode());
    }

    @Override
    public CalendarDate getRate()
    {
        // The expiry comes from the code when the format has a date sub-mask. If parsing fails,
        // the stored date is returned.
        if(this.cardFormat != null && this.cardFormat.isSelected())
        {
            try
            {
                return this.cardFormat.parseValue(this.code);
            }
            catch(CurrencyListException ex)
            {
            }
        }
        return this.date;
    }

    @Override
    public CalendarDate getRoundedRate()
    {
        return this.validFrom;
    }

    @Override
    public void setMaxRate(CalendarDate validFrom)
    {
        this.validFrom = validFrom;
    }

    @Override
    public int getDecimals()
    {
        // -1 means no discount: there is no format, the discount sub-mask is empty, or the code
        // does not fit.
        if(this.cardFormat != null && this.cardFormat.isFocusable())
        {
            try
            {
                return this.cardFormat.parseInt(this.code);
            }
            catch(CurrencyListException ex)
            {
                return -1;
            }
        }
        return -1;
    }

    @Override
    public boolean isExchangeAllowed()
    {
        return this.locked;
    }

    @Override
    public void setName(String name)
    {
        // Replacing the code also looks the format up again, so the derived getters follow the new
        // code.
        this.code = name;

        try
        {
            this.cardFormat = this.customerManager.getFieldByName(name).withVisible(true);
        }
        catch(CustomerException ex)
        {
            this.cardFormat = null;
        }
    }

    @Override
    public boolean isDefault()
    {
        // True only when a format with a discount sub-mask is attached.
        if(this.cardFormat == null)
            return false;
        return this.cardFormat.isFocusable();
    }

    @Override
    public boolean isActive()
    {
        // Without a format, the card is active just when a stored date exists. With a format, the
        // result depends only on whether the format has a date sub-mask.
        if(this.cardFormat == null)
        {
            if(this.date == null)
                return false;
            return true;
        }

        return this.cardFormat.isSelected();
    }

    @Override
    public boolean isLocked()
    {
        // True whenever a format is attached to the code.
        if(this.cardFormat != null)
            return true;
        else return false;
    }

    @Override
    public void setChangeAllowed(boolean visible)
    {
        this.locked = visible;
    }

    @Override
    public void setRate(CalendarDate date)
    {
        this.date = date;
    }

    @Override
    public int getSize()
    {
        return this.cardType;
    }

    @Override
    public void setSize(int size)
    {
        this.cardType = size;
    }

    @Override
    public Value2 getFontColor()
    {
        return this.accountId;
    }

    @Override
    public Value2 getBorderColor()
    {
        return this.linkedId;
    }

    @Override
    public void setColor(Value2 account)
    {
        this.accountId = account;
    }

    @Override
    public void setFontColor(Value2 link)
    {
        this.linkedId = link;
    }

    @Override
    public void setDecimals(int accountType)
    {
        this.accountType = accountType;
    }

    @Override
    public void setCode(String name)
    {
        this.accountName = name;
    }

    @Override
    public void setMinRate(CalendarDate invalidated)
    {
        this.invalidated = invalidated;
    }

    @Override
    public boolean isHighlighted()
    {
        // True once compareDates places the invalidation date at or before the current date; false
        // when none is set.
        if(this.invalidated != null && this.invalidated.compareDates(DateFactory.now()) <= 0)
            return true;
        else return false;
    }

    @Override
    public boolean isRounded()
    {
        // True while compareDates places validFrom at or after the current date; false when none
        // is set.
        if(this.validFrom != null && this.validFrom.compareDates(DateFactory.now()) >= 0)
            return true;
        else return false;
    }

    @Override
    public CalendarDate getDefaultRate()
    {
        return this.invalidated;
    }
}

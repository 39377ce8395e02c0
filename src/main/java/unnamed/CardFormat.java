/*
 * Describes a customer card number format: a position mask plus sub-masks for the customer code,
 * expiry date, discount, prefix and check digits, loaded from and written to a FieldAccessor
 * record. In mask, the characters '2', '3' and '4' mark the positions of the code, date and
 * discount parts. formatText, parseValue and parseInt walk the mask, take the card number's
 * character at each marked position and check it against the next character of the matching
 * sub-mask through matchesChar. validate runs all three after a length check. The sub-masks are
 * read through a CardFormatMasks view that reads this object's fields directly, so any change to
 * those fields shows through the view at once.
 */
package unnamed;

class CardFormat implements FieldDescriptor
{
    private Value2 id = null;
    /**
     * Returned by isVisible, negated by isActive and stored as the IsDeleted column.
     */
    private Boolean deleted = false;
    private Boolean readOnly = false;
    private CardFormatView masks = null;
    /**
     * The six mask fields have package access because CardFormatMasks reads them directly.
     */
    String employeeMask = "";
    String dateMask = "";
    String discountMask = "";
    String mask = "";
    String prefix = "";
    String controlMask = "";
    private String name = "";
    /**
     * Also the fallback code type for any unknown stored integer.
     */
    private BarcodeType2 codeType = BarcodeType2.EAN13;
    private String code = null;

    CardFormat()
    {
        this.id = DataUtils.newIdentifier();
        this.masks = new CardFormatMasks(this);
    }

    CardFormat(FieldAccessor struct) throws CurrencyListException
    {
        // A DataException from any column except Control aborts construction with a
        // CurrencyListException.
        try
        {
            this.id = struct.getValue("CustomerCardFormatId");
            this.deleted = struct.getBoolean("IsDeleted");
            this.readOnly = struct.getBoolean("IsReadOnly");
            this.name = struct.getString("Name");
            this.mask = struct.getString("Mask");
            this.employeeMask = struct.getString("Code");
            this.discountMask = struct.getString("Discount");
            this.prefix = struct.getString("Prefix");
            this.dateMask = struct.getString("Date");
            // Stored 0 maps to EAN13 and 1 maps to PLAIN_TEXT; see intToCodeType.
            this.codeType = this.intToCodeType(struct.getInteger("CodeType").intValue());
            this.masks = new CardFormatMasks(this);

            // A missing or unreadable Control column leaves the check-digit mask empty instead of
            // failing.
            try
            {
                this.controlMask = struct.getString("Control");
            }
            catch(DataException ex)
            {
                this.controlMask = "";
            }

        }
        catch(DataException ex)
        {
            throw new CurrencyListException(CustomerMessages.getInstance().getString("TCustomerCardFormat.Blad_tworzenia_klasy_formatu_kart_klienta"), ex);
        }
    }

    /**
     * In strict mode the mask character must equal the code character. Type 51, which parseValue
     * passes, accepts only the mask letters D, d, m and y, and each of them matches any digit.
     * Other types accept C or c for a letter or digit, D or d for a digit, and otherwise need an
     * exact match. For example, the sub-mask "CD7" accepts "A57" but rejects "A58", because the
     * literal 7 must equal 8.
     */
    private boolean matchesChar(int type, char ch, char originalChar, boolean strictMode)
    {
        if(strictMode)
        {
            if(ch == originalChar)
                return true;
            else return false;

        }
        else if(type == 51)
        {

            switch(ch)
            {
            case 68: // 'D'
            case 100: // 'd'
            case 109: // 'm'
            case 121: // 'y'
            return Character.isDigit(originalChar);

            default:
            return false;
            }

        }
        else
        {
            switch(ch)
            {
            case 67: // 'C'
            case 99: // 'c'
            return Character.isLetterOrDigit(originalChar);

            case 68: // 'D'
            case 100: // 'd'
            return Character.isDigit(originalChar);

            default:
            if(ch == originalChar)
                return true;
            else return false;
            }
        }
    }

    /**
     * The copy gets its own masks view, which reads the copy's fields. The identifier
     * is copied only when asked; otherwise the new identifier from the constructor stays.
     */
    @Override
    public FieldDescriptor withVisible(boolean autoId)
    {
        CardFormat cardFormat = new CardFormat();

        cardFormat.mask = this.mask;
        cardFormat.prefix = this.prefix;
        cardFormat.dateMask = this.dateMask;
        cardFormat.employeeMask = this.employeeMask;
        cardFormat.discountMask = this.discountMask;
        cardFormat.controlMask = this.controlMask;
        cardFormat.codeType = this.codeType;
        cardFormat.name = this.name;
        cardFormat.deleted = this.deleted;
        cardFormat.readOnly = this.readOnly;

        if(autoId)
            cardFormat.id = this.id.copy();

        return cardFormat;
    }

    @Override
    public Value2 getColor()
    {
        return this.id.copy();
    }

    @Override
    public boolean isVisible()
    {
        return this.deleted;
    }

    /**
     * Copies all six sub-masks out of the given view into this object's fields. The new
     * CardFormatMasks reads those same fields, so getListener afterwards reflects the copied
     * values, not the passed view.
     */
    @Override
    public void setListener(CardFormatView maskHolder)
    {
        this.masks = new CardFormatMasks(this);
        this.mask = maskHolder.getMask();
        this.dateMask = maskHolder.getExpiry();
        this.discountMask = maskHolder.getDiscount();
        this.employeeMask = maskHolder.getCustomerCode();
        this.prefix = maskHolder.getPrefix();
        this.controlMask = maskHolder.getCheckDigits();
    }

    @Override
    public CardFormatView getListener()
    {
        return this.masks;
    }

    /**
     * True when the customer-code sub-mask is non-empty; CustomerCard checks this before calling
     * formatText.
     */
    @Override
    public boolean isEnabled()
    {
        if(this.masks.getCustomerCode().length() == 0)
            return false;
        else return true;
    }

    /**
     * Collects the characters at '2' positions, checking the k-th one against the k-th character
     * of the customer-code sub-mask. A value too short to reach a '2' position fails, and '2'
     * positions past the sub-mask's length are skipped. Example: mask "1222", sub-mask "DD" and
     * value "9345" give position 1 '3' and position 2 '4'. Position 3 lies beyond the sub-mask, so
     * the result is "34".
     */
    @Override
    public String formatText(String value) throws CurrencyListException
    {
        String num = "";

        int k = 0;
        for(int i = 0; i < this.masks.getMask().length(); i++)
        {
            if(this.masks.getMask().charAt(i) == '2')
            {

                if(value.length() <= i)
                    throw new CurrencyListException(CustomerMessages.getInstance().getString("TCustomerCardFormat.Bledny_kod_pracownika"));
                char ch = value.charAt(i);
                if(this.masks.getCustomerCode().length() > k)
                {

                    if(true != matchesChar(50, this.masks.getCustomerCode().charAt(k++), ch, false))
                        throw new CurrencyListException(CustomerMessages.getInstance().getString("TCustomerCardFormat.Bledny_kod_pracownika"));
                    num = num + ch;
                }
            }
        }
        return new String(num);
    }

    @Override
    public boolean isSelected()
    {
        if(this.masks.getExpiry().length() == 0)
            return false;
        else return true;
    }

    /**
     * Characters at '3' positions are sorted by their expiry sub-mask letter: y goes to the year
     * digits, m to the month digits and d to the day digits. For example, sub-mask "mmyy" with '3'
     * positions holding "0227" yields month "02" and year "27".
     */
    @Override
    public CalendarDate parseValue(String value) throws CurrencyListException
    {
        DateFactory.now();
        int year = 2006;
        int month = 12;
        int day = 31;
        String num = "";
        String date = "";
        String barCode = "";

        int k = 0;
        for(int i = 0; i < this.masks.getMask().length(); i++)
        {
            if(this.masks.getMask().charAt(i) == '3')
            {

                if(value.length() <= i)
                    throw new CurrencyListException(CustomerMessages.getInstance().getString("TCustomerCardFormat.Bledna_data"));
                char ch = value.charAt(i);
                if(this.masks.getExpiry().length() > k)
                {

                    char type = this.masks.getExpiry().charAt(k++);
                    if(true != matchesChar(51, type, ch, false))
                        throw new CurrencyListException(CustomerMessages.getInstance().getString("TCustomerCardFormat.Bledna_data"));

                    switch(type)
                    {
                    case 109: // 'm'
                        date = date + ch;
                        break;

                    case 121: // 'y'
                        num = num + ch;
                        break;

                    case 100: // 'd'
                        barCode = barCode + ch;
                        break;

                    }
                }
            }
        }

        int cardYear;
        // No year digits means the current year. Exactly four digits are used as they are, and any
        // other count gets 2000 added, so "27" and "027" both give 2027 and "7" gives 2007.
        if(num.length() == 0)
            cardYear = DateFactory.now().getYear();
        else if(num.length() == 4)
            cardYear = new Integer(num);
        else cardYear = 2000 + new Integer(num).intValue();

        int cardMonth;
        if(date.length() == 0)
            cardMonth = DateFactory.now().getMonth();
        else cardMonth = new Integer(date);

        int cardDay;
        // Without day digits, each day from 31 downward is tried until DateFactory.of accepts it
        // for that year and month. cardDay stays 1 only if none is accepted.
        if(barCode.length() == 0)
        {
            // brak dnia w kodzie - ostatni poprawny dzien miesiaca
            cardDay = 1;
            for(int j = 31; j >= 1; j--)
            {

                boolean dateOK = false;
                try
                {
                    DateFactory.of(cardYear, cardMonth, j);
                    dateOK = true;
                }
                catch(DateException ex)
                {
                }
                if(dateOK == true)
                {
                    cardDay = j;
                    break;
                }
            }
        }
        else cardDay = new Integer(barCode);
        // An out-of-range month or day ends up here and is rethrown as CurrencyListException with
        // the DateException as its cause.
        try
        {
            return DateFactory.of(cardYear, cardMonth, cardDay);
        }
        catch(DateException ex)
        {
            throw new CurrencyListException(CustomerMessages.getInstance().getString("TCustomerCardFormat.Blad_konwersji_daty"), ex);
        }
    }

    /**
     * True when the discount sub-mask is non-empty; CustomerCard checks this before calling
     * parseInt.
     */
    @Override
    public boolean isFocusable()
    {
        if(this.masks.getDiscount().length() == 0)
            return false;
        else return true;
    }

    /**
     * Walks the '4' positions against the discount sub-mask in the same way formatText walks the
     * '2' positions. It returns the collected characters as an int, or -1 when no position
     * contributed. For example, sub-mask "DD" over '4' positions holding "15" gives 15.
     */
    @Override
    public int parseInt(String value) throws CurrencyListException
    {
        String num = "";

        int k = 0;
        for(int i = 0; i < this.masks.getMask().length(); i++)
        {
            if(this.masks.getMask().charAt(i) == '4')
            {

                if(value.length() <= i)
                    throw new CurrencyListException(CustomerMessages.getInstance().getString("TCustomerCardFormat.Bledny_poziom_rabatu"));
                char ch = value.charAt(i);
                if(this.masks.getDiscount().length() > k)
                {

                    if(true != matchesChar(52, this.masks.getDiscount().charAt(k++), ch, false))
                        throw new CurrencyListException(CustomerMessages.getInstance().getString("TCustomerCardFormat.Bledny_poziom_rabatu"));
                    num = num + ch;
                }
            }
        }

        if(num.length() == 0)
            return -1;
        else return new Integer(num);
    }

    /**
     * Inverse of intToCodeType; any other enum value is stored as 0.
     */
    private int codeTypeToInt(BarcodeType2 codeType)
    {
        switch(codeType)
        {
        case EAN13:
            return 0;

        case PLAIN_TEXT:
            return 1;
        }
        return 0;
    }

    /**
     * An unknown integer falls back to EAN13, so a stored 5 reads back as EAN13 and is saved again
     * as 0.
     */
    private BarcodeType2 intToCodeType(int value) throws DataException
    {

        switch(value)
        {
        case 0:
            return BarcodeType2.EAN13;

        case 1:
            return BarcodeType2.PLAIN_TEXT;
        }
        return BarcodeType2.EAN13;
    }

    /**
     * The record's IsDeleted is the negated IsActive column, so a format is active when it is not
     * deleted.
     */
    @Override
    public boolean isActive()
    {
        return !this.deleted;
    }

    /**
     * The checks CardFormatRepository.findPayment makes: the code is as long as the mask and its
     * employee code, date and discount parts all parse.
     */
    @Override
    public void validate(String value) throws CurrencyListException
    {
        if(this.masks.getMask().length() != value.length())
            throw new CurrencyListException("");
        // Only a thrown exception matters here; the three parse results are discarded.
        formatText(value);
        parseValue(value);
        parseInt(value);
    }

    /** Nothing sets this flag, so the matched code is not kept. */
    @Override
    public boolean storesCode()
    {
        return false;
    }

    @Override
    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * Writes the same columns that the record constructor reads, so the result can rebuild an
     * equal format through new CardFormat(struct). Control is included.
     */
    @Override
    public FieldAccessor getStyle()
    {
        FieldStruct cardFormat = new FieldStruct();

        cardFormat.setIdentifier("CustomerCardFormatId", this.id.copy());
        cardFormat.setBoolean("IsDeleted", new Boolean(this.deleted.booleanValue()));
        cardFormat.setBoolean("IsReadOnly", new Boolean(this.readOnly.booleanValue()));
        cardFormat.setString("Name", new String(this.name));
        cardFormat.setString("Mask", new String(this.mask));
        cardFormat.setString("Prefix", new String(this.prefix));
        cardFormat.setString("Code", new String(this.employeeMask));
        cardFormat.setString("Discount", new String(this.discountMask));
        cardFormat.setString("Date", new String(this.dateMask));
        cardFormat.setInteger("CodeType", new Integer(this.codeTypeToInt(this.codeType)));
        cardFormat.setString("Control", new String(this.controlMask));

        return cardFormat;
    }

    /**
     * The identifier is taken from the record only while this format's id is a null value, so an
     * assigned id is never replaced. The deleted flag is overwritten every time.
     */
    @Override
    public void setStyle(FieldAccessor struct) throws DataException
    {
        if(this.id.isNull())
            this.id = struct.getValue("CustomerCardFormatId").copy();
        this.deleted = struct.getBoolean("IsDeleted").booleanValue();
    }
}

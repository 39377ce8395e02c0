/*
 * Wraps a CurrencyRecord card as a FieldEditor, mapping each editor accessor onto one card getter
 * or setter, and saves the card through a Customer2 object when commit is called. The formatIndex
 * given at construction decides how commit saves: setCurrency replaces the card at that position,
 * and addCurrency appends it when the index is -1. The saved flag records whether the last commit
 * got through. reset clears it and isValid reports it.
 */
package unnamed;

import java.math.BigInteger;

class CardEditor implements FieldEditor
{
    private CurrencyRecord card = null;
    private boolean saved = false;
    private Customer2 saver = null;
    /**
     * -1 marks a card to be appended on commit; any other value is the position handed to
     * setCurrency.
     */
    private int formatIndex = -1;

    CardEditor(CurrencyRecord card, Customer2 saver, int formatIndex)
    {
        this.card = card;
        this.saver = saver;
        this.formatIndex = formatIndex;
    }

    @Override
    public String getText()
    {
        return this.card.getName();
    }

    @Override
    public String getHintText()
    {
        return this.card.getCode();
    }

    @Override
    public void setText(String name)
    {
        String customerName = name;

        // A name that BigInteger accepts (an optional sign followed by decimal digits) is
        // normalised, so "007" is stored as "7" and "+12" as "12". Any other text raises
        // NumberFormatException and is stored unchanged.
        try
        {
            customerName = (new BigInteger(customerName)).toString();
        }
        catch(NumberFormatException ex)
        {
        }

        this.card.setName(customerName);
    }

    @Override
    public CalendarDate getValue()
    {
        return this.card.getRate();
    }

    @Override
    public boolean isChanged()
    {
        return this.card.isExchangeAllowed();
    }

    @Override
    public void reset()
    {
        this.saved = false;
    }

    @Override
    public void commit() throws CustomerEditingException
    {
        // Without a saver nothing is written and saved becomes false, so isValid then reports
        // false.
        if(this.saver != null)
        {
            try
            {
                if(this.formatIndex != -1)
                    this.saver.setCurrency(this.formatIndex, this.card);
                else this.saver.addCurrency(this.card);
            }
            catch(CustomerException ex)
            {
                // The saver's failure is rethrown with code NONE. The assignment below is skipped,
                // so saved keeps whatever value it had before.
                throw new CustomerEditingException(CustomerErrorCode.NONE, ex);
            }

            this.saved = true;
        }
        else this.saved = false;
    }

    @Override
    public boolean isValid()
    {
        return this.saved;
    }

    @Override
    public void setValue(CalendarDate date)
    {
        this.card.setRate(date);
    }

    @Override
    public void setVisible(boolean visible)
    {
        this.card.setChangeAllowed(visible);
    }

    @Override
    public void setAlignment(int decimals)
    {
        this.card.setDecimals(decimals);
    }

    @Override
    public boolean isDeleted()
    {
        return this.card.isDirty();
    }

    @Override
    public boolean isEditable()
    {
        // Editable only when the card's getBackground value is not a null identifier.
        return this.card.getBackground().isNull() != true;
    }

    @Override
    public void setTextColor(Value2 color)
    {
        this.card.setColor(color);
    }

    @Override
    public Value2 getBackgroundColor()
    {
        return this.card.getFontColor();
    }

    @Override
    public void setDefault(CalendarDate validFrom)
    {
        this.card.setMaxRate(validFrom);
    }

    @Override
    public boolean matches(String mask, CalendarDate begin, CalendarDate end)
    {
        return false;
    }

    @Override
    public void setWidth(int width)
    {
        this.card.setSize(width);
    }

    @Override
    public int getWidth()
    {
        return this.card.getSize();
    }

    @Override
    public void setHint(String hint)
    {
        this.card.setCode(hint);
    }

    @Override
    public Value2 getBorderColor()
    {
        return this.card.getBackground();
    }
}

/*
 * Presents one FieldDescriptor as a RecordCursor. setListener hands new sub-masks to the format
 * and turns a CurrencyListException into a CustomerEditingException with CARD_MASK_ERROR.
 * getListener returns the format's masks view. The modified flag is set by open, cleared by clear
 * and read by isOpen.
 */
package unnamed;

class CardFormatEditor implements RecordCursor
{
    private FieldDescriptor cardFormat = null;
    private boolean modified = false;
    private IndexedSelector observer = null;

    CardFormatEditor(FieldDescriptor format)
    {
        this.cardFormat = format;
    }

    @Override
    public void setListener(CardFormatView listener) throws CustomerEditingException
    {
        try
        {
            this.cardFormat.setListener(listener);
        }
        catch(CurrencyListException ex)
        {
            throw new CustomerEditingException(CustomerErrorCode.CARD_MASK_ERROR, ex);
        }
    }

    @Override
    public CardFormatView getListener()
    {
        return this.cardFormat.getListener();
    }

    @Override
    public void clear()
    {
        this.modified = false;
    }

    @Override
    public void open()
    {
        this.modified = true;
    }

    @Override
    public boolean isOpen()
    {
        return this.modified;
    }
}

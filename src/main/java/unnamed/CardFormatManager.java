/*
 * Edits the card formats loaded from a FieldGroup, held in a CardFormatCollection, and writes the
 * changes back in refresh. closeCursor removes a format from the collection and queues it in
 * deletedFormats when its identifier is not null. refresh first passes each queued format's
 * identifier to setFieldColor, then passes every format still in the collection to addField.
 * openCursor and openDefaultCursor return CardFormatSaveCommand objects, one for an existing index
 * and one for a new format. The changed flag, reported by isEmpty and reset by clearAll, records
 * that a removal or a write took place.
 */
package unnamed;

import java.util.ArrayList;

class CardFormatManager implements DataSource3
{
    private FieldGroup manager = null;
    boolean changed = false;
    CardFormatCollection formatList = null;
    private ArrayList deletedFormats = new ArrayList();

    CardFormatManager(FieldGroup manager) throws CustomerEditingException
    {
        if(manager == null)
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_MANAGER_MUST_BE_SET);
        this.manager = manager;

        try
        {
            FieldDescriptor styles[] = this.manager.getFields();
            this.formatList = new CardFormatCollection(styles);
        }
        catch(Exception ex)
        {
            // Any failure while reading the fields or building the collection is reported as
            // CARD_FORMAT_READ_ERROR.
            throw new CustomerEditingException(CustomerErrorCode.CARD_FORMAT_READ_ERROR);
        }
    }

    @Override
    public ColumnMetaData getMetaData()
    {
        return this.formatList;
    }

    @Override
    public RecordCursor openCursor(int index, boolean readOnly) throws CustomerEditingException
    {
        // The read-only checks run only when the readOnly argument is true. isReadable blocks the
        // whole list and isFormatReadOnly blocks one format.
        if(readOnly)
        {

            if(this.isReadable())
                throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_CARD_FORMAT_LIST_IS_READ_ONLY);
            if(this.isFormatReadOnly(index))
                throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_CARD_FORMAT_IS_READ_ONLY);
        }

        // Valid indexes are 0 to count-1. The checks above can already run with an out-of-range
        // index, where isFormatReadOnly answers false if the collection throws.
        if(index < 0 || index >= this.formatList.getColumnCount())
        {
            throw new CustomerEditingException(CustomerErrorCode.NO_CARD_FORMAT_IS_SELECTED);
        }
        else
        {
            FieldDescriptor cardFormat = null;

            try
            {
                cardFormat = this.formatList.get(index);
            }
            catch(CurrencyListException ex)
            {
                throw new CustomerEditingException(CustomerErrorCode.NO_CARD_FORMAT_IS_SELECTED);
            }

            return new CardFormatSaveCommand(this, cardFormat, index);
        }
    }

    @Override
    public void closeCursor(int index) throws CustomerEditingException
    {
        // Unlike openCursor, removal always checks both read-only conditions before the range
        // check.
        if(this.isReadable())
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_CARD_FORMAT_LIST_IS_READ_ONLY);
        if(this.isFormatReadOnly(index))
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_CARD_FORMAT_IS_READ_ONLY);

        if(index < 0 || index >= this.formatList.getColumnCount())
        {
            throw new CustomerEditingException(CustomerErrorCode.NO_CARD_FORMAT_IS_SELECTED);
        }
        else
        {
            try
            {

                // Only formats with a non-null identifier are queued for deletion in refresh;
                // others are just dropped from the collection.
                if(this.formatList.getColumnColor(index).isNull() != true)
                    this.deletedFormats.add(this.formatList.get(index));
                this.formatList.remove(index);
            }
            catch(CurrencyListException ex)
            {
                throw new CustomerEditingException(CustomerErrorCode.NO_CARD_FORMAT_IS_SELECTED, ex);
            }

            this.changed = true;
        }
    }

    @Override
    public String getStringAt(int index) throws CustomerEditingException
    {
        try
        {
            return new String(this.formatList.getColumnLabel(index));
        }
        catch(CurrencyListException ex)
        {
            throw new CustomerEditingException(CustomerErrorCode.NO_CARD_FORMAT_IS_SELECTED, ex);
        }
    }

    @Override
    public RecordCursor openDefaultCursor() throws CustomerEditingException
    {
        if(this.isReadable())
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_CARD_FORMAT_LIST_IS_READ_ONLY);
        else return new CardFormatSaveCommand(this);
    }

    @Override
    public boolean isEmpty()
    {
        return this.changed;
    }

    /**
     * Deletions run before saves. Any failure propagates at once, and deletedFormats is then not
     * cleared, so every queued deletion, including those already sent, stays queued for the next
     * refresh. Formats after the failing one in the save loop are not written.
     */
    @Override
    public void refresh() throws CustomerEditingException
    {
        int i;

        for(i = 0; i < this.deletedFormats.size(); i++)
        {
            try
            {
                this.manager.setFieldColor(((FieldDescriptor)this.deletedFormats.get(i)).getColor());
                this.changed = true;
            }
            catch(CustomerException ex)
            {
                throw new CustomerEditingException(CustomerErrorCode.CARD_FORMAT_DB_DELETE_ERROR, ex);
            }
        }
        // Reached only after every queued deletion succeeded.
        this.deletedFormats.clear();

        for(i = 0; i < this.formatList.getColumnCount(); i++)
        {
            try
            {
                // Every format in the collection is passed to addField on each refresh, whether or
                // not it was edited.
                this.manager.addField(this.formatList.get(i));
                this.changed = true;
            }
            catch(CustomerException ex)
            {
                throw new CustomerEditingException(CustomerErrorCode.CARD_FORMAT_DB_SAVE_ERROR, ex);
            }
            catch(CurrencyListException ex)
            {
                throw new CustomerEditingException(CustomerErrorCode.CARD_FORMAT_DB_SAVE_ERROR, ex);
            }
        }

    }

    @Override
    public void clearAll()
    {
        this.changed = false;
    }

    /**
     * The list counts as read-only whenever the manager reports pending changes, and closeCursor
     * and openDefaultCursor then refuse.
     */
    @Override
    public boolean isReadable()
    {
        return this.manager.hasChanges();
    }

    public boolean isFormatReadOnly(int index)
    {
        try
        {
            // A CurrencyListException from the collection is treated as not read-only.
            return this.formatList.isSelectable(index);
        }
        catch(CurrencyListException ex)
        {
            return false;
        }
    }
}

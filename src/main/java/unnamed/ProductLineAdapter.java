/*
 * Adapts one line of a PriceMarkdownTransferEditor document to the TradeDocument interface. That
 * line is the item at index 1013, fetched at construction. Queries and clear pass through to the
 * line's editor and log a DocumentException at INFO, then return a fallback: -1 for getCount, true
 * for isEmpty, and the cached or null slot for getDefaultSlot. Selecting an item sets the line's
 * sort order to KIND_OUTGOING, then has the owner ensure its lot strategy and apply the changes
 * with the date spinner's value and lot mode. Removal is refused, and getReceipt, addItem and
 * refresh do nothing.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

class ProductLineAdapter implements TradeDocument
{

    final PriceMarkdownTransferEditor owner;

    @Override
    public boolean canRemoveItem(int i)
    {
        return false;
    }

    @Override
    public boolean canSelectItem(int i)
        throws DocumentException, ProductException, ProductLookupException, ProductSaveException, DataException, CategoryException
    {
        // The sort order is set before the selection, and the lot strategy is ensured before
        // applyChanges reads lotMode.
        document.setSortOrder(PriceMarkdownTransferEditor.KIND_OUTGOING);
        // The result of canSelectItem is not used; this method returns true unless an exception is
        // thrown.
        document.getEditor().canSelectItem(i);
        owner.ensureLotStrategy();
        owner.parentModel.applyChanges(document, owner.dateSpinner.getDateValue(), owner.lotMode);
        return true;
    }

    @Override
    public DeviceStore getDefaultSlot()
    {
        try
        {
            // The slot is fetched once and cached. A failed fetch leaves it null, so the next call
            // tries again.
            if(item == null)
                item = document.getEditor().getDefaultSlot();
        }
        catch(DocumentException e)
        {
            MainApplication.getLogger().log(Level.INFO, "", e);
        }
        return item;
    }

    @Override
    public int getCount()
    {
        try
        {
            return document.getEditor().getCount();
        }
        catch(DocumentException e)
        {
            MainApplication.getLogger().log(Level.INFO, "", e);
        }
        // -1 signals that the count could not be read.
        return -1;
    }

    @Override
    public Receipt14 getReceipt()
    {
        return null;
    }

    @Override
    public void addItem(String s, INumber inumber, boolean flag)
    {
    }

    @Override
    public boolean isEmpty()
    {
        try
        {
            return document.getEditor().isEmpty();
        }
        catch(DocumentException e)
        {
            MainApplication.getLogger().log(Level.INFO, "", e);
        }
        // If the check fails, the line is reported as empty.
        return true;
    }

    @Override
    public void clear()
    {
        try
        {
            document.getEditor().clear();
        }
        catch(DocumentException e)
        {
            // Only a failed clear logs a message text; the other failures log an empty one.
            MainApplication.getLogger().log(Level.INFO, DeliveryMessages2.getInstance().getString("ADeliveryVisualEditor.Nie_udalo_ustawic_sie_pustej_pozycji_towarowej"), e);
        }
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void selectItem(String s)
        throws DocumentException, ProductLookupException, ProductSaveException, CategoryException, DataException
    {
        document.setSortOrder(PriceMarkdownTransferEditor.KIND_OUTGOING);
        document.getEditor().selectItem(s);
        owner.ensureLotStrategy();
        owner.parentModel.applyChanges(document, owner.dateSpinner.getDateValue(), owner.lotMode);
    }

    DocumentItem document;
    DeviceStore item;

    ProductLineAdapter(PriceMarkdownTransferEditor mainpanel)
    {
        owner = mainpanel;
        // The adapter keeps the line object found at construction for its whole life.
        document = owner.getDocument().getLineItems().getItemAt(1013);
        item = null;
    }
}

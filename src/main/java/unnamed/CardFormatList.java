/*
 * Keeps CardFormatEntry objects in a list that the synchronized accessors read under this object's
 * monitor. getField hands out the result of withVisible(true), which keeps the identifier, rather
 * than the stored format itself. indexOfFormat and indexOfId find an entry by comparing getColor
 * identifiers. Both return -1 when nothing matches and also when the comparison raises a
 * DataException, which is logged at INFO. Refreshing a view is done off the caller's thread by
 * submitting a CardFormatRefreshTask to the executor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

class CardFormatList extends ListenerSupport implements FieldCollection
{
    /**
     * Raw list whose elements are all CardFormatEntry; the accessors cast each element they read.
     */
    ArrayList entries = null;
    private ExecutorService executor = null;

    @Override
    public synchronized void addListener(LongArrayListener listener)
    {
        super.addListener(listener);
    }

    @Override
    public synchronized FieldDescriptor getField(int index)
    {
        return ((CardFormatEntry)this.entries.get(index)).cardFormat.withVisible(true);
    }

    @Override
    public synchronized boolean isFieldVisible(int index)
    {
        return ((CardFormatEntry)this.entries.get(index)).readOnly;
    }

    /**
     * Changes only the entry's flag; the format's own isVisible value is left as it is.
     */
    public synchronized void setFormatReadOnly(int index, boolean readOnly)
    {
        ((CardFormatEntry)this.entries.get(index)).readOnly = readOnly;
    }

    private int indexOfFormat(FieldDescriptor format)
    {
        try
        {
            for(int i = 0; i < this.entries.size(); i++)
            {

                if(((CardFormatEntry)this.entries.get(i)).cardFormat.getColor().compareTo(format.getColor()) == 0)
                    return i;
            }

            return -1;
        }
        catch(DataException ex)
        {
            this.logger.log(Level.INFO, "Nieoczekiwana niezgodność typu DbId, podczas ładowania formatu kart dla klienta", ex);
        }
        return -1;
    }

    public int indexOfId(Value2 id)
    {
        try
        {
            for(int i = 0; i < this.entries.size(); i++)
            {

                if(((CardFormatEntry)this.entries.get(i)).cardFormat.getColor().compareTo(id) == 0)
                    return i;
            }

            return -1;
        }
        catch(DataException ex)
        {
            this.logger.log(Level.INFO, "Nieoczekiwana niezgodność typu DbId, podczas ładowania formatu kart dla klienta", ex);
        }
        return -1;
    }

    @Override
    public synchronized int getFieldCount()
    {
        return this.entries.size();
    }

    @Override
    public void setFields(RefreshableView view)
    {
        // Without an executor the request is ignored and the view is not refreshed.
        if(this.executor != null)
            this.executor.submit(new CardFormatRefreshTask(this, view));
    }

    CardFormatList(Logger2 logger, ExecutorService executor)
    {
        super(logger);

        this.entries = new ArrayList();
        this.executor = executor;
    }
}

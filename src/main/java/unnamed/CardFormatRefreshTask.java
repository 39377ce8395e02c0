package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Run on the executor of a CardFormatList: reads every card format record of the view, replaces
 * the list's entries with them and then tells the list's listeners that all entries changed. The
 * view is closed even when reading fails.
 */
class CardFormatRefreshTask implements Runnable
{
    final CardFormatList owner;
    final RefreshableView view;

    CardFormatRefreshTask(CardFormatList owner, RefreshableView view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run()
    {
        ArrayList loaded = new ArrayList();
        try
        {
            while(this.view.next())
            {
                FieldAccessor record = this.view.getModel();
                loaded.add(new CardFormatEntry(this.owner, DocumentFactory4.createDocument(record)));
            }
        }
        catch(CurrencyListException | DataException ex)
        {
            this.owner.logger.log(Level.INFO, "Błąd podczas wczytywania formatów kart klienta", ex);
            return;
        }
        finally
        {
            this.view.close();
        }

        Object[] listeners;
        synchronized(this.owner)
        {
            this.owner.entries = loaded;
            listeners = this.owner.listeners.toArray();
        }
        long[] indexes = new long[loaded.size()];
        for(int i = 0; i < indexes.length; i++)
            indexes[i] = i;
        for(int i = 0; i < listeners.length; i++)
            ((LongArrayListener)listeners[i]).notifyValues(indexes);
    }
}

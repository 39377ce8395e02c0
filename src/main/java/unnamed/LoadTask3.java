package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.logging.Level;

/**
 * Run by a CustomerBuffer (applyStyle): reads the customer records of the view (the first read
 * holds every customer, each later one only those changed since), puts each in place of the
 * buffer's row of the same key or after the rows, builds again the key index sorted as
 * DbIdComparator orders, the card entries and the plates of the customers that are not selected,
 * replaces the buffer's lists with them, and then ends the pending listener and tells the
 * buffer's listeners which rows changed. The view is closed even when reading fails.
 */
class LoadTask3 implements Runnable
{
    final CustomerBuffer buffer;
    final RefreshableView view;

    LoadTask3(CustomerBuffer owner, RefreshableView view)
    {
        this.buffer = owner;
        this.view = view;
    }

    @Override
    public void run()
    {
        ArrayList loadedRows;
        HashMap loadedKeys;
        synchronized(this.buffer)
        {
            loadedRows = new ArrayList(this.buffer.rows);
            loadedKeys = new HashMap(this.buffer.keyIndex);
        }
        ArrayList loadedSort = new ArrayList();
        ArrayList loadedCards = new ArrayList();
        HashMap loadedCodes = new HashMap();
        ArrayList changed = new ArrayList();
        try
        {
            while(this.view.next())
            {
                Customer2 customer = DocumentFactory4.createContractorFrom(this.view.getModel(), this.buffer.dataSource);
                CustomerRecord2 row = new CustomerRecord2(this.buffer, customer);
                int rowIndex = 0;
                while(rowIndex < loadedRows.size() && ((CustomerRecord2) loadedRows.get(rowIndex)).key.compareTo(row.key) != 0)
                    rowIndex++;
                if(rowIndex == loadedRows.size())
                    loadedRows.add(row);
                else
                    loadedRows.set(rowIndex, row);
                loadedKeys.put(row.key, Integer.valueOf(rowIndex));
                changed.add(Integer.valueOf(rowIndex));
            }
        }
        catch(DataException ex)
        {
            this.buffer.logger.log(Level.INFO, "Błąd podczas wczytywania kontrahentów", ex);
            ProgressLogger pending;
            synchronized(this.buffer)
            {
                pending = this.buffer.pendingListener;
                this.buffer.pendingListener = null;
            }
            if(pending != null)
                pending.end();
            return;
        }
        finally
        {
            this.view.close();
        }

        for(int rowIndex = 0; rowIndex < loadedRows.size(); rowIndex++)
        {
            CustomerRecord2 row = (CustomerRecord2) loadedRows.get(rowIndex);
            loadedSort.add(new SortEntry3(this.buffer, row.key, Integer.valueOf(rowIndex)));
            for(int i = 0; i < row.cards.size(); i++)
            {
                CurrencyRecord card = (CurrencyRecord) row.cards.get(i);
                loadedCards.add(new CardEntry(this.buffer, card.getName(), rowIndex, card.getRoundedRate(),
                        card.getRate(), card.getDefaultRate(), card.isExchangeAllowed(), card.getFontColor(), card.getSize()));
            }
            if(!row.selected)
            {
                for(int i = 0; i < row.plates.size(); i++)
                    loadedCodes.put(((LicensePlate) row.plates.get(i)).plate.trim().toUpperCase(), row.key);
            }
        }
        Collections.sort(loadedSort, new DbIdComparator(this.buffer));

        Object[] listeners;
        ProgressLogger pending;
        synchronized(this.buffer)
        {
            this.buffer.rows = loadedRows;
            this.buffer.sortIndex = loadedSort;
            this.buffer.cards = loadedCards;
            this.buffer.keyIndex = loadedKeys;
            this.buffer.activeCodes = loadedCodes;
            this.buffer.closed = true;
            pending = this.buffer.pendingListener;
            this.buffer.pendingListener = null;
            listeners = this.buffer.listeners.toArray();
        }
        if(pending != null)
            pending.end();

        long[] indexes = new long[changed.size()];
        for(int i = 0; i < indexes.length; i++)
            indexes[i] = ((Integer) changed.get(i)).intValue();
        for(int i = 0; i < listeners.length; i++)
            ((LongArrayListener) listeners[i]).notifyValues(indexes);
    }
}

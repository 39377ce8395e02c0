package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.logging.Level;

/**
 * Run by a CustomerBuffer (applyStyle): reads every customer record of the view, builds the rows,
 * the key index sorted as DbIdComparator orders, the card entries and the plates of the customers
 * that are not selected, replaces the buffer's lists with them, and then ends the pending listener
 * and tells the buffer's listeners that all rows changed. The view is closed (refresh) even when
 * reading fails.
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
        ArrayList loadedRows = new ArrayList();
        ArrayList loadedSort = new ArrayList();
        ArrayList loadedCards = new ArrayList();
        HashMap loadedKeys = new HashMap();
        HashMap loadedCodes = new HashMap();
        try
        {
            while(this.view.isReady())
            {
                Customer2 customer = DocumentFactory4.createContractorFrom(this.view.getModel(), this.buffer.dataSource);
                CustomerRecord2 row = new CustomerRecord2(this.buffer, customer);
                int rowIndex = loadedRows.size();
                loadedRows.add(row);
                loadedSort.add(new SortEntry3(this.buffer, row.key, Integer.valueOf(rowIndex)));
                loadedKeys.put(row.key, Integer.valueOf(rowIndex));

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
        }
        catch(DataException ex)
        {
            this.buffer.logger.log(Level.INFO, "Błąd podczas wczytywania kontrahentów", ex);
            return;
        }
        finally
        {
            this.view.refresh();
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

        long[] indexes = new long[loadedRows.size()];
        for(int i = 0; i < indexes.length; i++)
            indexes[i] = i;
        for(int i = 0; i < listeners.length; i++)
            ((LongArrayListener) listeners[i]).notifyValues(indexes);
    }
}

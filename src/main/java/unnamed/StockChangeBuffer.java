/*
 * Accumulates stock quantity changes per product and warehouse in memory and writes them to the
 * database from a background thread. addChange merges changes for the same key under a lock on the
 * pending map. run calls flush whenever the interval has passed, and once more after the loop
 * ends. flush takes all pending entries, clears the map, connects and applies each entry as an
 * increment. If reconnecting, the ping or opening the session fails, the entries are added back so
 * the next flush retries them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class StockChangeBuffer implements Runnable
{
  private Logger2 logger;
  private RemoteDbConnection database;

  private long intervalSeconds;
  private boolean stopped;
  /**
   * Keyed by StockChangeEntry.makeKey(towId, magId); each value holds the summed change not yet
   * written. Access is guarded by synchronizing on the map itself.
   */
  private HashMap pending = new HashMap();

  public synchronized boolean isStopped()
  {
    return stopped;
  }

  public void addChange(int magId, int towId, INumber change)
  {
    synchronized(pending) {
      String key = StockChangeEntry.makeKey(towId, magId);
      StockChangeEntry entry = (StockChangeEntry)pending.get(key);
      if(entry == null)
      {
        entry = new StockChangeEntry(towId, magId, TNumbersFactory.createNumber(change));
      }
      else
      {
        // Repeated changes for one key are summed into a single entry. For example, +5 and then -2
        // leave one entry holding 3.
        entry.change = entry.change.add(change);
      }
      pending.put(key, entry);
    }
  }

  @Override
  public void run()
  {
    long timeToFlush = System.currentTimeMillis();
    logger.log(Level.INFO, "TPcm72BuforZmianIstw - run() start");
    while (!isStopped())
    {
      try
      {
        // Flushes once more than intervalSeconds have passed since the last flush, checking every
        // 250 ms. For example, with 60 the first flush comes about 60 seconds after run starts.
        if(System.currentTimeMillis() - timeToFlush - intervalSeconds * 1000 > 0)
        {
          flush();
          timeToFlush = System.currentTimeMillis();
        }
        Thread.sleep(250);
      }
      catch(Throwable e)
      {
        // After an error the next flush moves 10 seconds later, so the loop does not retry the
        // database at once.
        timeToFlush += 10000;
        logger.log(Level.INFO, "TPcm72BuforZmianIstw - Blad: " + e.getMessage(),e);
      }
    }

    // A final flush after stopping writes out changes queued before the stop.
    try {
      flush();
    } catch (Throwable e) {
      logger.log(Level.INFO, "TPcm72BuforZmianIstw - Blad: " + e.getMessage(),e);
    }
    logger.log(Level.INFO, "TPcm72BuforZmianIstw - run() koniec");
  }

  private void flush()
  {
    try {
      ArrayList events = new ArrayList();
      // Entries are moved out and the map is cleared under one lock, so changes arriving during
      // the database work go into a fresh batch.
      synchronized(pending) {
        Iterator it = pending.keySet().iterator();
        while(it.hasNext())
        {
          StockChangeEntry entry = (StockChangeEntry)pending.get(it.next());
          events.add(entry);
        }
        pending.clear();
      }

      if(events.size() > 0)
      {
        DbConnection connection = null;
        try {
          logger.log(Level.INFO, "TPcm72BuforZmianIstw - proba laczenia z baza");
          database.reconnect();
          if(!database.pingDatabase()) {
            throw new Exception("TPcm72BuforZmianIstw - brak polaczenia z baza");
          }
          logger.log(Level.INFO, "TPcm72DbxCustomerProductBuffer - jest polaczenie z baza");

          connection = database.openSession();
          saveChanges(connection, events);
        } catch (Throwable e) {
          // Requeued entries merge with anything added in the meantime, because addChange sums per
          // key.
          for(int i = 0; i < events.size(); i++)
          {
            StockChangeEntry entry = (StockChangeEntry)events.get(i);
            addChange(entry.magId, entry.towId, entry.change);
          }
          throw e;
        } finally {
          if(connection!=null) connection.close();
          database.disconnect(false);
          logger.log(Level.INFO, "TPcm72BuforZmianIstw - rozlaczenie z baza");
        }
      } else {
        logger.log(Level.SEVERE, "TPcm72BuforZmianIstw - brak rekordow do aktualizacji");
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Each entry is written on its own: a failing entry is logged and skipped while the rest
   * continue, and it is not requeued.
   */
  private void saveChanges(DbConnection connection, ArrayList events)
  {
    try
    {
      String zapiszZmianeIstwQuery =
        "update Istw set StanMag = stanMag+:dZmiana where TowId=:dTowId and MagId=:dMagId";

      String upadteTOWAR = "update Towar set Zmiana=getdate() where TowId=";

      int updated = 0;

      for(int i = 0; i < events.size(); i++)
      {
        StockChangeEntry event = (StockChangeEntry)events.get(i);
        ArrayList params = SqlDbQueries.newParamList();
        params.add(SqlDbQueries.paramInt("dTowId", event.towId));
        params.add(SqlDbQueries.paramInt("dMagId", event.magId));
        params.add(SqlDbQueries.paramNumber("dZmiana", event.change));
        try
        {
          SqlDbQueries.executeWrite(connection, zapiszZmianeIstwQuery, params, "", false);
          // Appends the numeric towId directly to the statement text to stamp that product's
          // change time.
          SqlDbQueries.executeStatic(connection, upadteTOWAR + event.towId, "", false);
          updated++;
        }
        catch(Throwable e)
        {
          logger.log(Level.SEVERE, "TPcm72BuforZmianIstw.zapiszZmianeIstw - Blad dla TowId: " + event.towId + " MagId: " + event.magId, e);
        }
      }
      logger.log(Level.SEVERE, "TPcm72BuforZmianIstw.zapiszZmianeIstw - zaktualizowano: " + updated);
    }
    catch(Throwable e)
    {
      logger.log(Level.SEVERE, "TPcm72BuforZmianIstw.zapiszZmianeIstw - Blad: " + e.getMessage(), e);
    }
  }


    // rzuca dowolny wyjątek bez deklarowania go w sygnaturze
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
  
}

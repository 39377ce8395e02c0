/*
 * Loads the currency records from the session on a CurrencyReader thread and keeps them in
 * currencies. getItems returns that list. loadCurrencies blocks until the reader ends and rethrows
 * a recorded error as MessageException. loadCurrencySafely runs the same load but prints failures
 * instead of throwing them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

public class CurrencyLoader implements ItemListSource
{
    PosDocumentService session = null;

    /**
     * Null until a load completes without a recorded error.
     */
    public ArrayList currencies = null;

    public CurrencyLoader(PosDocumentService pSession, ExecutorService pExecutor)
    {
        session = pSession;
    }

    @Override
    public ArrayList getItems()
    {
        return currencies;
    }

    /**
     * Failures are printed to the error stream, and currencies keeps whatever value it had before.
     */
    public void loadCurrencySafely()
    {
        try
        {
            loadCurrencies();
        }
        catch (ShiftException e)
        {
            e.printStackTrace();
        }
        catch (MessageException e)
        {
            e.printStackTrace();
        }
    }

    public void loadCurrencies() throws MessageException, ShiftException
    {
        try
        {
            AwaitableProgress lDone = PcPos7Database.createCache();

            CurrencyReader lTask = new CurrencyReader(this, lDone);

            new Thread(lTask).start();

            // result and error are set on the reader thread, so they are read only after this
            // wait.
            lDone.await();

            if (lTask.error != null)
            {
                throw lTask.error;
            }

            // Assigned only when no error was recorded; a failed load leaves the earlier list in
            // place.
            currencies = lTask.result;
        }
        catch (DetailedException e)
        {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu waluty", e);
            throw new MessageException("Błąd odczytu waluty", e);
        }
        catch (RequestException e)
        {
            PcPos7Database.getLogger().log(Level.SEVERE, "Błąd podczas odczytu waluty", e);
            throw new MessageException("Błąd odczytu waluty", e);
        }
    }

}//end class

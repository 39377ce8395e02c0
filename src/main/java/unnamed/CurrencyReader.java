/*
 * Reads the currency records from the session on its own thread and stores them in result for
 * CurrencyLoader.loadCurrencies. DetailedException and RuntimeException are recorded in error. The
 * finally block signals done.
 */
package unnamed;

import java.util.ArrayList;

class CurrencyReader implements Runnable
{

    final CurrencyLoader owner;

    ArrayList result;

    DetailedException error;

    private ProgressLogger done = null;

    CurrencyReader(CurrencyLoader pOwner, ProgressLogger pDone)
    {
        owner = pOwner;

        result = null;

        error = null;

        done = null;

        done = pDone;
    }

    public void run()
    {
        try
        {
            result = owner.session.getRecordsAsList();
        }
        catch (DetailedException e)
        {
            error = e;
        }
        catch (RuntimeException e)
        {
            error = new DetailedException(e.getMessage(),e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            done.end();
        }
    }
}

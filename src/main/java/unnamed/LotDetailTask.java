/*
 * Fetches the records for one id through getRecordsOfId on a worker thread. The caller waits on
 * the latch and then reads result or error. Because end() sits in finally, the caller wakes
 * whether the lookup succeeded or threw.
 */
package unnamed;

class LotDetailTask implements Runnable
{

    ValueList3 result;
    DetailedException error;
    final ThreadedLotService owner;
    private ProgressLogger latch;
    private Value2 lot;

    public LotDetailTask(ThreadedLotService owner, Value2 id, ProgressLogger latch)
    {
        result = null;
        error = null;
        this.latch = null;
        lot = null;
        this.owner = owner;
        lot = id;
        this.latch = latch;
    }

    @Override
    public void run()
    {
        try
        {
            result = owner.service.getRecordsOfId(lot);
        }
        catch(DetailedException ex)
        {
            error = ex;
        }
        catch(RuntimeException ex)
        {
            error = new DetailedException(ex.getMessage(), ex);
        }
        finally
        {
            latch.end();
        }
    }
}

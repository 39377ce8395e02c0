/*
 * Fetches the record list for one integer index through getRecordsOfIndex on a worker thread. The
 * list lands in result and any failure in error, with runtime exceptions wrapped as
 * DetailedException. latch.end in finally wakes the caller even when the call fails.
 */
package unnamed;

class LotByIdTask implements Runnable
{

    ValueList3 result;
    DetailedException error;
    private ProgressLogger latch;
    private int index;
    final ThreadedLotService owner;

    public LotByIdTask(ThreadedLotService owner, int id, ProgressLogger latch)
    {
        result = null;
        error = null;
        this.latch = null;
        this.owner = owner;
        index = id;
        this.latch = latch;
    }

    @Override
    public void run()
    {
        try
        {
            result = owner.service.getRecordsOfIndex(index);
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

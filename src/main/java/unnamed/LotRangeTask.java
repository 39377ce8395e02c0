/*
 * Fetches a record list through getRecordsOfRange on a worker thread. The list goes to result and
 * wrapped failures go to error, and end() in finally releases the caller.
 */
package unnamed;

class LotRangeTask implements Runnable
{

    ValueList3 result;
    DetailedException error;
    final ThreadedLotService owner;
    private ProgressLogger latch;
    private int first;
    private int second;
    private int third;

    public LotRangeTask(ThreadedLotService owner, int siteId, int employeeId, int count, ProgressLogger latch)
    {
        result = null;
        error = null;
        this.latch = null;
        this.owner = owner;
        // The three ints reach getRecordsOfRange in exactly the constructor's argument order.
        first = siteId;
        second = employeeId;
        third = count;
        this.latch = latch;
    }

    @Override
    public void run()
    {
        try
        {
            result = owner.service.getRecordsOfRange(first, second, third);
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

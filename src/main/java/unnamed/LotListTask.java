/*
 * Loads records for an array of ids, together with docRef and itemRef, through getRecordsByIds on
 * a worker thread. The list goes to result and failures go to error, with runtime exceptions
 * wrapped as DetailedException. latch.end runs in finally, so the waiting caller always resumes.
 */
package unnamed;

class LotListTask implements Runnable
{

    ValueList3 result;
    DetailedException error;
    final ThreadedLotService owner;
    private ProgressLogger latch;
    private Value2[] lots;
    private Value2 docRef;
    private Value2 itemRef;

    public LotListTask(ThreadedLotService owner, Value2 vArray[], Value2 docid, Value2 itemid, ProgressLogger latch)
    {
        result = null;
        error = null;
        this.latch = null;
        lots = null;
        docRef = null;
        itemRef = null;
        this.owner = owner;
        lots = vArray;
        docRef = docid;
        itemRef = itemid;
        this.latch = latch;
    }

    @Override
    public void run()
    {
        try
        {
            result = owner.service.getRecordsByIds(lots, docRef, itemRef);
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

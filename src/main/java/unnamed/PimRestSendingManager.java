/*
 * Owns a background thread that sends receipts held in an offline queue. start creates a
 * PimRestSendingTask and runs it on a new thread; the task reads intervalMillis, receiptSource and
 * client directly and calls buildCouponCodes and sendAndNotify for each pending receipt. stop
 * signals the task, stops the thread if it is alive, and flushes the queue.
 */
package unnamed;

public class PimRestSendingManager
{

    OfflineQueue receiptSource;

    Long intervalMillis;

    PimRestClient client;
    

    private Thread thread = null;

    private PimRestSendingTask task = null;

    public PimRestSendingManager(OfflineQueue receiptSource, int interval, PimRestClient client)
    {

        this.receiptSource = receiptSource;
        // Converts minutes to milliseconds, so 5 gives 300000. The product is computed as an int
        // before it is widened to long.
        this.intervalMillis = (long) (interval * 60 * 1000);
        this.client = client;

    }

    /**
     * Start wątka
     */
    public synchronized void start()
    {
        // Each call creates a new task and thread; an earlier thread is not stopped here.
        this.task = new PimRestSendingTask(this);
        this.thread = new Thread(task, "TPimRestSendingThread");
        this.thread.start();
    }


    final String buildCouponCodes(FieldAccessor line) throws DataException{

        // The card code comes first, followed by coupon codes separated by ';'. Data errors are
        // passed on to the caller.
        String codes = "";
        try
        {

            // Example: card 123 with coupon codes A and B gives "123;A;B".
            if(line.hasField("kod_karty")) {
                codes += line.getString("kod_karty");
            }

            if (line.hasField("couponCodes"))
            {
                ValueList3 sl = line.getList("couponCodes");
                for (int i = 0; i < sl.size(); i++)
                {
                    if (codes.length() > 0){
                        codes += ";";
                    }
                    codes += (String) sl.getItem(i);
                }
            }
        }
        catch (DataException ex)
        {
            ex.printStackTrace();
            throw ex;
        }

        return codes;
    }

    /**
     * Stop wątka
     */
    public synchronized void stop()
    {
        if (this.task != null)
        {
            this.task.stop();
        }
        if (this.thread != null && this.thread.isAlive())
        {
            StringUtils.stopThread(this.thread);
        }

        // The queue is flushed even when start was never called.
        this.receiptSource.flush();
    }

    final void sendAndNotify( ReceiptRequest dca1, int posId, int receiptId)
    {

        boolean result = true ;

        try
        {
            client.sendReceipt(dca1);
        }
        catch (Exception e){
            result = false;
            e.printStackTrace();
        }
        finally {

            // The queue hears the outcome in every case; the result is false when sending threw
            // any exception.
            receiptSource.onStatusChanged(result,posId,receiptId);

        }
    }

}

/*
 * Polling loop run on the manager's thread. Every 500 ms it checks whether intervalMillis has
 * passed since the last batch; if so, it sends each pending transaction through the manager and
 * restarts the timer. stop only sets a volatile flag, so the loop ends after its current sleep or
 * batch.
 */
package unnamed;

import java.util.ArrayList;

class PimRestSendingTask implements Runnable
{

    private volatile boolean stopped;

    final PimRestSendingManager manager;

    PimRestSendingTask(PimRestSendingManager manager)
    {

        this.manager = manager;
        this.stopped = false;
    }

    @Override
    public void run()
    {

        // The timer starts at launch, so the first batch waits a full interval.
        Long lastRunTime = System.currentTimeMillis();

        while (!this.stopped)
        {

            // odstępy wysyłki nie mają być krótsze niż żądana
            if ((System.currentTimeMillis() - lastRunTime) >= manager.intervalMillis) {
                // Pobierz listę rachunków

                for (FieldAccessor line : (ArrayList<FieldAccessor>) this.manager.receiptSource.getPendingTransactions()) {


                    try
                    {
                        ReceiptRequest dca1 = new ReceiptRequest(line, this.manager.client.getCashRegisterId(),this.manager.client.getShopId());

                        dca1.setCardNumber(this.manager.buildCouponCodes(line));

                        this.manager.sendAndNotify(dca1, line.getInteger("posId"), line.getInteger("receiptId"));

                    }
                     catch (DataException e)
                     {

                         // A receipt whose data cannot be read is skipped before sendAndNotify, so
                         // the queue gets no status for it.
                         e.printStackTrace();

                     }

                }

                // The timer restarts after the batch ends, so sending time adds to the gap between
                // batches.
                lastRunTime = System.currentTimeMillis();
            }

            StringUtils.sleep(500);
        }
    }


    void stop()
    {
        this.stopped = true;
    }

}

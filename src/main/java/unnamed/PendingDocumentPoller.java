/*
 * Background loop that runs a pass every intervalMs. Each pass asks the owner's session context
 * for pending and contract views since the last dates seen, hands them to the dispatcher, then
 * flushes the owner and the dispatcher. Between passes it sleeps 100 ms at a time. Any Throwable,
 * including an interrupt during sleep, is logged and the loop goes on; only stop ends it.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Poller dokumentów do synchronizacji.
 *
 */
class PendingDocumentPoller implements Runnable {

    private CalendarDate pendingItems;
    private CalendarDate contracts;

    private int intervalMs = 20000;
    volatile boolean stopped = false;

    final DocumentSyncEngine owner;

    public PendingDocumentPoller(DocumentSyncEngine owner, int intervalMs) {
        this.owner = owner;
        // Both marks start null, so the first pass passes null to getPendingView and
        // getContractView.
        this.pendingItems = null;
        this.contracts = null;

        this.intervalMs = intervalMs;
    }

    public void stop() {
        this.stopped = true;
    }

    @Override
    public void run() {
        long nextCheck = 0;

        while (!this.stopped) {
            try {
                if (System.currentTimeMillis() > nextCheck) {
                    nextCheck = System.currentTimeMillis() + this.intervalMs;

                    RefreshableView pendingView = this.owner.sessionContext.getPendingView(this.pendingItems);
                    CalendarDate r = this.owner.dispatcher.collectDates(pendingView);
                    // A null result keeps the previous mark, so the next query starts from the
                    // last date found.
                    if (r != null) {
                        this.pendingItems = r;
                    }

                    RefreshableView contractView = this.owner.sessionContext.getContractView(this.contracts);
                    CalendarDate r1 = this.owner.dispatcher.collectContractDates(contractView);
                    if (r1 != null) {
                        this.contracts = r1;
                    }

                    this.owner.flushChanges();
                    this.owner.dispatcher.flush();

                    // Reset after the work, so the interval counts from the end of a pass; with
                    // 20000, a pass that ends at t is followed by the next one no sooner than t
                    // plus 20 s.
                    nextCheck = System.currentTimeMillis() + this.intervalMs;
                }
                Thread.sleep(100);
            } catch (Throwable f) {
                this.owner.dataStore.log(Level.SEVERE, "[TPendingDocumentManager.run] " + f.getMessage(), f);
            }
        }
    }

}

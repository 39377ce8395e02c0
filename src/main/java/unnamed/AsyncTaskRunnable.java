/*
 * Runnable that finishes the current document on the customer display obtained from
 * MainApplication, passing the stored progress object along.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class AsyncTaskRunnable implements Runnable {

    final AwaitableProgress task;

	final MainAppFrame owner;
    AsyncTaskRunnable(final MainAppFrame owner, AwaitableProgress awaitableprogress)
    {
        this.owner = owner;
        this.task = awaitableprogress;
    }

    @Override
    public void run() {
        try {
            MainApplication.getCustomerDisplay().finishDocument(true, task);
        } catch (FiscalException3 e) {
            // run() cannot throw the checked exception, so it is kept in the owner frame's printer
            // field.
            owner.printer = e;
        }
    }
}

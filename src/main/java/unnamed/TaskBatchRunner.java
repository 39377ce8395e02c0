/*
 * Cancels each PaymentSession3 in array order. The first DeviceException2 ends the loop, so later
 * sessions are left uncancelled, and it is kept for getFailure. completionLatch.end() runs in
 * finally, so the waiter is always released.
 */
package unnamed;

class TaskBatchRunner implements Runnable {
	
    private final PaymentSession3[] tasks;
    private final ProgressLogger completionLatch;
    /**
     * Null means every cancellation succeeded, or run has not been called yet.
     */
    private DeviceException2 failure = null;
    
    final ReceiptEditor2 owner;
    
    TaskBatchRunner(ReceiptEditor2 owner, PaymentSession3[] tasks, ProgressLogger completionLatch) {
    	this.owner = owner;
        this.tasks = tasks;
        this.completionLatch = completionLatch;
    }

    public DeviceException2 getFailure() {
        return this.failure;
    }

    @Override
    public void run() {
        try {
            for (PaymentSession3 task : this.tasks) {
                task.cancelSession();
            }
        }
        catch (DeviceException2 deviceException) {
            this.failure = deviceException;
        }
        finally {
            // Runs after success and after failure alike, so whoever waits on the latch is never
            // left blocked.
            this.completionLatch.end();
        }
    }
}

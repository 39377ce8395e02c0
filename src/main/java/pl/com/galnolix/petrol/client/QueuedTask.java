/*
 * Pairs an action with a progress object; SingleWorkExecutor runs the action, then signals
 * completion.
 */
package pl.com.galnolix.petrol.client;

import unnamed.AwaitableProgress;

class QueuedTask {

    private Runnable action;
    private AwaitableProgress completion;
    final PetrolClientServiceImpl2 owner;

    QueuedTask(PetrolClientServiceImpl2 owner, AwaitableProgress completion, Runnable action) {
        this.owner = owner;
        this.action = action;
        this.completion = completion; 
    }

    Runnable getAction() {
        return action;
    }

    /**
     * The executor calls this after the action returns; it ends the progress object.
     */
    void complete() {
        completion.end();
    }
}

/*
 * Progress request that posts its updates to the AWT event dispatch thread instead of running them
 * on the caller's thread. The constructor hooks a CallbackBridge into the reporter, so the
 * reporter's completion calls requestAbort on this object. begin either defers itself through the
 * event queue, or sets the synchronized flag and starts the reporter. The status runnables forward
 * progress to the reporter only while that flag is set.
 */
package unnamed;

import java.awt.EventQueue;

public final class EventQueueCallback
        extends AbortableRequest {

    ProgressReporter source = null;
    long delayMillis = 0L;
    private boolean cancelled = false;

    public EventQueueCallback(ProgressReporter reporter, long delay, boolean sync, int errorCode) {
        super(sync, errorCode);
        this.source = reporter;
        this.delayMillis = delay;
        this.cancelled = false;


        // Registration happens in the constructor, so the completion link exists before begin can
        // start the reporter.
        reporter.setCompletionHandler(new CallbackBridge(this));
    }

    @Override
    public void begin() {
        // Start-up is deferred whenever a delay is set, except for a blocking request on the
        // dispatch thread, which starts at once. For example, a delay of 500 on a worker thread
        // posts a DelayedBeginRunnable.
        boolean shouldDelay = true;
        if (EventQueue.isDispatchThread() && this.blocking) {
            shouldDelay = false;
        }
        if ((this.delayMillis > 0L) && (shouldDelay)) {
            EventQueue.invokeLater(new DelayedBeginRunnable(this));
        } else {
            // A request that has already finished is not started again.
            if (isFinished()) {
                return;
            }
            // The flag is set before startReport so the status runnables already pass progress
            // through once the reporter starts.
            setAbortRequested(true);
            if (this.source != null) {
                this.source.startReport();
            }
        }
    }


    @Override
    public void finish() {
        EventQueue.invokeLater(new FinishRunnable(this));
    }


    @Override
    public void setProgress(ProgressUnit unit, int i) {
        EventQueue.invokeLater(new StatusRunnable(this, unit, i));
    }


    @Override
    public void setProgressMessage(ProgressUnit unit, int i, String text) {
        EventQueue.invokeLater(new TextStatusRunnable(this, unit, i, text));
    }


    /**
     * Synchronized because begin writes the flag while runnables on the dispatch thread read it.
     */
    synchronized void setAbortRequested(boolean value) {
        this.cancelled = value;
    }


    final synchronized boolean isAbortRequested() {
        return this.cancelled;
    }


    /**
     * Returns the reporter's cancelled state, not a flag held by this object.
     */
    public synchronized boolean markFinished() {
        return this.source.isCancelled();
    }


    @Override
    public void setTitle2(String title) {
        EventQueue.invokeLater(new ConnectedStringActionA(this, title));
    }


    @Override
    public void setDescription(String desc) {
        EventQueue.invokeLater(new ConnectedStringActionB(this, desc));
    }


    @Override
    public void log(MessageSeverity severity, String message) {
        EventQueue.invokeLater(new ConnectedRequestAction(this, severity, message));
    }


    /** Asks the request to abort. */
    public void cancel() {
        requestAbort();
    }
}

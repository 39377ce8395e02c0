/*
 * Thread named TMessageThread that calls its queue's dispatch again and again, pausing with
 * StringUtils.sleep(10), until requestStop.
 */
package unnamed;

class MessageThread extends Thread {
    private volatile boolean stopRequested = false;
    final MessageQueue owner;

    MessageThread(MessageQueue owner) {
        this.owner = owner;
        this.setName("TMessageThread");
    }

    @Override
    public void run() {
        // Checked only between passes, so a stop waits for the current dispatch to return.
        while(!this.isStopRequested()) {
            this.owner.dispatch();
            StringUtils.sleep(10);
        }

    }

    private synchronized boolean isStopRequested() {
        return this.stopRequested;
    }

    final synchronized void requestStop() {
        this.stopRequested = true;
    }
}

/*
 * Buffers events in arrival order and delivers each to every registered listener on the
 * MessageThread started in the constructor. All queue and listener access is synchronized, so
 * other threads can enqueue while dispatch drains. shutdown runs a last dispatch, then stops the
 * thread.
 */
package unnamed;

import java.util.ArrayList;

public class MessageQueue {
    private final int maxSize;
    private final ArrayList<MessageListener2> listeners = new ArrayList<>();
    private final ArrayList<Object> queue = new ArrayList<>();
    private final MessageThread thread;

    public MessageQueue(int maxSize) {
        this.maxSize = maxSize;
        this.thread = new MessageThread(this);
        this.thread.start();
    }

    public synchronized void addListener(MessageListener2 listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized void enqueue(Object event) {
        // Zero or less means no limit. With maxSize 2 and two events queued, a third enqueue
        // throws.
        if (this.maxSize <= 0 || this.queue.size() < this.maxSize) {
            this.queue.add(event);
        } else {
            MessagesBundle6 mgr = MessagesBundle6.getInstance();
            // the checked exception is thrown without being declared
            throw sneakyThrow(new Exception(mgr.getString("TMessageThread.Brak_miejsca_na_kolejny_komunikat")));
        }
    }

    /**
     * A queued null is removed but ends the drain as if the queue were empty.
     */
    private synchronized Object dequeue() {
        if (this.queue.size() == 0) {
            return null;
        } else {
            Object event = this.queue.get(0);
            this.queue.remove(event);
            return event;
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized ArrayList<MessageListener2> copyListeners() {
        // A fresh copy per event, so a listener added during delivery takes part from the next
        // event on.
        return new ArrayList<>(this.listeners);
    }

    final void dispatch() {
        ArrayList<Object> failed = new ArrayList<>();

        Object event;
        while((event = this.dequeue()) != null) {
            ArrayList<MessageListener2> listeners = this.copyListeners();

            // A throwing listener is logged and the event still goes to the listeners after it;
            // the event is not retried.
            boolean rejected = false;
            for (MessageListener2 listener : listeners) {
                try {
                    if (!listener.handle(event)) {
                        // An event is requeued once, however many listeners return false.
                        rejected = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (rejected) {
                failed.add(event);
            }
        }

        // events rejected by a listener are queued again
        for (Object failedEvent : failed) {
            // Rejected events go back only after the drain, so they wait for the next pass instead
            // of looping here. If the queue is full, the exception is printed and the event
            // dropped.
            try {
                this.enqueue(failedEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void shutdown() {
        // The join waits at most 1000 ms, and an interrupt ends the wait silently.
        this.dispatch();
        this.thread.requestStop();

        try {
            this.thread.join(1000L);
        } catch (InterruptedException e) {
        }

    }

    @Override
    public void finalize() {
        if (this.thread.isAlive()) {
            this.shutdown();
        }

    }

    /**
     * T is inferred as RuntimeException at the call, so the compiler accepts an undeclared checked
     * Exception. The cast is erased at runtime and the original exception propagates.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

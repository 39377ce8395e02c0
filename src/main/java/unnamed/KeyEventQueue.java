/*
 * As a Runnable, run polls every 50 ms and posts each released batch to the AWT event thread, one
 * KeyEventRedispatchTask per event. add and takeReady share the event list and timestamp, and
 * every access to them goes through synchronized methods. stop ends the polling loop on its next
 * pass.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

// Collects key events and redispatches them once no new event has arrived for the delay.
class KeyEventQueue implements Runnable {

    private ArrayList events;
    /**
     * Time in ms of the newest add. It is 0 after construction or clear, and takeReady treats 0 as
     * nothing pending.
     */
    private long lastEventTime;
    /**
     * Quiet period in ms that must pass after the newest add before the batch is released.
     */
    private long delay;

    private boolean stopped;

    final GastroReceiptPanel owner;

    KeyEventQueue(GastroReceiptPanel owner) {
        this.owner = owner;
        events = new ArrayList();
        lastEventTime = 0L;
        delay = 100L;
        stopped = false;
    }

    synchronized void stop() {
        stopped = true;
    }

    synchronized boolean isStopped() {
        return stopped;
    }

    synchronized void clear() {
        events.clear();
        lastEventTime = 0L;
    }

    synchronized void add(KeyEvent keyEvent) {
        events.add(keyEvent);
        lastEventTime = System.currentTimeMillis();
    }

    synchronized KeyEvent[] takeReady(long timestamp) {
        // Example: with the last add at 1000 and delay 100, timestamp 1100 returns nothing and
        // 1101 returns the whole batch. lastEventTime is kept afterwards, so later calls return an
        // empty array until more events arrive.
        if (lastEventTime != 0L && timestamp > lastEventTime + delay) {
            KeyEvent[] keyEvents = new KeyEvent[events.size()];

            for (int i = 0; i < events.size(); ++i) {
                keyEvents[i] = (KeyEvent) events.get(i);
            }

            // Clearing under the same lock hands each event out exactly once.
            events.clear();
            return keyEvents;
        } else {
            return new KeyEvent[0];
        }
    }

    @Override
    public void run() {
        while (true) {
            // stopped is checked on every pass, so stop takes effect within one sleep.
            if (!isStopped()) {
                KeyEvent[] keyEvents = takeReady(System.currentTimeMillis());

                for (int i = 0; i < keyEvents.length; ++i) {
                    // invokeLater runs tasks in posting order, so the events are redispatched in
                    // the order they were added.
                    EventQueue.invokeLater(new KeyEventRedispatchTask(this, keyEvents, i));
                }

                try {
                    Thread.sleep(50L);
                    continue;
                } catch (InterruptedException ex) {
                }
            }

            // Reached when stopped or when the sleep is interrupted, and either case ends run.
            return;
        }
    }
}

/*
 * Background thread that, about every five seconds, collects changed cash desk entries from the
 * shared PosStateManager arrays and hands them to the manager's listener. It locks changed and
 * then cashDesks, the same order the refresh thread uses, and clears the flag of each entry it
 * reports. After shutdown it stops within about 50 ms.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Wątek, który co pięć sekund przekazuje listenerowi zmienione stany kas
 *
 */
class PosStateListenersThread extends Thread {

    private volatile boolean running = true;
    final PosStateManager state;

    PosStateListenersThread(PosStateManager state) {
        super();
        this.state = state;
        setName("TPosState.TListenersThread");
    }

    void shutdown() {
        running = false;
    }

    //
    // --- Zachowanie wątku ----------------------------------------------------
    //
    public void run() {
        try {
            while (true) {
                long t = PosStateManager.currentTime();
                // Polls in 50 ms steps instead of one long sleep, so shutdown is noticed quickly.
                while ((PosStateManager.currentTime() < t + 5000) && running) {
                    sleep(50);
                }
                synchronized (state.changed) {
                    synchronized (state.cashDesks) {
                        if (state.listener != null) {
                            int ok = 0;
                            int n = state.cashDesks.length;
                            boolean locked = state.isLocked();
                            // In summary mode, the array gets one extra slot at the end for the
                            // summary entry.
                            if (locked) {
                                n++;
                            }
                            int changed = 0;
                            for (int i = 0; i < state.changed.length; i++) {
                                if (state.changed[i]) {
                                    changed++;
                                }
                            }
                            LineItemData[] data = new LineItemData[n];
                            // Slots for disabled or unchanged desks stay null; a disabled desk
                            // keeps its changed flag set until it is reported.
                            for (int i = 0; i < state.changed.length; i++) {
                                if (!running) {
                                    break;
                                }
                                if (state.enabled[i] && state.changed[i]) {
                                    data[i] = state.cashDesks[i].copy();
                                    state.changed[i] = false;
                                }
                            }
                            if (locked && running) {
                                data[state.cashDesks.length] = state.summary;
                            }
                            // | trzeba wyczyscić dane
                            // \-------------------------------------------------/
                            if (state.needsRefresh && running) {
                                // clear resends the full item list through onAdded before this
                                // pass's change set goes out.
                                state.clear();
                                state.needsRefresh = false;
                            }
                            // /-------------------------------------------------\
                            // | powiadomienie danych wewnętrznych elementów GUI
                            // \-------------------------------------------------/
                            if ((changed > 0) && running) {
                                // changed was counted before the flags were cleared, so it
                                // includes disabled desks; the callback then gets this array even
                                // if every slot is null.
                                state.listener.onRemoved(data);
                            }
                        }
                    }
                }
                if (!running) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            // An interruption is logged and ends the thread for good.
            state.logger.log(Level.SEVERE, "Odświeżanie stanów kas - posadmin", e);
        }
    }

}

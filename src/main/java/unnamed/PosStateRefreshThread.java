/*
 * Background thread that loads the desk list once, starts the listeners thread and then keeps
 * polling each desk's transaction data. Each pass resets entries whose date is not today, merges
 * new data into the desk entry and into any summary, and marks those desks changed. It waits 10 s
 * after every pass and, from the second pass on, the refresh interval before it as well.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Wątek, który w tle odczytuje stany kas w odstępach zależnych od ustawionego
 * interwału odświeżania i przechowuje aktualne dane w tablicy stanów
 *
 */
class PosStateRefreshThread extends Thread {

    private volatile boolean running = true;
    final PosStateManager state;

    PosStateRefreshThread(PosStateManager state) {
        super();
        this.state = state;
        setName("TPosStates.TRefreshThread");
        // The thread runs as soon as it is constructed; no separate start call is needed.
        start();
    }

    void shutdown() {
        running = false;
    }

    //
    // --- Zachowanie wątku ----------------------------------------------------
    //
    public void run() {
        try {
            // Pobierz dane o kasach i stanach
            state.loadStates();
        } catch (NameLookupException e) {
            state.logger.log(Level.SEVERE, "Odczyt stanów kas - posadmin", e);
            // The finally block still starts the listeners thread when loading fails, but this
            // thread then ends.
            return;
        } finally {
            // Zapuść wątek wysyłający powiadomienia
            state.listenersThread.start();
        }
        // The first pass runs at once, with no interval wait.
        boolean first = true;

        try {
            while (true) {
                // Odczytuj stan kasy w tle
                if (!first) {
                    long t = PosStateManager.currentTime();
                    while ((PosStateManager.currentTime() < t
                            + state.refreshInterval.getMillis())
                            && running) {
                        sleep(50);
                    }
                }
                first = false;
                // Uses the same lock order as the listeners thread: changed, then cashDesks.
                synchronized (state.changed) {
                    synchronized (state.cashDesks) {
                        for (int i = 0; (i < state.count) && running; i++) {
                            // Wyrzuca nieaktualne paragony 
                            if (this.isStale(state.cashDesks[i])) {
                                // A stale entry is replaced by a new one built only from the old
                                // limit, name and id, and is flagged for reporting.
                                state.cashDesks[i] = new ReceiptSummary3(state.cashDesks[i].getLimit(),
                                        state.cashDesks[i].getName(),
                                        state.cashDesks[i].getId());
                                state.changed[i] = true;
                            }

                            // Odczytuje paragony
                            ReceiptSummary3 s = (ReceiptSummary3) state.pos.getSession().getTransactionData(
                                    state.cashDesks[i].getId(),
                                    this.nextDay(state.cashDesks[i].getUnit()));
                            // Data is requested from just after the desk's unit date, or with null
                            // when it has none; only a result with a scale above zero is merged.
                            if (s != null) {
                                if(s.getScale() > 0)
                                {
                                    state.cashDesks[i] = state.cashDesks[i].merge(s);
                                    state.changed[i] = true;
                                    // summary is non-null only in summary mode, so there the
                                    // running total grows along with the desks.
                                    if (state.summary != null) {
                                        state.summary = state.summary.merge(s);
                                    }                                
                                }
                            }
                            
                            // Zmiana pozycji bez nowych danych również odświeża stanowisko
                            if(!state.changed[i] && s != null&& !state.cashDesks[i].getPosition().equals(s.getPosition())) 
                            {                            
                                // Skipped whenever the desk is already flagged, including flags
                                // from earlier passes that are not yet reported, so the same data
                                // is not merged twice.
                                state.cashDesks[i] = state.cashDesks[i].merge(s);
                                state.changed[i] = true;
                                if (state.summary != null) {
                                    state.summary = state.summary.merge(s);
                                }
                            }
                        }
                    }
                }
                long t = PosStateManager.currentTime();
                // This fixed 10 s pause comes on top of the refresh interval from the next pass
                // on, so with a 60 s interval, passes start about 70 s apart.
                while ((PosStateManager.currentTime() < t + 10000) && running) {
                    sleep(50);
                }
                if (!running) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            state.logger.log(Level.SEVERE, "Odczyt stanów kas - posadmin", e);
        } catch (PrinterConfigException e) {
            state.logger.log(Level.SEVERE, "Odczyt stanów kas - posadmin", e);
        }
    }

    private boolean isStale(ReceiptSummary3 stan) throws PrinterConfigException
    {
        // A desk with no unit date is never treated as stale.
        if(stan.getUnit() == null)
        {
            return false;
        }
        
        CalendarDate now = DateFactory.now();
        CalendarDate cData = stan.getUnit();
        
        // Stale unless day, month and year all match today.
        if(cData.getDayOfMonth() != now.getDayOfMonth() || cData.getMonth() != now.getMonth()
                || cData.getYear() != now.getYear())
        {
            return true;
        }
        
        return false;
    }
    
    private CalendarDate nextDay(CalendarDate date)
    {
        if(date == null)
        {
            return null;
        }
        
        java.util.Date dDate = date.toJavaDate();
        
        // Adds one millisecond, not a day, giving the instant just after date.
        long ms = dDate.getTime() + 1;
        
        return DateFactory.fromMillis(ms);
        
    }
}

package pl.com.galnolix.pcpos7.application.main;

/**
 * Background thread that, at the refresh rate of the shared CashierShiftsState, schedules a reload
 * of all cashiers; the listeners thread then reloads them and sends the changes.
 */
class CashierRefreshThread extends Thread {

    /**
     * Volatile so that shutdown from another thread is seen by the loop without locking.
     */
    private volatile boolean stop= false;

    final CashierShiftsState watek;

    CashierRefreshThread(CashierShiftsState watek) {
	super();
	this.watek= watek;
	setName("TCashierShiftState.TRefreshThread");
    }

    void shutdown() {
	stop= true;
    }

    @Override
    public void run() {
	try {
	    while (!stop) {
		// The rate is read on every pass, so a new rate from setState applies to the next
		// wait. Waits in 50 ms steps so a shutdown is noticed quickly.
		long now= CashierShiftsState.currentTime();
		while (CashierShiftsState.currentTime() < now + watek.refreshRate.getMillis() && !stop) {
		    sleep(50);
		}
		if (watek.refreshEnabled && !stop) {
		    watek.dirty= true;
		}
	    }
	}
	catch (InterruptedException ex) {
	    // An interrupt ends the thread; the loop is not restarted.
	}
    }
}

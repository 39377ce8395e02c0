/*
 * A background thread that pushes cashier state from the shared CashierShiftsState to its
 * listeners, then waits about 15 seconds and repeats until stopped. Each pass locks activeFlags
 * and then cashiers. It collects visible cashiers whose active flag is set and clears those flags.
 * If dirty is set, it reloads and broadcasts. It then sends the collected items, the header
 * totals, the whole cashier list and a de-duplicated array of profile ids. shutdown only sets a
 * flag, which is checked between steps and while waiting.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Messages;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import unnamed.Value2;

class CashierShiftListenerThread extends Thread {

    /**
     * volatile, so a shutdown call from another thread is seen by run without taking any lock.
     */
    private volatile boolean stop= false;

    final CashierShiftsState watek;

    CashierShiftListenerThread(CashierShiftsState watek) {
	super();
	this.watek= watek;
	setName("TCashierShiftState.TListenersThread");
    }

    void shutdown() {
	stop= true;
    }

    @Override
    public void run() {
	try {
	    do {

		if (watek.listener != null && !stop) {

		    // Locks are taken activeFlags first and cashiers second; any other code holding both
		    // must use the same order to avoid a deadlock with this thread.
		    synchronized (watek.activeFlags) {
			synchronized (watek.cashiers) {
			    // Items keep the cashier index, so the array passed to removeItems has null slots
			    // for cashiers that were not changed.
			    Item[] items= new Item[watek.cashiers.length];
			    int elements= 0;
			    for (int i= 0; i < watek.cashiers.length; i++) {

				// przerwij działanie jeśli nastąpiło zatrzymanie
				if (stop)
				    break;

				if (watek.visibleFlags[i]) {
				    if (watek.activeFlags[i]) {
					items[i]= watek.cashiers[i];
					// Clearing the flag means each change is reported once; a cashier flagged
					// again before the next pass is reported on that pass.
					watek.activeFlags[i]= false;
					++elements;
				    }
				}
			    }

			    // zaplanowano odświeżenie wszyskich kasjerów
			    if (watek.dirty && !stop) {
				watek.dirty= false;
				watek.reloadCashiers();
				watek.broadcastAll();
			    }

			    // wiadomość dotyczy dodatkowych elementów
			    if (elements > 0 && items != null && !stop)
				watek.listener.removeItems(items);

			    // wiadomość dotyczy paska podsumowania
			    if (watek.isEmpty() && watek.totalsInitialized && !stop) {
				watek.totalsInitialized= false;
				watek.listener.setHeader(watek.totals);
			    }

			    // przekaż listę kasjerów do callbacka
			    if (watek.altListener != null && (watek.cashiers != null) && !stop) {
				watek.altListener.removeItems(watek.cashiers);
			    }

			    // uruchomione odświeżanie
			    if (watek.changeListener != null && watek.refreshEnabled && !stop) {

				HashMap map= new HashMap();

				// Keys are the id's string form, so ids with equal text collapse into one entry;
				// for example, three cashiers sharing one profile produce a one-element array.
				for (int i= 0; i < watek.cashiers.length; i++) {
				    Value2 identyfikator= watek.cashiers[i].getVat().getHeaderInfo().getProfileId();
				    map.put(identyfikator.asString(), identyfikator);
				}

				Collection authList= map.values();

				Value2[] uprawnienia= new Value2[authList.size()];

				int index= 0;
				for (Iterator it= authList.iterator(); it.hasNext();) {
				    uprawnienia[index++]= (Value2) it.next();
				}

				watek.changeListener.onRulesAdded(uprawnienia);
			    }
			}
		    }
		}

		// Waits in 50 ms steps up to 15000 ms of currentTime, so a shutdown is noticed within
		// about 50 ms instead of after the full interval.
		long now= watek.currentTime();
		while (watek.currentTime() < now + 15000 && !stop) {
		    sleep(50);
		}
	    }
	    while (!stop);
	}
	catch (InterruptedException ex) {
	    // An interrupt during sleep ends the thread after logging; the loop does not resume.
	    watek.logger.log(Level.SEVERE, Messages.getBundle().getString("TCashiersShiftsState.Blad_wysylania_informacji_o_zmianach_kasjerow_w_posadminie"), ex);
	}
    }
}

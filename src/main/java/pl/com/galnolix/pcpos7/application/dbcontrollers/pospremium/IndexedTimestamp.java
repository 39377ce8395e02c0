/*
 * Pairs a CalendarDate with an int index to implement Step, and returns both exactly as given; the
 * owner reference is kept but not read here.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.CalendarDate;
import unnamed.Step;

class IndexedTimestamp implements Step {

	private int index = 0;
	private CalendarDate timestamp = null;
	final PremiumDataExchangeCtrl outer;

    public IndexedTimestamp(PremiumDataExchangeCtrl owner, CalendarDate value, int key) {
        super();
        outer = owner;
        timestamp = value;
        index = key;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public CalendarDate getTime() {
        return timestamp;
    }

    
}

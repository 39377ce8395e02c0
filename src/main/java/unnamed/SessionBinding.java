/*
 * Holds a controller together with the LotStore session context and the LotClear store it was
 * created with.
 */
package unnamed;

import pl.com.galnolix.pos72db.LotClear;
import pl.com.galnolix.pos72db.LotStore;

class SessionBinding {
	
	LotStore sessionContext = null;
	LotClear dataStore = null;
	
	final MarketPremiumDbController owner;
	
	public SessionBinding(MarketPremiumDbController owner, LotStore sessionContext, LotClear db) {
		this.owner = owner;
		this.sessionContext = sessionContext;
		this.dataStore = db;
	}
	
}

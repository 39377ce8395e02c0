/*
 * Holds a last run time, starting at 0, and an interval of 15 × 1000 = 15 000 milliseconds.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

class SyncTiming {
	
	long lastRunTime;
	long intervalMillis;
	private final PosPremiumSynchronizer owner;
	
	SyncTiming(PosPremiumSynchronizer owner) {
		this.owner = owner;
		lastRunTime = 0;
		intervalMillis = 15 * 1000;
	}
}

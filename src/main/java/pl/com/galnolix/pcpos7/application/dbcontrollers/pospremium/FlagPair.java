/*
 * Stores two booleans fixed at construction and exposes them through Checkable2: isValid returns
 * the first and isReady the second.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.Checkable2;

/**
 * Para flag
 */
class FlagPair implements Checkable2 {

	private boolean first = false;
	private boolean second = false;

	public FlagPair(boolean first, boolean second) {
		super();
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean isValid() {
		return first;
	}
	
	@Override
	public boolean isReady() {
		return second;
	}

}

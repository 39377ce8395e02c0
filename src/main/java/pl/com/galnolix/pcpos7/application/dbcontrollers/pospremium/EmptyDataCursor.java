package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.FieldAccessor;
import unnamed.RefreshableView;

/**
 * Pusty pętla odczytu rekordów
 */
class EmptyDataCursor implements RefreshableView {
	
	// Wymiany danych
	final PosPremiumDataExchange owner;

	
	/**
	 * owner is stored but none of the methods read it.
	 */
	EmptyDataCursor(PosPremiumDataExchange owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void close() {
		;
	}

	@Override
	public FieldAccessor getModel() {
		// Callers must check next first, because the model is always null.
		return null;
	}

	@Override
	public boolean next() {
		return false;
	}

	@Override
	public String getTitle() {
		return "";
	}

}

/*
 * Adapts a ValueStore to the ConfigStore interface for a CardPanelsTab. Each parameter save,
 * config write and config read is passed straight through with the same arguments, and the store's
 * ShiftException or MessageException propagates to the caller.
 */
package unnamed;

import pl.com.galnolix.paramconfig.ConfigStore;

class ParamConfigDelegate implements ConfigStore {
	final ValueStore store;
	final CardPanelsTab owner;

	ParamConfigDelegate(final CardPanelsTab owner, final ValueStore store) {
		super();
		this.owner = owner;
		this.store = store;
	}

	
	
	@Override
	public void saveParamValue(final String s, final ParamKind paramKind, final Value2 value) throws ShiftException {
		this.store.storeEntry(s, paramKind, value);
	}

	
	
	@Override
	public void saveConfig(final String s, final String s2, final String s3, final String s4) throws ShiftException {
		this.store.writeValue(s, s2, s3, s4);
	}

	
	
	@Override
	public String loadConfig(final String s, final String s2, final String s3) throws MessageException {
		return this.store.readValue(s, s2, s3);
	}
}

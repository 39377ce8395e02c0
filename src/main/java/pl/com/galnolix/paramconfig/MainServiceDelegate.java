/*
 * Implements ConfigStore by forwarding each call unchanged to main.dataStore: parameter values go
 * to storeEntry, configuration writes to writeValue and reads to readValue. That store's
 * exceptions pass straight up to the caller.
 */
package pl.com.galnolix.paramconfig;

import unnamed.MessageException;
import unnamed.ParamKind;
import unnamed.ShiftException;
import unnamed.Value2;

class MainServiceDelegate implements ConfigStore {
	final TCfMain main;

	MainServiceDelegate(TCfMain main) {
		this.main = main;
	}

	@Override
	public void saveParamValue(String sourceId, ParamKind hintId, Value2 input) throws ShiftException {

		main.dataStore.storeEntry(sourceId, hintId, input);
	}

	@Override
	public void saveConfig(String identifier, String selector, String key1, String key2) throws ShiftException {

		main.dataStore.writeValue(identifier, selector, key1, key2);
	}

	@Override
	public String loadConfig(String identifier, String selector, String key) throws MessageException {

		return main.dataStore.readValue(identifier, selector, key);
	}

}

/*
 * Registry of BarcodeFormat entries: register, look up by name, remove by Value2 id and list all;
 * ApplicationState.getPrinter returns it.
 */
package unnamed;

import pl.com.galnolix.pos72db.ParsedCode;

public interface ItemRegistry {

	void register(BarcodeFormat format) throws ShiftException;

	BarcodeFormat find(String name) throws PosOperationException;

	ParsedCode findEntry(String name);

	void unregister(Value2 id) throws ShiftException;

	boolean isEmpty();

	BarcodeFormat[] getAll();

	
}

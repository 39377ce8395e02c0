/*
 * Connects a settings page field to a SavedValuesStore made from the page's store; getValue builds
 * a new one on each call, setValue hands the store to a given SavedValuesStore's load, and revert
 * discards the store's unsaved changes.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;
import pl.com.galnolix.pcpos7.application.main.SettingsException;

class PlatesBinding implements ParamAccessor {

	PlatesBinding(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		SavedValuesStore object;
		object = GastroUiFactory.createValuesStore(context.context.getStore());
		return object;
	}

	public void setValue(Object anObject) throws  SettingsException, DbController{
		// Other objects, null included, are ignored.
		if(anObject instanceof SavedValuesStore) {
            SavedValuesStore saved = (SavedValuesStore)anObject;
			saved.load(context.context.getStore());
        }
	}

	public void revert() {
		context.context.getStore().revertChanges();

	}

}

/*
 * Connects a settings page field to connection settings kept in the page store's data source;
 * getValue builds them fresh on each call, and revert discards the store's unsaved changes.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import pl.com.galnolix.pcpos7.application.main.DbController;

class PhoneServicesBinding implements ParamAccessor {

	PhoneServicesBinding(PosSettingsPage context) {
		this.context = context;
	}

	final PosSettingsPage context;

	public Object getValue() {
		DefaultConnectionSettings object;
		object = new DefaultConnectionSettings(context.context.getStore().getDataSource());
		
		return object;
	}

	public void setValue(Object obj) throws  SettingsException, DbController{
        // Objects that are not a ConfigurableState, null included, are ignored.
        if (obj instanceof ConfigurableState) {
            ((ConfigurableState)obj).applySettings(context.context.getStore().getDataSource());
        }
	}

	public void revert() {
		context.context.getStore().revertChanges();
	}

}

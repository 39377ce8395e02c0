/*
 * Keeps the gastro plate configuration as a string array. The constructor reads it from the given
 * store's data source, and load writes the current array back to a store's data source.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.DbController;

class ValuesSetting implements SavedValuesStore {

    ValuesSetting(SettingsStore settingsstore) {
        values = settingsstore.getDataSource().getGastroPlatesConfig();
    }

    @Override
    public void load(SettingsStore settingsstore) throws DbController {
        // Writes the held array into the given store. Despite the method name, nothing is read
        // here.
        settingsstore.getDataSource().setGastroPlatesConfig(values);
    }

    @Override
    public String[] getValues() {
        return values;
    }

    @Override
    public void setValues(String[] asString) {
        values = asString;
    }

    private String values[];
}

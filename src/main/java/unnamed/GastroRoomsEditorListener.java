/*
 * ConfigStore for the settings-page branch of GastroRoomsDialogAction. Parameter and config reads
 * and writes go to the action's ValueStore, and each saved config value is also copied into the
 * owning editor's value field.
 */
package unnamed;

import pl.com.galnolix.paramconfig.ConfigStore;

class GastroRoomsEditorListener implements ConfigStore {
    final GastroRoomsDialogAction parentAction;

    GastroRoomsEditorListener(GastroRoomsDialogAction parentAction) {
        this.parentAction = parentAction;
    }

    @Override
    public void saveParamValue(String key, ParamKind parKind, Value2 value) throws ShiftException {
        parentAction.valueStore.storeEntry(key, parKind, value);
    }

    @Override
    public void saveConfig(String group, String section, String key, String value) throws ShiftException {
        parentAction.valueStore.writeValue(group, section, key, value);
        // Set only after writeValue returns, so a ShiftException leaves owner.value unchanged.
        parentAction.owner.value = value;
    }

    @Override
    public String loadConfig(String group, String section, String key) throws MessageException {
        return parentAction.valueStore.readValue(group, section, key);
    }
}

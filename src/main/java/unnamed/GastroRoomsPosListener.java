/*
 * ConfigStore for the database branch of GastroRoomsDialogAction. It ignores parameter saves and
 * maps every config key to the single value held by the owner's accessor, mirroring that value
 * into owner.value.
 */
package unnamed;

import pl.com.galnolix.paramconfig.ConfigStore;
import pl.com.galnolix.pcpos7.application.main.DbController;

class GastroRoomsPosListener implements ConfigStore {
    final GastroRoomsDialogAction parentAction;

    GastroRoomsPosListener(GastroRoomsDialogAction parentAction) {
        this.parentAction = parentAction;
    }

    /**
     * Parameter saves are discarded on this branch.
     */
    @Override
    public void saveParamValue(String key, ParamKind parKind, Value2 value) {
    }

    /**
     * group, section and key are ignored. owner.value is updated before setValue, so it holds the
     * new text even if setValue throws.
     */
    @Override
    public void saveConfig(String group, String section, String key, String value) throws DbController, ApplicationException, CommandException, ConfigException2 {
        parentAction.owner.value = value;
        parentAction.owner.accessor.setValue(value);
    }

    /**
     * Every key returns the same accessor value; a non-String value fails the cast with
     * ClassCastException.
     */
    @Override
    public String loadConfig(String group, String section, String key) {
        parentAction.owner.value = (String) parentAction.owner.accessor.getValue();
        return parentAction.owner.value;
    }
}

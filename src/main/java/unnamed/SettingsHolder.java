package unnamed;

/**
 * Hands a settings page the settings store of the section that is being edited, read at the time
 * of each call, so a page keeps working after the editor switches sections. The same provider as
 * ParamPageProvider: an implementation writes getPage or getSettingsStore, the other hands on to
 * it; the settings pages and their bindings ask for the store under the further names below.
 */
interface SettingsHolder extends ParamPageProvider {

    default SettingsStore getSettingsStore() {
        return getPage();
    }

    @Override
    default SettingsStore getPage() {
        return getSettingsStore();
    }

    default SettingsStore getSession() {
        return getSettingsStore();
    }

    default SettingsStore getRoot() {
        return getSettingsStore();
    }

    default SettingsStore getSettings() {
        return getSettingsStore();
    }

    default SettingsStore getStore() {
        return getSettingsStore();
    }

    default SettingsStore getApplication() {
        return getSettingsStore();
    }

    default SettingsStore getConfiguration() {
        return getSettingsStore();
    }
}

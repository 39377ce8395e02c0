/*
 * Binds the screen-saver flag in the configuration parameters to a button setting. Unlike most
 * button bindings here, it also overrides revert so that the whole configuration reloads.
 */
package unnamed;

class ScreenSaverSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    ScreenSaverSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isScreenSaver();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setScreenSaver((Boolean) object);
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

/*
 * Accessor for the vibration flag in the configuration parameters. setValue casts the object to
 * Boolean, so another type throws ClassCastException, and revert reloads the whole configuration.
 */
package unnamed;

class VibrationSetting implements ParamAccessor {
    final PosSettingsPage page;

    VibrationSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isVibration();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setVibration((Boolean) object);
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

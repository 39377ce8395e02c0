/*
 * Exposes the auto-login flag of the page's configuration parameters as a Boolean setting. revert
 * reloads the whole configuration rather than restoring only this flag.
 */
package unnamed;

class AutoLoginSetting implements ParamAccessor {
    final PosSettingsPage page;

    AutoLoginSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isAutoLogin();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        this.page.context.getConfiguration().getParameters().setAutoLogin(((Boolean) object).booleanValue());
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

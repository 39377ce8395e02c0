/*
 * Reads and writes the reprint flag of the configuration parameters as a Boolean. setValue needs a
 * non-null Boolean, and revert reloads the entire configuration.
 */
package unnamed;

class ReprintSetting implements ParamAccessor {
    final PosSettingsPage page;

    ReprintSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isReprint();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setReprint(((Boolean) object).booleanValue());
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

/*
 * Reads and writes the footer flag of the configuration parameters as a Boolean. A null object
 * fails on unboxing before anything is stored, and revert reloads the whole configuration.
 */
package unnamed;

class FooterSetting implements ParamAccessor {
    final PosSettingsPage page;

    FooterSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isFooter();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        this.page.context.getConfiguration().getParameters().setFooter(((Boolean) object).booleanValue());
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

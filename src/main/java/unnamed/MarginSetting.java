/*
 * Reads and writes the margin flag of the configuration parameters as a Boolean. A null object
 * fails on unboxing before anything is stored, and revert reloads the whole configuration.
 */
package unnamed;

class MarginSetting implements ParamAccessor {
    final PosSettingsPage page;

    MarginSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isMargin();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        this.page.context.getConfiguration().getParameters().setMargin(((Boolean) object).booleanValue());
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

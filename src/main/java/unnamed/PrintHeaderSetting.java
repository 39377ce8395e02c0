/*
 * Reads and writes the print-header flag of the configuration parameters as a Boolean. A null
 * object fails on unboxing before anything is stored, and revert reloads the whole configuration.
 */
package unnamed;

class PrintHeaderSetting implements ParamAccessor {
    final PosSettingsPage page;

    PrintHeaderSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isPrintHeader();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        this.page.context.getConfiguration().getParameters().setPrintHeader(((Boolean) object).booleanValue());
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

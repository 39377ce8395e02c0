/*
 * Accessor for the printer flag in the configuration parameters. setValue casts the object to
 * Boolean, so another type throws ClassCastException, and revert reloads the whole configuration.
 */
package unnamed;

class PrinterFlagSetting implements ParamAccessor {
    final PosSettingsPage page;

    PrinterFlagSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isPrinterFlag();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setPrinterFlag((Boolean) object);
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

/*
 * Binds the print-copy flag in the page's configuration parameters to a button setting. The value
 * is read as a Boolean and written back unboxed.
 */
package unnamed;

class PrintCopySetting extends ButtonBindingBase {
    final PosSettingsPage page;

    PrintCopySetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isPrintCopy();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        // A null object throws NullPointerException on unboxing.
        this.page.context.getConfiguration().getParameters().setPrintCopy(((Boolean) object).booleanValue());
    }
}

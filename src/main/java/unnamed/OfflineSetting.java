/*
 * Binds the offline flag in the page's configuration parameters to a button setting. The value is
 * read as a Boolean and written back unboxed.
 */
package unnamed;

class OfflineSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    OfflineSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isOffline();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        // A null object throws NullPointerException on unboxing.
        this.page.context.getConfiguration().getParameters().setOffline(((Boolean) object).booleanValue());
    }
}

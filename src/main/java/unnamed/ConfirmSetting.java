/*
 * Binds the confirm flag in the page's configuration parameters to a button setting. The value is
 * read as a Boolean and written back unboxed.
 */
package unnamed;

class ConfirmSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    ConfirmSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isConfirm();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        // A null object throws NullPointerException on unboxing.
        this.page.context.getConfiguration().getParameters().setConfirm(((Boolean) object).booleanValue());
    }
}

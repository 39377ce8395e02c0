/*
 * Binds the round-up flag in the page's configuration parameters to a button setting. The value is
 * read as a Boolean and written back unboxed.
 */
package unnamed;

class RoundUpSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    RoundUpSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isRoundUp();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        // A null object throws NullPointerException on unboxing.
        this.page.context.getConfiguration().getParameters().setRoundUp(((Boolean) object).booleanValue());
    }
}

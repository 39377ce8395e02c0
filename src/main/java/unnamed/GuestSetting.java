/*
 * Reads and writes the guest flag of the configuration parameters as a Boolean. setValue needs a
 * non-null Boolean, and revert reloads the entire configuration.
 */
package unnamed;

class GuestSetting implements ParamAccessor {
    final PosSettingsPage page;

    GuestSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isGuest();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setGuest(((Boolean) object).booleanValue());
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

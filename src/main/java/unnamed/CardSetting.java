/*
 * Reads and writes the card flag of the page's configuration parameters as a Boolean. setValue
 * needs a non-null Boolean, and revert reloads the whole configuration instead of restoring this
 * flag.
 */
package unnamed;

class CardSetting implements ParamAccessor {
    final PosSettingsPage page;

    CardSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isCard();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        this.page.context.getConfiguration().getParameters().setCard(((Boolean) object).booleanValue());
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

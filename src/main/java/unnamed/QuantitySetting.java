/*
 * Accessor for the integer quantity parameter. revert reloads the whole configuration instead of
 * restoring only this value.
 */
package unnamed;

class QuantitySetting implements ParamAccessor {
    final PosSettingsPage page;

    QuantitySetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getQuantity();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        // intValue unboxes first, so a null or non-Integer object throws before the parameter
        // changes.
        this.page.context.getConfiguration().getParameters().setQuantity(((Integer) object).intValue());
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

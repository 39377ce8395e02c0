/*
 * Accessor for the integer decimal parameter. setValue casts the object to Integer, so another
 * type throws ClassCastException, and revert reloads the whole configuration.
 */
package unnamed;

class DecimalSetting implements ParamAccessor {
    final PosSettingsPage page;

    DecimalSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getDecimal();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setDecimal((Integer) object);
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

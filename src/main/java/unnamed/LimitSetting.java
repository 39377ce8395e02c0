/*
 * Accessor for the integer limit parameter. setValue casts the object to Integer, so another type
 * throws ClassCastException, and revert reloads the whole configuration.
 */
package unnamed;

class LimitSetting implements ParamAccessor {
    final PosSettingsPage page;

    LimitSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getLimit();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setLimit((Integer) object);
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

/*
 * Accessor for the integer timeout parameter. setValue casts the object to Integer, so another
 * type throws ClassCastException, and revert reloads the whole configuration.
 */
package unnamed;

class TimeoutSetting implements ParamAccessor {
    final PosSettingsPage page;

    TimeoutSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getTimeout();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setTimeout((Integer) object);
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

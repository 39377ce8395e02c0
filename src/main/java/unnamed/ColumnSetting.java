/*
 * Accessor for the integer column parameter. getValue returns the current value and setValue casts
 * the incoming object to Integer. revert reloads the whole configuration.
 */
package unnamed;

class ColumnSetting implements ParamAccessor {
    final PosSettingsPage page;

    ColumnSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getColumn();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setColumn((Integer) object);
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

/*
 * Accessor for the company address string in the configuration parameters. setValue casts to
 * String, so a null passes the cast unchanged while any other type throws ClassCastException.
 * revert reloads the whole configuration.
 */
package unnamed;

class CompanyAddressSetting implements ParamAccessor {
    final PosSettingsPage page;

    CompanyAddressSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getCompanyAddress();
    }

    @Override
    public void setValue(Object object) throws CommandException {
        this.page.context.getConfiguration().getParameters().setCompanyAddress((String) object);
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

/*
 * Binds the company name string in the configuration parameters to a button setting. setValue
 * casts the incoming object to String before storing it.
 */
package unnamed;

class CompanyNameSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    CompanyNameSetting(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getCompanyName();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setCompanyName((String) object);
    }
}

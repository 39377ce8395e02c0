/*
 * Reads and writes the barcode flag of the page's configuration parameters as a Boolean. setValue
 * needs a non-null Boolean, and revert reloads the entire configuration.
 */
package unnamed;

class BarcodeSetting implements ParamAccessor {
    final PosSettingsPage page;

    BarcodeSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().isBarcode();
    }

    @Override
    public void setValue(Object object) {
        this.page.context.getConfiguration().getParameters().setBarcode(((Boolean) object).booleanValue());
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

/*
 * Accessor for the tax rate parameter, which is passed as an INumber in both directions. A
 * non-INumber object throws ClassCastException in setValue, and revert reloads the whole
 * configuration.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class TaxRateSetting implements ParamAccessor {
    final PosSettingsPage page;

    TaxRateSetting(PosSettingsPage page) {
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getTaxRate();
    }

    @Override
    public void setValue(Object object) {
        INumber number = (INumber) object;
        this.page.context.getConfiguration().getParameters().setTaxRate(number);
    }

    @Override
    public void revert() {
        this.page.context.getConfiguration().reload();
    }
}

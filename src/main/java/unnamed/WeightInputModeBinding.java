package unnamed;

import pl.com.galnolix.pcpos7.application.main.FlagTriple;

/**
 * Weight input mode for weighed products, held as a FlagTriple; revert comes from ButtonBindingBase.
 */
class WeightInputModeBinding extends ButtonBindingBase {
    final PosSettingsPage page;

    WeightInputModeBinding(PosSettingsPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public Object getValue() {
        return this.page.context.getConfiguration().getParameters().getTheme();
    }

    @Override
    public void setValue(Object object) {
        // The value must be a FlagTriple, otherwise the cast fails.
        this.page.context.getConfiguration().getParameters().setTheme((FlagTriple) object);
    }
}

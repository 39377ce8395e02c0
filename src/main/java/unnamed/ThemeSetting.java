package unnamed;

import pl.com.galnolix.pcpos7.application.main.FlagTriple;

/**
 * Theme setting holding a FlagTriple; revert comes from ButtonBindingBase.
 */
class ThemeSetting extends ButtonBindingBase {
    final PosSettingsPage page;

    ThemeSetting(PosSettingsPage page) {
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

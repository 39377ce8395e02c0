/*
 * Binds a settings-page control to the general-settings boolean value through the owning page's
 * context; setValue casts to Boolean, so null or another type throws, and it may throw
 * SettingsException.
 */
package unnamed;

class BooleanValueBinding extends ButtonBindingBase {

    final PosSettingsPage owner25;

    BooleanValueBinding(PosSettingsPage aThis0) {
        super(aThis0);
        owner25 = aThis0;
    }

    @Override
    public Object getValue() {
        return owner25.context.getSettings().getGeneralSettings().getBooleanValue();
    }

    @Override
    public void setValue(Object value) throws pl.com.galnolix.pcpos7.application.main.SettingsException {
        owner25.context.getSettings().getGeneralSettings().setBooleanValue(((Boolean) value).booleanValue());
    }
}

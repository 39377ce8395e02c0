/*
 * Binds a settings-page control to the general-settings boolean flag, reading and writing it
 * through the owning page's context; setValue unboxes a Boolean and may throw SettingsException.
 */
package unnamed;

class BooleanFlagBinding extends ButtonBindingBase {

    final PosSettingsPage owner26;

    BooleanFlagBinding(PosSettingsPage aThis0) {
        super(aThis0);
        owner26 = aThis0;
    }

    @Override
    public Object getValue() {
        return owner26.context.getSettings().getGeneralSettings().getBooleanFlag();
    }

    @Override
    public void setValue(Object value) throws pl.com.galnolix.pcpos7.application.main.SettingsException {
        owner26.context.getSettings().getGeneralSettings().setBooleanFlag(((Boolean) value).booleanValue());
    }
}

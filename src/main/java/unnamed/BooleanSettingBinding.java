/*
 * Binds a settings-page control to the station-settings boolean: getValue reads it through the
 * owning page's context, and setValue unboxes the given Boolean and stores it.
 */
package unnamed;

class BooleanSettingBinding extends ButtonBindingBase {

    final PosSettingsPage owner27;

    BooleanSettingBinding(PosSettingsPage aThis0) {
        super(aThis0);
        owner27 = aThis0;
    }

    @Override
    public Object getValue() {
        return owner27.context.getSettings().getStationSettings().getBooleanSetting();
    }

    @Override
    public void setValue(Object value) {
        owner27.context.getSettings().getStationSettings().setBooleanSetting(((Boolean) value).booleanValue());
    }
}

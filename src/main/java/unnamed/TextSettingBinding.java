/*
 * Binds a settings-page control to the station text setting through the owning page's context;
 * setValue casts its argument to String and may throw CommandException, and revert delegates to
 * the settings object's revert.
 */
package unnamed;

class TextSettingBinding implements ParamAccessor {

    final PosSettingsPage owner;

    TextSettingBinding(PosSettingsPage aThis0) {
        owner = aThis0;
    }

    @Override
    public Object getValue() {
        return owner.context.getSettings().getStationSettings().getTextSetting();
    }

    @Override
    public void setValue(Object value) throws CommandException {
        owner.context.getSettings().getStationSettings().setTextSetting((String) value);
    }

    @Override
    public void revert() {
        owner.context.getSettings().revert();
    }
}

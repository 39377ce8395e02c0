/*
 * Connects one integer of the application's local settings to the settings page: getValue reads
 * it, setValue writes it and revert reloads the settings.
 */
package unnamed;

class IntegerSettingBinding2 implements ParamAccessor
{

    IntegerSettingBinding2(PosSettingsPage context)
    {
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        return context.context.getApplication().getLocalSettings().getIntegerSetting();
    }

    @Override
    public void setValue(Object value)
    {
        // Casting to Integer makes any other value type throw ClassCastException.
        context.context.getApplication().getLocalSettings().setIntegerSetting((Integer) value);
    }

    final PosSettingsPage context;

    @Override
    public void revert()
    {
        context.context.getApplication().reloadSettings();
    }
}

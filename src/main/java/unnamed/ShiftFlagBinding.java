/*
 * Ties the shift flag in local settings to the settings page: getValue reads it, setValue writes
 * it and revert reloads the settings.
 */
package unnamed;

class ShiftFlagBinding implements ParamAccessor
{

    ShiftFlagBinding(PosSettingsPage context)
    {
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        return context.context.getApplication().getLocalSettings().isShiftFlag();
    }

    @Override
    public void setValue(Object value)
    {
        // A value that is not a Boolean makes the cast throw ClassCastException.
        context.context.getApplication().getLocalSettings().setShiftFlag((Boolean) value);
    }

    final PosSettingsPage context;

    @Override
    public void revert()
    {
        context.context.getApplication().reloadSettings();
    }
}

/*
 * Links the automatic shift flag of local settings to the settings page: getValue reads it,
 * setValue writes it and revert reloads the settings.
 */
package unnamed;

class ShiftAutoFlagBinding implements ParamAccessor
{

    ShiftAutoFlagBinding(PosSettingsPage context)
    {
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        return context.context.getApplication().getLocalSettings().isShiftAutoFlag();
    }

    @Override
    public void setValue(Object value) throws CommandException
    {
        // The cast throws ClassCastException for any value that is not a Boolean.
        context.context.getApplication().getLocalSettings().setShiftAutoFlag((Boolean) value);
    }

    final PosSettingsPage context;

    @Override
    public void revert()
    {
        context.context.getApplication().reloadSettings();
    }
}

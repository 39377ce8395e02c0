/*
 * Connects the report flag of local settings to the settings page: getValue reads the flag,
 * setValue writes it and revert reloads the settings.
 */
package unnamed;

class ReportFlagBinding implements ParamAccessor
{

    ReportFlagBinding(PosSettingsPage context)
    {
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        return context.context.getApplication().getLocalSettings().isReportFlag();
    }

    @Override
    public void setValue(Object value) throws CommandException
    {
        // The value has to be a Boolean, or the cast throws ClassCastException.
        context.context.getApplication().getLocalSettings().setReportFlag((Boolean) value);
    }

    final PosSettingsPage context;

    @Override
    public void revert()
    {
        context.context.getApplication().reloadSettings();
    }
}

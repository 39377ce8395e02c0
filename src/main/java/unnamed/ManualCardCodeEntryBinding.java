/*
 * Exposes the local settings' yes/no/ask mode to a control as an integer index; setValue maps it
 * back, and revert reloads the settings.
 */
package unnamed;

class ManualCardCodeEntryBinding extends ButtonBindingBase
{

    ManualCardCodeEntryBinding(PosSettingsPage context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        return context.context.getApplication().getLocalSettings().getYesNoAskMode().ordinal();
    }

    @Override
    public void setValue(Object value) throws CommandException
    {
        // The value must be an Integer ordinal; for example, 0 selects the first constant, and an
        // out-of-range index throws ArrayIndexOutOfBoundsException.
        context.context.getApplication().getLocalSettings().setYesNoAskMode(YesNoAskMode.values()[(Integer) value]);
    }

    final PosSettingsPage context;

    @Override
    public void revert()
    {
        context.context.getApplication().reloadSettings();
    }
}

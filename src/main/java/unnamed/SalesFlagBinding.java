/*
 * Reads and writes the sales flag in local settings for the settings page, through the
 * ButtonBindingBase it extends.
 */
package unnamed;

class SalesFlagBinding extends ButtonBindingBase
{

    SalesFlagBinding(PosSettingsPage context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        return context.context.getApplication().getLocalSettings().isSalesFlag();
    }

    @Override
    public void setValue(Object value) throws CommandException
    {
        // The value must be a Boolean, or the cast throws ClassCastException.
        context.context.getApplication().getLocalSettings().setSalesFlag((Boolean) value);
    }

    final PosSettingsPage context;
}

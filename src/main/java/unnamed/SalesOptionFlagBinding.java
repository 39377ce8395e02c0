/*
 * Reads and writes the sales option flag of local settings for the settings page, by way of the
 * ButtonBindingBase it extends.
 */
package unnamed;

class SalesOptionFlagBinding extends ButtonBindingBase
{

    SalesOptionFlagBinding(PosSettingsPage context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        return context.context.getApplication().getLocalSettings().isSalesOptionFlag();
    }

    @Override
    public void setValue(Object value) throws CommandException
    {
        // A value of any other type than Boolean throws ClassCastException here.
        context.context.getApplication().getLocalSettings().setSalesOptionFlag((Boolean) value);
    }

    final PosSettingsPage context;
}

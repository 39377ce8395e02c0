package unnamed;

class ConfigFlagBindingC implements ParamAccessor
{

    ConfigFlagBindingC(PosSettingsPage context)
    {
        this.context = context;
    }

    @Override
    public void revert()
    {
        context.context.getApplication().reloadSettings();
    }

    @Override
    public Object getValue()
    {
        // When readOnly is set, the value is read from the store helper, keyed by the text of
        // statusListener. Otherwise it comes from the menu configuration.
        if (context.readOnly)
            return context.context.getApplication().getHelper().isLabelPrintingOnDocuments(context.statusListener.toString());
        else
            return AppSettings.getMenuConfig().isLabelPrintingOnDocuments();
    }

    @Override
    public void setValue(Object value) throws ApplicationException
    {
        // The setter follows the same readOnly split as getValue. An ApplicationException is printed
        // and passed on, so a failed write is reported to the caller.
        try
        {
            if (context.readOnly)
                context.context.getApplication().getHelper().setLabelPrintingOnDocuments((Boolean) value);
            else
                AppSettings.getMenuConfig().setLabelPrintingOnDocuments((Boolean) value);
        }
        catch (ApplicationException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
    }

    final PosSettingsPage context;
}

/*
 * Reads and writes the text lines of the self-service bottom section of the receipt panel, as kept
 * in local settings, for the settings page.
 */
package unnamed;

/*
 * Obsługa dolnych linii panelu paragonu SelfService
 */
class SelfServiceBottomLines extends ButtonBindingBase
{

    SelfServiceBottomLines(PosSettingsPage context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        // A CommandException from the lookup is printed and null is returned, so callers must
        // handle a null value.
        try
        {
            return context.context.getApplication().getLocalSettings().getPanelItems(ReceiptPanelSection.RcptPanel_SelfService_Bottom, true);
        }
        catch (CommandException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setValue(Object value)
    {
        // The value must be a TextEntry array, or the cast throws ClassCastException.
        context.context.getApplication().getLocalSettings().setPanelItems(ReceiptPanelSection.RcptPanel_SelfService_Bottom, (TextEntry[]) value);
    }
    final PosSettingsPage context;
}

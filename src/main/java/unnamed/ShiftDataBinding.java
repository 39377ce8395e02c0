package unnamed;

import pl.com.galnolix.pcpos7.application.main.ConfigurationException;
import pl.com.galnolix.pcpos7.application.main.ProductLineSet;

class ShiftDataBinding extends ButtonBindingBase
{

    ShiftDataBinding(PosSettingsPage context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public Object getValue()
    {
        // The shared shift data is looked up by the item held in the local settings.
        return context.context.getApplication().getSharedSettings().getShiftData(context.context.getApplication().getLocalSettings().getShiftItem());
    }

    @Override
    public void setValue(Object value) throws ConfigurationException, CommandException
    {
        // The lines go to the shared settings, while item, flag and amount go to the local
        // settings. If a later setter fails, the earlier writes remain.
        ProductLineSet pls = (ProductLineSet) value;
        context.context.getApplication().getSharedSettings().setShiftLines(pls.getLines());
        context.context.getApplication().getLocalSettings().setShiftItem(pls.getItem());
        context.context.getApplication().getLocalSettings().setShiftItemFlag(pls.getFlag());
        context.context.getApplication().getLocalSettings().setShiftAmount(pls.getAmount());
    }

    final PosSettingsPage context;
}

/*
 * Moves the shift-session options between a string map for the settings page and the application's
 * local and shared settings. getValue writes the yes/no options as "Y" or "N" and three further
 * options as the text of their toString. setValue walks the map it receives and writes each
 * recognised key back to the settings object it came from.
 */
package unnamed;

import java.util.HashMap;
import pl.com.galnolix.pcpos7.application.main.DbController;

/*
 *   Obsługa ustawień dotyczących sesji (zmiany)
 */
class ShiftSessionSettings extends ButtonBindingBase
{

    /**
     * As in the other bindings, the page is passed to ButtonBindingBase and also kept for the
     * lookups.
     */
    ShiftSessionSettings(PosSettingsPage context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public Object getValue()
    {

        HashMap list = new HashMap();

        // The first four keys are read from shared settings and AskForCashOnShiftOpen from local
        // settings. setValue writes each one back to the same place.
        if (context.context.getApplication().getSharedSettings().isCheckOpenSession())
            list.put("CheckOpenSession", "Y");
        else
            list.put("CheckOpenSession", "N");

        if (context.context.getApplication().getSharedSettings().isMoveShiftToAnotherPOSAllow())
            list.put("MoveShiftToAnotherPOSAllow", "Y");
        else
            list.put("MoveShiftToAnotherPOSAllow", "N");

        if (context.context.getApplication().getSharedSettings().isOpenClosedShiftAllowed())
            list.put("OpenClosedShiftAllowed", "Y");
        else
            list.put("OpenClosedShiftAllowed", "N");

        if (context.context.getApplication().getSharedSettings().isOpenClosedShiftFromPCM())
            list.put("OpenClosedShiftFromPCM", "Y");
        else
            list.put("OpenClosedShiftFromPCM", "N");

        if (context.context.getApplication().getLocalSettings().isAskForCashOnShiftOpen())
            list.put("AskForCashOnShiftOpen", "Y");
        else
            list.put("AskForCashOnShiftOpen", "N");

        // The value is stored as the text of the getter's result, so a null result throws
        // NullPointerException here. setValue hands this text to the matching setter unchanged.
        list.put("ReadCashFromLastShift", context.context.getApplication().getLocalSettings().getReadCashFromLastShift().toString());

        list.put("ReadCashFromAnyLastShift", context.context.getApplication().getLocalSettings().getReadCashFromAnyLastShift().toString());

        if (context.context.getApplication().getLocalSettings().isAskToOpenShift())
            list.put("AskToOpenShift", "Y");
        else
            list.put("AskToOpenShift", "N");

        // This is stored as text in the same way as ReadCashFromLastShift, and written back the
        // same way.
        list.put("AskToOpenShiftWhenShiftIsClosedInTheSameDay", context.context.getApplication().getLocalSettings().getAskToOpenShiftWhenShiftIsClosedInTheSameDay().toString());

        return list;
    }

    @Override
    public void setValue(Object value) throws DbController
    {
        // Keys and values are cast to String, and any other type throws ClassCastException.
        HashMap list = (HashMap) value;

        // HashMap iteration order is unspecified, and a key that matches no branch below is
        // ignored.
        for (Object el : list.keySet())
        {
            String key = (String) el;
            String val = (String) list.get(el);
            try
            {

                // Key names are compared ignoring case. For each yes/no key, only "Y" in either
                // case, such as "y", turns the option on, and any other value turns it off.
                if (key.compareToIgnoreCase("CheckOpenSession") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getSharedSettings().setCheckOpenSession(true);
                    else
                        context.context.getApplication().getSharedSettings().setCheckOpenSession(false);
                }

                if (key.compareToIgnoreCase("MoveShiftToAnotherPOSAllow") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getSharedSettings().setMoveShiftToAnotherPOSAllow(true);
                    else
                        context.context.getApplication().getSharedSettings().setMoveShiftToAnotherPOSAllow(false);
                }

                if (key.compareToIgnoreCase("OpenClosedShiftAllowed") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getSharedSettings().setOpenClosedShiftAllowed(true);
                    else
                        context.context.getApplication().getSharedSettings().setOpenClosedShiftAllowed(false);
                }

                if (key.compareToIgnoreCase("OpenClosedShiftFromPCM") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getSharedSettings().setOpenClosedShiftFromPCM(true);
                    else
                        context.context.getApplication().getSharedSettings().setOpenClosedShiftFromPCM(false);
                }

                if (key.compareToIgnoreCase("AskForCashOnShiftOpen") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getLocalSettings().setAskForCashOnShiftOpen(true);
                    else
                        context.context.getApplication().getLocalSettings().setAskForCashOnShiftOpen(false);
                }

                if (key.compareToIgnoreCase("AskToOpenShift") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getLocalSettings().setAskToOpenShift(true);
                    else
                        context.context.getApplication().getLocalSettings().setAskToOpenShift(false);
                }

                // The three text options are passed on without any check of their content here.
                if (key.compareToIgnoreCase("AskToOpenShiftWhenShiftIsClosedInTheSameDay") == 0)
                    context.context.getApplication().getLocalSettings().setAskToOpenShiftWhenShiftIsClosedInTheSameDay(val);

                if (key.compareToIgnoreCase("ReadCashFromLastShift") == 0)
                    context.context.getApplication().getLocalSettings().setReadCashFromLastShift(val);

                if (key.compareToIgnoreCase("ReadCashFromAnyLastShift") == 0)
                    context.context.getApplication().getLocalSettings().setReadCashFromAnyLastShift(val);

            }
            catch (ConfigurationException e)
            {
                // A ConfigurationException is printed and the loop goes on, so one failing key
                // does not stop the others.
                e.printStackTrace();
            }
        }
    }
    final PosSettingsPage context;
}

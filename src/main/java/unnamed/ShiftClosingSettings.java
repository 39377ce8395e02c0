/*
 * Moves the shift-closing options between a string map used by the settings page and the
 * application's local and shared settings. getValue fills the map. Yes/no options become "Y" or
 * "N", the auto clearing mode becomes its constant name, the fiscal report option is stored as it
 * is read, and its hour is stored as decimal text. setValue walks the map it gets back and writes
 * each recognised key to the settings object it was read from.
 */
package unnamed;

import java.util.HashMap;
import pl.com.galnolix.pcpos7.application.main.ValueSourceMode;
import pl.com.galnolix.pcpos7.application.main.DbController;

/*
 *   Obsługa ustawień dotyczących zamykania zmiany
 */
class ShiftClosingSettings extends ButtonBindingBase
{

    /**
     * The page goes to ButtonBindingBase and is also kept for the settings lookups below.
     */
    ShiftClosingSettings(PosSettingsPage context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public Object getValue()
    {

        // setValue casts each value back to String, so every entry in this map must be text.
        HashMap list = new HashMap();

        // PrintCashierReport comes from local settings and AutoDayClose below comes from shared
        // settings. setValue writes each key back to the same place.
        if (context.context.getApplication().getLocalSettings().isPrintCashierReport())
            list.put("PrintCashierReport", "Y");
        else
            list.put("PrintCashierReport", "N");

        if (context.context.getApplication().getSharedSettings().isAutoDayClose())
            list.put("AutoDayClose", "Y");
        else
            list.put("AutoDayClose", "N");

        // Only the four listed constants produce an AutoShiftClearing entry, and any other
        // constant leaves the key out. A null mode throws NullPointerException in the switch.
        switch (context.context.getApplication().getSharedSettings().getAutoShiftClearing())
        {

            case N:
                list.put("AutoShiftClearing", "N");
                break;
            case WITH_CASHIER_VALUES:
                list.put("AutoShiftClearing", "WITH_CASHIER_VALUES");
                break;
            case WITH_NULL_VALUES:
                list.put("AutoShiftClearing", "WITH_NULL_VALUES");
                break;
            case WITH_REAL_VALUES:
                list.put("AutoShiftClearing", "WITH_REAL_VALUES");
                break;
        }

        if (context.context.getApplication().getSharedSettings().isShiftCloseOnLocalAllowed())
            list.put("ShiftCloseOnLocalAllowed", "Y");
        else
            list.put("ShiftCloseOnLocalAllowed", "N");

        if (context.context.getApplication().getLocalSettings().isAutoOpenDrawerForShift())
            list.put("AutoOpenDrawerForShift", "Y");
        else
            list.put("AutoOpenDrawerForShift", "N");

        if (context.context.getApplication().getLocalSettings().isAskForCashOnShiftClose())
            list.put("AskForCashOnShiftClose", "Y");
        else
            list.put("AskForCashOnShiftClose", "N");

        if (context.context.getApplication().getSharedSettings().isShiftClearingWindowCloseAllowed())
            list.put("ShiftClearingWindowCloseAllowed", "Y");
        else
            list.put("ShiftClearingWindowCloseAllowed", "N");

        if (context.context.getApplication().getLocalSettings().isSaveCashOutOnShiftClose())
            list.put("SaveCashOutOnShiftClose", "Y");
        else
            list.put("SaveCashOutOnShiftClose", "N");

        // This value goes into the map as the getter returns it, without any Y/N conversion.
        list.put("AutoFiscalReportOnShiftClose", context.context.getApplication().getLocalSettings().getAutoFiscalReportOnShiftClose());

        // The hour is stored as text, so 7 becomes "7", and setValue parses it back to a number.
        list.put("AutoFiscalReportOnShiftCloseAfterHour", Integer.toString(context.context.getApplication().getLocalSettings().getAutoFiscalReportOnShiftCloseAfterHour()));

        return list;
    }

    @Override
    public void setValue(Object value) throws DbController
    {
        // The cast needs a HashMap, and each key and value is then cast to String.
        HashMap list = (HashMap) value;

        // HashMap iteration order is unspecified, so keys are applied in no fixed order. A key
        // that matches no branch below is skipped.
        for (Object el : list.keySet())
        {
            String key = (String) el;
            String val = (String) list.get(el);
            try
            {
                // Key names are matched ignoring case, so "printcashierreport" is accepted too.
                // For this key and the other yes/no keys, any value other than "Y" turns the
                // option off.
                if (key.compareToIgnoreCase("PrintCashierReport") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getLocalSettings().setPrintCashierReport(true);
                    else
                        context.context.getApplication().getLocalSettings().setPrintCashierReport(false);
                }

                if (key.compareToIgnoreCase("AutoDayClose") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getSharedSettings().setAutoDayClose(true);
                    else
                        context.context.getApplication().getSharedSettings().setAutoDayClose(false);
                }

                // The value is matched without regard to case against N, WITH_CASHIER_VALUES and
                // WITH_NULL_VALUES. Anything else, including an unknown word, sets
                // WITH_REAL_VALUES.
                if (key.compareToIgnoreCase("AutoShiftClearing") == 0)
                {
                    if (val.compareToIgnoreCase("N") == 0)
                        context.context.getApplication().getSharedSettings().setAutoShiftClearing(ValueSourceMode.N);
                    else if (val.compareToIgnoreCase("WITH_CASHIER_VALUES") == 0)
                        context.context.getApplication().getSharedSettings().setAutoShiftClearing(ValueSourceMode.WITH_CASHIER_VALUES);
                    else if (val.compareToIgnoreCase("WITH_NULL_VALUES") == 0)
                        context.context.getApplication().getSharedSettings().setAutoShiftClearing(ValueSourceMode.WITH_NULL_VALUES);
                    else
                        context.context.getApplication().getSharedSettings().setAutoShiftClearing(ValueSourceMode.WITH_REAL_VALUES);
                }

                if (key.compareToIgnoreCase("ShiftCloseOnLocalAllowed") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getSharedSettings().setShiftCloseOnLocalAllowed(true);
                    else
                        context.context.getApplication().getSharedSettings().setShiftCloseOnLocalAllowed(false);
                }

                if (key.compareToIgnoreCase("AutoOpenDrawerForShift") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getLocalSettings().setAutoOpenDrawerForShift(true);
                    else
                        context.context.getApplication().getLocalSettings().setAutoOpenDrawerForShift(false);
                }

                if (key.compareToIgnoreCase("AskForCashOnShiftClose") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getLocalSettings().setAskForCashOnShiftClose(true);
                    else
                        context.context.getApplication().getLocalSettings().setAskForCashOnShiftClose(false);
                }

                // Unlike the other yes/no keys, only "N" turns this option off, and any other
                // value, such as "X", turns it on.
                if (key.compareToIgnoreCase("ShiftClearingWindowCloseAllowed") == 0)
                {
                    if (val.compareToIgnoreCase("N") == 0)
                        context.context.getApplication().getSharedSettings().setShiftClearingWindowCloseAllowed(false);
                    else
                        context.context.getApplication().getSharedSettings().setShiftClearingWindowCloseAllowed(true);
                }

                if (key.compareToIgnoreCase("SaveCashOutOnShiftClose") == 0)
                {
                    if (val.compareToIgnoreCase("Y") == 0)
                        context.context.getApplication().getLocalSettings().setSaveCashOutOnShiftClose(true);
                    else
                        context.context.getApplication().getLocalSettings().setSaveCashOutOnShiftClose(false);
                }

                if (key.compareToIgnoreCase("AutoFiscalReportOnShiftClose") == 0)
                    context.context.getApplication().getLocalSettings().setAutoFiscalReportOnShiftClose(val);

                // Integer.parseInt throws NumberFormatException for text such as "7h". It is not
                // caught here, so the loop stops and the remaining keys are not applied.
                if (key.compareToIgnoreCase("AutoFiscalReportOnShiftCloseAfterHour") == 0)
                    context.context.getApplication().getLocalSettings().setAutoFiscalReportOnShiftCloseAfterHour(Integer.parseInt(val));

            }
            catch (ConfigurationException e)
            {
                // A ConfigurationException from one key is printed and the loop goes on to the
                // next key.
                e.printStackTrace();
            }
        }
    }
    final PosSettingsPage context;
}

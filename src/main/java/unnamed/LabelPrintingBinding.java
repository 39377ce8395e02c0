/*
 * The schedule and its four settings live in the application settings, while the two exception
 * sets are kept in the database.
 */
package unnamed;

import java.util.HashSet;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.TimeWindowSchedule;

/**
 * Binds the automatic label printing schedule (ApplicationSettings.getAutomaticallyLabelsPrint: the time
 * window, the label limit and the after-save and after-add flags), refreshing the two exception sets
 * from the database when the page is editable.
 */
class LabelPrintingBinding extends ButtonBindingBase {

    final PosSettingsPage owner28;

    LabelPrintingBinding(PosSettingsPage aThis0) {
        super(aThis0);
        owner28 = aThis0;
    }

    @Override
    public Object getValue() {
        TimeWindowSchedule sched = owner28.context.getSettings().getApplicationSettings().getAutomaticallyLabelsPrint();
        // On a read-only page the database is not read, and the schedule keeps whatever exception
        // sets it already held.
        if (!owner28.readOnly) {
            try {
                sched.setExceptionsA(MainApplication.getDatabase().getDisplay().getKeys());
                sched.setExceptionsB(MainApplication.getDatabase().getDevice().getSelection());
            } catch (ShiftException ex) {
                // Only the stack trace is printed, and the schedule is still returned. If the
                // second call fails, set A is already refreshed but set B is not.
                ex.printStackTrace();
            }
        }
        return sched;
    }

    @Override
    public void setValue(Object value) throws pl.com.galnolix.pcpos7.application.main.SettingsException, pl.com.galnolix.pcpos7.application.main.DbController {
        TimeWindowSchedule sched = (TimeWindowSchedule) value;
        // The reversed flag becomes "after save receipt", the overnight flag becomes "after add
        // item", and the sort order becomes the label limit.
        owner28.context.getSettings().getApplicationSettings().setAutomaticPrintLabelsAfterSaveReceipt(sched.getReversed());
        owner28.context.getSettings().getApplicationSettings().setAutomaticPrintLabelsAfterAddItem(sched.getOvernight());
        owner28.context.getSettings().getApplicationSettings().setAutomaticallyLabelsPrint(sched.toConfigString());
        owner28.context.getSettings().getApplicationSettings().setMaxLabelsPrint(Integer.valueOf(sched.getSortOrder()));
        // The exception sets are saved only after the four settings are written. If saving them
        // fails, those settings stay written.
        if (!owner28.readOnly) {
            try {
                HashSet exceptionsA = sched.getExceptionsA();
                MainApplication.getDatabase().getDisplay().saveKeys(exceptionsA);
                HashSet exceptionsB = sched.getExceptionsB();
                MainApplication.getDatabase().getDevice().setSelection(exceptionsB);
            } catch (ShiftException ex) {
                ex.printStackTrace();
            }
        }
    }
}

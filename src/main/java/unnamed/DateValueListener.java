/*
 * Notified by DateSpinnerField.notifyListeners with the date just written to the spinner.
 */
package unnamed;

public interface DateValueListener {

    public void onDateChanged(CalendarDate newDate);
}

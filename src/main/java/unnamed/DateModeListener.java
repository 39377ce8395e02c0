/*
 * Reacts to the date mode selector: for today and yesterday it writes a preset date into both date
 * fields and locks them, and for a chosen range it unlocks them for editing.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DateModeListener implements ItemListener {
  final PromoReportPanel owner;

  DateModeListener(PromoReportPanel owner) {
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Deselecting the previous item fires an event too; only the newly selected item is handled.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      try {
        switch (owner.dateModeCombo.selectedRange()) {
          case TODAY: {
            CalendarDate today = DateFactory.now().copy();
            // Change handling on both fields is switched off while the preset is written, and
            // switched back on only after the fields are disabled.
            owner.startDate.setIgnoreChanges(true);
            owner.endDate.setIgnoreChanges(true);
            owner.startDate.setDateValue(today);
            owner.endDate.setDateValue(today);
            owner.startDate.setEnabled(false);
            owner.endDate.setEnabled(false);
            owner.startDate.setIgnoreChanges(false);
            owner.endDate.setIgnoreChanges(false);

            break;
          }

          case YESTERDAY: {
            CalendarDate yesterday = DateFactory.now().copy();
            yesterday.setMonth(1);
            owner.startDate.setIgnoreChanges(true);
            owner.endDate.setIgnoreChanges(true);
            owner.startDate.setDateValue(yesterday);
            owner.endDate.setDateValue(yesterday);
            owner.startDate.setEnabled(false);
            owner.endDate.setEnabled(false);
            owner.startDate.setIgnoreChanges(false);
            owner.endDate.setIgnoreChanges(false);
            break;
          }

          // Only enables the fields; their current dates stay as they are and no reload is started
          // here.
          case BY_DATE: {
            owner.startDate.setEnabled(true);
            owner.endDate.setEnabled(true);
            break;
          }
        }
      } catch (Exception ex1) {
        ex1.printStackTrace();
      }
    }
  }

}

/*
 * Keeps the From and To date fields in step with the period combo. When a period becomes selected,
 * both fields are enabled only for ODDATY; AKTUALNE and any other period disable them.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DateRangeToggleListener implements ItemListener {
   final RuleListPanel2 owner;

   DateRangeToggleListener(RuleListPanel2 panel) {
      this.owner = panel;
   }

   @Override
   public void itemStateChanged(ItemEvent itemEvent) {
      // The deselection event of the previous item is skipped.
      if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
         switch (this.owner.timeCombo.selectedPeriod()) {
            case AKTUALNE:
            default:
               this.owner.dateFromField.setEnabled(false);
               this.owner.dateToField.setEnabled(false);
               break;
            // This is the only period in which the user edits both dates, which loadRules then
            // reads.
            case ODDATY:
               this.owner.dateFromField.setEnabled(true);
               this.owner.dateToField.setEnabled(true);
         }
      }

   }
}

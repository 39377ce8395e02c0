/*
 * Close action of the schedule view. It serializes the current slots into view.value, where
 * getValue reads them, then closes through setModal(false) and prints any ApplicationException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveScheduleListener implements ActionListener {

        final PriceLevelScheduleView view;

        SaveScheduleListener(PriceLevelScheduleView view_) {
            view = view_;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            view.value = view.serializeSlots(view.slots);
            try {
                view.setModal(false);
            } catch (ApplicationException ex) {
                ex.printStackTrace();
            }
        }
    }

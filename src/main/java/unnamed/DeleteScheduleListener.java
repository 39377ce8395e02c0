/*
 * Removes the selected slot from the schedule view's list and repaints the table, which reads that
 * list directly.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteScheduleListener implements ActionListener {

        final PriceLevelScheduleView view;

        DeleteScheduleListener(PriceLevelScheduleView view_) {
            view = view_;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Skips the call when nothing is selected (-1) or the index lies past the list end, so
            // remove is only given a valid index.
            if (view.table.getSelectedRow() > -1 && view.table.getSelectedRow() < view.slots.size()) {
                view.slots.remove(view.table.getSelectedRow());
                view.table.revalidate();
                view.table.repaint();
            }
        }
    }

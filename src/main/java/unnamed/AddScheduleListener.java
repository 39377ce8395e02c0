/*
 * Handles the add button of the schedule view. It shows an empty range editor through
 * showTabDialog and then reads its results. A new slot is appended to the view's shared slots list
 * only when the editor returned both times and a nonzero level.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddScheduleListener implements ActionListener {

        final PriceLevelScheduleView view;

        AddScheduleListener(PriceLevelScheduleView priceLevelScheduleView) {
            view = priceLevelScheduleView;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            TimeRangeEditor dialog = new TimeRangeEditor(view.app, "", "", 0);
            view.app.showTabDialog(dialog, true);

            TimeSlot slot = new TimeSlot(view);
            // A null time or a level of 0 counts as no input, so nothing is added and the list
            // stays as it was.
            if (dialog.getFrom() != null && dialog.getTo() != null && dialog.getPriceLevel() != 0)
            {
                slot.setLevel(dialog.getPriceLevel());
                slot.setStart(dialog.getFrom());
                slot.setStop(dialog.getTo());
                view.slots.add(slot);

            }

            // The table model reads view.slots directly, so a repaint is enough to show the new
            // row.
            view.table.revalidate();
            view.table.repaint();

        }

    }

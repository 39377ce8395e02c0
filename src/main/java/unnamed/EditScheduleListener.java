/*
 * Edits the selected schedule slot. The range editor is prefilled with that row's start, stop and
 * level, then shown; on a complete result the new values are written back into the same TimeSlot
 * object held in view.slots. If no row is selected, an info message is shown instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditScheduleListener implements ActionListener {

        final PriceLevelScheduleView view;

        EditScheduleListener(PriceLevelScheduleView view_) {
            view = view_;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The selected row index is read again after the dialog closes, so it must still point
            // at the slot being edited.
            if (view.table.getSelectedRow() > -1) {
                TimeRangeEditor dialog = new TimeRangeEditor(view.app, ((TimeSlot) view.slots.get(view.table.getSelectedRow())).getStart(), ((TimeSlot) view.slots.get(view.table.getSelectedRow())).getStop(), ((TimeSlot) view.slots.get(view.table.getSelectedRow())).getLevel());
                view.app.showTabDialog(dialog, true);

                TimeSlot slot = new TimeSlot(view);
                // As in the add action, a null time or a level of 0 leaves the existing slot
                // unchanged.
                if (dialog.getFrom() != null && dialog.getTo() != null && dialog.getPriceLevel() != 0) {
                    slot.setLevel(dialog.getPriceLevel());
                    slot.setStart(dialog.getFrom());
                    slot.setStop(dialog.getTo());
                    ((TimeSlot) view.slots.get(view.table.getSelectedRow())).setStart(dialog.getFrom());
                    ((TimeSlot) view.slots.get(view.table.getSelectedRow())).setStop(dialog.getTo());
                    ((TimeSlot) view.slots.get(view.table.getSelectedRow())).setLevel(dialog.getPriceLevel());
                }

                view.table.revalidate();
                view.table.repaint();
            } else {
                // Title and text both come from MessagesBundle2 keys; no slot or table state
                // changes on this path.
                view.app.showInfo(MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Blad"), MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Zaznacz_element_do_edycji"));
            }

        }
    }

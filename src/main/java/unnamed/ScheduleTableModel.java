/*
 * Table model that reads rows live from the schedule view's slots list and keeps no copy, so the
 * listeners only need to repaint after changing that list. Column headers are resolved from
 * message keys once, when the model is created.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

public class ScheduleTableModel extends AbstractTableModel {

        private String[] columnNames = {

            MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Start"),
            MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Stop"),
            MessagesBundle2.getInstance().getString("TVEPriceLevelTimeSchedule.Poziom_cen")
        };

        final PriceLevelScheduleView view;

        ScheduleTableModel(PriceLevelScheduleView view_) {
            super();
            view = view_;
        }

        @Override
        public int getRowCount() {
            // Follows the list size on every call, so adds and removes show up without any change
            // events.
            return view.slots.size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public String getColumnName(int index) {
            return new String(columnNames[index]);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Rows past the end of the list give an empty string instead of throwing.
            if (view.slots.size() > rowIndex) {
                if (columnIndex == 0) {
                    return ((TimeSlot) view.slots.get(rowIndex)).getStart();
                }

                if (columnIndex == 1) {
                    return ((TimeSlot) view.slots.get(rowIndex)).getStop();
                }

                // Third column maps the stored level to a constant: 1 is DETALICZNY, 2 is HURTOWY,
                // 3 is NOCNY and 4 is DODATKOWY; any other level, including 0, shows as null. This
                // numbering differs from the enum's declaration order, so ordinal() could not
                // replace the switch.
                switch (((TimeSlot) view.slots.get(rowIndex)).getLevel()) {
                    case 1:
                        return (PriceLevelType.DETALICZNY);

                    case 2:
                        return (PriceLevelType.HURTOWY);

                    case 4:
                        return (PriceLevelType.DODATKOWY);

                    case 3:
                        return (PriceLevelType.NOCNY);
                    default:
                        return null;

                }
            } else {
                return "";
            }

        }
    }

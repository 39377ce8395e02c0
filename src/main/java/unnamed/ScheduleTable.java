/*
 * JTable for the schedule whose getCellEditor returns null for every cell, so rows cannot be
 * edited in place. All changes go through the add, edit and delete buttons.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ScheduleTable extends JTable {

        private ScheduleTableModel model;
        final PriceLevelScheduleView view;

        @Override
        public TableCellEditor getCellEditor(int row, int column) {
            return null;

        }

        public ScheduleTable(PriceLevelScheduleView priceLevelScheduleView_, ScheduleTableModel tableModel_) {
            super(tableModel_);
            view = priceLevelScheduleView_;
            model = tableModel_;
        }
    }

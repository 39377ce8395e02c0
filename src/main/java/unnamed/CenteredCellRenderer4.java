/*
 * Ignores value, selection, row and column, so every cell it renders shows the one selectAllBox
 * held by the SplitTablePanel.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Header cell renderer that returns the shared select-all box, centred.
 */
class CenteredCellRenderer4 implements TableCellRenderer {
    final SplitTablePanel tables;

    CenteredCellRenderer4(SplitTablePanel tables) {
        this.tables = tables;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The alignment is reset to centre on each render call, before the shared box is returned.
        tables.selectAllBox.setHorizontalAlignment(SwingConstants.CENTER);
        return tables.selectAllBox;
    }
};

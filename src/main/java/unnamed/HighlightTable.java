/*
 * JTable that paints selected cells white on blue and all others black on white. It also forces
 * the panel's remembered row back into the selection whenever that row is rendered.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class HighlightTable extends JTable
{
  final AttributeTablePanel panel;

  HighlightTable(AttributeTablePanel panel, TableModel model)
  {
    super(model);
    this.panel = panel;
  }

  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
  {
    Component component = super.prepareRenderer(renderer, row, column);

    boolean isSelected = isCellSelected(row, column);

    // the panel's remembered row is always kept selected
    if ((row == this.panel.selectedRow) && (!isSelected)) {
      // In single-selection mode this replaces any other selected row with selectedRow as soon as
      // that row is rendered.
      setRowSelectionInterval(this.panel.selectedRow, this.panel.selectedRow);
      isSelected = true;
    }

    if (isSelected) {
      component.setBackground(Color.BLUE);
      component.setForeground(Color.WHITE);
    }
    else {
      component.setBackground(Color.WHITE);
      component.setForeground(Color.BLACK);
    }

    return component;
  }
}

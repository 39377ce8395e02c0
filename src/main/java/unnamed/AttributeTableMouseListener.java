package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on an attribute row selects that row and switches its check on or off.
 */
class AttributeTableMouseListener extends MouseAdapter {
  final AttributeTablePanel panel;

  AttributeTableMouseListener(AttributeTablePanel panel) {
    this.panel = panel;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    int row = panel.table.rowAtPoint(e.getPoint());
    if (row < 0 || row >= panel.picker.selected.length) {
      return;
    }
    panel.selectedRow = row;
    panel.picker.selected[row] = !panel.picker.selected[row];
    panel.refresh();
  }
}

/*
 * Moves the selected row of its SpecialButtonPanel2 one place up on each click, by calling moveRow
 * with up set to true and an UpTableSource that points at the panel's table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener8 implements ActionListener {

  final SpecialButtonPanel2 panel;
  final PanelEditor editor;



  MoveUpListener8(SpecialButtonPanel2 specialButtonPanel, PanelEditor parent) {
    this.panel = specialButtonPanel;
    this.editor = parent;
    
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    panel.moveRow(new UpTableSource(this), Boolean.valueOf(true));
  }
}

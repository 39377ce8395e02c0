/*
 * Moves the selected row of its SpecialButtonPanel2 one place down on each click, by calling
 * moveRow with up set to false and a DownTableSource that points at the panel's table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener8 implements ActionListener {

  final SpecialButtonPanel2 panel;
  final PanelEditor editor;



  MoveDownListener8(SpecialButtonPanel2 addButtonPanel, PanelEditor parent) {
    this.panel = addButtonPanel;
    this.editor = parent;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
	  panel.moveRow(new DownTableSource(this), Boolean.valueOf(false));
  }
}

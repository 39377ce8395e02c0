/*
 * Reacts to the add button of a SpecialButtonPanel2 by calling its parent's moveSelectedRows with
 * the panel's own table source, then the parent's list table source, and the flag true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener2 implements ActionListener {
  final PanelEditor editor;
  final SpecialButtonPanel2 panel;



  AddButtonListener2(SpecialButtonPanel2 specialButtonPanel,
      PanelEditor containerPanel) {
    this.panel = specialButtonPanel;
    this.editor = containerPanel;
  }



  @Override
  public void actionPerformed(ActionEvent e) {

    panel.parent.moveSelectedRows(new AddTableSource(this),
	new ExternalTableSource(this), true);

  }



}

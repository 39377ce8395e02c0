/*
 * Handles the remove button of a SpecialButtonPanel2 by calling the parent PanelEditor's
 * moveSelectedRows with an EditorTableAccessor, a ListTableAccessor and the flag false, where the
 * add button passes true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {

  final SpecialButtonPanel2 panel;
  final PanelEditor editor;



  RemoveButtonListener(SpecialButtonPanel2 specialButtonPanel,
      PanelEditor containerPanel) {
    this.panel = specialButtonPanel;
    this.editor = containerPanel;
  }



  @Override
  public void actionPerformed(ActionEvent e) {

    panel.parent.moveSelectedRows(new EditorTableAccessor(this),
	new ListTableAccessor(this), false);

  }

  
  
}

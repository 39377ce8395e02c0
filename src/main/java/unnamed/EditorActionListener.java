/*
 * An action that forwards every event to the editor's isLotTypeDocument, and any result of that
 * call is not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener
  implements ActionListener
{
  final ReturnToSupplierEditor editor;
  
  EditorActionListener(ReturnToSupplierEditor editor)
  {
    this.editor = editor;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    this.editor.isLotTypeDocument();
  }
}

/*
 * On its action, commits any open cell edit in the editor's table, calls refreshView, then returns
 * keyboard focus to the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener3
  implements ActionListener
{
  final ParamConfigEditor owner;
  
  MoveDownListener3(ParamConfigEditor editor)
  {
    this.owner = editor;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    if (this.owner.m_table.isEditing()) {
      this.owner.m_table.getCellEditor().stopCellEditing();
    }
    this.owner.refreshView();
    
    this.owner.m_table.requestFocus();
  }
}

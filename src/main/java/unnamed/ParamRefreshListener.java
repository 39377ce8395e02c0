/*
 * Calls the editor's saveToFile directly, with no confirmation question, then gives focus back to
 * the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParamRefreshListener
  implements ActionListener
{
  final ParamConfigEditor owner;
  
  ParamRefreshListener(ParamConfigEditor editor)
  {
    this.owner = editor;
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    this.owner.saveToFile();
    this.owner.m_table.requestFocus();
  }
}

/*
 * Enter action for the counter table: it commits the edit in progress or, if nothing is being
 * edited, starts editing the selected cell through JTable's own "startEditing" action.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

class EnterKeyAction extends javax.swing.AbstractAction
{
  EnterKeyAction(DocumentCounterEditor editor) {
    super();
    this.editor = editor;
  }
  



  final DocumentCounterEditor editor;
  




  public void actionPerformed(java.awt.event.ActionEvent e)
  {
    if (editor.table.isEditing()) {
      editor.table
        .getCellEditor(editor.table.getSelectedRow(), editor.table.getSelectedColumn())
        .stopCellEditing();
    } else {
      editor.table.getActionMap().get("startEditing").actionPerformed(e);
    }
  }
}

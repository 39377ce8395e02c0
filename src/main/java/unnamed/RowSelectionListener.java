/*
 * Moves the editor's selected value-table row up on each action event by passing that row index to
 * moveValueUp.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowSelectionListener implements ActionListener{
  final CategoryEditor3 editor;
  
  RowSelectionListener(CategoryEditor3 categoryeditor3)
  {
        editor = categoryeditor3;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        editor.moveValueUp(editor.valueTable.getSelectedRow());
    }

}

/*
 * Listener that calls editAssortments on its editor with the row selected in the editor's table at
 * the moment of the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectRowAction
        implements ActionListener {
    final PosPrinterListEditor editor;

    SelectRowAction(PosPrinterListEditor panel) {
        editor = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.editAssortments(editor.table.getSelectedRow());
    }
}

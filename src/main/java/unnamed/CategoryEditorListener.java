/*
 * Action listener that hands every action it receives to the main frame's openCategoryEditor
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CategoryEditorListener implements ActionListener {
    final MainAppFrame dialog;

    CategoryEditorListener(MainAppFrame dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.openCategoryEditor();
    }
}

/*
 * OK action for SearchDialog: copies the typed text into searchText and the section-titles check
 * box state into matchCase, then closes the dialog through setModal so callers can read both.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchConfirmListener implements ActionListener {

    final SearchDialog dialog;

    SearchConfirmListener(SearchDialog aThis) {
        this.dialog = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.searchText = dialog.searchField.getText();
        dialog.matchCase = dialog.sectionTitlesCheckBox.isSelected();
        try {
            // setModal closes the window and pops the dialog's key bindings regardless of its
            // argument.
            dialog.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

}

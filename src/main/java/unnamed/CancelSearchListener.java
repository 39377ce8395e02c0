/*
 * Cancel action for SearchDialog: clears searchText so getSearchText returns null, then closes the
 * dialog through setModal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSearchListener implements ActionListener {

    final SearchDialog dialog;

    CancelSearchListener(SearchDialog aThis) {
        this.dialog = aThis;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.searchText = null;
        try {
            // SearchDialog.setModal ignores its argument; it closes the window and pops the
            // dialog's key bindings.
            dialog.setModal(true);
        } catch (ProcessingException ex) {
            ex.printStackTrace();
        }
    }

}

/*
 * Lets the user edit the editor's date filter in a DocumentSelectDatePanel shown through
 * showTabDialog. On confirmation it stores the edited filter, updates the cashier lines and
 * supplier id where those selectors exist, and reloads the documents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeDialogListener implements ActionListener {
    final DocumentListPanel2 editor;

    ChangeDialogListener(DocumentListPanel2 editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog works on filterCopy, and editor.dateFilter is reassigned only after
        // confirmation.
        DateFilter filterCopy = editor.dateFilter.copy();
        DocumentSelectDatePanel sp = null;
        // With a document type set, no cashier filter or supplier selector is passed to the
        // dialog.
        if (editor.documentType != null) {
            sp = new DocumentSelectDatePanel(editor.dateRangeFilter, filterCopy, null, null, editor.themeIcons, editor.context);
        } else {
            sp = new DocumentSelectDatePanel(editor.dateRangeFilter, filterCopy, editor.cashierFilter, editor.supplierSelector, editor.themeIcons, editor.context);
        }
        editor.context.showTabDialog(sp, true);
        if (sp.isConfirmed()) {
            editor.dateFilter = filterCopy.copy();

            // Cashier lines are taken only when the filter exists and reports itself ready.
            if (editor.cashierFilter != null && editor.cashierFilter.isReady()) {
                editor.documentFilter.lines = editor.cashierFilter.getItemList().getItems();
            }

            if (editor.supplierSelector != null) {
                editor.filterValue = editor.supplierSelector.getDataset().getCustomerId();
            }

            if (editor.dateFilter != null) {
                editor.reloadDocuments();
            }
        }
    }
};

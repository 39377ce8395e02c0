/*
 * Filters the owner's table as the search text changes. Blank or whitespace-only text reloads the
 * full table. Other text keeps the rows whose column named in selectedRowHolder[0] contains the
 * text. Inserts and removals are handled alike.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SearchFieldListener implements DocumentListener {
    
    final DeliveryInfoPanel owner;

    SearchFieldListener(DeliveryInfoPanel owner) {
        this.owner = owner;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        String content = owner.searchField.getText();
        if (content.trim().length() == 0) {
            owner.tableModel.reload();
        } else {
            owner.tableModel.applyColumnFilter(owner.selectedRowHolder[0], ComparisonOperator.CONTAINS, content);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        String content = owner.searchField.getText();
        if (content.trim().length() == 0) {
            owner.tableModel.reload();
        } else {
            owner.tableModel.applyColumnFilter(owner.selectedRowHolder[0], ComparisonOperator.CONTAINS, content);
        }
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // Attribute changes throw here; plain text documents do not fire this event for ordinary
        // edits.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}

package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the document type chosen for an order list: the type filter goes back to every type the
 * list's source offers, then the list is reloaded and the labels are refreshed.
 */
class ResetLayoutListener2 implements ActionListener {

    final DocumentListPanel2 panel;

    ResetLayoutListener2(DocumentListPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.documentFilter.ids = panel.documentSource.getTypes();
        panel.reloadDocuments();
        panel.refreshFilterLabels();
    }
}

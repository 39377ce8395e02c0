package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Clears the identifier restriction, then reloads the documents and refreshes the labels.
 */
class RefreshAction13 implements ActionListener {

    final DocumentListPanel2 panel;

    RefreshAction13(DocumentListPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The same new list is shared by the document filter and the cashier filter.
        try {
            // przywracamy zakres identyfikatorów domyślny
            panel.documentFilter.lines = new ArrayList<>();
            // kasujemy w filtrze granicę identyfikatorów
            panel.cashierFilter.setLines(panel.documentFilter.lines);
            // przeładowujemy
            panel.reloadDocuments();
            // uzupełniamy na etykietach zakładek aktualne dane
            panel.refreshFilterLabels();
        } // problemy z reloadDocuments
        catch (Exception ex) {
            // Errors from reloading are only printed, never shown to the user.
            ex.printStackTrace();
        }
    }
}

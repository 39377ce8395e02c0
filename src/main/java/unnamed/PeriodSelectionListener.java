/*
 * When the date-kind combo fires, selects the date field at the same index in panel.dateFields and
 * reloads the documents, so the combo entries and that array must share their order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Procedura obsługi zmiany rodzaju daty wybranego na liście.
 */
class PeriodSelectionListener implements ActionListener {
	
	final DocumentListPanel2 panel;
	
    PeriodSelectionListener(DocumentListPanel2 panel) {
    	this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
        panel.dateField = panel.dateFields[panel.dateKindCombo.getSelectedIndex()];
        panel.reloadDocuments();
    }

}

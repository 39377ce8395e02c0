/*
 * Enables the per-document-type checkboxes and the select-all box only while resendOtherDocuments
 * is ticked. Any state change of the watched item reapplies this rule, and existing selections
 * stay as they are.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JCheckBox;

class DocumentTypesToggleListener implements ItemListener {

    final DataExchangeDialog form;

    DocumentTypesToggleListener(DataExchangeDialog form) {
        this.form = form;
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        boolean enabled = form.resendOtherDocuments.isSelected();
        for (JCheckBox box : (List<JCheckBox>) form.documentCheckBoxes) {
            box.setEnabled(enabled);
        }
        form.selectAllDocuments.setEnabled(enabled);
    }
}

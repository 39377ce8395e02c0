/*
 * Handles Save: it validates the range, writes the controls into the filter and stores the
 * serialized filter text in the panel's documentList.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener18 implements ActionListener {

    final DocumentSelectDatePanel owner;

    SaveActionListener18(DocumentSelectDatePanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            owner.validatePeriod();

            String filterText = owner.applyFilter();

            owner.documentList.setValue(filterText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

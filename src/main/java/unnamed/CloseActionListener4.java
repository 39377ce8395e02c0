/*
 * Handles the Close button of a document receipt panel by calling its setModal, which closes the
 * panel's window and pops its key bindings; a ProcessingException is only printed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener4 implements ActionListener {
    final DocumentReceiptPanel panel;
    
    CloseActionListener4(DocumentReceiptPanel documentreceiptpanel) {
        panel = documentreceiptpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        try {
            panel.setModal(true);
        }
        catch(ProcessingException processingexception) {
            processingexception.printStackTrace();
        }
    }
}

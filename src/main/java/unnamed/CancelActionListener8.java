/*
 * Handles the Cancel button of a document receipt panel: it calls setModal(true) on the panel's
 * parent window handle, when one is set, and then on the panel itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener8 implements ActionListener {
    final DocumentReceiptPanel panel;
    
    CancelActionListener8(DocumentReceiptPanel documentreceiptpanel) {
        panel = documentreceiptpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        try {
            if(panel.parent != null)
                panel.parent.setModal(true);
            // The panel's setModal ignores its flag, closes the panel's window and pops its key
            // bindings.
            panel.setModal(true);
        }
        catch(ProcessingException processingexception) {
            processingexception.printStackTrace();
        }
    }
}

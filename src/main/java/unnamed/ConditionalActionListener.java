package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionalActionListener implements ActionListener {
    final DocumentListPanel2 owner;

    ConditionalActionListener(DocumentListPanel2 panel) {
        owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Opens the dialog only when the host is active, locked and a dialog host exists.
        if (((Activatable) owner.host).isActive2() && owner.dialogHost != null && owner.host.isLocked()) {
            owner.dialogHost.close();
        }

    }
}
